package com.zendatia.mobile.android.training.model;

import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer.upstream.UriDataSource;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Streams a video from the network and writes every byte read into cacheFile, so that once the
 * whole video has been played the file holds it and VideoCache can play it from disk. With a null
 * cacheFile the video is only streamed.
 */
public class CachingDataSource implements UriDataSource {

    private final UriDataSource upstream;
    private final RandomAccessFile cacheFile;

    public CachingDataSource(String userAgent, RandomAccessFile cacheFile) {
        this.upstream = new DefaultHttpDataSource(userAgent, null);
        this.cacheFile = cacheFile;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        long length = upstream.open(dataSpec);
        if (cacheFile != null) {
            // Every opening reads from the start, so the cache is written again from the start.
            cacheFile.setLength(0);
            cacheFile.seek(0);
        }
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = upstream.read(buffer, offset, readLength);
        if (read > 0 && cacheFile != null) {
            cacheFile.write(buffer, offset, read);
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        upstream.close();
    }

    @Override
    public String getUri() {
        return upstream.getUri();
    }
}
