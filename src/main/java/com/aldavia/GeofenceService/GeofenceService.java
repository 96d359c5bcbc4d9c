/*
 * Keeps Google Play geofences registered around the user's current position. On each start the
 * service rebuilds mGeofenceList from stored geofences of active locations; TriggerGeofences then
 * saves the position as the monitoring center, queues every listed geofence for removal, and after
 * that removal finishes registers up to MAX_GEOFENCE_LOCATIONS nearby locations. Each add or
 * remove builds a new GoogleApiClient and does its work in onConnected, chosen by mRequestType.
 * The static mInProgress flag lets only one request run at a time, and callers retry every 100 ms
 * on the main looper while it is set. Each location's database status is updated with 1 after a
 * successful add and 0 after removal.
 */
package com.aldavia.GeofenceService;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;
import com.aldavia.proximityAlert.CenterStore;
import com.aldavia.proximityAlert.MB_ProximityReceiver;
import com.aldavia.proximityAlert.SimpleGeofence;
import com.aldavia.proximityAlert.SimpleGeofenceStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceService extends Service implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener
{
	/**
	 * Geofences the service treats as registered: rebuilt on start, appended by SetGeoLocation,
	 * pruned when a removal completes, and passed whole to addGeofences.
	 */
	private List<Geofence> mGeofenceList;
	/**
	 * Static, so it outlives instances; set while a client request is pending and cleared in the
	 * add result callback, at the end of REMOVE_LIST, or on connection failure.
	 */
	private static boolean mInProgress;
	private int MAX_GEOFENCE_LOCATIONS = 30;
	/**
	 * Stops TriggerGeofences from starting a second refresh until TriggerNewGeoFenceAfterDelay has
	 * finished its pass.
	 */
	private boolean semaforFlag;
	/**
	 * Tells onConnected which operation the newly connected client was built for.
	 */
	private REQUEST_TYPE mRequestType;
	private PendingIntent mGeofencePendingIntent;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Location ids, as strings, waiting to be removed; set to null once a removal completes.
	 */
	private List<String> mGeofencesToRemove;
	
    /**
     * Lets a client in the same process reach the running service instance directly.
     */
    public class LocalBinder extends Binder
	{
    	public GeofenceService getServerInstance() {
    		return GeofenceService.this;
    	}
	}
        
    private IBinder mBinder = new LocalBinder();
    @Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	 @Override
	public boolean onUnbind(Intent intent) 
	 {
	  return super.onUnbind(intent);
	 }
    
    private static boolean mBounded;
    /**
     * One static connection used by BindGeofenceService: on connect it triggers a refresh, unbinds
     * at once, and one second later clears MBLibrary.geofenceServiceFlag.
     */
    static ServiceConnection mConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName name, IBinder service) 
		{
			mBounded = true;
			GeofenceService mService = ((LocalBinder)service).getServerInstance();
			if (mService != null)
				mService.TriggerGeofences();
		
			// Unbinding does not call onServiceDisconnected, so mBounded stays true, which is what
			// lets StopGeofenceService stop the service later.
			MBLibrary.getAppContext().unbindService(mConnection);
			
			new Handler().postDelayed(new Runnable() {
				public void run() {
					MBLibrary.geofenceServiceFlag = false;
				}
			}, 1000L);
		}

		public void onServiceDisconnected(ComponentName name) {
			mBounded = false;
		}
	};
	    
	/**
	 * Binds only when the service is already running, so BIND_AUTO_CREATE does not create it here;
	 * returns whether a bind was made.
	 */
	public static boolean BindGeofenceService(Context context)
	{
		if (isMyServiceRunning(context, GeofenceService.class))
		{
			Intent serviceIntent = new Intent(context, GeofenceService.class);
			context.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Requests a start only when the service is not running, so repeated calls do not repeat the
	 * rebuild in onStartCommand.
	 */
	public static boolean StartGeofenceService(Context context)
	{
		if (!isMyServiceRunning(context, GeofenceService.class))
		{
			Intent serviceIntent = new Intent(context, GeofenceService.class);
			context.startService(serviceIntent);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Stops only if the service is running and mConnection has connected at least once.
	 */
	public static void StopGeofenceService(Context context)
	{
		if (isMyServiceRunning(context, GeofenceService.class) && mBounded)
		{
			Intent serviceIntent = new Intent(context, GeofenceService.class);
			context.stopService(serviceIntent);			
			mBounded = false;
		}
	}
	
	private void StopService()
	{
		new Handler().postDelayed(new Runnable() {
			public void run() {	
				stopSelf();
			}
		}, 100L);
	}
	
    @Override
    public void onDestroy() 
    {
    	Log.d(MBLibrary.Tag, "GeofenceService onDestroy");
        super.onDestroy();
    }
	
    /**
     * Matches the class name against every running service; Integer.MAX_VALUE asks for the full
     * list.
     */
    private static boolean isMyServiceRunning(Context context, Class<?> serviceClass) 
    {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) 
        {
            if (serviceClass.getName().equals(service.service.getClassName())) 
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
    	// super.onStartCommand returns START_STICKY by default, so after the process is killed the
    	// system may restart the service with a null intent; that case stops the service instead
    	// of refreshing.
    	if (intent == null)
    	{
    		Log.d(MBLibrary.Tag, "GeofenceService stop");
    		StopService();
    	}
    	else
    	{
    		Log.d(MBLibrary.Tag, "GeofenceService start");
    		
    		// Reset both guards so flags left from an earlier instance cannot block this start;
    		// mInProgress is static and would otherwise survive.
    		semaforFlag = false;
    		mInProgress = false;
    		
    		InitGeofenceList();
    		TriggerGeofences();
    	}
                    
        return super.onStartCommand(intent, flags, startId);
    }
    ////////////////////////
    /////////INIT///////////
    ////////////////////////
    private void InitGeofenceList()
    {
    	// Keeps only locations that have a SimpleGeofenceStore entry; a row with a bad location_id
    	// is skipped rather than ending the loop.
    	mGeofenceList = new ArrayList<Geofence>();
    	SimpleGeofenceStore geofenceStore = new SimpleGeofenceStore(getApplicationContext());
    	JSONArray locations = DatabaseHelper.getInstance().GetActiveLocationArray(1);
    	for (int i=0; i<locations.length(); i++)
    	{
    		try 
    		{
				Integer locationId = locations.getJSONObject(i).getInt("location_id");
				SimpleGeofence sGeofence = geofenceStore.getGeofence(locationId.toString());
				if (sGeofence != null)
					mGeofenceList.add(sGeofence.toGeofence());
			}
    		catch (JSONException e) 
			{
    			e.printStackTrace();
			}
    	}    	
    	
    }
	
	////////////////////////
	///TRIGGER QEOFENCES///
	////////////////////////
    public void TriggerGeofences()
    {
    	// With no known user location nothing is registered or removed, and the guard is cleared
    	// so a later call can retry.
    	Location myLocation = MBLibrary.GetUserLocation();
    	
    	if (myLocation != null)
    	{
			LatLng userPosition = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());

			if (!semaforFlag)
			{
				semaforFlag = true;
				SetGlobalMonitorCenter(userPosition);
				Log.d(MBLibrary.Tag, "UpdateGlobalMonitorCenter from=from");
				// Removal runs first; the add path waits on mInProgress, so old geofences leave
				// Google and mGeofenceList before new ones are appended.
				DisableAllGeoLocations(true);
				TriggerNewGeoFenceAfterDelay(userPosition);
			}
		} 
    	else 
		{
			semaforFlag = false;
			Log.i(MBLibrary.Tag, "UpdateGlobalMonitorCenter -> lat=0 && lng=0");
		}
    }
    
    /**
     * Polls every 100 ms until no client request is pending, then registers locations within
     * GLOBAL_LOCATION_RADIUS of center. semaforFlag is cleared only here, so calls to
     * TriggerGeofences are ignored while this polls.
     */
    private void TriggerNewGeoFenceAfterDelay(final LatLng center)
    {
    	if (!mInProgress)
    	{
    		JSONArray locations = DatabaseHelper.getInstance().GetAllowTriggerLocationArray(center, MBLibrary.GLOBAL_LOCATION_RADIUS);
    		Log.d(MBLibrary.Tag, "GetAllowTriggerLocationArray, count=" + locations.length());
    					
    		// With no nearby locations nothing is added, though the old set was still removed.
    		if (locations.length() > 0)
    		{
        		Log.i(MBLibrary.Tag, "******** UpdateGlobalMonitorCenter");
        		Log.i(MBLibrary.Tag, "User's Location is: " + center.latitude + ", " + center.longitude);
        		Log.i(MBLibrary.Tag, "***********************************");
    			TriggerAllGeoLocations(locations);
    			TriggerGeoLocation();
    		}
    		
    		semaforFlag = false;
    	}
    	else
    	{
    		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {	
		    		TriggerNewGeoFenceAfterDelay(center);
				}
			}, 100L);
    	}
    }
    
    public void SetGlobalMonitorCenter(LatLng latLng)
    {
    	CenterStore centerStore = new CenterStore(getApplicationContext());
    	
    	if (centerStore != null)
    		centerStore.setCenter(latLng);
    }
    
    /**
     * Queues the id of each non-null geofence; parseInt works because ids are built from integer
     * location ids. Removal starts only when onlyActive is true and something was queued; with
     * false the ids are only queued.
     */
    public void DisableAllGeoLocations(boolean onlyActive)
    {
    	boolean hasSome = false;
    	if (mGeofenceList != null)
    	{
    		for (int i=0; i<mGeofenceList.size(); i++)
    		{			
    			Geofence geofence = mGeofenceList.get(i);
    			if (geofence != null)
    			{
    				SetRemoveGeoLocation(Integer.parseInt(geofence.getRequestId()));
    				hasSome = true;
    			}
    		}
    		
    		if (onlyActive && hasSome)
    			TriggerRemoveGeoLocation();
    	}
    }
    
    /**
     * Created lazily because onConnected sets the list to null after each removal; duplicates are
     * not checked.
     */
    public void SetRemoveGeoLocation(int location_id)
    {
		if (mGeofencesToRemove == null)
			mGeofencesToRemove = new ArrayList<String>();
		
		mGeofencesToRemove.add(Integer.toString(location_id));    	
    }
    
    /**
     * Stops at the first row whose tmp_distance exceeds the radius, so later rows are never
     * checked. With 45 rows all in range, only the first 30 stored successfully are added. A
     * JSONException on tmp_distance or radius ends the whole loop, while a failure inside
     * SetGeoLocation skips only that row.
     */
    public void TriggerAllGeoLocations(JSONArray locations)
    {
    	int geoCount = 0;
    	try 
    	{
    		for(int i=0;i< locations.length(); i++)
    		{
    			JSONObject myObj =  locations.getJSONObject(i);
    			
    			if(myObj != null)
    			{
    				double tmp_distance =  myObj.getDouble("tmp_distance");
    				
    				if(tmp_distance <= MBLibrary.GLOBAL_LOCATION_RADIUS)
    				{
    					int radius = myObj.getInt("radius");
    					
						if (SetGeoLocation(myObj, radius))
						{
							geoCount++;
							
							if (geoCount >= MAX_GEOFENCE_LOCATIONS)
								break;
						}
    				}
    				else
    					break;    				
    			}
    		}
    	} 
    	catch (JSONException e) 
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Stores the geofence under its location id and appends it to mGeofenceList; it never expires
     * and fires on enter and exit. Returns false only when location_id, latitude or longitude
     * cannot be read.
     */
    public boolean SetGeoLocation(JSONObject jsonObject, float radius)
    {
    	boolean result = true;
    	SimpleGeofenceStore geofenceStore = new SimpleGeofenceStore(getApplicationContext());
    	try 
    	{
			int location_id = jsonObject.getInt("location_id");
			double latitude = jsonObject.getDouble("latitude");
			double longitude = jsonObject.getDouble("longitude");
			
			SimpleGeofence locationGeofence = new SimpleGeofence(String.format("%d",location_id),latitude, longitude, radius, Geofence.NEVER_EXPIRE, Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT);
			geofenceStore.setGeofence(locationGeofence.getId(), locationGeofence);
			
			if (mGeofenceList != null)
				mGeofenceList.add(locationGeofence.toGeofence());
			
		}
    	catch (JSONException e) 
		{
    		e.printStackTrace();
    		result = false;
		}  
    	
    	return result;
    }
    		
    /**
     * Does nothing for an empty list; otherwise waits in 100 ms steps for any pending request,
     * then marks one pending and connects, and the add itself happens in onConnected.
     */
    public void TriggerGeoLocation()
    {
    	if (mGeofenceList != null && mGeofenceList.size() > 0)
    	{
    		if (!mInProgress)
    		{
    			mInProgress = true;
    			mRequestType = REQUEST_TYPE.ADD;
            	try
            	{
    	    		// Create a new GoogleApiClient
    	    		mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
    	    		.addApi(LocationServices.API)
    	    		.addConnectionCallbacks(this)
    	    		.addOnConnectionFailedListener(this)
    	    		.build();

    	    		mGoogleApiClient.connect();
    			}
            	catch (NullPointerException e) 
        		{
        			e.printStackTrace();
        		}
    		}
    		else
    		{
        		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
    				public void run() {	
    		    		TriggerGeoLocation();
    				}
    			}, 100L);    			
    		}
    	}
    }
    
    /**
     * Same wait-then-connect pattern as TriggerGeoLocation, for the queued removals.
     */
    public void TriggerRemoveGeoLocation()
    {
    	if (mGeofencesToRemove != null && mGeofencesToRemove.size() > 0)
    	{
    		if (!mInProgress)
    		{
    			mInProgress = true;
    			mRequestType = REQUEST_TYPE.REMOVE_LIST;
    			
    			mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
    			.addApi(LocationServices.API)
    			.addConnectionCallbacks(this)
    			.addOnConnectionFailedListener(this)
    			.build();

    			mGoogleApiClient.connect();
    		}
    		else
    		{
        		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
    				public void run() {	
    					TriggerRemoveGeoLocation();
    				}
    			}, 100L);    			
    		}
    	}
    }
	    
    ///////////////
    //Google Api///
    ///////////////
    @Override
    public void onConnectionFailed(ConnectionResult arg0) 
    {
    	// Clears the pending flag so waiting retries can go ahead; queued ids and mGeofenceList
    	// are kept for the next attempt.
    	mInProgress = false;

    }

    @Override
    public void onConnectionSuspended(int i) 
    {    	
    	Log.e(MBLibrary.Tag, "onConnectionSuspended: " + i);
    }

    @Override
    public void onConnected(Bundle arg0)
    {
    	switch(mRequestType)
    	{
    	case ADD:
    		mGeofencePendingIntent = createRequestPendingIntent();
    		// The result arrives later; on success every geofence in mGeofenceList gets status 1
    		// in the database, and a failure is logged only when it has no resolution.
    		LocationServices.GeofencingApi.addGeofences(mGoogleApiClient, mGeofenceList, mGeofencePendingIntent).setResultCallback(new ResultCallback<Status>(){
    			@Override
    			public void onResult(Status status) 
    			{
    				if(status.isSuccess())
    				{
    					DatabaseHelper dbManager = DatabaseHelper.getInstance();

    					for (int i=0; i<mGeofenceList.size(); i++)
    						dbManager.UpdateLocationStatus(1, Integer.valueOf(mGeofenceList.get(i).getRequestId()));
    				}
    				else
    				{
    					// If adding the geofences failed
    					if (status.hasResolution() == false)
    						Log.e(MBLibrary.Tag, "Registering failed: " + status.getStatusMessage());
    				}

    				mInProgress = false;
    				mGoogleApiClient.disconnect();
    			}
    		});
    		break;
    	case REMOVE_LIST:
    		// The removal result is not awaited; local cleanup runs at once, setting each id's
    		// status to 0, clearing its store entry, and removing the first matching entry from
    		// mGeofenceList.
    		LocationServices.GeofencingApi.removeGeofences(mGoogleApiClient, mGeofencesToRemove);

    		SimpleGeofenceStore geofenceStore = new SimpleGeofenceStore(getApplicationContext());

    		if (geofenceStore != null)
    		{
    			for (int i=0; i<mGeofencesToRemove.size(); i++)
    			{
    				int location_id = Integer.valueOf(mGeofencesToRemove.get(i));

    				DatabaseHelper manager = DatabaseHelper.getInstance();
    				manager.UpdateLocationStatus(0, location_id);	
    				geofenceStore.clearGeofence(mGeofencesToRemove.get(i));

    				for (int j=0; j<mGeofenceList.size(); j++)
    				{
    					if (mGeofenceList.get(j).getRequestId().equals(mGeofencesToRemove.get(i)))
    					{
    						mGeofenceList.remove(j);
    						break;
    					}
    				}
    			}
    		}

    		// Nulling the queue gives the next DisableAllGeoLocations a fresh list, and clearing
    		// mInProgress lets a waiting add proceed.
    		mGeofencesToRemove = null;
    		mInProgress = false;
    		mGoogleApiClient.disconnect();
    		break;
    	}
    } 
    
    /**
     * Built once and cached; FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this
     * intent and request code 0, and transition events are delivered to the MB_ProximityReceiver
     * service.
     */
    private PendingIntent createRequestPendingIntent() 
    {
        // If the PendingIntent already exists
        if (null != mGeofencePendingIntent)
            // Return the existing intent
            return mGeofencePendingIntent;       
        else
        {
            // Create an intent pointing to the IntentService
            Intent intent = new Intent(getApplicationContext(), MB_ProximityReceiver.class);
            return PendingIntent.getService(getApplicationContext(),0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }
}
