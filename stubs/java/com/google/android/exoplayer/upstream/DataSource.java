// Stand-in for ExoPlayer r1.x (com.google.android.exoplayer), which Maven Central does not serve.
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface DataSource {

    /** Opens the source; returns the length in bytes, or -1 when it is not known. */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to readLength bytes; returns -1 at the end of the data. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
