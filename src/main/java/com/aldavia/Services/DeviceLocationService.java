/*
 * Runs as a started service that asks the fused location provider for one location and reports it
 * when it has moved far enough from the stored user location. onStartCommand checks Play Services
 * and the GPS provider, replaces any earlier GoogleApiClient and connects. onConnected then
 * requests balanced-power updates if coarse location permission is granted. The first
 * onLocationChanged removes the updates, disconnects and compares the fix with MBLibrary's stored
 * location. If there is no stored location, or the fix is more than 1000 metres from it, the fix
 * is stored and sent; the service then stops itself through StopService.
 */
package com.aldavia.Services;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.aldavia.library.MBLibrary;

/**
 * Requests a single device location update and reports it when it differs
 * noticeably from the last known user location.
 */
public class DeviceLocationService extends Service implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,LocationListener {

    /**
     * Request code passed with the resolution intent; nothing in this class reads it back.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    private GoogleApiClient mLocationClient;
    private LocationRequest mLocationRequest;
    /**
     * Set by the first delivered location so any later delivery is ignored; cleared again on each
     * onStartCommand.
     */
    private boolean firstLocationUpdate;

    /**
     * Defers stopSelf by 100 ms through a Handler on the calling thread's Looper, so the current
     * callback returns before the service stops.
     */
    private void StopService()
    {
        Handler handler = new Handler();
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {
                stopSelf();
            }
        },100 );
    }

    /**
     * Returns true only when Play Services reports SUCCESS; any other status is logged and returns
     * false, and onStartCommand then stops the service.
     */
    private boolean checkPlayServices()
    {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable( this );

        if( result != ConnectionResult.SUCCESS )
        {
            Log.i( "AldaVia","This app is not supported by GooglePlayServices." );
            return false;
        }

        return true;
    }

    /**
     * Binding is not supported; the service is only started.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnected( Bundle bundle )
    {
        // 0 is the granted result. Without coarse location nothing is requested, and the client
        // is disconnected and the service stopped.
        if( ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_COARSE_LOCATION ) == 0 )
        {
            // A request is made only while connected; otherwise nothing is requested and the
            // service is not stopped here.
            if( mLocationClient.isConnected() )
            {
                // No interval is set, so the request keeps LocationRequest defaults;
                // onLocationChanged cuts the updates off after the first fix.
                mLocationRequest = com.google.android.gms.location.LocationRequest.create();
                mLocationRequest.setPriority( LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY );
                LocationServices.FusedLocationApi.requestLocationUpdates( mLocationClient, mLocationRequest, this );
            }
        }
        else
        {
            mLocationClient.disconnect();
            StopService();
        }
    }

    @Override
    public void onConnectionSuspended( int i )
    {
    }

    @Override
    public void onConnectionFailed( ConnectionResult connectionResult )
    {
        // Failures that cannot be resolved from this context stop the service.
        if( connectionResult.hasResolution() && getApplicationContext() instanceof Activity ) {
            try {
                connectionResult.startResolutionForResult( (Activity) getApplicationContext(), CONNECTION_FAILURE_RESOLUTION_REQUEST );
            } catch( IntentSender.SendIntentException e ) {
                ThrowableExtension.printStackTrace( e );
            }
        } else {
            StopService();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(MBLibrary.Tag,  "DeviceLocationService - finish");
        super.onDestroy();
    }

    @Override
    public void onLocationChanged( Location location )
    {

        Log.d(MBLibrary.Tag,  "DeviceLocation onLocationChanged = " + location.getLatitude() + " " + location.getLongitude());

        // Updates are removed before anything else so no further fixes reach this listener.
        if( mLocationClient.isConnected() )
        {
            LocationServices.FusedLocationApi.removeLocationUpdates( mLocationClient, this );
            mLocationClient.disconnect();
        }

        if( !firstLocationUpdate )
        {
            firstLocationUpdate = true;

            Boolean isUpdateServer = false;
            Location pLastLocation = MBLibrary.GetUserLocation();
            // Example: a stored location 1500 m away gives distanceTo > 1000, so the fix is stored
            // and sent; at 400 m nothing is stored or sent.
            if( pLastLocation == null || ( pLastLocation != null && location.distanceTo( pLastLocation ) > 1000.f ) )
            {
                isUpdateServer = true;
            }

            if( isUpdateServer )
            {
                // The stored fix becomes the baseline for the next 1000 m comparison.
                MBLibrary.SetUserLocation( location );

                // update server
                MBLibrary.LocationUpdate( "deviceLocation" );
            }

            // Stops whether or not the server was updated.
            StopService();
        }
    }

    /**
     * Each start resets firstLocationUpdate and replaces any existing client, removing its updates
     * and disconnecting it first, so an old client does not keep delivering to this listener.
     */
    @Override
    public int onStartCommand( Intent intent, int flags, int startId )
    {
        firstLocationUpdate = false;

        if( checkPlayServices() ) {
            LocationManager lm = (LocationManager) getApplicationContext().getSystemService( Context.LOCATION_SERVICE );
            // Only the GPS provider's enabled flag gates the request; if it is off, the service
            // stops without connecting.
            boolean isLocationEnabled = lm.isProviderEnabled( LocationManager.GPS_PROVIDER );
            if( isLocationEnabled ) {
                if( mLocationClient != null ) {
                    if( mLocationClient.isConnected() )
                        LocationServices.FusedLocationApi.removeLocationUpdates( mLocationClient, this );
                    mLocationClient.disconnect();
                }
                mLocationClient = new GoogleApiClient.Builder( getApplicationContext() ).addApi( LocationServices.API ).addConnectionCallbacks( this ).addOnConnectionFailedListener( this ).build();
                mLocationClient.connect();
            } else {
                StopService();
            }
        } else {
            StopService();
        }

        // Returns the default start mode from Service.
        return super.onStartCommand( intent, flags, startId );
    }
}
