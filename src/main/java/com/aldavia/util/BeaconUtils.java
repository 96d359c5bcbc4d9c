package com.aldavia.util;

import android.annotation.TargetApi;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Build;

import com.aldavia.beacon.mbScanCallback;

/**
 * Tap activation: scans for iBeacons held close to the phone and reports the first one's major
 * (the promotion version) and minor (the transaction) to the listener.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BeaconUtils implements mbScanCallback.mbScanCallbackInterface {

    /** Only a beacon this strong counts as a tap. */
    private static final int TAP_RSSI = -50;

    public interface OnBeaconListener {
        void onBeaconListener(int versionId, int transaction);
    }

    private BluetoothLeScanner scanner;
    private mbScanCallback callback;
    private OnBeaconListener listener;

    public void startScan(BluetoothLeScanner bluetoothLeScanner) {
        scanner = bluetoothLeScanner;
        callback = new mbScanCallback(TAP_RSSI, this);
        if (scanner != null) {
            scanner.startScan(callback);
        }
    }

    public void stopScanner() {
        if (scanner != null && callback != null) {
            scanner.stopScan(callback);
        }
        callback = null;
    }

    public void setOnBeaconListener(OnBeaconListener onBeaconListener) {
        listener = onBeaconListener;
    }

    @Override
    public void BeaconFound(int majorId, int minorId, int rssi) {
        if (listener != null && callback != null) {
            stopScanner();
            listener.onBeaconListener(majorId, minorId);
        }
    }
}
