// Stand-in for ExoPlayer r1.x (com.google.android.exoplayer), which Maven Central does not serve.
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/** Reads an asset of the app, named by the path of an asset:/// or file:///android_asset/ URI. */
public final class AssetDataSource extends StreamDataSource {

    private final AssetManager assetManager;

    public AssetDataSource(Context context) {
        this.assetManager = context.getAssets();
    }

    @Override
    InputStream openStream(DataSpec dataSpec, long[] length) throws IOException {
        String path = dataSpec.uri.getPath();
        if (path.startsWith("/android_asset/")) {
            path = path.substring("/android_asset/".length());
        } else if (path.startsWith("/")) {
            path = path.substring(1);
        }
        InputStream stream = assetManager.open(path, AssetManager.ACCESS_RANDOM);
        length[0] = stream.available();
        return stream;
    }
}
