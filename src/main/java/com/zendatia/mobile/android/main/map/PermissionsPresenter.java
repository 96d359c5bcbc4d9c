package com.zendatia.mobile.android.main.map;

import com.e.a.b.a_2;
import com.e.a.b.b_2;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.data.PermissionType;
import com.zendatia.mobile.android.common.utils.PermissionChecker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns each Boolean update into per-permission state. Each permission has a disabled/enabled pair
 * that always receives complementary values, so after handleData exactly one side of every pair is
 * true.
 */
public class PermissionsPresenter extends MessagingViewModel<Boolean> {

    private PermissionChecker permissionChecker;

    public b_2 locationEnabledRelay;
    public b_2 locationDisabledRelay;
    public a_2 locationPromptRelay;

    public b_2 storageEnabledRelay;
    public b_2 storageDisabledRelay;
    public a_2 storagePromptRelay;

    public b_2 notificationDisabledRelay;
    public b_2 notificationEnabledRelay;
    public a_2 notificationPromptRelay;

    public b_2 bluetoothDisabledRelay;
    public b_2 bluetoothEnabledRelay;
    public a_2 bluetoothPromptRelay;

    public b_2 smsDisabledRelay;
    public b_2 smsEnabledRelay;
    public a_2 smsPromptRelay;

    public b_2 cameraDisabledRelay;
    public b_2 cameraEnabledRelay;

    public a_2 restoreRelay;

    /**
     * The single outlet for user-facing actions. onStart routes relay emissions into it, and
     * callers only see it through actions().
     */
    private PublishSubject<PermissionAction> actionSubject;

    public enum PermissionAction {
        SYSTEM_SETTINGS,
        TURN_BT_ON,
        TURN_BT_OFF,
        TURN_LOCATION_ON,
        TURN_STORAGE_ON,
        TURN_SMS_ON,
        TURN_CAMERA_ON
    }

    /**
     * Camera has no prompt relay, and restoreRelay is shared by all permissions. Every enabled
     * relay is built with a different second argument than its disabled counterpart.
     */
    public PermissionsPresenter(final PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
        this.actionSubject = PublishSubject.create();

        restoreRelay = new a_2(true, true);

        locationDisabledRelay = new b_2(true, true);
        locationEnabledRelay = new b_2(true, false);
        locationPromptRelay = new a_2(true, true);

        storageDisabledRelay = new b_2(true, true);
        storageEnabledRelay = new b_2(true, false);
        storagePromptRelay = new a_2(true, true);

        notificationDisabledRelay = new b_2(true, true);
        notificationEnabledRelay = new b_2(true, false);
        notificationPromptRelay = new a_2(true, true);

        bluetoothDisabledRelay = new b_2(true, true);
        bluetoothEnabledRelay = new b_2(true, false);
        bluetoothPromptRelay = new a_2(true, true);

        smsDisabledRelay = new b_2(true, true);
        smsEnabledRelay = new b_2(true, false);
        smsPromptRelay = new a_2(true, true);

        cameraDisabledRelay = new b_2(true, true);
        cameraEnabledRelay = new b_2(true, false);
    }

    @Override
    public void handleData(final Boolean data) {
        super.handleData(data);
        // Runs before every query below, so they all follow the refresh.
        permissionChecker.refreshState();

        restoreRelay.b(data);

        final boolean locationEnabled = permissionChecker.hasPermission(PermissionType.LOCATION);
        locationDisabledRelay.b(!locationEnabled);
        locationEnabledRelay.b(locationEnabled);
        locationPromptRelay.b(data);

        final boolean storageEnabled = permissionChecker.hasPermission(PermissionType.STORAGE);
        storageDisabledRelay.b(!storageEnabled);
        storageEnabledRelay.b(storageEnabled);
        // Storage and notification prompts always get true, while the location, Bluetooth and SMS
        // prompts follow the incoming data.
        storagePromptRelay.b(true);

        final boolean notificationEnabled = permissionChecker.areNotificationsEnabled();
        notificationDisabledRelay.b(!notificationEnabled);
        notificationEnabledRelay.b(notificationEnabled);
        notificationPromptRelay.b(true);

        final boolean bluetoothEnabled = permissionChecker.isBluetoothEnabled();
        bluetoothDisabledRelay.b(!bluetoothEnabled);
        bluetoothEnabledRelay.b(bluetoothEnabled);
        bluetoothPromptRelay.b(data);

        final boolean smsEnabled = permissionChecker.hasPermission(PermissionType.SMS);
        smsDisabledRelay.b(!smsEnabled);
        smsEnabledRelay.b(smsEnabled);
        smsPromptRelay.b(data);

        final boolean cameraEnabled = permissionChecker.hasPermission(PermissionType.CAMERA);
        cameraDisabledRelay.b(!cameraEnabled);
        cameraEnabledRelay.b(cameraEnabled);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Location, storage, SMS and camera reach system settings only through their enabled
        // relay. Notifications reach it from both relays, since PermissionAction has no
        // notification-specific value.
        final List<Observable<?>> clickableRelays = new ArrayList<>();
        clickableRelays.add(locationEnabledRelay.a(AndroidSchedulers.mainThread()));
        clickableRelays.add(storageEnabledRelay.a(AndroidSchedulers.mainThread()));
        clickableRelays.add(notificationDisabledRelay.a(AndroidSchedulers.mainThread()));
        clickableRelays.add(notificationEnabledRelay.a(AndroidSchedulers.mainThread()));
        clickableRelays.add(smsEnabledRelay.a(AndroidSchedulers.mainThread()));
        clickableRelays.add(cameraEnabledRelay.a(AndroidSchedulers.mainThread()));
        final Observable<Object> systemSettingsClicks = Observable.merge(clickableRelays);

        disposables.add(systemSettingsClicks
                .subscribe(o -> actionSubject.onNext(PermissionAction.SYSTEM_SETTINGS)));

        // Bluetooth is the only permission whose enabled relay maps to its own action,
        // TURN_BT_OFF, instead of system settings.
        disposables.add(bluetoothDisabledRelay.a(AndroidSchedulers.mainThread())
                .subscribe(o -> actionSubject.onNext(PermissionAction.TURN_BT_ON)));

        disposables.add(bluetoothEnabledRelay.a(AndroidSchedulers.mainThread())
                .subscribe(o -> actionSubject.onNext(PermissionAction.TURN_BT_OFF)));

        disposables.add(locationDisabledRelay.a(AndroidSchedulers.mainThread())
                .subscribe(o -> actionSubject.onNext(PermissionAction.TURN_LOCATION_ON)));

        disposables.add(storageDisabledRelay.a(AndroidSchedulers.mainThread())
                .subscribe(o -> actionSubject.onNext(PermissionAction.TURN_STORAGE_ON)));

        disposables.add(smsDisabledRelay.a(AndroidSchedulers.mainThread())
                .subscribe(o -> actionSubject.onNext(PermissionAction.TURN_SMS_ON)));

        disposables.add(cameraDisabledRelay.a(AndroidSchedulers.mainThread())
                .subscribe(o -> actionSubject.onNext(PermissionAction.TURN_CAMERA_ON)));
    }

    /**
     * hide() lets callers observe the actions but not push new ones into the subject.
     */
    public Observable<PermissionAction> actions() {
        return actionSubject.hide();
    }
}
