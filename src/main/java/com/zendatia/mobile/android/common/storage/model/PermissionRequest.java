/*
 * Parceler-serializable record of four permission-request flags, with a toString that lists all
 * four.
 */
package com.zendatia.mobile.android.common.storage.model;

import org.parceler.Parcel;

@Parcel
public class PermissionRequest {

    public boolean notificationRequested;
    public boolean bluetoothRequested;
    public boolean locationRequested;
    public boolean storageRequested;

    @Override
    public String toString() {
        // Output looks like PermissionRequest{notificationRequested=true,
        // bluetoothRequested=false, locationRequested=false, storageRequested=true}.
        return new StringBuffer("PermissionRequest{")
                .append("notificationRequested=").append(notificationRequested)
                .append(", bluetoothRequested=").append(bluetoothRequested)
                .append(", locationRequested=").append(locationRequested)
                .append(", storageRequested=").append(storageRequested)
                .append('}')
                .toString();
    }
}
