/*
 * Syncs server locations into the local database as a started service. Each start command creates
 * a GetLocationData for the full list. Its callback appends the received objects to a buffer and
 * saves them. Deleted entries are removed by id, and the rest are converted by CreateLocation into
 * row objects and then inserted or updated. Progress goes to MBLibrary.delegate when one is set.
 * The service stops itself after saving or when the fetch yields null, and onDestroy clears the
 * running flag that LocationManagerReceiver checks.
 */
package com.aldavia.locationmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationManagerService extends Service implements GetLocationData.GetLocationDataInterface
{
    private DatabaseHelper pDB = null;
    private GetLocationData pGetLocation = null;

    /**
     * Buffer of raw location objects, created on the first non-null result and appended to on each
     * one after that.
     */
    private JSONArray pLocationArray = null;
    private boolean waitSync = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service cannot be bound and runs only through startService.
        return null;
    }


    @Override
    public void onDestroy()
    {
        MBLibrary.locationManagerService = false;
        Log.i(MBLibrary.Tag, "LocationManagerService - finish");
        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Each start request begins a new full-list fetch; the result arrives later in
        // LocationDataReceived.
        pGetLocation = new GetLocationData(getApplicationContext(),-1, this);
       return super.onStartCommand(intent, flags, startId);
    }


    //Private location manage methods
    private JSONObject CreateLocation(JSONObject jsonObject) throws JSONException
    {
        JSONObject location = null;

        JSONObject pAddress;


        location = new JSONObject();
        if (location != null)
        {
            // getInt, getString and getDouble throw JSONException when a key is missing, and that
            // aborts the rest of the save loop in SaveLocationsToDatabase.
            location.put("location_id", jsonObject.getInt("id"));
            location.put("title", jsonObject.getString("title"));

            // Defaults to empty and is replaced only when address_components is an object holding
            // formatted_address; get throws if address_components is absent.
            location.put("formatted_address", "");
            if (jsonObject.get("address_components") instanceof JSONObject)
            {
                pAddress = jsonObject.getJSONObject("address_components");
                if (pAddress != null)
                {
                    if (pAddress.has("formatted_address"))
                    {
                        location.put("formatted_address", pAddress.getString("formatted_address"));
                    }
                }
            }

            location.put("phone", jsonObject.getString("phone"));
            location.put("email", jsonObject.getString("email"));
            // The API's "url" field is stored under "website".
            location.put("website", jsonObject.getString("url"));
            location.put("description", jsonObject.getString("description"));
            location.put("latitude", jsonObject.getDouble("lat"));
            location.put("longitude", jsonObject.getDouble("lng"));
            location.put("allow_trigger", jsonObject.getInt("geofence"));
            // A missing or null radius falls back to 1000; for example, "radius": null stores
            // 1000.
            location.put("radius", ((jsonObject.has("radius")) && (!jsonObject.isNull("radius"))) ? jsonObject.getInt("radius") : 1000);

            //get pin data
            location.put("pin_id", -1);
            // With no custom pin the generic map icon under the media URL is used, and pin_id
            // stays -1.
            location.put("pin_url", mb_RegionInfo.getInstance().GetMediaUrl() + "/images/map_icon/");
            location.put("pin_name", "map_icon.png");

            if ((jsonObject.has("pin")) && (!jsonObject.isNull("pin")))
            {
                JSONObject pPin = jsonObject.getJSONObject("pin");
                if (pPin != null)
                {
                    location.put("pin_id", pPin.getInt("id"));
                    // Custom pins live under the static URL plus the client instance key; the
                    // image's own folders are appended below.
                    location.put("pin_url", mb_RegionInfo.getInstance().GetStaticUrl() + "/" + MBLibrary.pClientCredentials.getInstanceKey() + "/");
                    location.put("pin_name", pPin.getString("image"));


                    if (location.getString("pin_name")==null)
                    {
                        location.put("pin_name","");
                    }
                    else
                    {
                        // Splits the image path into folders and file name. For example, "my
                        // pins/red.png" gives pin_name "red.png" and pin_url base + "my pins/",
                        // then base + "my%20pins/". Only the URL has its spaces encoded, not the
                        // name.
                        String paths[] = location.getString("pin_name").split("/");
                        if (paths.length > 0)
                        {
                            location.put("pin_name", paths[paths.length - 1]);
                            for (int i = 0; i < paths.length - 1; i++)
                            {
                                location.put("pin_url", location.getString("pin_url") + paths[i] + "/");
                            }
                            location.put("pin_url", location.getString("pin_url").replace(" ", "%20"));
                        }
                    }
                }
            }

            //get icon data
            location.put("icon_name", "");
            location.put("icon_path", "");
            if ((jsonObject.has("icon")) && (!jsonObject.isNull("icon")))
            {
                // Icons use the same split as pins. icon_path stays empty when there is no icon or
                // it is null.
                String sIcon = jsonObject.getString("icon");
                location.put("icon_path", mb_RegionInfo.getInstance().GetStaticUrl() + "/" + MBLibrary.pClientCredentials.getInstanceKey() + "/");
                String paths[] = sIcon.split("/");
                if (paths.length > 0)
                {
                    location.put("icon_name", paths[paths.length - 1]);
                    for (int i = 0; i < paths.length - 1; i++)
                    {
                        location.put("icon_path", location.getString("icon_path") + paths[i] + "/");
                    }
                    location.put("icon_path", location.getString("icon_path").replace(" ", "%20"));
                }
            }

            // Copied only when present; a present key whose value is not an array throws.
            if (jsonObject.has("schedule"))
                location.put("opening_hours", jsonObject.getJSONArray("schedule"));

            if (jsonObject.has("tags"))
                location.put("tags", jsonObject.getJSONArray("tags"));

        }

        return location;
    }

    /**
     * Writes the buffered locations to the database, reports progress, then stops the service. The
     * buffer must be non-null, which LocationDataReceived ensures.
     */
    private void SaveLocationsToDatabase()
    {
        // An empty buffer skips all writes and the final progress report, and goes straight to
        // stopSelf.
        if (pLocationArray.length()>0)
        {

            pDB = DatabaseHelper.getInstance();
            JSONObject pLocationItem;

            try
            {
                for (int i=0; i<pLocationArray.length(); i++)
                {
                    // For a JSON null deleted_at, getString returns the text "null", which marks a
                    // live location. Any other value marks a trashed entry, which the fetch
                    // includes, and its row is deleted by id.
                    pLocationItem  = pLocationArray.getJSONObject(i);
                    //location deleted, delete it from local database
                    if (!pLocationItem.getString("deleted_at").equals("null"))
                    {
                        //delete location
                        pDB.DeleteLocationById(pLocationItem.getInt("id"));
                    }
                    else
                    {
                        JSONObject pLocation = CreateLocation(pLocationItem);

                        // Checking the id first turns a repeated id into an update rather than a
                        // second row.
                        if(pDB.IsLocation(pLocationItem.getInt("id")))
                        {
                            //update
                            pDB.UpdateLocationItem(pLocation);
                        }
                        else
                        {
                            //add
                            pDB.InsertLocationItem(pLocation);
                        }

                    }

                    // Reports the zero-based index of the item just handled. Three items give 0/3,
                    // 1/3, 2/3, and then 3/3 from the final report below.
                    if (MBLibrary.delegate!=null)
                    {
                        MBLibrary.delegate.MB_LocationUpdate(i, pLocationArray.length());
                    }
                }
            }
            catch (JSONException err)
            {
                ThrowableExtension.printStackTrace(err);
            }

            // Runs even when a JSONException cut the loop short, so listeners are told after a
            // partial save too.
            MBLibrary.LocationUpdate("locationManager");
        }

        if ((MBLibrary.delegate!=null) && (pLocationArray.length()>0))
        {
            MBLibrary.delegate.MB_LocationUpdate(pLocationArray.length(), pLocationArray.length());
        }

        // Stopping triggers onDestroy, which lets the receiver start the service again.
        stopSelf();
    }

    @Override
    public void LocationDataReceived(JSONArray pLocationArray)
    {
        // The fetch is finished whatever the result, so the reference is dropped.
        pGetLocation = null;
        if (pLocationArray!=null)
        {
            if (this.pLocationArray == null)
            {
                this.pLocationArray = new JSONArray();
            }

            JSONObject jsonObject;

            // Copies each element into the buffer; an element that is not an object is logged and
            // skipped.
            for (int i=0; i<pLocationArray.length(); i++)
            {

                try
                {
                    jsonObject = pLocationArray.getJSONObject(i);
                    this.pLocationArray.put(jsonObject);
                }
                catch (JSONException err)
                {
                    ThrowableExtension.printStackTrace(err);
                }
            }
            SaveLocationsToDatabase();
        }
        else
        {
            // A null result, from an API error or the offline limit, stops the service without
            // touching the database.
            stopSelf();
        }
    }
}
