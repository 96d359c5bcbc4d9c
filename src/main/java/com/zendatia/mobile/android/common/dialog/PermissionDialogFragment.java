/*
 * Custom-layout prompt with three modes chosen by fragment arguments: a packed set of runtime
 * permissions, a notification prompt or a Bluetooth prompt. onCreateView inflates the binding and
 * then calls one show method, checking the permission string first, then the notification flag,
 * then the Bluetooth flag. Each show method sets the visibility of the location, storage,
 * notification and Bluetooth title/description pairs and relabels and rewires the shared deny and
 * allow cards. Every deny card only dismisses; the allow card either asks the hosting activity for
 * permissions or sends the same broadcast actions used by the simpler Bluetooth and notification
 * dialogs.
 */
package com.zendatia.mobile.android.common.dialog;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.PermissionsBinding;
import com.zendatia.mobile.android.common.base.LocationView;
import com.zendatia.mobile.android.common.data.PermissionType;
import com.zendatia.mobile.android.common.utils.StringUtils;

import java.util.Set;

public class PermissionDialogFragment extends DialogFragment {
    /**
     * Argument keys; each factory sets exactly one of them.
     */
    private static final String PERMISSION_SET = "PERMISSION_SET";
    private static final String BLUETOOTH = "BLUETOOTH";
    private static final String NOTIFICATION = "NOTIFICATION";
    /**
     * Assigned in onCreateView; every visibility and show method dereferences it, so they run only
     * after inflation.
     */
    private PermissionsBinding binding;

    public static PermissionDialogFragment newNotificationInstance() {
        PermissionDialogFragment fragment = new PermissionDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(NOTIFICATION, true);
        fragment.setArguments(args);
        return fragment;
    }

    public static PermissionDialogFragment newInstance(Set<PermissionType> permissionSet) {
        PermissionDialogFragment fragment = new PermissionDialogFragment();
        Bundle args = new Bundle();
        // The set is stored as a string from PermissionType.pack and rebuilt by unpack in
        // showPermissions.
        args.putString(PERMISSION_SET, PermissionType.pack(permissionSet));
        fragment.setArguments(args);
        return fragment;
    }

    private void setNotificationVisibility(int visibility) {
        binding.notificationTitle.setVisibility(visibility);
        binding.notificationDescription.setVisibility(visibility);
    }

    /**
     * Only rows for requested permissions are shown: for the set {LOCATION} the location pair is
     * visible and the storage, notification and Bluetooth pairs are gone.
     */
    private void showPermissions(String permissionsStr) {
        final Set<PermissionType> permissions = PermissionType.unpack(permissionsStr);
        int locationVisibility = permissions.contains(PermissionType.LOCATION) ? View.VISIBLE : View.GONE;
        setLocationVisibility(locationVisibility);
        int storageVisibility = permissions.contains(PermissionType.STORAGE) ? View.VISIBLE : View.GONE;
        setStorageVisibility(storageVisibility);
        setNotificationVisibility(View.GONE);
        setBluetoothVisibility(View.GONE);

        binding.denyText.setText(getString(R.string.common_action_deny_anyway));
        binding.denyCard.setOnClickListener(view -> dismiss());

        binding.allowText.setText(getString(R.string.common_action_allow));
        binding.allowCard.setOnClickListener(view -> {
            // The hosting activity must implement LocationView or the cast throws. It receives
            // request code 1 and the same permissions that were displayed.
            dismiss();
            ((LocationView) getActivity()).hasPermissions(1,
                    permissions.toArray(new PermissionType[permissions.size()]));
        });
    }

    public static PermissionDialogFragment newBluetoothInstance() {
        PermissionDialogFragment fragment = new PermissionDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(BLUETOOTH, true);
        fragment.setArguments(args);
        return fragment;
    }

    private void setBluetoothVisibility(int visibility) {
        binding.bluetoothTitle.setVisibility(visibility);
        binding.bluetoothDescription.setVisibility(visibility);
    }

    private void showBluetoothPrompt() {
        setLocationVisibility(View.GONE);
        setStorageVisibility(View.GONE);
        setNotificationVisibility(View.GONE);
        setBluetoothVisibility(View.VISIBLE);

        binding.denyText.setText(getString(R.string.common_action_no_thanks));
        binding.denyCard.setOnClickListener(view -> dismiss());

        binding.allowText.setText(getString(R.string.common_action_permissions_turn_bt_on));
        binding.allowCard.setOnClickListener(view -> {
            dismiss();
            // Same action as the positive button of BluetoothDialogFragment, so one receiver
            // serves both prompts.
            getActivity().sendBroadcast(new Intent("com.zendatia.mobile.android.common.dialog.TURN_ON_BLUETOOTH_DIALOG_OK_ACTION"));
        });
    }

    private void setStorageVisibility(int visibility) {
        binding.storageTitle.setVisibility(visibility);
        binding.storageDescription.setVisibility(visibility);
    }

    private void showNotificationPrompt() {
        setLocationVisibility(View.GONE);
        setStorageVisibility(View.GONE);
        setNotificationVisibility(View.VISIBLE);
        setBluetoothVisibility(View.GONE);

        binding.denyText.setText(getString(R.string.common_action_deny_anyway));
        binding.denyCard.setOnClickListener(view -> dismiss());

        binding.allowText.setText(getString(R.string.common_action_allow));
        binding.allowCard.setOnClickListener(view -> {
            dismiss();
            // Same action as the positive button of NotificationDialogFragment.
            getActivity().sendBroadcast(new Intent("com.zendatia.mobile.android.common.dialog.TURN_ON_NOTIFICATION_DIALOG_OK_ACTION"));
        });
    }

    private void setLocationVisibility(int visibility) {
        binding.locationTitle.setVisibility(visibility);
        binding.locationDescription.setVisibility(visibility);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is suppressed because the layout supplies its own headings.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ZappTheme_Dialog_Permission);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_permission, container, false);

        // Read without a null check, so instances must come from one of the factories, each of
        // which sets arguments.
        final Bundle args = getArguments();
        final String permissionsStr = args.getString(PERMISSION_SET);
        final Boolean notification = args.getBoolean(NOTIFICATION, false);
        final Boolean bluetooth = args.getBoolean(BLUETOOTH, false);

        // A non-empty permission string takes priority over both flags. If none applies, no show
        // method runs, so the rows keep their layout defaults and the cards get no listeners from
        // this class.
        if (!StringUtils.isEmpty((CharSequence) permissionsStr)) {
            showPermissions(permissionsStr);
        } else if (notification) {
            showNotificationPrompt();
        } else if (bluetooth) {
            showBluetoothPrompt();
        }

        return binding.getRoot();
    }
}
