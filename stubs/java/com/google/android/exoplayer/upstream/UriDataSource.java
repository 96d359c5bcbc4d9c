// Stand-in for ExoPlayer r1.x (com.google.android.exoplayer), which Maven Central does not serve.
package com.google.android.exoplayer.upstream;

public interface UriDataSource extends DataSource {

    /** The URI of the open source, or null when it is closed. */
    String getUri();
}
