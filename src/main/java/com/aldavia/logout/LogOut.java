/*
 * Logs the device out by sending a DELETE for the customer/device command as soon as the object is
 * built, then reports through LogoutDelegate. An object reply with status "OK" runs
 * deleteLocalVariables(true) and then LogoutFinished. Other object replies, parse failures and API
 * errors go to LogoutFinishedWithError. deleteLocalVariables is public and static, so it can wipe
 * local state without a request. It stops the BLE and geofence services, clears database tables,
 * cached asset files, stored data and the HTTP response cache, then restores default stored
 * values.
 */
package com.aldavia.logout;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.GeofenceService.GeofenceService;
import com.aldavia.LayoutManager.LayoutManager;
import com.aldavia.MB_Context;
import com.aldavia.beacon.bleService;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.AldaViaLibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogOut implements APICall.APICallInterface
{
    public interface LogoutDelegate
    {
        public void LogoutFinished();
        public void LogoutFinishedWithError(String Error);
    }

    private LogoutDelegate delegate;

    //constructor
    public LogOut(LogoutDelegate delegate)
    {
        this.delegate = delegate;
        // The request starts before the constructor returns, so the delegate must be ready when it
        // is passed in.
        loggingOut();
    }

    //interface(APICall)
    @Override
    public void APICallFinishedWithError(int iErrorCode, String sError, String sAuthentication, String sErrorInformation)
    {
        // Joins all error parts into one message; a null part shows as "null".
        delegate.LogoutFinishedWithError("Error " + sError + " " + sAuthentication + " " + sErrorInformation);
    }

    /**
     * An array reply is ignored, and the delegate gets no callback for it.
     */
    @Override
    public void GetArrayDataFinished(String sCallName, JSONArray jsonArray)
    {

    }

    @Override
    public void GetObjectDataFinished(String sCallName, JSONObject jsonObject)
    {
        try
        {
            // A reply with neither status "OK" nor an "error" key reports a generic error.
            if ((jsonObject != null) && (jsonObject.has("status")) && (jsonObject.getString("status").equalsIgnoreCase("OK")))
            {
                // Local data is wiped before LogoutFinished, so the delegate already sees the
                // logged-out state.
                deleteLocalVariables(true);
                delegate.LogoutFinished();
            }
            else
            if ((jsonObject != null) && jsonObject.has("error"))
            {
                // The server's error text becomes the delegate's message.
                delegate.LogoutFinishedWithError(jsonObject.getString("error"));
            }
            else
            {
                delegate.LogoutFinishedWithError("error");
            }


        }
        catch (JSONException err)
        {
            ThrowableExtension.printStackTrace(err);
            // A malformed reply still reaches the delegate as a generic error, so a caller waiting
            // on either callback is not left hanging.
            delegate.LogoutFinishedWithError("error");
        }
    }

    //Private methods
    private void checkToken(String from)
    {
        Object token = null;
        token = lib_StoreData.GetObjectValue(MBLibrary.getAppContext(), StoreDataType._access_token);
        if (token == null)
        {
            Log.d(MBLibrary.Tag, "token cleared " + from);
        }
        else
        {
            Log.d(MBLibrary.Tag, "token not cleared " + from);
        }

    }

    /**
     * Clears every piece of local user state in a fixed order: services first, then database
     * tables, files and stored data, and then default values are written back. Passing true also
     * drops the shared library instance and client credentials.
     */
    public static void deleteLocalVariables(boolean delete_instance)
    {
        //Stop all services
        bleService.StopBleService();
        GeofenceService.StopGeofenceService(MBLibrary.getAppContext());
        //remove all data from local database
        DatabaseHelper pDatabase = DatabaseHelper.getInstance();
        pDatabase.ClearLogTable();
        pDatabase.ClearAssetsTable();
        pDatabase.ClearLocationTable();
        pDatabase.ClearSQSCacheTable();
        pDatabase.DeleteCashed360ViewImages();
        pDatabase.ClearInboxCacheTable();
        pDatabase.ClearCachedImageTable();
        pDatabase.ClearTransactionTable();

        // getDir returns the app-private "AssetFiles" directory, creating it if absent, and the
        // file manager table for it is cleared.
        LayoutManager.clearFileManagerTable(new ContextWrapper(MBLibrary.getAppContext()).getDir("AssetFiles", Context.MODE_PRIVATE));

        //clear data stored in shared preferences
        lib_StoreData.ClearStoreData(MBLibrary.getAppContext());

        //clear http-cache
        try
        {
            // get the installed cache object
            Object cache = Class.forName("android.net.http.HttpResponseCache").getMethod("getInstalled", (Class<?>[])null).invoke(null, (Object[])null);

            // HttpResponseCache is reached by reflection. getInstalled returns null when no cache
            // is installed, and any reflective failure is caught and logged without stopping the
            // wipe.
            if (cache != null)
            {
                // call this: HttpResponseCache.getInstalled().delete()
                Class.forName("android.net.http.HttpResponseCache").getMethod("delete").invoke(cache);
            }
        }
        catch (Exception err)
        {
            ThrowableExtension.printStackTrace(err);
        }

        //Resets all variables
        lib_StoreData.clearPreferencesVariables();
        // Stored values are cleared and then re-initialised, and the writes below override chosen
        // defaults on that fresh state.
        lib_StoreData.InitStoreData(MBLibrary.getAppContext());

        //Set variables to default values
        lib_StoreData.StoreBooleanItem(MBLibrary.getAppContext(), StoreDataType._application_unlink_device, true);
        lib_StoreData.StoreBooleanItem(MBLibrary.getAppContext(), StoreDataType._application_first_install, false);
        // The access and push tokens are written as null after the re-init so that no token value
        // remains stored.
        lib_StoreData.StoreObjectItem(MBLibrary.getAppContext(), StoreDataType._access_token, null);

        lib_StoreData.StoreStringItem(MBLibrary.getAppContext(), StoreDataType._push_token, null);

        MB_Context.clearMBContextIdentifier(MBLibrary.getAppContext());

        if (delete_instance)
        {
            // Only when delete_instance is true are the shared instance and credentials dropped;
            // the logout path always passes true.
            AldaViaLibrary.uniqInstance = null;
            MBLibrary.pClientCredentials = null;
        }
    }

    private void loggingOut()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("command","customer/device");
            String SQL_SET = APICall.GenerateURL(MBLibrary.getAppContext(), jsonObject);

            // The DELETE reply is read as an object and handled in GetObjectDataFinished; this
            // object is the callback target.
            APICall loggingOut = new APICall("_logout", "OBJECT", SQL_SET, HttpConnection.AccessTokenType._include, APICall.APICallType._delete, null, this);

        }
        catch (JSONException error)
        {
        }
    }
}
