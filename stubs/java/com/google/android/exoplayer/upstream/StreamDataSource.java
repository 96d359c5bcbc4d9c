// Stand-in for ExoPlayer r1.x (com.google.android.exoplayer), which Maven Central does not serve.
// Shared reading of an InputStream for the data sources of this stand-in.
package com.google.android.exoplayer.upstream;

import java.io.IOException;
import java.io.InputStream;

abstract class StreamDataSource implements UriDataSource {

    private InputStream stream;
    private String uri;

    /** Opens the stream behind dataSpec and sets length to its size, or -1 when unknown. */
    abstract InputStream openStream(DataSpec dataSpec, long[] length) throws IOException;

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        long[] length = {-1};
        stream = openStream(dataSpec, length);
        uri = dataSpec.uri.toString();
        return length[0];
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (stream == null) {
            throw new IOException("data source is not open");
        }
        return stream.read(buffer, offset, readLength);
    }

    @Override
    public void close() throws IOException {
        uri = null;
        if (stream != null) {
            try {
                stream.close();
            } finally {
                stream = null;
            }
        }
    }

    @Override
    public String getUri() {
        return uri;
    }
}
