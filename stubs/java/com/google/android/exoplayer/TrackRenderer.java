// Stand-in for ExoPlayer r1.x (com.google.android.exoplayer), which Maven Central does not serve.
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

/** A renderer keeps the sample source it draws from and the messages the player hands it. */
public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

    final ExtractorSampleSource source;

    TrackRenderer(ExtractorSampleSource source) {
        this.source = source;
    }

    /** The sample source the renderer draws from. */
    public ExtractorSampleSource getSampleSource() {
        return source;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }
}
