/*
 * Callback for API 21 and later. It reads the manufacturer data under id 0x004C from each result
 * at or above the RSSI threshold and reports major and minor to the delegate. The UUID is not
 * checked here, since the scan filter in bleService already matches it.
 */
package com.aldavia.beacon;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.util.Log;

import com.aldavia.library.MBLibrary;

import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class mbScanCallback extends ScanCallback {

	/**
	 * Index 21 is the last byte of the minor, so at least 22 bytes are needed.
	 */
	private static final int BEACON_DATA_LENGTH = 22;

	private mbScanCallbackInterface delegate;
	private int baserssi;
	
	public mbScanCallback(int rssi, mbScanCallbackInterface del) {
		super();
		delegate = del;
		baserssi = rssi;
	}	
	
	public interface mbScanCallbackInterface {
		void BeaconFound(int majorId, int minorId, int rssi);
	}

	@Override
	public void onScanResult(int callbackType, ScanResult result) {
		ScanRecord scanRecord = result.getScanRecord();
		final int rssi = result.getRssi();
		 
		if (rssi >= baserssi && scanRecord != null) {
			byte[] bf = scanRecord.getManufacturerSpecificData(0x004C);
			if (bf == null || bf.length < BEACON_DATA_LENGTH) {
				return;
			}
			// Bytes 18–19 hold the major and bytes 20–21 the minor, read big-endian.
			int myMajor = IBeaconRecord.GetValue(bf, 18);
			int myMinor = IBeaconRecord.GetValue(bf, 20);
			delegate.BeaconFound(myMajor, myMinor, rssi);
		}				
	}

	  @Override
	  public void onBatchScanResults(List<ScanResult> results) {
	    for (ScanResult sr : results) {
	      Log.i(MBLibrary.Tag, sr.toString());
	    }
	  }

	  @Override
	  public void onScanFailed(int errorCode) {
	    Log.e(MBLibrary.Tag, "Error Code: " + errorCode);
	  }	
		
}
