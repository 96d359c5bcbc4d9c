/*
 * Tracks whether Bluetooth and app notifications are on, checks runtime permissions, and shows
 * one-time dialogs that ask the user to enable Bluetooth or notifications. The two flags are read
 * in the constructor and in refreshState and are then cached. The getters and request methods use
 * these cached values, so they reflect the state at the last refresh. Each dialog is shown at most
 * once, because the request methods record that it was shown in the stored PermissionRequest and
 * skip once the mark is set.
 */
package com.zendatia.mobile.android.common.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;

import com.zendatia.mobile.android.common.dialog.BluetoothDialogFragment;
import com.zendatia.mobile.android.common.dialog.NotificationDialogFragment;
import com.zendatia.mobile.android.common.data.PermissionType;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.storage.model.PermissionRequest;

public class PermissionChecker {

    private BluetoothAdapter bluetoothAdapter;
    private Context context;
    private boolean bluetoothEnabled;
    private boolean notificationsEnabled;

    public PermissionChecker(Context context) {
        this.context = context;
        // This is null on devices without Bluetooth, and each Bluetooth method below checks for
        // that.
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.refreshState();
    }

    private void removeFragmentByTag(FragmentManager fm, String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            // Removes any old dialog at once, so the new one shown under the same tag doesn't sit
            // beside it. State loss is allowed so this can run after the activity has saved its
            // state.
            transaction.commitNowAllowingStateLoss();
        }
    }

    public void requestBluetoothIfNeeded(FragmentManager fm, StorageManager storage) {
        // With a null storage nothing is shown, because the once-only mark could not be saved.
        if (!this.bluetoothEnabled && storage != null) {
            PermissionRequest permissionRequest = storage.getPermissionRequest();
            if (!permissionRequest.bluetoothRequested) {
                removeFragmentByTag(fm, "TURN_ON_BLUETOOTH_DIALOG_TAG");
                BluetoothDialogFragment.newInstance().show(fm, "TURN_ON_BLUETOOTH_DIALOG_TAG");
                // Marked and saved right after showing, so later calls never show the dialog
                // again, whatever the user chose.
                permissionRequest.bluetoothRequested = true;
                storage.savePermissionRequest(permissionRequest);
            }
        }
    }

    public void requestNotificationIfNeeded(FragmentManager fm, StorageManager storage) {
        // Follows the same once-only rule as Bluetooth, kept in a separate flag of the stored
        // request.
        if (!this.notificationsEnabled && storage != null) {
            PermissionRequest permissionRequest = storage.getPermissionRequest();
            if (!permissionRequest.notificationRequested) {
                removeFragmentByTag(fm, "TURN_ON_NOTIFICATION_DIALOG_TAG");
                NotificationDialogFragment.newInstance().show(fm, "TURN_ON_NOTIFICATION_DIALOG_TAG");
                permissionRequest.notificationRequested = true;
                storage.savePermissionRequest(permissionRequest);
            }
        }
    }

    public boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }

    public void refreshState() {
        // A missing adapter counts as disabled.
        this.bluetoothEnabled = this.bluetoothAdapter != null && this.bluetoothAdapter.isEnabled();
        this.notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void enableBluetooth() {
        if (this.bluetoothAdapter != null) {
            // Only asks the adapter to turn on, so the cached flag stays as it was until
            // refreshState runs again.
            this.bluetoothAdapter.enable();
        }
    }

    public void disableBluetooth() {
        if (this.bluetoothAdapter != null) {
            this.bluetoothAdapter.disable();
        }
    }

    public boolean hasPermission(PermissionType type) {
        String[] permissionList = type.getValues();

        // A type with no permissions listed throws, rather than passing with nothing to check.
        if (permissionList == null || permissionList.length == 0) {
            throw new RuntimeException("No permission defined");
        }

        for (String requiredPermission : permissionList) {
            // Every listed permission must be granted, and the first one that isn't returns false.
            if (ActivityCompat.checkSelfPermission(context, requiredPermission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public boolean hasAllRequirements() {
        boolean locationPermission = hasPermission(PermissionType.LOCATION);
        // Both permission checks run before the cached flags are read, so an exception from
        // hasPermission surfaces even when notifications or Bluetooth are off.
        boolean storagePermission = hasPermission(PermissionType.STORAGE);

        return locationPermission && storagePermission && notificationsEnabled && bluetoothEnabled;
    }

    public boolean isGpsEnabled() {
        // Only the GPS provider is checked, so network-based location does not count here.
        LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        return gpsEnabled;
    }
}
