/*
 * Runs the training safety-video screen and decides which video to play. resolveVideo starts from
 * the app-wide tutorial link, checksum and size. It switches to the zone's video when the location
 * lies in a zone whose own three values are complete. onResumed wires the presenter's streams and
 * two dialog broadcasts to a cache check, player launches, the watch-later dialog, finishing and
 * navigation, all held in disposables. The watchedTutorial field remembers the user's tutorial
 * flag, so trackScreen can report whether the flag changed since it was last captured.
 */
package com.zendatia.mobile.android.training.controller;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.orhanobut.logger.Logger;
import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.SafetyVideoBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.rest.model.AppSettings;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.utils.MapUtils;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.common.utils.VideoCache;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.training.TrainingState;
import com.zendatia.mobile.android.training.model.SafetyVideoState;
import com.zendatia.mobile.android.training.quiz.SafetyVideoPresenter;

import java.io.File;

public class SafetyVideoFragment extends ScreenFragment<TrainingState> {

    private SafetyVideoPresenter presenter;
    /**
     * Snapshot of user.hasWatchedTutorial(), taken in onCreate and again on each title event, that
     * trackScreen compares against.
     */
    private boolean watchedTutorial;

    /**
     * Zone values replace the defaults only as a set. A zone with a link and checksum but size 0
     * keeps all three app-wide values, so url, checksum and size never come from different
     * sources.
     */
    private VideoInfo resolveVideo(final LatLng location) {
        final AppSettings settings = storage.getMetaData();
        final VideoInfo videoInfo = new VideoInfo(
                settings.tutorialLink,
                settings.tutorialChecksum,
                settings.tutorialSize);

        // The zone lookup is skipped for a null location or one at the origin.
        if (location != null && !MapUtils.isAtOrigin(location)) {
            final Zone zone = storage.getZoneAt(location);
            if (zone != null) {
                final VideoInfo zoneInfo = new VideoInfo(
                        zone.realmGet$tutorialLink(),
                        zone.realmGet$tutorialChecksum(),
                        zone.realmGet$tutorialSize());

                if (zoneInfo.isComplete()) {
                    videoInfo.url = zoneInfo.url;
                    videoInfo.checksum = zoneInfo.checksum;
                    videoInfo.size = zoneInfo.size;
                }
            }
        }

        return videoInfo;
    }

    private void trackScreen() {
        final User user = storage.getUser();
        // True when the current flag differs from the snapshot. For example, a snapshot of false
        // with the flag now true gives justWatched true.
        final boolean justWatched = user.hasWatchedTutorial() != watchedTutorial;

        presenter.handleData(SafetyVideoState.create(listener.getQuiz(), user, justWatched));
    }

    @Override
    protected void onResumed() {
        final LatLng location = storage.getLastKnownLocation();
        // A last-known location at the origin is replaced by the stored default location before
        // the video is resolved.
        final VideoInfo videoInfo = resolveVideo(MapUtils.isAtOrigin(location)
                ? storage.getDefaultLocation()
                : location);

        // Check whether the video file is already cached
        final File videoFile = VideoCache.getVideoFile();
        // Checks the cached file against the chosen video's checksum. Each emission enables or
        // disables the player, and errors are only logged.
        disposables.add(VideoCache.observeVideoCached(videoFile, videoInfo.checksum)
                .subscribe(this.presenter::setPlayerEnabled,
                        e -> Logger.e(e, "checkIfFileIsCached")));

        // The dialog's watch action and observeVideoPlayed both open the player with the same
        // VideoInfo, which was resolved at this resume.
        disposables.add(RxBroadcast.fromBroadcast(getActivity(), new IntentFilter(
                "com.zendatia.mobile.android.common.dialog.WATCH_LATER_DIALOG_ACTION"))
                .subscribe(intent -> PlayerActivity.start2(getActivity(), videoInfo.url,
                        videoInfo.checksum, videoInfo.size)));

        // Cancelling the watch-later dialog closes the whole activity.
        disposables.add(RxBroadcast.fromBroadcast(getActivity(), new IntentFilter(
                "com.zendatia.mobile.android.common.dialog.WATCH_LATER_DIALOG_CANCEL"))
                .subscribe(intent -> getActivity().finish()));

        // Each timer emission shows the watch-later dialog under the tag "WATCH_LATER_TAG".
        disposables.add(presenter.observeTimer().subscribe((k) -> SafetyVideoDialogFragment
                .newInstance()
                .show(getActivity().getSupportFragmentManager(), "WATCH_LATER_TAG")));

        disposables.add(presenter.observeTitle().subscribe(screenState -> {
            // The snapshot is refreshed before navigating, so a later trackScreen reports
            // justWatched only for changes after this point.
            watchedTutorial = storage.getUser().hasWatchedTutorial();
            final boolean isQuizEnabled = listener.isEnabled();
            // The emitted screenState names the target tab. ROOT_FRAGMENT carries
            // listener.isEnabled() instead of acting as a reuse tag.
            dispatchEvent(TabArgs.builder(screenState)
                    .setTagAndReuse(null, true)
                    .putBoolean("ROOT_FRAGMENT", isQuizEnabled)
                    .build());
        }));

        disposables.add(presenter.observeVideoPlayed()
                .subscribe((k) -> PlayerActivity.start2(getActivity(), videoInfo.url,
                        videoInfo.checksum, videoInfo.size)));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Example: on the first or last step the toolbar shows BACK. Otherwise it shows MENU while
        // loading or enabled, and TITLE_ONLY in every remaining case.
        listener.setToolbarStyle(
                listener.isLastStep() || listener.isFirstStep()
                        ? ToolbarButtonMode.BACK
                        : listener.isLoading() || listener.isEnabled()
                        ? ToolbarButtonMode.MENU
                        : ToolbarButtonMode.TITLE_ONLY);

        listener.showNotice(getString(R.string.screen_training_safety_video_title));

        // trackScreen also runs in onStart, so the presenter is refreshed on each start as well as
        // here.
        trackScreen();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.initialize(savedInstanceState, "SAFETY_VIDEO");

        presenter = new SafetyVideoPresenter();

        // Initial snapshot, so the first trackScreen reports justWatched only if the flag changed
        // after onCreate.
        watchedTutorial = storage.getUser().hasWatchedTutorial();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final SafetyVideoBinding binding =
                SafetyVideoBinding.inflate(inflater);
        binding.setViewModel(presenter);
        presenter.onStart2();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clearSubscriptions();
    }

    @Override
    public void onStart() {
        super.onStart();

        listener.showTitle("SAFETY_VIDEO");

        trackScreen();
    }

    /**
     * Mutable holder whose fields resolveVideo overwrites in place when a zone video applies.
     */
    private static class VideoInfo {
        public String url;
        public String checksum;
        public int size;

        public VideoInfo(final String url, final String checksum, final int size) {
            this.url = url;
            this.checksum = checksum;
            this.size = size;
        }

        public boolean isComplete() {
            // Complete only with a non-empty url, a non-empty checksum and a size above zero.
            return !StringUtils.isEmpty(this.url) && !StringUtils.isEmpty(this.checksum) && this.size > 0;
        }
    }
}
