/*
 * Sends the app-wide CONNECTION_AVAILABLE action for each broadcast it receives while
 * NetworkUtils.isNetworkConnected reports a connection.
 */
package com.zendatia.mobile.android.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectionReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (NetworkUtils.isNetworkConnected(context)) {
      context.sendBroadcast(new Intent("com.zendatia.mobile.android.CONNECTION_AVAILABLE_ACTION"));
    }
  }
}
