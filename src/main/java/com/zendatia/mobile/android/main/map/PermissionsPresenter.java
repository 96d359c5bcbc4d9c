/*
 * Backs a permissions screen. For each of location, storage, notifications, Bluetooth, SMS and
 * camera it holds a pair of button models: one meant for the granted or on state and one for the
 * off state. Every kind except camera also has a prompt state. handleData refreshes the
 * PermissionChecker and sets every visibility from its current state and the Boolean it receives.
 * onStart2 turns button clicks into PermissionAction values on a PublishSubject, which callers
 * read through actions().
 */
package com.zendatia.mobile.android.main.map;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.data.PermissionType;
import com.zendatia.mobile.android.common.utils.PermissionChecker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class PermissionsPresenter extends MessagingViewModel<Boolean> {

    /**
     * Source of the grant and on/off state. handleData refreshes it before reading it.
     */
    private PermissionChecker permissionChecker;

    public ButtonViewModel locationEnabledRelay;
    public ButtonViewModel locationDisabledRelay;
    public AgreementState locationPromptRelay;

    public ButtonViewModel storageEnabledRelay;
    public ButtonViewModel storageDisabledRelay;
    public AgreementState storagePromptRelay;

    public ButtonViewModel notificationDisabledRelay;
    public ButtonViewModel notificationEnabledRelay;
    public AgreementState notificationPromptRelay;

    public ButtonViewModel bluetoothDisabledRelay;
    public ButtonViewModel bluetoothEnabledRelay;
    public AgreementState bluetoothPromptRelay;

    public ButtonViewModel smsDisabledRelay;
    public ButtonViewModel smsEnabledRelay;
    public AgreementState smsPromptRelay;

    public ButtonViewModel cameraDisabledRelay;
    public ButtonViewModel cameraEnabledRelay;

    /**
     * Shown or hidden by the Boolean passed to handleData.
     */
    public AgreementState restoreRelay;

    /**
     * A PublishSubject does not replay, so a click made before anyone subscribes to actions() is
     * lost.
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

    public PermissionsPresenter(final PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
        this.actionSubject = PublishSubject.create();

        restoreRelay = new AgreementState(true, true);

        // Each Disabled and Enabled pair differs only in the second constructor argument. Every
        // prompt state and restoreRelay are built the same way.
        locationDisabledRelay = new ButtonViewModel(true, true);
        locationEnabledRelay = new ButtonViewModel(true, false);
        locationPromptRelay = new AgreementState(true, true);

        storageDisabledRelay = new ButtonViewModel(true, true);
        storageEnabledRelay = new ButtonViewModel(true, false);
        storagePromptRelay = new AgreementState(true, true);

        notificationDisabledRelay = new ButtonViewModel(true, true);
        notificationEnabledRelay = new ButtonViewModel(true, false);
        notificationPromptRelay = new AgreementState(true, true);

        bluetoothDisabledRelay = new ButtonViewModel(true, true);
        bluetoothEnabledRelay = new ButtonViewModel(true, false);
        bluetoothPromptRelay = new AgreementState(true, true);

        smsDisabledRelay = new ButtonViewModel(true, true);
        smsEnabledRelay = new ButtonViewModel(true, false);
        smsPromptRelay = new AgreementState(true, true);

        cameraDisabledRelay = new ButtonViewModel(true, true);
        cameraEnabledRelay = new ButtonViewModel(true, false);
    }

    @Override
    public void handleData(final Boolean data) {
        super.handleData(data);
        permissionChecker.refreshState();

        // data controls the restore prompt and the location, Bluetooth and SMS prompts. The
        // storage and notification prompts are always visible, and camera has no prompt. For
        // example, handleData(false) hides the restore, location, Bluetooth and SMS prompts but
        // keeps the storage and notification ones.
        restoreRelay.setVisible(data);

        final boolean locationEnabled = permissionChecker.hasPermission(PermissionType.LOCATION);
        // Exactly one button of each pair is visible, chosen from the checker's state after the
        // refresh above.
        locationDisabledRelay.setVisible(!locationEnabled);
        locationEnabledRelay.setVisible(locationEnabled);
        locationPromptRelay.setVisible(data);

        final boolean storageEnabled = permissionChecker.hasPermission(PermissionType.STORAGE);
        storageDisabledRelay.setVisible(!storageEnabled);
        storageEnabledRelay.setVisible(storageEnabled);
        storagePromptRelay.setVisible(true);

        final boolean notificationEnabled = permissionChecker.isNotificationsEnabled();
        notificationDisabledRelay.setVisible(!notificationEnabled);
        notificationEnabledRelay.setVisible(notificationEnabled);
        notificationPromptRelay.setVisible(true);

        final boolean bluetoothEnabled = permissionChecker.isBluetoothEnabled();
        bluetoothDisabledRelay.setVisible(!bluetoothEnabled);
        bluetoothEnabledRelay.setVisible(bluetoothEnabled);
        bluetoothPromptRelay.setVisible(data);

        final boolean smsEnabled = permissionChecker.hasPermission(PermissionType.SMS);
        smsDisabledRelay.setVisible(!smsEnabled);
        smsEnabledRelay.setVisible(smsEnabled);
        smsPromptRelay.setVisible(data);

        final boolean cameraEnabled = permissionChecker.hasPermission(PermissionType.CAMERA);
        cameraDisabledRelay.setVisible(!cameraEnabled);
        cameraEnabledRelay.setVisible(cameraEnabled);
    }

    @Override
    public void onStart2() {
        super.onStart2();

        // Six clicks all map to SYSTEM_SETTINGS: the enabled buttons of location, storage, SMS and
        // camera, and both notification buttons. Notifications have no action of their own.
        final List<Observable<?>> clickableRelays = new ArrayList<>();
        clickableRelays.add(locationEnabledRelay.observeClicks(AndroidSchedulers.mainThread()));
        clickableRelays.add(storageEnabledRelay.observeClicks(AndroidSchedulers.mainThread()));
        clickableRelays.add(notificationDisabledRelay.observeClicks(AndroidSchedulers.mainThread()));
        clickableRelays.add(notificationEnabledRelay.observeClicks(AndroidSchedulers.mainThread()));
        clickableRelays.add(smsEnabledRelay.observeClicks(AndroidSchedulers.mainThread()));
        clickableRelays.add(cameraEnabledRelay.observeClicks(AndroidSchedulers.mainThread()));
        // Merging lets one subscription cover all six streams.
        final Observable<Object> systemSettingsClicks = Observable.merge(clickableRelays);

        disposables.add(systemSettingsClicks
                .subscribe(o -> actionSubject.onNext(PermissionAction.SYSTEM_SETTINGS)));

        // Bluetooth is the only kind with both an on and an off action. Each remaining disabled
        // button maps to its own TURN_*_ON action.
        disposables.add(bluetoothDisabledRelay.observeClicks(AndroidSchedulers.mainThread())
                .subscribe(o -> actionSubject.onNext(PermissionAction.TURN_BT_ON)));

        disposables.add(bluetoothEnabledRelay.observeClicks(AndroidSchedulers.mainThread())
                .subscribe(o -> actionSubject.onNext(PermissionAction.TURN_BT_OFF)));

        disposables.add(locationDisabledRelay.observeClicks(AndroidSchedulers.mainThread())
                .subscribe(o -> actionSubject.onNext(PermissionAction.TURN_LOCATION_ON)));

        disposables.add(storageDisabledRelay.observeClicks(AndroidSchedulers.mainThread())
                .subscribe(o -> actionSubject.onNext(PermissionAction.TURN_STORAGE_ON)));

        disposables.add(smsDisabledRelay.observeClicks(AndroidSchedulers.mainThread())
                .subscribe(o -> actionSubject.onNext(PermissionAction.TURN_SMS_ON)));

        disposables.add(cameraDisabledRelay.observeClicks(AndroidSchedulers.mainThread())
                .subscribe(o -> actionSubject.onNext(PermissionAction.TURN_CAMERA_ON)));
    }

    public Observable<PermissionAction> actions() {
        // hide exposes the stream without letting callers cast it back to the subject and push
        // values into it.
        return actionSubject.hide();
    }
}
