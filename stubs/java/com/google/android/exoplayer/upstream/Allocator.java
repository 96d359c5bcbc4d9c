// Stand-in for ExoPlayer r1.x (com.google.android.exoplayer), which Maven Central does not serve.
package com.google.android.exoplayer.upstream;

public interface Allocator {
    int getIndividualAllocationLength();
}
