package com.aldavia.proximityAlert;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

public class CenterStore {
	// Shared preferences constant
	private static final String SHARED_PREFERENCES = "CenterStore";
	private static final String KEY_LATITUDE = "KEY_LATITUDE";
	private static final String KEY_LONGITUDE = "KEY_LONGITUDE";
	private final SharedPreferences mPrefs;

	/**
	 * Create a new CenterStore
	 * @param context A Context
	 */
	public CenterStore(Context context) {
		// Get handle to shared preferences
		mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Remove the center from shared preferences
	 */
	public void clearCenter() {
		SharedPreferences.Editor editor = mPrefs.edit();
		// A stored -999 means "no center". -999 lies outside every valid latitude and longitude,
		// so getCenter reads it back as absent.
		editor.putString(KEY_LATITUDE, Double.toString(-999));
		editor.putString(KEY_LONGITUDE, Double.toString(-999));
		editor.commit();
	}

	/**
	 * Get the center location from shared preferences
	 * @return The center location as a LatLng object
	 */
	public LatLng getCenter() {
		String latString = mPrefs.getString(KEY_LATITUDE, "");
		double lat;
		// A missing key reads as "", which maps to the same -999 sentinel as a cleared center. Any
		// other unparseable text throws NumberFormatException.
		if (!latString.equals("")) {
			lat = Double.parseDouble(latString);
		} else {
			lat = -999;
		}
		String lngString = mPrefs.getString(KEY_LONGITUDE, "");
		double lng;
		if (!lngString.equals("")) {
			lng = Double.parseDouble(lngString);
		} else {
			lng = -999;
		}
		// If either coordinate holds the sentinel, the whole center counts as unset.
		if ( (lat == -999) || (lng == -999) ) {
			// No center stored, or it was cleared
			return null;
		} else {
			return new LatLng(lat, lng);
		}
	}

	/**
	 * Set the center location in shared preferences
	 * @param value A LatLng containing the center location
	 */
	public void setCenter(LatLng value) {
		SharedPreferences.Editor editor = mPrefs.edit();
		// Values are stored as strings and must stay parseable by Double.parseDouble in getCenter.
		editor.putString(KEY_LATITUDE, Double.toString(value.latitude));
		editor.putString(KEY_LONGITUDE, Double.toString(value.longitude));
		editor.commit();
	}
}
