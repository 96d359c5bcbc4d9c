// Stand-in for ExoPlayer r1.x (com.google.android.exoplayer), which Maven Central does not serve.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Runs on the looper of the thread that made it. prepare reads the media through each renderer's
 * sample source (PREPARING, then READY, or IDLE with onPlayerError when reading fails). Nothing is
 * decoded, so the media is given a length from its size at a nominal 1 Mbit/s; while play-when-
 * ready is set in READY the position follows the clock, and ENDED is reported when it reaches
 * that length.
 */
public final class ExoPlayerImpl implements ExoPlayer {

    private static final long BYTES_PER_MS = 125;

    private final int rendererCount;
    private final int minBufferMs;
    private final int minRebufferMs;
    private final Handler handler;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private final Runnable endOfMedia = new Runnable() {
        @Override public void run() {
            positionMs = durationMs;
            playingSinceMs = -1;
            setState(STATE_ENDED);
        }
    };

    private TrackRenderer[] renderers = new TrackRenderer[0];
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = UNKNOWN_TIME;
    private long positionMs;
    private long playingSinceMs = -1;
    private int prepareGeneration;

    ExoPlayerImpl(int rendererCount, int minBufferMs, int minRebufferMs) {
        // minBufferMs and minRebufferMs are stored but never read, so this player never waits in
        // STATE_BUFFERING the way ExoPlayer does before and during playback.
        this.rendererCount = rendererCount;
        this.minBufferMs = minBufferMs;
        this.minRebufferMs = minRebufferMs;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        this.renderers = renderers;
        pausePosition();
        durationMs = UNKNOWN_TIME;
        final int generation = ++prepareGeneration;
        setState(STATE_PREPARING);
        handler.post(new Runnable() {
            @Override public void run() {
                if (generation == prepareGeneration) {
                    load();
                }
            }
        });
    }

    private void load() {
        Set<ExtractorSampleSource> sources = new LinkedHashSet<>();
        for (TrackRenderer renderer : renderers) {
            sources.add(renderer.source);
        }
        long bytes = 0;
        try {
            for (ExtractorSampleSource source : sources) {
                bytes += source.load();
            }
        } catch (IOException e) {
            setState(STATE_IDLE);
            final ExoPlaybackException error = new ExoPlaybackException(e);
            for (Listener listener : listeners) {
                listener.onPlayerError(error);
            }
            return;
        }
        durationMs = bytes / BYTES_PER_MS;
        positionMs = Math.min(positionMs, durationMs);
        setState(STATE_READY);
        resumePosition();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        pausePosition();
        this.playWhenReady = playWhenReady;
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        for (Listener listener : listeners) {
            // onPlayWhenReadyCommitted is called at once on the calling thread, whereas ExoPlayer
            // calls it later, once its playback thread has taken the change.
            listener.onPlayWhenReadyCommitted();
        }
        resumePosition();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        pausePosition();
        this.positionMs = durationMs == UNKNOWN_TIME ? positionMs : Math.min(positionMs, durationMs);
        if (state == STATE_ENDED) {
            setState(STATE_READY);
        }
        resumePosition();
    }

    @Override
    public void stop() {
        pausePosition();
        prepareGeneration++;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    @Override
    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        // The message is handled at once on the calling thread, for both sendMessage and
        // blockingSendMessage, whereas ExoPlayer hands it to its playback thread.
        deliver(target, messageType, message);
    }

    @Override
    public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
        deliver(target, messageType, message);
    }

    private void deliver(ExoPlayerComponent target, int messageType, Object message) {
        try {
            target.handleMessage(messageType, message);
        } catch (ExoPlaybackException e) {
            for (Listener listener : listeners) {
                listener.onPlayerError(e);
            }
        }
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        if (playingSinceMs < 0) {
            return positionMs;
        }
        return Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - playingSinceMs);
    }

    @Override
    public int getBufferedPercentage() {
        // Only 0 or 100, whereas ExoPlayer reports the share of the media actually buffered.
        return state == STATE_READY || state == STATE_ENDED ? 100 : 0;
    }

    /** The renderers handed to the last prepare call. */
    public TrackRenderer[] getRenderers() {
        return renderers;
    }

    private void setState(int state) {
        this.state = state;
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void pausePosition() {
        if (playingSinceMs >= 0) {
            positionMs = getCurrentPosition();
            playingSinceMs = -1;
        }
        handler.removeCallbacks(endOfMedia);
    }

    private void resumePosition() {
        if (playWhenReady && state == STATE_READY && playingSinceMs < 0) {
            playingSinceMs = SystemClock.uptimeMillis();
            // At least one millisecond, so a replay started from STATE_ENDED waits for the clock.
            handler.postDelayed(endOfMedia, Math.max(1, durationMs - positionMs));
        }
    }
}
