// Stand-in for ExoPlayer r1.x (com.google.android.exoplayer), which Maven Central does not serve.
package com.google.android.exoplayer;

import android.media.MediaCodec;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    public interface EventListener {
        void onDecoderInitializationError(DecoderInitializationException e);

        void onCryptoError(MediaCodec.CryptoException e);

        void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);
    }

    public static class DecoderInitializationException extends Exception {
        public DecoderInitializationException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Kept but never read, since no decoder is chosen or started, so the EventListener callbacks
     * are never made.
     */
    final MediaCodecSelector mediaCodecSelector;

    MediaCodecTrackRenderer(ExtractorSampleSource source, MediaCodecSelector mediaCodecSelector) {
        super(source);
        this.mediaCodecSelector = mediaCodecSelector;
    }
}
