// Stand-in for ExoPlayer r1.x (com.google.android.exoplayer), which Maven Central does not serve.
package com.google.android.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onDroppedFrames(int count, long elapsed);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onDrawnToSurface(Surface surface);
    }

    public static final int MSG_SET_SURFACE = 1;

    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;

    final int videoScalingMode;
    final Handler eventHandler;
    final EventListener eventListener;
    private Surface surface;

    public MediaCodecVideoTrackRenderer(Context context, ExtractorSampleSource source, MediaCodecSelector mediaCodecSelector,
            int videoScalingMode, long allowedJoiningTimeMs, Handler eventHandler, EventListener eventListener,
            int maxDroppedFrameCountToNotify) {
        // allowedJoiningTimeMs and maxDroppedFrameCountToNotify are ignored, and eventListener is
        // never called, so onVideoSizeChanged and onDrawnToSurface, which ExoPlayer reports, never
        // arrive.
        super(source, mediaCodecSelector);
        this.videoScalingMode = videoScalingMode;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_SURFACE) {
            surface = (Surface) message;
        }
    }

    /** The surface last handed over with MSG_SET_SURFACE, or null once it was taken back. */
    public Surface getSurface() {
        return surface;
    }
}
