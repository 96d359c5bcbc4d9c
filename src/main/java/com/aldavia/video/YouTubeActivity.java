/*
 * Plays one YouTube video, whose id comes from the starting intent. onCreate resolves the layout
 * and player view by name, then starts player initialization; success arrives in
 * onInitializationSuccess, which cues the video, while failures are handled in the parent
 * activity. Every config change or fullscreen toggle runs doLayout again.
 */
package com.aldavia.video;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.aldavia.library.MBLibrary;

public class YouTubeActivity extends lib_YouTubeFailureRecoveryActivity implements YouTubePlayer.OnFullscreenListener {

    private static final String VIDEO = "gR2vvGgxEZI";
    private YouTubePlayerView playerView;

    /**
     * Read from the "youtubeId" extra in onCreate; it is null when the intent carries none.
     */
    private String youtubeId;

    /**
     * Stretches the player to fill its parent in both dimensions; it requires playerView to be set
     * and its params to be LinearLayout params.
     */
    private void doLayout() {
        LinearLayout.LayoutParams playerParams =
                (LinearLayout.LayoutParams) playerView.getLayoutParams();
        playerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        playerParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return playerView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        doLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MBLibrary.GetIdentifier("lib_youtube_view", "layout"));

        youtubeId = getIntent().getStringExtra("youtubeId");

        playerView = (YouTubePlayerView) findViewById(MBLibrary.GetIdentifier("youtube_player", "id"));
        // Initialization completes asynchronously, and this activity receives the success or
        // failure callback.
        playerView.initialize(MBLibrary.youtube_key, this);
        doLayout();
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        doLayout();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
            YouTubePlayer player, boolean wasRestored) {
        player.addFullscreenControlFlag(8);
        player.setOnFullscreenListener(this);
        // A restored player keeps its current video; cueVideo loads it without starting playback.
        if (!wasRestored) {
            player.cueVideo(youtubeId);
        }
    }
}
