/*
 * Keeps one identifier string in a file and lets callers write, read and delete it.
 * GetFileReference picks the directory from the host app's manifest metadata.
 * getMBContextWithEnvironment builds the file name from the package name and, when set, a server
 * index, so each server gets its own file. If the directory comes back null because external
 * storage permission is missing, writing does nothing, clearing returns false, and reading reports
 * the denial to the library delegate.
 */
package com.aldavia;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.library.MBLibrary;
import com.aldavia.util.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MB_Context {

    private static final int EXTERNAL_STORAGE_SELECTION = 0;
    private static final int INTERNAL_STORAGE_SELECTION = 1;
    private static File FILE_EXTERNAL = Environment.getExternalStorageDirectory();
    /**
     * This is read when the class loads, so MBLibrary must already hold an app context before any
     * method here is first called.
     */
    private static File FILE_INTERNAL = MBLibrary.getAppContext().getFilesDir();

    private static File GetFileReference(final Context context)
    {
        // External storage stays the result when the package lookup fails; in that case the
        // permission check below is skipped.
        File selectedFile = FILE_EXTERNAL; // by default

        // check host-app settings for location preference
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;

            int file_storage_location = EXTERNAL_STORAGE_SELECTION;
            // Metadata value 0 selects external storage and 1 selects internal storage. Any other
            // value keeps the external default without checking permission.
            if( (aBundle!= null) && (aBundle.containsKey("com.aldavia.context_file_location")) ) {
                file_storage_location = aBundle.getInt("com.aldavia.context_file_location");
            }

            if( file_storage_location == INTERNAL_STORAGE_SELECTION ) {
                selectedFile = FILE_INTERNAL;
            } else if( file_storage_location == EXTERNAL_STORAGE_SELECTION ) {
                // at run-time, we need to check to see if we have the permissions required to access external storage
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
                    selectedFile = null;
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return selectedFile;
    }

    public static boolean clearMBContextIdentifier(Context appContext){
        // The directory is looked up twice, once to test for null and once to build the path. The
        // file name comes from the given context, but the directory comes from the library's
        // context.
        if( GetFileReference( MBLibrary.getAppContext() ) != null ) {
            File contextFile = new File(GetFileReference( MBLibrary.getAppContext()).getAbsolutePath() + File.separator + getMBContextWithEnvironment(appContext));
            return FileUtils.deleteFile( contextFile );
        } else {
            return false;
        }
    }

    public static String getMBContextIdentifier(){
        if( GetFileReference( MBLibrary.getAppContext()) !=  null ) {
            File contextFile = new File(GetFileReference( MBLibrary.getAppContext()).getAbsolutePath() + File.separator + getMBContextWithEnvironment(MBLibrary.getAppContext()));
            return FileUtils.getStringfromFile(contextFile);

        } else {
            // return message back to developer
            String event = "WRITE_EXTERNAL_STORAGE";
            String errMsg = "STATUS";
            String status = "PERMISSION_DENIED";
            String desc = "WRITE_EXTERNAL_STORAGE_PERMISSION_DENIED";

            JSONObject json = new JSONObject();
            try {
                json.put("EVENT",event);
                json.put(errMsg,status);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // The delegate gets a JSON object whose EVENT and STATUS keys carry the denial. The
            // caller gets the plain description string in place of the file's contents.
            MBLibrary.delegate.MB_SettingEventReply(json);

            // also a standard string response
            return desc;
        }
    }

    private static String getMBContextWithEnvironment(Context appContext) {
        // For example, package com.example.app with server_url_index 2 gives
        // mb_context_identifier_com.example.app_server_2. When the index is 0 or missing, the name
        // has no suffix.
        String contextWithEnvironment = "mb_context_identifier_" + appContext.getPackageName();

        final PackageManager pm = appContext.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;

            // find environment (server_url_index) if developer has used metaData configuration
            int server_url_index = 0;
            if( (aBundle!= null) && (aBundle.containsKey("com.aldavia.server_url_index")) ) {
                server_url_index = aBundle.getInt("com.aldavia.server_url_index");
            }

            // the environment tag is only added when server_url_index is above "0"
            if( server_url_index > 0 ){
                contextWithEnvironment += "_server_" + server_url_index;
            }
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            // A failed package lookup gives a null name, so callers then build a path ending in
            // "null".
            contextWithEnvironment = null;
        }

        return contextWithEnvironment;
    }

    // stores the mb_context identifier in a file
    public static void setMBContextIdentifier(String contextIdentifier) {

        File fileReference = GetFileReference( MBLibrary.getAppContext() );
        // With no usable directory, the identifier is dropped without any report.
        if( fileReference != null ) {
            FileUtils.saveStringToFile(contextIdentifier, new File(fileReference, getMBContextWithEnvironment(MBLibrary.getAppContext())));
        }
    }
}
