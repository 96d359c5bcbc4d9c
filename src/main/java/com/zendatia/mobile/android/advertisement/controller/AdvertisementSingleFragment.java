/*
 * Shows one promotion passed in the fragment arguments: onActivityCreated unwraps it, places an
 * AldaVia promotion view in its container and hands the item to a FavoriteViewModel bound to the
 * layout. Actions from that view either start video playback, which fetches the video URL,
 * extracts its YouTube id and swaps in a YouTube player once it initializes, or forward URL
 * actions to the screen listener, with a push token registered for the promotion id on each path.
 * The player, its fullscreen flag and the visible container are shared among the player callbacks,
 * onFullscreen and isBackHandled.
 */
package com.zendatia.mobile.android.advertisement.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.aldavia.MB_PromotionView.MB_PromotionView;
import com.aldavia.library.AldaViaLibrary;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.PromotionService;
import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion;
import com.zendatia.mobile.android.advertisement.presenter.FavoriteViewModel;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.binding.AdvertisementSingleBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.common.utils.promotions.PromotionObservables;

import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Shows one promotion in a AldaVia view. It swaps to a YouTube player when the promotion
 * opens a video asset.
 */
public class AdvertisementSingleFragment extends ScreenFragment<PromotionService>
                        implements YouTubePlayer.OnFullscreenListener, MB_PromotionView.MB_PromotionViewInterface {

    /**
     * Set only when player initialization succeeds, and null until then, which turns off both
     * video branches of isBackHandled.
     */
    private YouTubePlayer player;
    /**
     * Follows the player's last fullscreen callback and is reset to false whenever the activity is
     * created.
     */
    private boolean fullscreen;
    private AdvertisementSingleBinding binding;
    private FavoriteViewModel viewModel;

    /**
     * Taken from the unwrapped item in onActivityCreated and used for push-token registration on
     * video and URL actions.
     */
    private String promotionId;
    /**
     * The video and AldaVia containers are mutually exclusive: exactly one is visible.
     */
    private void setVideoVisible(boolean visible) {
        this.binding.singleVideoContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.binding.singleMbContainer.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns without effect when the application has no AldaVia library; otherwise it registers
     * the push token and requests the video data, and everything after that runs in the response
     * callback.
     */
    private void playVideo(JSONObject data) {

        AldaViaLibrary library = AppApplication.getInstance().getAldaVia();
        if(library == null) {
            return;
        }
        PromotionObservables.registerPushToken(promotionId);
        // The response must hold content.url; a missing key throws JSONException, which the catch
        // below logs, so no player is created.
        library.MB_GetVideoData(data, response -> {
            try {
                String youTubeUrl = response.getJSONObject("content").getString("url");
                // cueVideo needs the bare video id, not the full URL the response carries.
                final String videoId = StringUtils.extractYoutubeId(youTubeUrl);
                final String apiKey = getString(R.string.map_access_token);
                final YouTubePlayerSupportFragment playerFragment;
                // A new player fragment is created for each video action, and the replace below
                // drops any earlier one from the container.
                playerFragment = YouTubePlayerSupportFragment.newInstance();
                playerFragment.initialize(apiKey, new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                        YouTubeInitializationResult result) {
                        // User-recoverable failures are ignored; any other failure shows a long
                        // toast with the result.
                        if (!result.isUserRecoverableError()) {
                            String errorMessage =
                                "There was an error initializing the YouTubePlayer " + result.toString();
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                        YouTubePlayer youTubePlayer,
                                                        boolean restored) {
                        youTubePlayer.setFullscreenControlFlags(13);
                        // The player is stored and the video shown only after initialization
                        // succeeds. Until then isBackHandled sees a null player.
                        youTubePlayer.setOnFullscreenListener(AdvertisementSingleFragment.this);
                        player = youTubePlayer;
                        setVideoVisible(true);
                        youTubePlayer.cueVideo(videoId);
                        youTubePlayer.play();
                    }
                });
                // The video container becomes visible only through setVideoVisible(true) after
                // initialization succeeds, so a failed start leaves the promotion view showing.
                getChildFragmentManager().beginTransaction()
                    .replace(binding.singleVideoContainer.getId(), playerFragment)
                    .commit();
                } catch (Exception e) {
                    // Any exception thrown while reading the response or starting the player is
                    // logged and then dropped.
                    com.orhanobut.logger.Logger.e("playVideo", e);
            }
        });
    }

    /**
     * Only asset openings of type video and URL openings are handled; every other action falls
     * through the switch with no effect.
     */
    @Override
    public void MB_PromotionViewAction(AldaViaLibrary.MB_PromotionViewAction mb_PromotionViewAction, JSONObject jsonObject) {

        switch (mb_PromotionViewAction) {
            case MB_PromotionViewOpenAsset:
                try {
                    // A missing type key throws JSONException, which is logged, and the asset is
                    // then ignored.
                    if("video".equals(jsonObject.getString("type"))) {
                        playVideo(jsonObject);
                    }
                } catch (Exception e) {
                    com.orhanobut.logger.Logger.e("error", e);
                }
                break;
            case MB_PromotionViewOpenUrl:
                // The action's JSON goes unchanged to the screen listener's update.
                PromotionObservables.registerPushToken(promotionId);
                listener.update(jsonObject);
                break;
        }
    }

    @Override
    public void MB_PromotionViewClose(String s) {

    }

    @Override
    public void MB_PromotionViewDoesNotExistMessage(String s) {

        Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void MB_PromotionViewTitle(String s) {

    }

    /**
     * Back handling goes in three steps: leave fullscreen, then pause the video and show the
     * promotion view again, and only then let the base class decide. Both video steps need a
     * player, so before initialization back goes straight to the base class.
     */
    @Override
    public boolean isBackHandled() {

        if(fullscreen && player != null) {
            player.setFullscreen(false);
            return true;
        }
        if (binding.singleVideoContainer.getVisibility() == View.VISIBLE && player != null) {
            // Pauses rather than releases, so the player fragment stays in its container until a
            // new video replaces it.
            player.pause();
            setVideoVisible(false);
            return true;
        }
        return super.isBackHandled();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set top bar mode to back
        listener.setToolbarStyle(ToolbarButtonMode.BACK);
        listener.showNotice(getString(R.string.screen_advertisement_advertisement_single_title));
        // Show the promotion in the AldaVia view
        AldaViaPromotion advertisementItem = Parcels.unwrap(getArguments().getParcelable("ITEM_TAG"));
        promotionId = advertisementItem.id.id;
        JSONObject mbParams = advertisementItem.getIdForMB();
        // The promotion view receives this fragment as its callback, which is how
        // MB_PromotionViewAction and the other callbacks arrive here.
        getChildFragmentManager().beginTransaction()
                .replace(binding.singleMbContainer.getId(), MB_PromotionView.newInstance(mbParams, this))
                .commit();
        // Starting with the promotion view shown and fullscreen cleared keeps isBackHandled
        // consistent after the activity is recreated.
        setVideoVisible(false);
        fullscreen = false;
        // onCreateView runs before onActivityCreated, so the view model is already set here.
        viewModel.handleData(advertisementItem);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.initialize(savedInstanceState, "ADVERTISEMENT_SINGLE");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // A new view model is built for each view, and onDestroyView clears its subscriptions.
        viewModel = new FavoriteViewModel(getContext());
        binding = AdvertisementSingleBinding.inflate(inflater);
        binding.setAdvertisement(viewModel);
        // onStart2 runs right after binding, before onActivityCreated hands the view model its
        // item.
        viewModel.onStart2();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        viewModel.clearSubscriptions();
    }

    /**
     * Keeps the flag for isBackHandled, hides the toolbar while fullscreen and restores the back
     * button afterwards, and disables the view model for as long as fullscreen lasts.
     */
    @Override
    public void onFullscreen(boolean fullscreen) {

        this.fullscreen = fullscreen;
        listener.setToolbarStyle(fullscreen ? ToolbarButtonMode.HIDDEN : ToolbarButtonMode.BACK);
        viewModel.setEnabled(!fullscreen);
    }
}
