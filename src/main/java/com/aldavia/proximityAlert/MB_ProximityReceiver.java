/*
 * Reacts to geofence enter and exit transitions delivered by the parent service and treats each
 * request id as a numeric location id. An enter records a serialized event in
 * lib_LocationStoreData, so a later enter for the same id is ignored until a matching exit removes
 * that record. Each handled transition is reported through SQSManager and as an app broadcast. The
 * context field is assigned at the start of each transition callback, before any broadcast reads
 * it.
 */
package com.aldavia.proximityAlert;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.aldavia.database.LocationEventType;
import com.aldavia.library.MBLibrary;
import com.aldavia.managers.SQSManager;
import com.aldavia.util.LibraryUtils;

public class MB_ProximityReceiver extends ReceiveGeofenceTransitionIntentService 
{

	private Context context;
	
/**
 * Sends the "com.aldavia.geoevent" action with type "geoloc", the event name and the location id,
 * using the context the calling transition handler just assigned.
 */
private void SendGeoEventToApplication(String event, int locationId)
	{
	
		Intent intent = new Intent();
		
		intent.setAction("com.aldavia.geoevent");
		intent.putExtra("type","geoloc");
		intent.putExtra("event",event);
		intent.putExtra("locationId",locationId);
		this.context.sendBroadcast(intent);
		
		
	};

	@Override
	public void onDestroy(){
		
		super.onDestroy();
		
	};
	
	@Override
	protected void onEnteredGeofences(String[] geofenceRequestIds) {
		
		this.context = getApplicationContext();
		
		
		if (context != null)
		{
			MBLibrary.setAppContext(context);
			
			
			// Each request id must be a decimal integer string; otherwise Integer.parseInt throws
			// and the remaining ids in the array are not handled.
			for (String requestId : geofenceRequestIds) 
			{
				// Get the event's location id
				int locId = Integer.parseInt(requestId);
				Log.d(MBLibrary.Tag,"GEOFENCE_TRANSITION_ENTER - locId: " + locId);
	
				// Ids of zero or below are skipped on enter, while the exit path has no such
				// check.
				if (locId > 0) {
					String val = lib_LocationStoreData.GetLocationObject(context,String.valueOf(locId));
					// A stored value means the device is already marked inside, so entering "12"
					// twice sends only one ENTER until an exit clears it.
					if (val == null) {
						LocationEventType evt = LibraryUtils.createLocationEventType(locId);
						SQSManager sqs = SQSManager.getInstance(context);
						// When no SQSManager instance is available, the SQS send is skipped but
						// the broadcast and the stored record still happen.
						if (sqs!=null) sqs.SendSQSLocationEvent(evt,"ENTER");
						SendGeoEventToApplication("ENTER",evt.getLocationId());
						String location_str = evt.toString();
						lib_LocationStoreData.StoreLocationObject(context, String.valueOf(locId), location_str);
					}
				}
	
	
			}
			
		}
		else
		{
			Log.d(MBLibrary.Tag,"onEnteredGeofences , app is closed");
			
		}
		
	}
	

	@Override
	protected void onError(int errorLevel) 
	{
		Log.d(MBLibrary.Tag,"!!!!!!! MB_ProximityReceiver got NullPointerException, Probably app is closed");
		
	}

	@Override
	protected void onExitedGeofences(String[] geofenceRequestIds) 
	{
		// Check if the application exist
		
		this.context = getApplicationContext();
		
		if (context != null)
		{
			MBLibrary.setAppContext(context);
			
			for (String requestId : geofenceRequestIds) 
			{
				// Get the event's location id
				int locId = Integer.parseInt(requestId);
				Log.d(MBLibrary.Tag,"GEOFENCE_TRANSITION_EXIT - locId: " + locId);
				
				String location_str = lib_LocationStoreData.GetLocationObject(context, String.valueOf(locId));
				if (location_str != null) {
					LocationEventType evt = LocationEventType.toObject(location_str);
					// If the stored string does not convert back to an event, nothing is sent and
					// the record stays stored.
					if (evt != null) {
						SQSManager sqs = SQSManager.getInstance(context);
						if  (sqs!=null)  sqs.SendSQSLocationEvent(evt,"EXIT");
						SendGeoEventToApplication("EXIT",evt.getLocationId());
						// Passing null deletes the record, so the next enter for this id fires
						// again.
						lib_LocationStoreData.StoreLocationObject(context, String.valueOf(locId),null);
					}
				}
			}
			
		}
		else
		{
			Log.d(MBLibrary.Tag,"onExitedGeofences , app is closed");

		}

		
		
	}

	
}
