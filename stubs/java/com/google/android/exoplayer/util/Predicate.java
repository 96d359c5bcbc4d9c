// Stand-in for ExoPlayer r1.x (com.google.android.exoplayer), which Maven Central does not serve.
package com.google.android.exoplayer.util;

public interface Predicate<T> {
    boolean evaluate(T input);
}
