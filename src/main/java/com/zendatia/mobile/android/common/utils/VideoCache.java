/*
 * Supplies the tutorial video source for playback. If the copy in the external cache matches the
 * expected SHA-1, it plays from that file. Otherwise it streams from the URL through
 * CachingDataSource, which is handed a file to write into when free space allows. Checksums are
 * computed by reading the whole file, and a cached file whose checksum differs is reported to
 * analytics and deleted. The work runs when the returned Observable is subscribed, on whatever
 * thread subscribes; a separate helper shrinks an image and encodes it as Base64 JPEG.
 */
package com.zendatia.mobile.android.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.StatFs;
import android.util.Base64;
import android.util.Pair;

import com.google.android.exoplayer.upstream.UriDataSource;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.Util;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.training.model.CachingDataSource;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.Formatter;

public class VideoCache {

    public static Observable<Pair<Uri, UriDataSource>> observeVideoSource(final String url, final String checksum, final int fileSize) {
        return Observable.create(new ObservableOnSubscribe<Pair<Uri, UriDataSource>>() {
            // Emits one pair of playback Uri and data source, then completes; any exception
            // becomes onError.
            @Override public void subscribe(ObservableEmitter<Pair<Uri, UriDataSource>> e) throws Exception {
                try {
                    final AppApplication app = AppApplication.getInstance();
                    final String userAgent = Util.getUserAgent(app, app.getString(R.string.zappapp_name));
                    File videoFile = getVideoFile();
                    UriDataSource source;
                    Uri uri;
                    if (isVideoLocal(videoFile, checksum)) {
                        source = new DefaultUriDataSource(app, userAgent);
                        uri = Uri.fromFile(videoFile);
                    } else {
                        // check cache capacity
                        int freeMemoryMb = getAvailableCacheMb();
                        RandomAccessFile cacheFile;
                        // fileSize is compared with a count of whole megabytes, so it must be
                        // given in MB. When it does not fit, CachingDataSource gets a null file.
                        if (fileSize > freeMemoryMb) {
                            // do not cache, may cause no memory
                            cacheFile =  null;
                        } else {
                            try {
                                // Mode "rw" creates the file if it is absent; an open failure is
                                // logged and leaves the source without a cache file.
                                cacheFile = new RandomAccessFile(videoFile, "rw");
                            } catch (IOException ioe) {
                                com.orhanobut.logger.Logger.e(ioe, "create cache for video");
                                cacheFile = null;
                            }
                        }
                        source = new CachingDataSource(userAgent, cacheFile);
                        uri = Uri.parse(url);
                    }
                    e.onNext(new Pair<Uri, UriDataSource>(uri, source));
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        });
    }

    public static Observable<Boolean> observeVideoCached(final File videoFile, final String checksum) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                try {
                    // The check may delete the file as a side effect, since isVideoLocal removes a
                    // copy with a wrong checksum.
                    boolean cached = isVideoLocal(videoFile, checksum);
                    e.onNext(cached);
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        });
    }

    public static File getVideoFile() {
        AppApplication app = AppApplication.getInstance();
        return new File(app.getExternalCacheDir(),"video_tutorial.mp4");
    }

    /**
     * Scales the image so its longer side becomes 1024 pixels, keeping the aspect ratio and
     * enlarging smaller images too. So 3000x4000 becomes 768x1024, 4000x3000 becomes 1024x768, and
     * a square becomes 1024x1024. The result is JPEG-encoded at quality 60, and Base64.DEFAULT
     * adds line breaks to the output.
     */
    public static String encodeImageBase64(File imageFilePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bm = BitmapFactory.decodeFile(imageFilePath.getAbsolutePath(), options);
        int targetHeight = 1024;
        int targetwidth;
        if(bm.getHeight() > bm.getWidth()) {
            targetwidth = (int)(bm.getWidth() * ((float)targetHeight / bm.getHeight()));
        } else {
            targetwidth = targetHeight;
            targetHeight = (int)(bm.getHeight() * ((float)targetwidth / bm.getWidth()));
        }
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, targetwidth, targetHeight, false);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        byte[] b = baos.toByteArray();
        resizedBitmap.recycle();
        // createScaledBitmap returns the source itself when the size is unchanged, in which case
        // it was already recycled above.
        if(!bm.isRecycled()) bm.recycle();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    private static int getAvailableCacheMb() {
        AppApplication app = AppApplication.getInstance();
        File videoLocation = app.getExternalCacheDir();
        if(videoLocation == null) return  0;
        StatFs stat = new StatFs(videoLocation.getPath());
        // Free bytes are available blocks times block size. For example, 100000 blocks of 4096
        // bytes are 409600000 bytes, or 390 MB after integer division. No external cache dir gives
        // 0, so any positive fileSize skips caching.
        final long blockSize = stat.getBlockSize();
        final long availableBlocks = stat.getAvailableBlocks();
        final long freeMemory = availableBlocks * blockSize;
        final int freeMemoryMb = (int)((freeMemory / 1024) / 1024);
        return freeMemoryMb;
    }

    /**
     * Reads the file in 1 KB chunks and returns the digest as 40 lower case hex characters, two
     * per byte; any failure returns null.
     */
    private static String computeSha1(File file) {
        String result = null;
        InputStream fis = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            fis = new BufferedInputStream(new FileInputStream(file));
            byte[] dataBytes = new byte[1024];

            int nread = 0;
            while ((nread = fis.read(dataBytes)) != -1) {
                md.update(dataBytes, 0, nread);
            }
            byte[] mdbytes = md.digest();
            Formatter formatter = new Formatter();
            for (byte b : mdbytes) {

                formatter.format("%02x", b);
            }
            result = formatter.toString();
        } catch (Exception e) {

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Returns true only for a regular file whose SHA-1 equals checksum exactly; a null or absent
     * file gives false without side effects.
     */
    private static boolean isVideoLocal(File videoFile, String checksum) {
        if(videoFile == null) return false;
        try {
            if (videoFile!= null && videoFile.isFile()) {
                //File is available, check if file is complete
                String localChecksum = computeSha1(videoFile);
                // A missing or different checksum marks the file as incomplete or broken. It is
                // logged, sent as a video player error and deleted, so the next load takes the
                // streaming path again.
                if(localChecksum == null || !localChecksum.equals(checksum)) {
                    try {
                        String checksumError = "Checksum [local: " + localChecksum + "] backend [" + checksum + "] File length: " + videoFile.length();
                        com.orhanobut.logger.Logger.d((Object) ("File Cached: " + checksumError));
                        AnalyticsEvents.sendVideoPlayerError(checksumError);
                        videoFile.delete();
                        com.orhanobut.logger.Logger.d((Object) "Delete broken file");
                    } catch (Exception ex) {
                        com.orhanobut.logger.Logger.e(ex, "Delete broken file");
                    }
                } else {
                    return true;
                }
            }
        } catch (Exception ex) {
            com.orhanobut.logger.Logger.e(ex, "isVideoLocal");
        }
        return false;
    }

}
