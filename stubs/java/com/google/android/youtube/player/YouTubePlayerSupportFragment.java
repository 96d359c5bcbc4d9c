/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (the player API is
 * not served). Its player shows nothing: it keeps the cued video, the playing and the full-screen
 * state, and reports full-screen changes to its listener, so the screens that host it can run.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private final Player player = new Player();

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /**
     * Like the real fragment, the listener hears back later on the main thread, not inside this call.
     */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored and success is always reported, whereas the real fragment
        // relies on the YouTube service and can report failure.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, false);
            }
        });
    }

    public YouTubePlayer getPlayer() {
        return player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing is ever drawn in this frame, unlike the real fragment.
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    public static final class Player implements YouTubePlayer {
        private YouTubePlayer.OnFullscreenListener fullscreenListener;
        private String videoId;
        private boolean playing;
        private boolean fullscreen;
        private int fullscreenControlFlags;
        private boolean released;

        @Override
        public void addFullscreenControlFlag(int flag) {
            fullscreenControlFlags |= flag;
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            fullscreenControlFlags = flags;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = !released;
        }

        @Override
        public void play() {
            playing = !released && videoId != null;
        }

        @Override
        public void pause() {
            playing = false;
        }

        @Override
        public void release() {
            // Later calls go on without error and only keep playing false, whereas the real player
            // throws IllegalStateException once it is released.
            released = true;
            playing = false;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen == fullscreen) {
                return;
            }
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }

        public String getVideoId() {
            return videoId;
        }

        public boolean isPlaying() {
            return playing;
        }

        public boolean isFullscreen() {
            return fullscreen;
        }

        public int getFullscreenControlFlags() {
            return fullscreenControlFlags;
        }
    }
}
