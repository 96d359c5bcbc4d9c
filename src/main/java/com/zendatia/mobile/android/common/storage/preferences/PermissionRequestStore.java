/*
 * Remembers which runtime permissions the app has already asked for, as four booleans in the
 * private "PermissionRequest" preferences file; load and save are synchronized, so a load on one
 * thread waits for a save in progress on another.
 */
package com.zendatia.mobile.android.common.storage.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendatia.mobile.android.common.storage.model.PermissionRequest;

public class PermissionRequestStore extends StringArrayCodec<PermissionRequest> {

    private static final String TAG_NOTIFICATION = "TAG_NOTIFICATION";
    private static final String TAG_BLUETOOTH = "TAG_BLUETOOTH";
    private static final String TAG_LOCATION = "TAG_LOCATION";
    private static final String TAG_STORAGE = "TAG_STORAGE";

    private SharedPreferences preferences;

    public PermissionRequestStore(Context context) {
        this.preferences = context.getSharedPreferences("PermissionRequest", Context.MODE_PRIVATE);
    }

    synchronized
    public PermissionRequest loadPermissionRequest() {
        PermissionRequest data = new PermissionRequest();
        // Each flag defaults to false, so before any save no permission is reported as requested.
        data.notificationRequested = preferences.getBoolean(TAG_NOTIFICATION, false);
        data.bluetoothRequested = preferences.getBoolean(TAG_BLUETOOTH, false);
        data.locationRequested = preferences.getBoolean(TAG_LOCATION, false);
        data.storageRequested = preferences.getBoolean(TAG_STORAGE, false);
        return data;
    }

    synchronized
    public boolean savePermissionRequest(PermissionRequest data) {
        // A null request writes nothing and returns false; otherwise all four flags are
        // overwritten in a single commit.
        if (data == null) {
            return false;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TAG_NOTIFICATION, data.notificationRequested);
        editor.putBoolean(TAG_BLUETOOTH, data.bluetoothRequested);
        editor.putBoolean(TAG_LOCATION, data.locationRequested);
        editor.putBoolean(TAG_STORAGE, data.storageRequested);
        return editor.commit();
    }
}
