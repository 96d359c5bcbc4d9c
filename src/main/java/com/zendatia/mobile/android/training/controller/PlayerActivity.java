/*
 * Plays one video full screen with ExoPlayer, then marks the tutorial as watched and closes when
 * playback ends. onResume builds the player and asks VideoCache for a URI and data source on a new
 * thread. The main-thread observer then builds the video and audio renderers and prepares the
 * player. Playback starts only once both the renderer and the surface holder exist, and whichever
 * arrives last calls attachSurface. onPause releases everything and keeps the position in
 * positionMs, which also survives recreation. Errors show a dialog, and an offline error is
 * retried when the connection-available broadcast arrives.
 */
package com.zendatia.mobile.android.training.controller;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaCodec;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;

import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.orhanobut.logger.Logger;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.util.PlayerControl;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.VideoPlayerBinding;
import com.zendatia.mobile.android.common.dialog.MessageDialogFragment;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.AnalyticsEvents;
import com.zendatia.mobile.android.common.utils.ConnectionReceiver;
import com.zendatia.mobile.android.common.utils.NetworkUtils;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.common.utils.VideoCache;
import com.zendatia.mobile.android.training.quiz.ThemedBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The activity is at once the surface callback, the player listener, the video renderer listener
 * and the MediaController's player, so every callback acts on the shared fields below.
 */
public class PlayerActivity
        extends AppCompatActivity
        implements SurfaceHolder.Callback,
        ExoPlayer.Listener,
        MediaCodecVideoTrackRenderer.EventListener,
        MediaController.MediaPlayerControl {

    /**
     * Keys for the position and error type written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String POSITION_MS_TAG = "POSITION_MS_TAG";
    private static final String ERROR_TAG = "ERROR_TAG";

    /* Bundle tags */
    private static final String LINK_TAG = "LINK_TAG";
    /**
     * Together with the link key above, these name the extras that start2 writes and onCreate
     * reads.
     */
    private static final String CHECKSUM_TAG = "CHECKSUM_TAG";
    private static final String SIZE_TAG = "SIZE_TAG";

    /* Dialog tags */
    private static final String MESSAGE_DIALOG_TAG = "MESSAGE_DIALOG_TAG";

    /* Error types */
    private static final String NETWORK_ERROR = "INTERNET_ERROR";
    /**
     * errorType holds one of these two values or null, and only the network value is retried when
     * the connection returns.
     */
    private static final String NORMAL_ERROR = "NORMAL_ERROR";

    /* Sample source buffering */
    private static final int BUFFER_SEGMENT_SIZE = 65536;
    /**
     * The sample source may buffer up to 256 segments of 65536 bytes, which is 16777216 bytes (16
     * MiB) in all.
     */
    private static final int BUFFER_SEGMENT_COUNT = 256;

    static {
        // Lets vector drawables from resources work on older platform versions; this is set once,
        // when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * playerDisposable tracks the video-source request, controlsDisposable the click subscription
     * that reopens the controls, and connectionDisposable the connection-available broadcast.
     */
    private Disposable playerDisposable;
    private Disposable controlsDisposable;
    private Disposable connectionDisposable;


    private String link;
    private String checksum;
    private int sizeBytes;

    /**
     * Seeked to on each attachSurface; updated by releasePlayer and restored from saved state.
     */
    private long positionMs;

    private MediaController mediaController;

    /**
     * Set in onPairReady; attachSurface and surfaceDestroyed only touch the surface while it is
     * non-null.
     */
    private MediaCodecVideoTrackRenderer videoRenderer;

    private ExoPlayer player;

    /**
     * Created together with the player and cleared in releasePlayer; the MediaController callbacks
     * all go through it.
     */
    private PlayerControl playerControl;
    private ConnectionReceiver connectivityReceiver;

    private VideoPlayerBinding binding;
    private ThemedBinding viewModel;

    /**
     * Holder from the last surfaceCreated; surfaceDestroyed does not clear it.
     */
    private SurfaceHolder surfaceHolder;

    private String errorType;


    /**
     * A missing size extra reads as 0 in onCreate, and an empty or missing link makes onCreate
     * finish at once.
     */
    public static void start2(@NonNull Context context, @NonNull String link, String checksum, int sizeBytes) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(LINK_TAG, link);
        intent.putExtra(CHECKSUM_TAG, checksum);
        intent.putExtra(SIZE_TAG, sizeBytes);
        context.startActivity(intent);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives for the whole activity,
     * not only while it is resumed.
     */
    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectionReceiver();
        registerReceiver(connectivityReceiver, intentFilter);
    }

    private void unregisterConnectivityReceiver() {
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Runs on every connection-available broadcast but acts only after a network error. Clearing
     * errorType first keeps a second broadcast from rebuilding the player again. Releasing before
     * preparing stops the old instance and disposes its subscriptions before a new one is made.
     */
    private void retryAfterConnectionRestored() {
        if (NETWORK_ERROR.equals(errorType)) {
            errorType = null;
            showSnackbar(getString(R.string.screen_training_safety_video_internet_back));
            releasePlayer();
            preparePlayer();
        }
    }

    private void preparePlayer() {
        // Same empty-link guard as in releasePlayer and onSaveInstanceState.
        if (StringUtils.isEmpty(link)) {
            return;
        }
        // colors stays visible while the source loads; showControls or either error path hides it
        // again.
        viewModel.colors.setVisible(true);

        // Two renderers, matching the video and audio renderers passed to prepare; the other
        // arguments are the buffering times in milliseconds before starting and after a rebuffer.
        player = ExoPlayer.Factory.newInstance(2, 1000, 5000);
        player.addListener(this);
        // Playback waits for attachSurface, which seeks to positionMs before setting
        // play-when-ready.
        player.setPlayWhenReady(false);
        playerControl = new PlayerControl(player);

        // surfaceCreated stores the holder and tries attachSurface; releasePlayer removes this
        // callback again.
        binding.surfaceView.getHolder().addCallback(this);

        // The source lookup runs on a fresh thread, and results are delivered on the main thread,
        // where all player calls are made.
        playerDisposable = VideoCache.observeVideoSource(link, checksum, sizeBytes)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    private void onPairReady(@NonNull Pair<Uri, DataSource> uriAndSource) {
                        // The player is null once releasePlayer has run, and that method also
                        // disposes this observer; either case means the result belongs to a
                        // released player.
                        if (player == null) {
                            return;
                        }
                        if (isDisposed()) {
                            return;
                        }
                        Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
                        // The video and audio renderers share this one sample source.
                        ExtractorSampleSource sampleSource = new ExtractorSampleSource(uriAndSource.first, uriAndSource.second, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);
                        videoRenderer = new MediaCodecVideoTrackRenderer(
                                getApplicationContext(),
                                sampleSource,
                                MediaCodecSelector.DEFAULT,
                                1,
                                0,
                                new Handler(),
                                PlayerActivity.this,
                                0);
                        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT);
                        // Checked again before prepare; clearing videoRenderer makes attachSurface
                        // and surfaceDestroyed ignore it.
                        if (isDisposed()) {
                            videoRenderer = null;
                            return;
                        }
                        player.prepare(videoRenderer, audioRenderer);
                        if (isDisposed()) {
                            return;
                        }
                        // Attaches only if surfaceCreated already supplied a holder; otherwise
                        // surfaceCreated will call attachSurface later.
                        attachSurface();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The observer is raw-typed, so each item is cast to the URI and data
                        // source pair.
                        onPairReady((Pair<Uri, DataSource>) o);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        Logger.e(exception, "rxContentToPlay");
                        // An error while offline is classed as a network error, so the
                        // connection-available broadcast will retry it.
                        errorType = NetworkUtils.isNetworkConnected(getApplicationContext()) ? NORMAL_ERROR : NETWORK_ERROR;
                        MessageDialogFragment.newInstance(
                                getString(R.string.dialog_title_error),
                                getString(R.string.screen_training_safety_video_player_error))
                                .show(getSupportFragmentManager(), MESSAGE_DIALOG_TAG);
                        viewModel.colors.setVisible(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void releasePlayer() {
        if (StringUtils.isEmpty(link)) {
            return;
        }

        // The source subscription is disposed first, so a pending result cannot prepare the player
        // that is being released.
        if (playerDisposable != null && !playerDisposable.isDisposed()) {
            playerDisposable.dispose();
        }

        if (controlsDisposable != null && !controlsDisposable.isDisposed()) {
            controlsDisposable.dispose();
        }

        // Removing the callback keeps a later surfaceCreated from attaching to a released player.
        binding.surfaceView.getHolder().removeCallback(this);
        try {
            if (player != null) {
                // The position is stored while playing or once playback has moved past the start,
                // including when paused. Otherwise the previously saved positionMs is kept, for
                // example when the player is released before the surface was ever attached.
                if (player.getPlayWhenReady() || player.getCurrentPosition() > 0) {
                    positionMs = player.getCurrentPosition();
                }

                player.removeListener(this);
                // Sends null with the same message type that attachSurface uses for the surface,
                // and waits for it to be handled, so the surface is detached before the player
                // stops.
                player.blockingSendMessage(videoRenderer, 1, null);
            }
        } catch (Exception exception) {
            Logger.e(exception, "Clean exo player");
        } finally {
            // Stop and release run even if saving the position or detaching threw, and player is
            // set to null so later callbacks see no player.
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        }
        playerControl = null;
    }

    /**
     * Needs both the renderer from onPairReady and the holder from surfaceCreated. Seeking to
     * positionMs resumes where releasePlayer left off, or at 0 on a first start.
     */
    private void attachSurface() {
        if (videoRenderer != null && surfaceHolder != null) {
            player.sendMessage(videoRenderer, 1, surfaceHolder.getSurface());
            player.seekTo(positionMs);
            player.setPlayWhenReady(true);
        }
    }

    private void showControls() {
        // Runs on every move to the ready state, including after buffering, so it hides colors and
        // shows the controller each time.
        viewModel.colors.setVisible(false);
        mediaController.setMediaPlayer(this);
        mediaController.setEnabled(true);
        mediaController.show();

        observeControlVisibility();
    }

    /**
     * Called when playback reaches its end.
     */
    private void finishPlayback() {
        markTutorialWatched();
        finish();
    }

    /**
     * Not logged in means seeking is allowed. Logged in, it is allowed only once the tutorial is
     * marked watched; for example, logged in with hasWatchedTutorial false returns false.
     */
    private boolean canSeekVideo() {
        StorageManager storage = AppApplication.getInstance().getStorage();
        boolean loggedCompleted = storage.getCredentials().isLogged();
        boolean tutorialWatched = storage.getUser().hasWatchedTutorial();
        if (!loggedCompleted) {
            return true;
        }
        return tutorialWatched;
    }

    private void observeControlVisibility() {
        // Disposes the previous subscription so that repeated ready states do not stack click
        // handlers.
        if (controlsDisposable != null && !controlsDisposable.isDisposed()) {
            controlsDisposable.dispose();
        }
        controlsDisposable = viewModel.button.observeClicks(AndroidSchedulers.mainThread())
                .subscribe(i -> mediaController.show());
    }

    private void markTutorialWatched() {
        // Skipped when not logged in. The local user is saved before the request, so canSeekVideo
        // allows seeking at once even if the request fails, and that failure is only logged.
        if (!AppApplication.getInstance().getStorage().getCredentials().isLogged()) {
            return;
        }
        StorageManager storage = AppApplication.getInstance().getStorage();
        User user = storage.getUser();
        user.watchedTutorial = true;
        storage.saveUser(user);
        AppApplication.getInstance().getApiClient().markTutorialWatched(true).subscribe(
                updatedUser -> {
                },
                error -> Logger.t("player_test")
                        .e(error, "Update user with tutorial"));
    }

    @Override
    public void onPlayWhenReadyCommitted() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Width is scaled by the pixel aspect ratio; for example, 1920 by 1080 with ratio 1 gives
        // about 1.78. A height of 0 falls back to 1 instead of dividing by zero.
        binding.videoFrame.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        Logger.e(e, "onCryptoError");
    }

    @Override
    public void onDrawnToSurface(Surface surface) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException exception) {
        Logger.t("player_test").e(exception, "onPlayerError");
        // Released first, so positionMs keeps the position for the next prepare.
        releasePlayer();
        AnalyticsEvents.sendVideoPlayerError(exception.getMessage());
        String errorInformation = getString(R.string.screen_training_safety_video_player_error);
        // An offline error gets the network message and the NETWORK_ERROR type, which the
        // broadcast retries; otherwise the generic message is shown and no retry happens.
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            errorType = NORMAL_ERROR;
        } else {
            errorType = NETWORK_ERROR;
            errorInformation = getString(R.string.error_network_no_connection) + " " + getString(R.string.screen_training_safety_video_player_error_no_internet);
        }
        MessageDialogFragment.newInstance(
                getString(R.string.dialog_title_error),
                errorInformation)
                .show(getSupportFragmentManager(), MESSAGE_DIALOG_TAG);
        viewModel.colors.setVisible(false);
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException exception) {
        Logger.t("player_test").e(exception, "onDecoderInitializationError");
    }

    /* =========== Snackbars ============ */
    public void showSnackbar(String message) {
        // The hide action has an empty handler, so tapping it only dismisses the snackbar.
        Snackbar.make(binding.getRoot(), "" + message, Snackbar.LENGTH_LONG)
                .setAction(R.string.common_action_hide, view -> {
                }).show();
    }
    /* ========== End snackbars =========== */

    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
        Logger.t("player_test").d("onDecoderInitialized decoderName: " + decoderName + " elapsedRealTimeMs: " + elapsedRealtimeMs + " initializationDurationMs: " + initializationDurationMs);
    }

    /*====== ExoPlayer events ======*/
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        // Only READY and ENDED act; the other states are just logged.
        switch (state) {
            case ExoPlayer.STATE_IDLE:
                Logger.t("player_test").d("state_IDLE");
                break;
            case ExoPlayer.STATE_PREPARING:
                Logger.t("player_test").d("state_PREPARING");
                break;
            case ExoPlayer.STATE_BUFFERING:
                Logger.t("player_test").d("state_BUFFERING");
                break;
            case ExoPlayer.STATE_READY:
                showControls();
                Logger.t("player_test").d("state_READY");
                break;
            case ExoPlayer.STATE_ENDED:
                // Ending marks the tutorial watched and closes the activity.
                finishPlayback();
                Logger.t("player_test").d("state_ENDED");
                break;
        }
    }

    /*====== MediaController methods ======*/
    @Override
    public boolean canPause() {
        // playerControl is null after releasePlayer, so controller calls then throw. Each of these
        // wrappers logs the exception and returns a neutral default, false or 0.
        try {
            return playerControl.canPause();
        } catch (Exception exception) {
            Logger.t("player_test").e(exception, "canPause");
        }
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        try {
            return playerControl.canSeekBackward();
        } catch (Exception exception) {
            Logger.t("player_test").e(exception, "canSeekBackward");
        }
        return false;
    }

    @Override
    public boolean canSeekForward() {
        try {
            return playerControl.canSeekForward();
        } catch (Exception exception) {
            Logger.t("player_test").e(exception, "canSeekForward");
        }
        return false;
    }

    @Override
    public int getAudioSessionId() {
        try {
            return playerControl.getAudioSessionId();
        } catch (Exception exception) {
            Logger.t("player_test").e(exception, "getAudioSessionId");
        }
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        try {
            return playerControl.getBufferPercentage();
        } catch (Exception exception) {
            Logger.t("player_test").e(exception, "getBufferPercentage");
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        try {
            return playerControl.getCurrentPosition();
        } catch (Exception exception) {
            Logger.t("player_test").e(exception, "getCurrentPosition");
        }
        return 0;
    }

    @Override
    public int getDuration() {
        try {
            return playerControl.getDuration();
        } catch (Exception exception) {
            Logger.t("player_test").e(exception, "getDuration");
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        try {
            return playerControl.isPlaying();
        } catch (Exception exception) {
            Logger.t("player_test").e(exception, "isPlaying");
        }
        return false;
    }

    /*====== Activity methods ======*/
    @Override
    public void onBackPressed() {
        // Stops playback before leaving; the full release still happens in onPause.
        if (player != null) {
            player.stop();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView below, because window features cannot be requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        registerConnectivityReceiver();

        // Restores position and error type, so a recreated activity resumes at the same point and
        // can still retry a network error.
        if (savedInstanceState != null) {
            positionMs = savedInstanceState.getLong(POSITION_MS_TAG);
            errorType = savedInstanceState.getString(ERROR_TAG);
        }

        viewModel = new ThemedBinding();
        binding = VideoPlayerBinding.inflate(getLayoutInflater());
        binding.setViewModel(viewModel);
        setContentView(binding.getRoot());

        link = getIntent().getStringExtra(LINK_TAG);
        checksum = getIntent().getStringExtra(CHECKSUM_TAG);
        sizeBytes = getIntent().getIntExtra(SIZE_TAG, 0);

        // Without a link there is nothing to play. The player methods check the same condition and
        // return early, so mediaController may stay null.
        if (StringUtils.isEmpty(link)) {
            finish();
            return;
        }

        mediaController = new MediaController(this);
        mediaController.setAnchorView(binding.getRoot());

        // Each connection-available broadcast from the app calls retryAfterConnectionRestored.
        connectionDisposable = RxBroadcast.fromBroadcast(this, new IntentFilter("com.zendatia.mobile.android.CONNECTION_AVAILABLE_ACTION"))
                .subscribe(
                        intent -> retryAfterConnectionRestored(),
                        error -> Logger.e(error, "CONNECTION_AVAILABLE_ACTION")
                );
    }

    @Override
    protected void onDestroy() {
        // Matches the registration made in onCreate.
        unregisterConnectivityReceiver();
        super.onDestroy();
        mediaController = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.t("player_test").d("onPause");
        // Releasing here saves the position in positionMs, and the broadcast listener is dropped
        // so that no retry runs while paused.
        releasePlayer();
        if (connectionDisposable != null && !connectionDisposable.isDisposed()) {
            connectionDisposable.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.t("player_test").d("onResume");
        // Resubscribes only if onPause disposed the listener; on the first resume, the listener
        // from onCreate is still live.
        if (connectionDisposable != null && connectionDisposable.isDisposed()) {
            connectionDisposable = RxBroadcast.fromBroadcast(this, new IntentFilter("com.zendatia.mobile.android.CONNECTION_AVAILABLE_ACTION"))
                    .subscribe(
                            intent -> retryAfterConnectionRestored(),
                            error -> Logger.e(error, "CONNECTION_AVAILABLE_ACTION")
                    );
        }
        // Builds a new player on each resume, pairing with the release in onPause.
        preparePlayer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved without a link, matching the other empty-link guards.
        if (StringUtils.isEmpty(link)) {
            return;
        }
        // positionMs is the value last stored by releasePlayer or restored in onCreate, not read
        // from the live player.
        outState.putLong(POSITION_MS_TAG, positionMs);
        outState.putString(ERROR_TAG, errorType);
    }

    @Override
    public void pause() {
        try {
            playerControl.pause();
        } catch (Exception exception) {
            Logger.t("player_test").e(exception, "pause");
        }
    }

    @Override
    public void seekTo(int i) {
        try {
            // Seeks requested through the controller are silently ignored while canSeekVideo is
            // false.
            if (canSeekVideo()) {
                playerControl.seekTo(i);
            }
        } catch (Exception exception) {
            Logger.t("player_test").e(exception, "seekTo");
        }
    }

    @Override
    public void start() {
        try {
            playerControl.start();
        } catch (Exception exception) {
            Logger.t("player_test").e(exception, "start");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept, so attachSurface can also run later from onPairReady if the renderer
        // is not ready yet.
        surfaceHolder = holder;
        attachSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the surface from the renderer and waits for that to be handled before the
        // surface goes away.
        if (videoRenderer != null) {
            player.blockingSendMessage(videoRenderer, 1, null);
        }
    }
}
