/*
 * Two network helpers: fetching a URL's text in one blocking read, and checking whether the device
 * has a connected active network.
 */
package com.zendatia.mobile.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class NetworkUtils {

    /**
     * Lines are appended without separators, so line breaks are dropped. Any failure is logged and
     * yields null, and the reader is closed in every case with close errors ignored.
     */
    public static String downloadText(String URL){
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            URL url = new URL(URL);
            reader = new BufferedReader(
                    new InputStreamReader(url.openStream()));

            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();

        } catch (Exception ex) {
            com.orhanobut.logger.Logger.e(ex,"Download agreement error" );
        } finally{
            try{
                if (reader != null) reader.close();
            } catch(IOException ex){
            }
        }
        return null;
    }

    /**
     * A null context, a missing ConnectivityManager or no active network all count as not
     * connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if(context == null) return false;
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null) return false;

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }
}
