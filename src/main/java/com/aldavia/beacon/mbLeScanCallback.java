/*
 * Legacy scan callback. It hex-encodes the raw advertisement, requires enough characters to hold
 * the minor, compares the embedded UUID with the configured one and reports major, minor and RSSI
 * to the delegate. Records below the RSSI threshold are dropped.
 */
package com.aldavia.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.aldavia.library.MBLibrary;

public class mbLeScanCallback implements BluetoothAdapter.LeScanCallback {
	
	/**
	 * 58 hex characters are 29 bytes, enough for GetMinor's last index, 57.
	 */
	private static final int RECORD_HEX_LENGTH = 58;

	private mbLeScanCallbackInterface delegate;
	
	private String scanUUID;
	private int baserssi;
	
	public mbLeScanCallback(String uuid, int rssi, mbLeScanCallbackInterface del) {
		super();
		scanUUID = uuid; 
		delegate = del;
		baserssi = rssi;
	}
	
	public interface mbLeScanCallbackInterface {
		void BeaconFound(int majorId, int minorId, int rssi);
	}
	
	@Override
	public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
		// Callback used on devices before Lollipop
		if (rssi >= baserssi && scanRecord != null) {
			String uuidstr = IBeaconRecord.parseScanRecord(scanRecord);
			if (uuidstr.length() < RECORD_HEX_LENGTH) {
				return;
			}
			String recUUID = IBeaconRecord.GetUUID(uuidstr);
			// Case-insensitive because parseScanRecord emits lowercase hex while the configured
			// uuid may be uppercase.
			if (recUUID.toLowerCase().equals(scanUUID.toLowerCase())) {
				int myMajor = IBeaconRecord.GetMajor(uuidstr);
				int myMinor = IBeaconRecord.GetMinor(uuidstr);
				delegate.BeaconFound(myMajor, myMinor, rssi);
			}
			else {
				Log.d(MBLibrary.Tag, "LOG Not the correct UUID 1");
			}
		}
	}
	
}
