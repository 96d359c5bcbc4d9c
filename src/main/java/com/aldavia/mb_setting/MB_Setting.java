/*
 * Reads and writes the user settings kept in the one SettingType record from DatabaseHelper, and
 * turns each change into side effects: coupon alarms, the geofence and BLE services, log events
 * posted through SQSManager, and a device update through mb_Device. Most setters read the record,
 * compare the stored flag with the request, and write back only on a change or when forced; then
 * they act on the new value. The getters read the record again on each call and return false or
 * null when there is no record. Only the two time reminder setters reply to MB_SettingDelegate,
 * with an EVENT and STATUS JSON object.
 */
package com.aldavia.mb_setting;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.Device.mb_Device;
import com.aldavia.GeofenceService.GeofenceService;
import com.aldavia.alarm.CouponAlarmManager;
import com.aldavia.beacon.bleService;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.database.SettingType;
import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.AldaViaLibrary;
import com.aldavia.managers.SQSManager;
import com.aldavia.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements mb_Device.DeviceInterface so that it can pass itself as the callback of each device
 * update it starts. Its DeviceUpdateFinished is empty, so the update result is dropped.
 */
public class MB_Setting implements mb_Device.DeviceInterface {

    private Context                  context              = null;
    private boolean                  notificationStatus   = true;
    private boolean                  locationReminderStatus = false;
    private int                      locationReminderInterval;
    private boolean                  iBeaconReminderStatus = false;
    private int                      alarmReminderInterval;
    /**
     * May be null: every reply checks it first and is skipped when it is null.
     */
    private MB_SettingDelegate       delegate;

    public MB_Setting(Context context, MB_SettingDelegate mb_SettingDelegate){
        this.context = context;
        delegate = mb_SettingDelegate;
    }

    public interface MB_SettingDelegate {
        public void SettingEventReply(final JSONObject jsonObject);
    }

    /**
     * Returns true only when enable_notification is exactly 1. A missing record reads as false.
     */
    private boolean GetNotificationFlagFromDB(){
        boolean ret = false;

        SettingType setting = DatabaseHelper.getInstance().GetSetting();
        if (setting != null) {
            if (setting.enable_notification == 1) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Starts a device update only while the network is connected. A stored push token type above
     * zero picks BAIDU, and any other value picks GCM. The return value means a request was
     * started, not that it succeeded; the result comes back to DeviceUpdateFinished, which ignores
     * it.
     */
    private boolean UpdateDeviceStatus(){
        boolean ret = false;

        if (MBLibrary.isConnected(context)) {
            if (lib_StoreData.GetIntValue(
                    MBLibrary.getAppContext(),StoreDataType._push_token_type) > 0 ){
                new mb_Device(context, null, AldaViaLibrary.MB_PushType.MB_PushTypeBAIDU, false, this);
            }
            else {
                new mb_Device(context, null, AldaViaLibrary.MB_PushType.MB_PushTypeGCM, false, this);
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public void DeviceUpdateFinished(JSONObject jsonObject, String device_uuid, int return_code, boolean retry_flag){
    }

    //Get Operational Services
    public boolean GetNotificationStatus(){
        return GetNotificationFlagFromDB();
    }

    /**
     * Returns true only when the stored flag really changed. A missing record and an unchanged
     * value both give false, so a caller can't tell them apart.
     */
    public boolean UpdateNotificationFlagToDB(boolean enable){
        boolean ret = false;
        SettingType setting = DatabaseHelper.getInstance().GetSetting();
        if (setting != null){
            int enabled = 0;
            if (enable)
                enabled = 1;

            if (setting.enable_notification != enabled){
                setting.enable_notification = enabled;
                DatabaseHelper.getInstance().UpdateSetting(setting);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * The database write and device update need two things: the stored flag must differ from the
     * request, and the network must be connected. While offline the stored flag stays as it was,
     * so a later call with the same value tries again. The SETTOKEN event is posted on every call
     * whatever happened above, with token_status equal to the requested value.
     */
    public void SetNotificationEnabled(boolean enabled) {

        notificationStatus = enabled;
        if (GetNotificationStatus() != enabled){

            if (MBLibrary.isConnected(context)) {
                UpdateNotificationFlagToDB(enabled);
                UpdateDeviceStatus();
            }
        }

        if (!notificationStatus) {
            // push notification is OFF
            try {
                JSONObject json = new JSONObject();
                json.put("token_status", false);
                setSQSMessage("SETTOKEN", json);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            // push notification is ON
            try {
                JSONObject json = new JSONObject();
                json.put("token_status", true);
                setSQSMessage("SETTOKEN", json);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Does its work only when the stored flag changes. It then walks the stored promotions: an
     * expired coupon has its alarm cancelled in either direction, and an unexpired one gets an
     * alarm only when enabling. The loop matches CouponTimeReminderStatus(enabled_i).
     */
    public void SetTimeReminderEnabled(boolean enabled){
        int enabled_i = 0;
        if (enabled)
            enabled_i = 1;

        boolean status_changed = false;
        SettingType setting = DatabaseHelper.getInstance().GetSetting();
        if (setting != null){
            if (setting.time_reminder_status != enabled_i) {
                setting.time_reminder_status = enabled_i;
                DatabaseHelper.getInstance().UpdateSetting(setting);
                status_changed = true;

                // read coupons from database
                JSONArray assets = DatabaseHelper.getInstance().GetPromotionInfoArray(false, true, false, true);
                // The try sits inside the loop, so a malformed entry skips only that coupon and
                // the rest are still handled.
                for (int i = 0; i < assets.length(); i++) {
                    JSONObject obj = null;
                    try {
                        obj = (JSONObject) assets.get(i);

                        // A missing version_id throws and skips the item. An item without data,
                        // meta, period or end is left alone without error.
                        String versionId = obj.getString("version_id");

                        if (obj.has("data")) {
                            String data = obj.getString("data");
                            JSONObject jsonObject = new JSONObject(data);

                            // get title
                            String title = "";
                            if (jsonObject.has("title")) {
                                title = jsonObject.getString("title");
                            }

                            if (jsonObject.has("meta")) {
                                JSONObject meta = (JSONObject) jsonObject.get("meta");
                                if (meta.has("period")) {
                                    JSONObject period = (JSONObject) meta.get("period");
                                    if (period.has("end")) {
                                        String endDate = period.getString("end");

                                        CouponAlarmManager mgr = CouponAlarmManager.getInstance();
                                        // For example, if end is already past, the alarm for
                                        // versionId is cancelled. If end is in the future and the
                                        // request was ON, an alarm is created at strToEpoch(end,
                                        // DATE_FORMAT), titled with the coupon title or an empty
                                        // string.
                                        if (DateUtils.isExpiredTime(endDate)) {
                                            mgr.CancelCouponAlarm(versionId);
                                        } else {
                                            if (enabled_i == 1) {
                                                mgr.CreateCouponAlarm(versionId, title, DateUtils.strToEpoch(endDate, DateUtils.DATE_FORMAT));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }

        // The reply goes out on every call, its EVENT string tells whether the stored flag
        // changed, and STATUS echoes the requested value.
        if (delegate != null){
            final JSONObject jsonObject = new JSONObject();
            try{
                jsonObject.put("EVENT", status_changed?"TIME_REMINDER_STATUS_CHANGED_OK":"TIME_REMINDER_STATUS_NOT_CHANGED");
                jsonObject.put("STATUS", enabled?"ON":"OFF");
            }catch (JSONException e){
                ThrowableExtension.printStackTrace(e);
            }
            delegate.SettingEventReply(jsonObject);
        }
    }

    public boolean GetTimeReminderStatus(){
        boolean ret = false;

        SettingType setting = DatabaseHelper.getInstance().GetSetting();
        if (setting != null) {
            if (setting.time_reminder_status == 1) {
                ret = true;
            }else
                ret = false;
        }
        return ret;
    }

    public void SetTimeReminderInterval(AldaViaLibrary.MB_TimeReminderInterval time_interval){
        // Stores the enum ordinal, so the order of the MB_TimeReminderInterval constants is the
        // stored format; reordering them changes what saved values mean. The field is set even
        // when there is no record.
        alarmReminderInterval = time_interval.ordinal();

        boolean status_changed = false;
        SettingType setting = DatabaseHelper.getInstance().GetSetting();
        if (setting != null){
            if (setting.time_reminder_value != alarmReminderInterval) {
                setting.time_reminder_value = alarmReminderInterval;
                DatabaseHelper.getInstance().UpdateSetting(setting);

                //cancel alarms of expired coupons
                CouponTimeReminderStatus(0);

                //create alarms
                CouponTimeReminderStatus(1);
                status_changed = true;
            }
        }
        if (delegate != null){
            final JSONObject jsonObject = new JSONObject();
            try{
                jsonObject.put("EVENT", status_changed?"TIME_REMINDER_INTERVAL_CHANGED_OK":"TIME_REMINDER_INTERVAL_NOT_CHANGED");
                jsonObject.put("STATUS", time_interval);
            }catch (JSONException e){
                ThrowableExtension.printStackTrace(e);
            }
            delegate.SettingEventReply(jsonObject);
        }
    }

    public AldaViaLibrary.MB_TimeReminderInterval GetTimeReminderInterval(){
        SettingType setting = DatabaseHelper.getInstance().GetSetting();
        if (setting != null){

            // Precondition: time_reminder_value must be a valid ordinal (0 up to values().length -
            // 1), or the array access throws ArrayIndexOutOfBoundsException. Values written by
            // SetTimeReminderInterval meet this.
            return AldaViaLibrary.MB_TimeReminderInterval.values()[setting.time_reminder_value];
        }

        return null;
    }

    //
    //Location Reminder setting
    //

    public void SetLocationReminderEnabled(boolean enabled, int forceUpdate) {
        // When forceUpdate is 1, the whole path runs again even if the stored value already
        // matches: the write, the device update, the service start or stop, and the log event. Any
        // other forceUpdate value acts only on a change.
        if (GetLocationReminderStatus() != enabled || forceUpdate==1) {
            locationReminderStatus = enabled;
            int enabled_i = 0;
            if (locationReminderStatus)
                enabled_i = 1;

            SettingType setting = DatabaseHelper.getInstance().GetSetting();
            // With no record nothing else happens, although the field above is already set.
            if (setting != null) {
                setting.location_reminder_status = enabled_i;
                DatabaseHelper.getInstance().UpdateSetting(setting);


                // Runs before the geofence service is started or stopped, and does nothing while
                // offline.
                UpdateDeviceStatus();

                if (enabled_i == 1) {
                    GeofenceService.StartGeofenceService(MBLibrary.getAppContext());

                    JSONObject json = new JSONObject();
                    try {
                        json.put("geo_locations", true);
                        setSQSMessage("GEOLOCATIONSEVENT", json);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else if(enabled_i==0){
                    GeofenceService.StopGeofenceService(MBLibrary.getAppContext());
                    JSONObject json = new JSONObject();
                    try {
                        json.put("geo_locations", false);
                        setSQSMessage("GEOLOCATIONSEVENT", json);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }
    }

    public boolean GetLocationReminderStatus(){
        boolean ret = false;

        SettingType setting = DatabaseHelper.getInstance().GetSetting();
        if (setting != null) {
            if (setting.location_reminder_status == 1) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Sends a log event through SQSManager.PostLogEvent with the given tag and the JSON serialized
     * to text. The other arguments are the same on every call.
     */
    private void setSQSMessage(String tag, JSONObject object){
        SQSManager.getInstance(context).PostLogEvent(MBLibrary.getAppContext(), tag, null, object.toString(), false);
    }

    //set iBeacon Reminder
    public void SetiBeaconReminderEnabled(boolean enabled, int forceUpdate){
        // There are two gates. This one compares the request with the getter; the inner one
        // compares it with the record just read. When forceUpdate is 1 both gates pass.
        if( GetiBeaconReminderStatus() != enabled || forceUpdate == 1) {
            iBeaconReminderStatus = enabled;
            int enabled_i = 0;
            if (iBeaconReminderStatus)
                enabled_i = 1;

            SettingType setting = DatabaseHelper.getInstance().GetSetting();
            if (setting != null) {
                if(setting.ibeacon_reminder_status != enabled_i || forceUpdate == 1) {

                    // pass becomes true when the BLE start returns anything but 0. In that case
                    // the stored flag is forced to 0 and no device update is made, so a later
                    // enable call passes the gates again. For example, with Bluetooth off
                    // StartBleService returns 1, the enable prompt is shown and 0 is stored; once
                    // Bluetooth is on, calling again with true goes through.
                    boolean pass = false;
                    if (enabled_i == 1) {
                        // The ON event is posted before the start result is known, so it goes out
                        // even when the start then fails.
                        JSONObject json = new JSONObject();
                        try {
                            json.put("bluetooth", true);
                            setSQSMessage("BLUETOOTHEVENT", json);
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        // 0: started, 1: Bluetooth is off, 2: BLE not supported
                        final int ret = bleService.StartBleService();
                        switch (ret) {
                            case 0:
                                pass = false;
                                break;
                            case 1:
                                //ask the user to enable Bluetooth
                                final Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                // Starting an activity from a Context that is not an Activity
                                // requires FLAG_ACTIVITY_NEW_TASK; without it, startActivity
                                // throws.
                                enableBTIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                context.startActivity(enableBTIntent);
                                pass = true;
                                break;
                            case 2:
                                // The literal 0 is Toast.LENGTH_SHORT.
                                Toast.makeText(context, "NO BLE support", 0).show();
                                pass = true;
                                break;
                            default:
                                pass = true;
                        }
                    } else if (enabled_i == 0) {
                        // The disable path leaves pass false, so 0 is stored and a device update
                        // follows.
                        bleService.StopBleService();
                        JSONObject json = new JSONObject();
                        try {
                            json.put("bluetooth", false);
                            setSQSMessage("BLUETOOTHEVENT", json);
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    if (pass == false) {
                        setting.ibeacon_reminder_status = enabled_i;
                        DatabaseHelper.getInstance().UpdateSetting(setting);
                        UpdateDeviceStatus();
                    }else{
                        setting.ibeacon_reminder_status = 0;
                        DatabaseHelper.getInstance().UpdateSetting(setting);
                    }
                }
            }
        }
    }

    public boolean GetiBeaconReminderStatus(){
        boolean ret = false;

        SettingType setting = DatabaseHelper.getInstance().GetSetting();
        if (setting != null) {
            if (setting.ibeacon_reminder_status == 1) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * When enabled_i is 1, alarms are created for unexpired coupons; any other value only cancels
     * the alarms of expired ones. Alarms of expired coupons are cancelled in both cases. Each item
     * is handled separately, so one malformed entry doesn't stop the loop.
     */
    public void CouponTimeReminderStatus(int enabled_i){

        // read coupons from database
        JSONArray assets = DatabaseHelper.getInstance().GetPromotionInfoArray(false, true, false, true);
        for (int i=0; i<assets.length(); i++){
            JSONObject obj = null;
            try {
                obj = (JSONObject)assets.get(i);

                String versionId = obj.getString("version_id");

                if (obj.has("data")) {
                    String data = obj.getString("data");
                    JSONObject jsonObject = new JSONObject(data);

                    // get title
                    String title = "";
                    if (jsonObject.has("title")) {
                        title = jsonObject.getString("title");
                    }

                    if (jsonObject.has("meta")) {
                        JSONObject meta = (JSONObject) jsonObject.get("meta");
                        if (meta.has("period")) {
                            JSONObject period = (JSONObject) meta.get("period");
                            if (period.has("end")) {
                                String endDate = period.getString("end");

                                CouponAlarmManager mgr = CouponAlarmManager.getInstance();
                                if (DateUtils.isExpiredTime(endDate)) {
                                    mgr.CancelCouponAlarm(versionId);
                                }
                                else {
                                    if (enabled_i == 1) {
                                        mgr.CreateCouponAlarm(versionId, title, DateUtils.strToEpoch(endDate, DateUtils.DATE_FORMAT));
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
