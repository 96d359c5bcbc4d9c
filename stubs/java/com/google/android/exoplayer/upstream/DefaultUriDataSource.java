// Stand-in for ExoPlayer r1.x (com.google.android.exoplayer), which Maven Central does not serve.
package com.google.android.exoplayer.upstream;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads local files (file: or no scheme), app assets (asset:) and network URIs (http, https). */
public final class DefaultUriDataSource extends StreamDataSource {

    private final Context context;
    private final String userAgent;

    public DefaultUriDataSource(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }

    @Override
    InputStream openStream(DataSpec dataSpec, long[] length) throws IOException {
        String scheme = dataSpec.uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            String path = dataSpec.uri.getPath();
            if (path.startsWith("/android_asset/")) {
                return openAsset(dataSpec, length);
            }
            File file = new File(path);
            length[0] = file.length();
            return new FileInputStream(file);
        }
        if ("asset".equals(scheme)) {
            return openAsset(dataSpec, length);
        }
        // Every other scheme, content: included, is opened as a URL here, whereas ExoPlayer reads
        // content: URIs through the ContentResolver.
        return new DefaultHttpDataSource(userAgent, null).openStream(dataSpec, length);
    }

    private InputStream openAsset(DataSpec dataSpec, long[] length) throws IOException {
        AssetDataSource assets = new AssetDataSource(context);
        return assets.openStream(dataSpec, length);
    }
}
