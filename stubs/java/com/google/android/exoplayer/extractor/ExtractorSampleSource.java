// Stand-in for ExoPlayer r1.x (com.google.android.exoplayer), which Maven Central does not serve.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;

/** Keeps the media URI and the data source it is read through; it extracts no samples. */
public final class ExtractorSampleSource {

    public final Uri uri;
    public final DataSource dataSource;
    public final Allocator allocator;
    public final int requestedBufferSize;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.allocator = allocator;
        this.requestedBufferSize = requestedBufferSize;
    }

    /** Reads the whole media through the data source and returns the number of bytes read. */
    public long load() throws IOException {
        byte[] buffer = new byte[allocator.getIndividualAllocationLength()];
        long total = 0;
        dataSource.open(new DataSpec(uri));
        try {
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                total += read;
            }
        } finally {
            dataSource.close();
        }
        return total;
    }
}
