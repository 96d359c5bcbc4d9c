/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer (the player API is not served):
 * the player calls and listeners the SDK and the app's ad screens use.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void addFullscreenControlFlag(int flag);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void cueVideo(String videoId);

    void loadVideo(String videoId);

    void play();

    void pause();

    void release();

    void setFullscreen(boolean fullscreen);

    void setFullscreenControlFlags(int flags);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }
}
