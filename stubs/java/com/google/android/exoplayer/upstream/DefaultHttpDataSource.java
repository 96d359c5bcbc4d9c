// Stand-in for ExoPlayer r1.x (com.google.android.exoplayer), which Maven Central does not serve.
package com.google.android.exoplayer.upstream;

import com.google.android.exoplayer.util.Predicate;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** Reads a network URI, sending the user agent; a content type the predicate refuses fails. */
public class DefaultHttpDataSource extends StreamDataSource {

    private final String userAgent;
    private final Predicate<String> contentTypePredicate;

    public DefaultHttpDataSource(String userAgent, Predicate<String> contentTypePredicate) {
        this.userAgent = userAgent;
        this.contentTypePredicate = contentTypePredicate;
    }

    @Override
    InputStream openStream(DataSpec dataSpec, long[] length) throws IOException {
        URLConnection connection = new URL(dataSpec.uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        InputStream stream = connection.getInputStream();
        String contentType = connection.getContentType();
        if (contentTypePredicate != null && !contentTypePredicate.evaluate(contentType)) {
            stream.close();
            throw new IOException("Invalid content type: " + contentType);
        }
        length[0] = connection.getContentLength();
        return stream;
    }
}
