/*
 * Reads and writes app files: it deletes files or whole directory trees, locates files in
 * app-private directories, loads and saves bitmaps, and reads and writes text. Most failures are
 * caught and become a return value (false, null or an empty string) or a log entry instead of an
 * exception. Paths come either from the caller's File or from MBLibrary's app context through
 * getDir and openFileOutput.
 */
package com.aldavia.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.library.MBLibrary;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    /**
     * Deletes depth-first, so each directory is emptied before its own delete. The result of
     * delete() is not checked, so true only means no exception was thrown. An exception, including
     * a null listing, gives false.
     */
    public static boolean clearFiles(File toBeDeleted) {
        try {
            if (toBeDeleted.isDirectory()) {
                File[] files = toBeDeleted.listFiles();
                for (File individualFile : files) {
                    clearFiles(individualFile);
                }
            }
            toBeDeleted.delete();
            return true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    public static Bitmap getBitmapFromStorage(File file) {
        Bitmap bmp = null;
        try {
            // A missing file gives null without trying to decode. Decode failures, including
            // running out of memory, are also turned into null.
            if (file.exists())
                bmp = BitmapFactory.decodeFile(file.getPath());
        } catch (Exception | OutOfMemoryError e) {
            ThrowableExtension.printStackTrace(e);
        }
        return bmp;
    }

    public static File getFileFromDirectory(String directoryName, String fileName) {
        ContextWrapper cw = new ContextWrapper(MBLibrary.getAppContext());
        // getDir creates the directory when it is absent. The returned File may name a file that
        // does not exist yet.
        File directory = cw.getDir(directoryName, Context.MODE_PRIVATE);
        if (directory == null || !directory.exists())
            return null;
        return new File(directory, fileName);
    }

    public static String getStringfromFile(File myFile) {
        String ret = "";
        try (InputStream inputStream = new FileInputStream(myFile)) {
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(
                        inputStream);
                BufferedReader bufferedReader = new BufferedReader(
                        inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                // readLine drops line terminators, so lines are joined with no separator between
                // them. For example, "a\nb" reads back as "ab".
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e(MBLibrary.Tag, "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e(MBLibrary.Tag, "Can not read file: " + e.toString());
        }
        // This is an empty string when the file is missing or unreadable.
        return ret;
    }

    public static boolean saveBitmapToFile(Bitmap bmp, String filename) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the bytes. The whole
        // image is buffered in memory before writing.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        // The file is written to the app's private files directory under filename, replacing any
        // earlier content.
        try (FileOutputStream os = MBLibrary.getAppContext().openFileOutput(
                filename, android.content.Context.MODE_PRIVATE)) {
            os.write(byteArray);
            os.close();
            return true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    public static void saveStringToFile(String value, File filePath) {
        try (FileOutputStream fOut = new FileOutputStream(filePath)) {
            // Text is encoded with the platform default charset, and write failures are only
            // printed.
            fOut.write(value.getBytes());
            fOut.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
