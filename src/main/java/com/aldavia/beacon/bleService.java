/*
 * Runs a background Bluetooth LE scan for beacons whose UUID is read from manifest metadata, and
 * turns their sightings into ENTER and EXIT events. The static StartBleService checks the setup
 * and starts the service. onStartCommand then resets the beacon table, starts a repeating exit
 * check and begins scanning. On API 21 and later one filtered low-power scan runs without a break.
 * Older devices alternate scanning and pausing through two handlers that re-post each other. Both
 * scan callbacks call BeaconFound, which records each new major/minor pair. Each event goes out
 * both as an app broadcast and as an SQS log message.
 */
package com.aldavia.beacon;

import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.database.BeaconEventType;
import com.aldavia.library.MBLibrary;
import com.aldavia.managers.SQSManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class bleService extends Service implements mbLeScanCallback.mbLeScanCallbackInterface, mbScanCallback.mbScanCallbackInterface {

	// Legacy BLE scan (before Lollipop)
	private mbLeScanCallback mLeScanCallback;

	// BluetoothLeScanner scan (Lollipop and later)
	private mbScanCallback mScanCallback;
	
	private BluetoothAdapter mBluetoothAdapter = null;

	private Handler mBeaconStartHandler = null;
	private Runnable mBeaconStartRunnable = null;

	private Handler mBeaconStopHandler = null;
	private Runnable mBeaconStopRunnable = null;
	
	private BluetoothLeScanner mLEScanner = null;

	private ScanSettings settings;
	private List<ScanFilter> filters;
	
	/**
	 * Seconds the pre-21 cycle pauses between scans; onStartCommand overwrites it from the
	 * "poll_interval" extra.
	 */
	private int stopPollInterval = 5;
	/**
	 * Seconds each pre-21 scan runs before StopBeaconScan is posted.
	 */
	private int scanInterval = 5;
	/**
	 * Minimum RSSI in dBm; both callbacks drop weaker sightings.
	 */
	private int rssiLevel = -90;
	/**
	 * Milliseconds between exit checks.
	 */
	private int exitInterval = 10000;

	private String uuid = null;
	/**
	 * Set in onDestroy so that BeaconFound ignores callbacks arriving during teardown.
	 */
	private boolean stopFlag;
	private Handler handler;
	private Runnable runnable;
	
	private static int alarmTag = 11156;
	/**
	 * Beacons currently in range, one entry per major/minor pair; replaced by each start command
	 * and set to null on destroy.
	 */
	public ArrayList<BeaconEventType> pBeaconEventTable;
	
	public bleService() {
	}

	/**
	 * Linear search by the major/minor pair; returns null when the table is null or the pair is
	 * absent.
	 */
	private BeaconEventType GetBeaconData(int majorId, int minorId) {
		if (pBeaconEventTable != null) {
			for(int i=0; i<pBeaconEventTable.size(); i++) {
				BeaconEventType item = pBeaconEventTable.get(i);
				if (item.majorId == majorId && item.minorId == minorId)
					return item;
			}
		}
		return null;
	}
	
	private void ReportExitBeacons(boolean force) {
		if (pBeaconEventTable != null) {
			// Walks backwards so that remove(i) never shifts entries not yet visited.
			for(int i=pBeaconEventTable.size()-1; i>=0; i--) {
				BeaconEventType item = pBeaconEventTable.get(i);
				// Times are in seconds: with updatetime 1000, the first check after second 1030
				// reports EXIT. force reports every entry.
				if (force == true || System.currentTimeMillis()/1000 > (item.updatetime+30)) {
					SendBeaconEventToApplication("EXIT", item.majorId, item.minorId);
					SendSQSMessage("EXIT", item.code, item.majorId, item.minorId, item.starttime);
					pBeaconEventTable.remove(i);
				}
			}
		}
	}
	
	/**
	 * The same code is sent in a beacon's ENTER and EXIT messages, so both messages of one visit
	 * can be matched.
	 */
	private String RndString(int len) {
		String CHAR_LIST = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		Random rnd = new Random();
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++)
			sb.append(CHAR_LIST.charAt(rnd.nextInt(CHAR_LIST.length())));
		return sb.toString();
	}	

	private void SendBeaconEventToApplication(String type, int majorId, int minorId) {
		Intent i = new Intent();
		i.setAction("com.aldavia.geoevent");
		i.putExtra("type", "beacon");
		i.putExtra("event", type);
		i.putExtra("major", majorId);
		i.putExtra("minor", minorId);
		getApplicationContext().sendBroadcast(i);
	}

	/**
	 * EXIT messages add the dwell in seconds, for example starttime 1000 and now 1090 gives dwell
	 * 90. starttime is only read for EXIT, which is why ENTER passes -1.
	 */
	private void SendSQSMessage(String type, String code, int majorId, int minorId, long starttime) {
		SQSManager sqsManager = SQSManager.getInstance(getApplicationContext());
		if (sqsManager != null)
		{
			try {
				JSONObject bObj = new JSONObject();
				bObj.put("code", code);
				bObj.put("major", majorId);
				bObj.put("minor", minorId);
				if (type.equals("ENTER")) {
					sqsManager.PostLogEvent(MBLibrary.getAppContext(), "BEACON_ENTER",
										null, bObj.toString(), false);
				}
				else {
					bObj.put("dwell", (System.currentTimeMillis()/1000) - starttime);
					sqsManager.PostLogEvent(MBLibrary.getAppContext(), "BEACON_EXIT",
							null, bObj.toString(), false);
				}
			} catch (JSONException e) { 
				ThrowableExtension.printStackTrace(e);
			}
		}
	}	
	
	
	/**
	 * Requires uuid to be set by onStartCommand. On the pre-21 path, the stop posted after
	 * scanInterval seconds re-posts a start, which forms the cycle. The mBeaconStopHandler guard
	 * skips a start while a stop is still pending.
	 */
	private void StartBeaconScan() {
		BluetoothManager btm = (BluetoothManager) getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = btm.getAdapter();
		if (mBluetoothAdapter != null) {
			if (mBeaconStopHandler==null && mBluetoothAdapter.isEnabled()) {
				if (Build.VERSION.SDK_INT >= 21) {
					mLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
					settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
					
						// Removing the dashes leaves 32 hex digits, which become the 16 UUID
						// bytes.
						String tmpStr = uuid.replace("-", "");
						byte[] uuidb = bleService.hexStringToByteArray(tmpStr);
					
					// This pattern is compared against the manufacturer data that follows id
					// 0x004C: 2 leading bytes, 16 UUID bytes, then 5 trailing bytes.
					byte[] bytemanufacturerData = {
							0,0, // dummy
			                0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,  // uuid
			                0,0,0,0,0
			            };					
					
					// UUID
					System.arraycopy(uuidb, 0, bytemanufacturerData, 2, 16);
							
					// Only the UUID bytes are compared, so every major/minor pair with the
					// configured UUID passes the filter.
					byte[] bytemanufacturerDataMask = {
							0,0, // dummy
			                (byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff, // uuid
			                0,0,0,0,0
			            };	
					
					ScanFilter beaconFilter = 	new ScanFilter.Builder()
							.setManufacturerData(0x004C, bytemanufacturerData, bytemanufacturerDataMask)
							.build();
					filters = new ArrayList<ScanFilter>();
					filters.add(beaconFilter);

					scanLeDevice(true);
				}
				else {
					scanLeDevice(true);					
					mBeaconStopHandler = new Handler();
					mBeaconStopRunnable = new Runnable() {
		        		@Override
		        		public void run() {
		        			// Cleared before stopping so that the next StartBeaconScan passes its
		        			// guard.
		        			mBeaconStopHandler = null;
		        			StopBeaconScan(stopPollInterval);
		        		}
		        	};        	
					mBeaconStopHandler.postDelayed(mBeaconStopRunnable, scanInterval*1000);						
				}
			}
		}
	}	
	
	/**
	 * On API 21 and later this only stops the scan and ignores pollInterval. On older devices, -1
	 * stops without scheduling a restart; any other value restarts after pollInterval seconds.
	 * Nothing happens while a restart is already pending.
	 */
	private void StopBeaconScan(int pollInterval) {
		if (mBluetoothAdapter != null) {
			if (mBeaconStartHandler==null) {
				if (Build.VERSION.SDK_INT >= 21) {
					scanLeDevice(false);
				}
				else {
					mBluetoothAdapter.stopLeScan(mLeScanCallback);				
					if (pollInterval > -1) {
						mBeaconStartHandler = new Handler();		
						mBeaconStartRunnable = new Runnable() {
							@Override
							public void run() {
								// Cleared before restarting so that a later StopBeaconScan is not
								// skipped by its guard.
								mBeaconStartHandler = null;
								StartBeaconScan();
							}
						};
						mBeaconStartHandler.postDelayed(mBeaconStartRunnable, pollInterval*1000);
					}
				}
			}
		}	
	}	
	
	/**
	 * Returns 0 when the service is started or already running, 1 when the uuid metadata is
	 * missing, 2 when there is no adapter or Bluetooth is off, and 3 without the BLE feature. The
	 * uuid is checked even when the service is already running.
	 */
	public static int StartBleService() {
		String uuid=null;
		try {
		    ApplicationInfo app = MBLibrary.getAppContext().getPackageManager().getApplicationInfo(MBLibrary.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
		    Bundle bundle = app.metaData;
		    uuid = (String) bundle.get("com.aldavia.ibeacon.uuid");
		    if (uuid == null) {
		    	Log.e(MBLibrary.Tag, "Beacon UUID is incorrectly set in the manifest.");
				return 1;
		    }
		  }
		  catch (PackageManager.NameNotFoundException | NullPointerException e) {
		    	Log.e(MBLibrary.Tag, "Beacon UUID is incorrectly set in the manifest.");
				return 1;
		  }
		
		if (isMyServiceRunning(bleService.class)==false) {
			BluetoothAdapter mBluetoothAdapter = null;
			BluetoothManager btm = (BluetoothManager) MBLibrary.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = btm.getAdapter();		
			if (mBluetoothAdapter == null || mBluetoothAdapter.isEnabled()==false) {
				Log.e(MBLibrary.Tag, "!! Mobile Device Bluetooth is off");
				return 2;
			}
			if (MBLibrary.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) == false) {
				Log.e(MBLibrary.Tag, "!! No BLE support");
				return 3;
			}
				
			Intent mService = new Intent(MBLibrary.getAppContext(), bleService.class);
			mService.putExtra("uuid", uuid);
			mService.putExtra("poll_interval", 5);
			MBLibrary.getAppContext().startService(mService);
		}
		return 0;
	}

	/**
	 * Clears pending timers first so that StopBeaconScan's guard passes, and passes -1 so no
	 * restart is scheduled. With the adapter set to null, later StopBeaconScan calls do nothing.
	 */
	private void StopScan() {	
		if (mBeaconStartHandler != null || mBeaconStopHandler != null || mLEScanner != null) {
			if (mBeaconStartHandler != null) {
				mBeaconStartHandler.removeCallbacksAndMessages(null);
				mBeaconStartHandler = null;
			}
			if (mBeaconStopHandler != null) {
				mBeaconStopHandler.removeCallbacksAndMessages(null);
				mBeaconStopHandler = null;
			}
			StopBeaconScan(-1);
			mBluetoothAdapter = null;
		}
	}	
	
	public static void StopBleService() {
		if (isMyServiceRunning(bleService.class)) {
			Intent mService = new Intent(MBLibrary.getAppContext(), bleService.class);
			MBLibrary.getAppContext().stopService(mService);
		}
	}
	
	/**
	 * stopSelf runs 100 ms later on this thread's Handler.
	 */
	private void StopService() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
		   @Override         
		   public void run() {
		       stopSelf();
		   }      
	      }, 100);
	}	
	
	/**
	 * A null intent carries no uuid, so the service stops itself instead of scanning. Otherwise
	 * the exit monitor starts first and the scan follows 100 ms later.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {	
		if (intent==null) {
			Log.d(MBLibrary.Tag, "bleService stop");
			StopService();
		}
		else {
			stopFlag = false;
			uuid = intent.getStringExtra("uuid");	
			stopPollInterval = intent.getIntExtra("poll_interval", 5);

			pBeaconEventTable = new ArrayList<BeaconEventType>();
			
	        StartExitMonitor();
			
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					StartBeaconScan();
				}
			}, 100);        	
		}
		return super.onStartCommand(intent, flags, startId);
		
	}	
	
    /**
     * Each start stores a new callback in its field, and stop passes that field, so a stop must
     * follow the start that created it. The API 21 callback gets no uuid because the scan filter
     * already matches it; the legacy one checks the uuid itself.
     */
    private  void scanLeDevice(final boolean enable) {
        if (enable) {
        	if (Build.VERSION.SDK_INT >= 21) {
        		mScanCallback = new mbScanCallback(rssiLevel, this);
        		mLEScanner.startScan(filters, settings, mScanCallback);
        	}
        	else {
        		mLeScanCallback = new mbLeScanCallback(uuid, rssiLevel, this);        	
    			mBluetoothAdapter.startLeScan(mLeScanCallback);        		
        	}        	
        } else {
        	if (Build.VERSION.SDK_INT >= 21) {
        		mLEScanner.stopScan(mScanCallback);
        	}
        	else {
        		mBluetoothAdapter.stopLeScan(mLeScanCallback);
        	}
        }
    }
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		Log.d(MBLibrary.Tag, "bleService onDestroy");
		// Set before stopping anything. The remaining beacons are then reported as EXIT before the
		// table is dropped.
		stopFlag = true;
		StopScan();
		StopExitMonitor();
		ReportExitBeacons(true);
		pBeaconEventTable = null;
		super.onDestroy();
	}

	@Override
    public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
    }

	/**
	 * Matches by fully qualified class name against the services listed by ActivityManager.
	 */
	private static boolean isMyServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager)MBLibrary.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	@Override
	public void BeaconFound(int majorId, int minorId, int rssi) {
		if (stopFlag==true)
			return;

		Log.d(MBLibrary.Tag, "bleService Major= "+Integer.toString(majorId)+" @ Minor= "+Integer.toString(minorId)+" @ rssi= "+Integer.toString(rssi));
		
		BeaconEventType event = GetBeaconData(majorId, minorId);
		if (event == null) {
			event = new BeaconEventType();
			if (event != null) {
				event.majorId = majorId;
				event.minorId = minorId;
				event.starttime = System.currentTimeMillis()/1000;
				event.updatetime = System.currentTimeMillis()/1000;
				event.code = RndString(8);
				pBeaconEventTable.add(event);
				SendBeaconEventToApplication("ENTER", event.majorId, event.minorId);
				SendSQSMessage("ENTER", event.code, event.majorId, event.minorId, -1);
			}
		}
		else {
			// updatetime is refreshed only once it is more than 20 s old. With a stored 1000, a
			// sighting at 1015 is ignored and one after second 1020 stores its time; a check after
			// 1030 with no such sighting reports EXIT.
			if ((event.updatetime + 20) < System.currentTimeMillis()/1000) {
				event.updatetime = System.currentTimeMillis()/1000;
			}
		}
		
	}
	
    /**
     * The runnable reads the handler field when it runs, so assigning handler afterwards works.
     * Each run re-posts itself every exitInterval ms until StopExitMonitor removes it.
     */
    public void StartExitMonitor() {
        runnable = new Runnable() {
            public void run() {
            	ReportExitBeacons(false);
                handler.postDelayed(runnable, exitInterval);
            }
        };
    	
        handler=new Handler();
        handler.postDelayed(runnable, exitInterval);
    }
 
    public void StopExitMonitor() {
    	if (handler != null && runnable != null)
    		handler.removeCallbacks(runnable);
    } 
    
    /**
     * Expects an even length; each pair of hex digits becomes one byte, so "1A" gives 26.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                                 + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }    
	
}
