/*
 * Static helpers for the library: building a timestamped location event, matching tag slugs
 * between JSON arrays, splitting an icon path, converting JSON to a string list, reading assets,
 * and recording the GPS permission flag. Only checkPermissions touches shared state: the persisted
 * _permission_GPS value, reached through lib_StoreData and MBLibrary's application context.
 */
package com.aldavia.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldavia.database.LocationEventType;
import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.AldaViaLibrary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryUtils {

    /**
     * Start time is kept in whole seconds, so a clock of 1,500,000,000,999 ms is stored as
     * 1,500,000,000; the code comes from MathUtils.RndString(8).
     */
    public static LocationEventType createLocationEventType(int locationId) {
        LocationEventType location = new LocationEventType();
        location.setLocationId(locationId);
        location.setStartTime(System.currentTimeMillis() / 1000);
        location.setCode(MathUtils.RndString(8));
        return location;
    }

   /**
    * Returns true at the first slug of array2 found, ignoring case, anywhere in array1's
    * serialized text, so slug "art" also matches an entry "party". Elements without a "slug" key
    * are skipped.
    */
   public static boolean isTagsFound(JSONArray array1, JSONArray array2)
   {
       for (int i = 0; i < array2.length(); i++)
       {
           try
           {
               JSONObject objTag =  (JSONObject)array2.get(i);
               if (objTag.has("slug"))
               {
                   String tag = objTag.getString("slug");
                   if (array1.toString().toLowerCase().contains(tag.toLowerCase()))
                       return  true;

               }

           } catch (JSONException e) {
               e.printStackTrace();
               // Any JSONException while reading an element ends the scan, so later elements are
               // never checked and the result is false.
               break;
           }

       }
       return false;
   }

    /**
     * Example: "img/my icons/a.png" sets icon_name to "a.png" and appends "img/" then
     * "my%20icons/" to the existing "icon_url". That key must already exist, or getString throws.
     * data is changed in place and returned.
     */
    public static JSONObject getSplitIconPath(JSONObject data, String iconPath)  throws JSONException {
        String[] contents = iconPath.split("/");
        if (contents.length > 0) {
            data.put("icon_name", contents[contents.length - 1]);
            for (int j = 0; j < contents.length - 1; j++) {
                String newUrl = data.getString("icon_url") + (contents[j] + "/").replace(" ", "%20");
                data.put("icon_url", newUrl);
            }
        }
        return data;

    }

    public static List<String> getListString(JSONArray jsonArray)
    {
        Type listType = new TypeToken<List<String>>() {}.getType();
        // Gson needs the TypeToken's generic type to build a List<String>, so the array goes
        // through its JSON text.
        return (List<String>) new Gson().fromJson(jsonArray.toString(), listType);
    }

    /**
     * Returns the whole asset decoded as UTF-8, or null on IOException. The stream is read
     * until its end.
     */
    public static String loadJSONFromAsset(Context context, String file) {
        String json = null;
        InputStream is = null;
        try {

            is = context.getAssets().open(file);

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            byte[] buffer = new byte[4096];

            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }

            // Decoding waits until every chunk is collected, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            json = new String(out.toByteArray(), "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // is stays null when open() itself threw, so there is then nothing to close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return json;

    }

    /**
     * Stores whether the GPS permission is in the given list and, when it becomes
     * newly enabled, starts device location updates if location access is allowed.
     * @param list : JSONArray of permissions
     */
    public static void checkPermissions(JSONArray list) {
        // A null list leaves the stored flag unchanged; a list without the GPS name clears it.
        if (list != null) {

            String strJson = list.toString();
            // The permission name is searched in the array's whole JSON text, not element by
            // element.
            if (strJson.contains(AldaViaLibrary.MB_PermissionType.MB_Permission_GPS.toString()))
            {

                boolean oldGPS = lib_StoreData.GetBooleanValue(MBLibrary.getAppContext(), StoreDataType._permission_GPS);

                // Only a change from false to true can start location updates, so repeated calls
                // listing GPS do not restart them.
                if (!oldGPS) {
                    lib_StoreData.StoreBooleanItem(MBLibrary.getAppContext(), StoreDataType._permission_GPS, true);

                    // Below API 23 the stored flag alone is enough; from API 23,
                    // ACCESS_FINE_LOCATION must also be granted at run time, otherwise the flag is
                    // saved but updates are not started.
                    if (lib_StoreData.GetBooleanValue(MBLibrary.getAppContext(), StoreDataType._permission_GPS) && android.os.Build.VERSION.SDK_INT < 23) {
                        MBLibrary.DeviceLocationUpdate();
                    }
                    else if (android.os.Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(MBLibrary.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED  && lib_StoreData.GetBooleanValue(MBLibrary.getAppContext(), StoreDataType._permission_GPS))
                        MBLibrary.DeviceLocationUpdate();
                }
            }
            else
                lib_StoreData.StoreBooleanItem(MBLibrary.getAppContext(), StoreDataType._permission_GPS, false);
        }
    }
}
