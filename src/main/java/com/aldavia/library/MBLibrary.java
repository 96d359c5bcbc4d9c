/*
 * Bootstraps the library when the constructor runs. It stores the application context and the
 * collaborators in static fields, installs an HTTP response cache, and reads geofence radius and
 * background fetch interval from manifest meta-data. It then schedules the background fetch alarm
 * and prunes old promotion history. If the stored first-install flag is false, it registers a
 * customer and device, and the customer callback resumes setup through MBLibraryContinue.
 * Otherwise setup resumes at once. The static helpers expose the shared context, location,
 * connectivity checks and a throttled network alert to the rest of the library.
 */
package com.aldavia.library;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.BackgroundFetch.BackgroundFetchManager;
import com.aldavia.CheckAppVersion.CheckAppVersion;
import com.aldavia.ConditionManager.ConditionManager;
import com.aldavia.Customer.mb_Customer;
import com.aldavia.Device.mb_Device;
import com.aldavia.GeofenceService.GeofenceService;
import com.aldavia.MB_ClientCredentials;
import com.aldavia.PromotionHistory.PromotionHistory;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.Services.DeviceLocationService;
import com.aldavia.database.AppTraceCodeType;
import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.managers.SQSManager;
import com.aldavia.mb_setting.MB_Setting;
import com.aldavia.proximityAlert.lib_LocationStoreData;
import com.aldavia.util.DeviceUtils;
import com.aldavia.util.LibraryUtils;
import com.aldavia.util.ResourceUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class MBLibrary implements CheckAppVersion.CheckAppVersionInterface, mb_Customer.CustomerInterface, mb_Device.DeviceInterface
{
  public static String appName = "AppName";
  public static String dbName = "aldaviaLib.db";
  public  static final String db_version = "1.3";
  public  static final String lib_version = "3.11.15";

  /**
   * Filled from DeviceUtils during construction, so it is null before a MBLibrary has been built.
   */
  public static Point gScreenSize;
  public static Location gLocation;

  /**
   * Shared by every static helper below, so those helpers need a constructed instance or a prior
   * setAppContext call.
   */
  private static Context context;
  private static Class<?> mainAppActivityClass;
  private static int mainAppIconId;

  public static AldaViaLibrary mbLib;
  public static AppTraceCodeType pAppTraceCode;
  public static MB_ClientCredentials pClientCredentials;
  public static ConditionManager pConditionManager;
  public static AldaViaLibrary.AldaViaLibraryInterface delegate;
  /**
   * Default geofence radius, replaced only by a positive manifest value read in the constructor.
   */
  public static int GLOBAL_LOCATION_RADIUS = 200;

  public interface MBLibraryInterface
  {
    void MBLibraryInitFinished();
  }

  public static int appStatus;
  public static int gAppFirstLoad;
  public static int timer;
  public static boolean geofenceServiceFlag = false ;

  private CheckAppVersion pCheckAppVersion = null;
  private MBLibraryInterface delegateMBLibraryInterface;

  public static String Tag = "AldaVia";
  public static String youtube_key;

  private JSONArray permissions;

  public static boolean locationManagerService = false ;

  /**
   * The permissions array is kept and only used at the end of MBLibraryContinue. The lib callback
   * fires once that method finishes, on either branch.
   */
  public MBLibrary(Context ctx, AldaViaLibrary ma, JSONArray permissions, MBLibraryInterface lib)
  {
    delegateMBLibraryInterface = lib;
    // The static field outlives any single activity, so the application context is stored rather
    // than the caller's context.
    setAppContext(ctx.getApplicationContext());
    mbLib = ma;
    this.permissions = permissions;

    appStatus = 1;
    timer = 0;

    Log.d(Tag, "============================");
    Log.d(Tag, String.format("libVersion=%s - 0", lib_version));
    Log.d(Tag, "============================");

    String mainUrl = mb_RegionInfo.getInstance().GetMainUrl();
    Log.d(Tag, String.format("serverAddress=%s", mainUrl));

    try
    {
      File httpCacheDir = new File(getAppContext().getCacheDir(), "http");
      long httpCacheSize = 20 * 1024 * 1024; // 20 MiB
      // A 20 MiB cache under the app cache directory. A failure only logs, and construction
      // carries on without caching.
      HttpResponseCache.install(httpCacheDir, httpCacheSize);
    }
    catch (IOException e)
    {
      Log.i(Tag, "HTTP response cache installation failed:" + e);
    }

    String receiverName = "com.aldavia.BackgroundFetch.BackgroundAlarmReceiver";
    boolean isFound = ResourceUtils.validateReceiverInManifest(receiverName);
    if (!isFound)
    {
      Log.i(Tag, " ");
      Log.i(Tag, "*******************************     WARNING    *****************************************");
      Log.i(Tag, "Background fetch receiver is not enabled in Manifest file.");
      Log.i(Tag, "Please implement 'com.aldavia.BackgroundFetch.BackgroundAlarmReceiver' receiver.");
      Log.i(Tag, "****************************************************************************************");
      Log.i(Tag, " ");

    }
      try
      {
        ApplicationInfo ai = getAppContext().getPackageManager().getApplicationInfo(getAppContext().getPackageName(), PackageManager.GET_META_DATA);
        // A missing meta-data bundle makes getInt throw NullPointerException, which is caught
        // below, so the default radius stays. A value of zero or less also leaves the default.
        int radius = ai.metaData.getInt("com.aldavia.geofence_radius");
        if (radius > 0) {
          GLOBAL_LOCATION_RADIUS = radius;
        }
      }
      catch (final PackageManager.NameNotFoundException ignored){}
      catch (final NullPointerException ignored) {}

      Log.i(Tag, "GLOBAL_LOCATION_RADIUS is set to " + GLOBAL_LOCATION_RADIUS + " Km");


    gScreenSize = DeviceUtils.getDisplaySize();

    updateBackgroundFetchInterval();

    BackgroundFetchManager.getInstance().CreateBackgroundFetchAlarm(context);

    // Promotion records older than the resource-defined span are deleted on every start-up.
    int threeMonths = getAppContext().getResources().getInteger(R.integer.three_months);
    new PromotionHistory().ClearExpiredPromotions(threeMonths);

    // This flag is stored true only after a successful customer registration in
    // MBLibraryContinue(true). Until then, each start re-runs customer and device registration.
    boolean appFirstInstall = lib_StoreData.GetBooleanValue(context, StoreDataType._application_first_install);
    //-------------------------------------------------------------------------------
    // customer init
    //-------------------------------------------------------------------------------
    if (!appFirstInstall)
    {
      InitCustomer();
      // Started in parallel with the customer request. Its reply arrives in DeviceUpdateFinished,
      // not in MBLibraryContinue.
      new mb_Device(context, null, null, true, this);
    }
    else
    {
      MBLibraryContinue(false);
    }
  }

  public static void DeviceLocationUpdate()
  {
    Intent zipService = new Intent(context, DeviceLocationService.class);
    context.startService(zipService);
  }

  public static int GetAppIconDrawable()
  {
    return mainAppIconId;
  }

  /**
   * Resolves a resource in the host app's package by name and type. It returns 0 when nothing
   * matches, and also dumps the name and type to the log so the missing resource can be spotted.
   */
  public static int GetIdentifier(String name, String defType)
  {
    int retVal = context.getResources().getIdentifier(name, defType, context.getPackageName());

    if (retVal == 0)
    {
      Log.d(Tag, "**************************");
      Log.d(Tag, "******** GetIdentifier");
      Log.d(Tag, "******** " + name);
      Log.d(Tag, "******** " + defType);
      Log.d(Tag, "******** GetIdentifier");
      Log.d(Tag, "**************************");
    }

    return retVal;
  }

  public static Class<?> GetMainAppActivity()
  {
    return mainAppActivityClass;
  }

  public static Location GetUserLocation()
  {
    return gLocation;
  }

  private void InitCustomer()
  {
    mb_Customer pCustomer = new mb_Customer(this);
  }

  /**
   * Throws if no location has been set, since gLocation is read without a null check.
   */
  public static String LocationToString()
  {
    String retVal = String.format("%.5f, %.5f", gLocation.getLongitude(), gLocation.getLatitude());
    return retVal;
  }

  public static void LocationUpdate(final String origin)
  {
    
    // A coordinate of exactly 0 is treated the same as having no location, so nothing is done.
    if (  gLocation==null || gLocation.getLatitude()== 0 || gLocation.getLongitude()== 0) {
      return;
    }

      if(!new MB_Setting(context, null).GetLocationReminderStatus()){
        return;
      }

      // The first accepted call binds the geofence service and resets the retry counter. Later
      // calls, while the flag stays set, re-post themselves instead.
      if(!geofenceServiceFlag)
      {
        geofenceServiceFlag = true ;
        counterService = 0;
        boolean retVal = GeofenceService.BindGeofenceService(getAppContext());
        if(!retVal)
        {
          Log.d(Tag,"GeofenceService is closed. Cannot update");
          return;
        }
      }
      else if(counterService <= 10)
          {
              counterService++;
              Log.d(Tag, "LocationUpdate looping : " + origin);
              new Handler().postDelayed(new Runnable()
              {
                // Carries the caller's origin string into the delayed call, so the retry logs the
                // same origin.
                private String origin;
                public Runnable init(String origin)
                {
                  this.origin = origin;
                  return this;
                }
                @Override
                public void run()
                {
                  LocationUpdate(origin);
                }
              }.init(origin), 500);
          }
  }


  private void MBLibraryContinue(boolean isNewAccount)
  {
    if (isNewAccount)
    {
      // Marks setup done, so the next start skips customer and device registration.
      lib_StoreData.StoreBooleanItem(context, StoreDataType._application_first_install, true);

      if(!lib_StoreData.GetBooleanValue(context, StoreDataType._application_unlink_device)){
        CheckAppVersion(true);
      }

      mbLib.MB_UpdateCache(context, AldaViaLibrary.MB_UpdateCacheType.MB_UpdateCacheTypeAll, null);
    }
    else
    {
      SQSManager.getInstance(context).ReleaseBufferedSQSMessage();

      CheckAppVersion(false);

      // Location updates start only when the stored GPS flag is true. On API levels below 23 that
      // flag alone is enough; from 23 on, the fine-location permission must also be granted at
      // runtime.
      if(  lib_StoreData.GetBooleanValue(getAppContext(), StoreDataType._permission_GPS) && Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(getAppContext(),
          Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && lib_StoreData.GetBooleanValue(getAppContext(), StoreDataType._permission_GPS))
      {

        DeviceLocationUpdate();
      }
    }
    

    LibraryUtils.checkPermissions(permissions);

    // reapply the stored reminder settings
    MB_Setting pSettings = new MB_Setting(getAppContext(), null);
    // Reading each stored reminder status and writing it back with 1 re-applies the saved iBeacon
    // and location reminder choices on every start.
    if (pSettings != null){
    Boolean iBeaconReminderStatus = pSettings.GetiBeaconReminderStatus();
    pSettings.SetiBeaconReminderEnabled(iBeaconReminderStatus, 1);
    Boolean locationReminderStatus = pSettings.GetLocationReminderStatus();
    pSettings.SetLocationReminderEnabled(locationReminderStatus, 1);}

    // Clears the stored location entries, so proximity data starts empty each session.
    lib_LocationStoreData.RemoveAllKeys(context);

    lib_StoreData.StoreBooleanItem(getAppContext(), StoreDataType._print_sqs_messages, true);

    delegateMBLibraryInterface.MBLibraryInitFinished();

  }

  /**
   * Shows at most one network prompt per 2 seconds. The first call clears sendNetworkAlert and
   * re-arms it after 2000 ms, so further errors in that window are dropped. Nothing is shown while
   * no delegate is set.
   */
  public static void NetworkError(int status)
  {
    if (sendNetworkAlert == 1 && delegate != null)
    {
      sendNetworkAlert = 0;
      delegate.MB_NetworkAlertPrompt(status);
      new Handler().postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          sendNetworkAlert = 1;
        }
      }, 2000);
    }
  }

  public static void SetAppIconDrawable(int id)
  {
    mainAppIconId = id;
  }

  public static void SetMainAppActivity(Class<?> activityClass)
  {
    mainAppActivityClass = activityClass;
  }

  public static void SetUserLocation(Location location)
  {
    gLocation = location;
  }

  public static Context getAppContext()
  {
    return MBLibrary.context;
  }

  private static int sendNetworkAlert = 1;

  /**
   * Checks the mobile network first and then Wi-Fi, requiring the CONNECTED state. Any exception
   * counts as offline. An offline result also raises NetworkError(1), which may show the alert
   * prompt.
   */
  public static boolean isConnected(Context context)
  {
    boolean retValue = true;
    try
    {
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
      {
        //mobile connected
        retValue = true;
      }
      else
      {
        netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
        {
          // wifi connected
          retValue = true;
        }
        else
        {
          //not connected at all...
          retValue = false;
        }
      }
    }
    catch(Exception ex)
    {
      retValue = false;
      ThrowableExtension.printStackTrace(ex);
    }

    if (retValue == false)
    {
      NetworkError(1);
    }

    return retValue;
  }

  /**
   * Uses the active network only, and counts a connecting network as connected. Unlike
   * isConnected, it never triggers the network alert.
   */
  public static boolean isConnectedNoMsg(Context context)
  {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    return (netInfo != null && netInfo.isConnectedOrConnecting());
  }

  public static void setAppContext(Context context)
  {
    MBLibrary.context = context;
  }

  /**
   * Counts delayed LocationUpdate retries since the geofence service was last bound.
   */
  private static int counterService = 0;

  private void updateBackgroundFetchInterval()
  {
    try
    {
      ApplicationInfo ai = getAppContext().getPackageManager().getApplicationInfo(getAppContext().getPackageName(), PackageManager.GET_META_DATA);
      // Missing meta-data reads as 0 here instead of throwing, which falls through to the default
      // branch.
      int interval = ai.metaData != null ? ai.metaData.getInt("com.aldavia.background_fetch_interval") : 0;
      if (interval > 0)
      {
        // The value is logged divided by 60 as minutes. For example, 3600 logs 60 min, and the
        // 21600 default logs 360 min.
        Log.d(Tag, String.format("- Background fetch every = %d min.", (interval / 60)));
        lib_StoreData.StoreIntItem(context, StoreDataType._background_fetch_interval, interval);
      }
      else
      {
        // default value if interval is not set by user
        Log.d(Tag, String.format("- Background fetch every = %d min.", (21600 / 60)));
        lib_StoreData.StoreIntItem(context, StoreDataType._background_fetch_interval, 21600);
      }
    }
    catch(PackageManager.NameNotFoundException e)
    {
      ThrowableExtension.printStackTrace(e);
    }
  }

  //-------------------------------------------------------------------------------
  // Check APP version
  //-------------------------------------------------------------------------------
  public void CheckAppVersion(boolean isNewAccount)
  {
    // The reference is kept only until CheckAppVersionFinished clears it.
    pCheckAppVersion = new CheckAppVersion(context, isNewAccount, this);
  }

  @Override
  public void CheckAppVersionFinished()
  {
    pCheckAppVersion = null;
  }

  //==============================================================================================
  // RESPONSE HANDLER
  //==============================================================================================

  @Override
  public void CustomerFinished(final JSONObject respObj, final String errMsg)
  {
    // On failure the first-install flag is written false, so the next start retries registration.
    // The error text is shown as a long toast, and MBLibraryContinue is not called, so
    // MBLibraryInitFinished never fires for this start.
    if (errMsg != null)
    {
      // customer error
      lib_StoreData.StoreBooleanItem(context, StoreDataType._application_first_install, false);
      Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
    } 
    else
    {
      MBLibraryContinue(true);
    }
  }

  @Override
  public void DeviceUpdateFinished(JSONObject jsonResult, String errMsg, int errType, boolean welcome)
  {
    // The registration reply is the device: its id goes with every queue message.
    if (jsonResult != null && jsonResult.has("id"))
      lib_StoreData.StoreStringItem(context, StoreDataType._device_id, jsonResult.optString("id"));
    // A welcome reply flushes the queue messages that were buffered while the device was not yet
    // registered.
    if(welcome)
      SQSManager.getInstance(getAppContext()).ReleaseBufferedSQSMessage();
  }
  
}
