/*
 * Downloads an image into an ImageView off the main thread. The constructor starts a task on the
 * shared thread pool; its background step fetches urlPath plus fileName, reads exactly
 * Content-Length bytes into the data field and, when saveStatus is 1, writes them to an
 * app-private file. onPostExecute then decodes the saved file or the in-memory bytes, rounds the
 * corners and sets the result on the view. Cancel stops the running task.
 */
package com.aldavia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.aldavia.library.MBLibrary;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class LoadImage {

    private loadImageTask imageTask;

    /**
     * The task starts at construction, so Cancel is the only further control a caller has.
     */
    public LoadImage(ImageView iv, String urlPath, String fileName, int saveStatus, int radius, int strokeStatus, int strokeColor) {
        imageTask = new loadImageTask(iv, urlPath, fileName, saveStatus, radius, strokeStatus, strokeColor);
        imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class loadImageTask extends AsyncTask<Void, Void, Bitmap> {

        private ImageView iv;
        private String urlPath;
        private String imageName;
        private int saveImage = 1;
        private int radius = 0;
        private int strokeStatus = 0;
        private int strokeColor = 0;
        /**
         * Filled on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns.
         */
        private byte[] data = null;

        public loadImageTask(ImageView iv, String urlPath, String fileName, int saveStatus,int radius, int strokeStatus,int strokeColor) {
            this.iv = iv;
            this.urlPath = urlPath;
            this.imageName = fileName;
            this.saveImage = saveStatus;
            this.radius = radius;
            this.strokeStatus = strokeStatus;
            this.strokeColor = strokeColor;
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            try {
                // The field itself is overwritten, so the log lines below show the full, escaped
                // URL.
                urlPath = urlPath + imageName;
                urlPath = urlPath.replace(" ", "%20");
                // Create URLs for image location
                URL url = new URL(urlPath);

                // Download image
                URLConnection conn = url.openConnection();
                // A server that sends no length gives -1, which is turned into an IOException
                // because the buffer is sized from this value.
                int contentLength = conn.getContentLength();
                // the size is needed to allocate the buffer
                if(contentLength == -1) throw new IOException("file size error.");
                int readNum = 0;
                int offset = 0;
                // create an InputStream from the URL
                InputStream is = conn.getInputStream();
                InputStream bis = new BufferedInputStream(is);
                try {
                // create a byte buffer
                data = new byte[contentLength];
                // keep reading bytes and storing them until there are no more
                while(offset < contentLength){
                    // read may return fewer bytes than asked, so the loop advances offset until
                    // the buffer is full or the stream ends.
                    if((readNum = bis.read(data, offset, data.length - offset))==-1) break;
                    offset += readNum;
                }
                } finally {
                    // close the input stream
                    bis.close();
                }

                // A stream that ended early leaves offset short, e.g. 800 of 1,000 bytes, and is
                // reported as an IOException.
                if(offset != contentLength) {
                    throw new IOException("Only read "+offset+" bytes; Expected "+contentLength+" bytes");
                }

                // save the downloaded bytes to internal storage
                if(saveImage == 1){
                    // MODE_PRIVATE replaces any existing file with the same name in the app's
                    // internal storage.
                    FileOutputStream fos = MBLibrary.getAppContext().openFileOutput(imageName, Context.MODE_PRIVATE);
                    try {
                        fos.write(data);
                    } finally {
                        fos.close();
                    }
                }

                return null;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.d(MBLibrary.Tag, "error 1 urlPath = " + urlPath);
            } catch (IOException e) {
                Log.d(MBLibrary.Tag, "error 2 urlPath = " + urlPath);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            if (!isCancelled() && iv != null) {
                // set the bitmap to the ImageView
                Bitmap retBmp = null;
                // When saving, the image is decoded back from the stored file rather than from
                // data.
                if(saveImage == 1) {
                    File file = MBLibrary.getAppContext().getFileStreamPath(imageName);
                    retBmp = FileUtils.getBitmapFromStorage(file);
                }
                else{
                    if(data != null)
                        retBmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                }

                if(retBmp != null)
                    iv.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(retBmp,radius,strokeStatus != 0,strokeColor,2));
            }

            // release the downloaded bytes
            if(data != null){
                // Dropping the reference lets the byte array be collected while the task object
                // still lives.
                data = null;
            }

        }
    }

    public void Cancel(boolean interrupt) {
        // interrupt is passed to AsyncTask.cancel, which decides whether the running download
        // thread is interrupted.
        imageTask.cancel(interrupt);
    }

}
