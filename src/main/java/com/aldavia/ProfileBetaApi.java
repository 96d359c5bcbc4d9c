package com.aldavia;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.library.MBLibrary;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Constructing this class sends the profile request at once, and the result arrives through the
 * delegate.
 */
public class ProfileBetaApi {

    // "Public Interface"
    public interface ProfileDelegate {
        void ProfileFinished(JSONArray s);
    }

    // "Private Parameters"
    private ProfileDelegate delegate;
    private Context context;

    // --------------------------------------------------------------------------------------------------------
    // constructors - entry-points to this class
    // --------------------------------------------------------------------------------------------------------
    public ProfileBetaApi(ProfileDelegate delegate) {

        // set local parameters (from params)
        this.delegate = delegate;

        // take the app context from the library
        this.context = MBLibrary.getAppContext();

        // executed on construction
        RequestProfile();
    }

    // --------------------------------------------------------------------------------------------------------
    // Request Profile
    // --------------------------------------------------------------------------------------------------------
    private void RequestProfile() {
        // setup request
        String phoneID = MBLibrary.mbLib.MB_GetUserId();

        // When offline, the delegate receives null synchronously, before the constructor returns.
        if (MBLibrary.isConnected(context)) {
            Handler completionBlock = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // what 1 reports failure as null, and what 2 carries a body parsed as a JSON
                    // array. A body that is not a JSON array is reported as null, and 0
                    // or any other value is ignored.
                    switch( msg.what ) {
                        case 0: break;
                        case 1:
                            delegate.ProfileFinished(null);
                            break;
                        case 2:
                            String datasets = msg.obj.toString();
                            JSONArray resJSON = null;

                            try {
                                resJSON = new JSONArray(datasets);
                                delegate.ProfileFinished(resJSON);
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                                delegate.ProfileFinished(null);
                            }
                            break;
                        default: break;
                    }
                }
            };

            ContentValues parameters = new ContentValues();
            parameters.put("lib_version", "3.11.15");
            // The client_key parameter is filled from getInstanceKey(), not getClientKey(), so it
            // is null until setInstanceKey has run. MBLibrary.pClientCredentials must already be
            // set.
            parameters.put("client_key", MBLibrary.pClientCredentials.getInstanceKey());
            parameters.put("phone_id", phoneID);

            // execute/initialise the request
            new HttpConnection(1, completionBlock, String.format("%s/iPhone/GetProfileStructure.php", mb_RegionInfo.getInstance().GetPhpMainUrl()), parameters, HttpConnection.Method.Async);

        } else {
            delegate.ProfileFinished(null);
        }
    }

}

// end of ProfileBetaApi.java
