// Stand-in for ExoPlayer r1.x (com.google.android.exoplayer), which Maven Central does not serve.
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
