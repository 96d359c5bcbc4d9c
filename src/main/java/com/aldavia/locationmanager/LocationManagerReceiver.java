/*
 * Starts LocationManagerService on any broadcast unless the shared
 * MBLibrary.locationManagerService flag is already set; the service clears that flag in onDestroy.
 */
package com.aldavia.locationmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aldavia.library.MBLibrary;

public class LocationManagerReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (MBLibrary.locationManagerService == false)
        {
            MBLibrary.locationManagerService = true;
            context.startService(new Intent(context, LocationManagerService.class));
        }
    }
}
