/*
 * Keeps location event strings in a private preferences file, keyed by location id. Each method
 * fetches the preferences again into the static field before using it, and a null value deletes
 * the key rather than storing null.
 */
package com.aldavia.proximityAlert;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class lib_LocationStoreData {
	
	// Shared preferences constant
	private static final String LOCATION_SHARED_PREFERENCES = "LOCATION_EVENTS";
	private static SharedPreferences mPrefs;

	
	public static void StoreLocationObject(Context context, String KeyName,String value) {
		mPrefs = context.getSharedPreferences(LOCATION_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		if (value!=null)
			editor.putString(KeyName, value);
		else
			editor.remove(KeyName);
		// Writes synchronously, so a following GetLocationObject sees the change.
		editor.commit();
	}
	
	public static String GetLocationObject(Context context,String KeyName) {
		mPrefs = context.getSharedPreferences(LOCATION_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		return mPrefs.getString(KeyName, null);
	}
	
	public static void RemoveAllKeys(Context context) {
		mPrefs = context.getSharedPreferences(LOCATION_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Each key is removed through its own commit rather than in one batch.
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) 
            StoreLocationObject(context,entry.getKey(), null);	
	}
	
}
