/*
 * Lets the user switch Bluetooth and request camera, location, SMS and storage permissions through
 * a PermissionsPresenter. The presenter emits PermissionAction values, which handleAction maps to
 * Bluetooth toggles, runtime permission requests or location-update calls on the host listener.
 * The presenter is refreshed on every resume and on each Bluetooth state-change broadcast, and it
 * is told whether the device uses runtime permissions. Permission results decide whether the host
 * starts or stops location updates.
 */
package com.zendatia.mobile.android.main.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.FragmentSettingsBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.data.PermissionType;
import com.zendatia.mobile.android.common.utils.PermissionChecker;
import com.zendatia.mobile.android.main.MainView;
import com.zendatia.mobile.android.main.map.PermissionsPresenter;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashSet;
import java.util.Set;

public class SettingsFragment extends ScreenFragment<MainView> {
	/**
	 * True on API 23 and later, where permissions are granted at runtime; it is set once in
	 * onCreate.
	 */
	private Boolean needsRuntimePermissions;
	private PermissionChecker permissionManager;
	private PermissionsPresenter viewModel;

	private void requestPermission(PermissionType permissionType) {
		// Already-granted types skip the system dialog. Request code 0 is shared by every type,
		// and onRequestPermissionsResult does not check it.
		if (permissionManager.hasPermission(permissionType))
			return;
		requestPermissions(permissionType.getValues(), 0);
	}

	private void handleAction(PermissionsPresenter.PermissionAction permissionActionView) {
		switch (permissionActionView) {
			case SYSTEM_SETTINGS:
				listener.stopLocationUpdates();
				break;
			case TURN_BT_ON:
				permissionManager.enableBluetooth();
				break;
			case TURN_BT_OFF:
				permissionManager.disableBluetooth();
				break;
			case TURN_CAMERA_ON:
				requestPermission(PermissionType.CAMERA);
				break;
			case TURN_LOCATION_ON:
				requestPermission(PermissionType.LOCATION);
				break;
			case TURN_SMS_ON:
				requestPermission(PermissionType.SMS);
				break;
			case TURN_STORAGE_ON:
				requestPermission(PermissionType.STORAGE);
				break;
		}
	}

	@Override
	protected void onResumed() {
		// Actions are handled on the main thread because they call into the fragment and the host
		// listener.
		disposables.add(viewModel.actions()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::handleAction));
		// Bluetooth can be switched outside the app, so each state change runs handleData again to
		// refresh what the screen shows.
		disposables.add(RxBroadcast.fromBroadcast(getContext(), new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
				.subscribe(intent -> viewModel.handleData(needsRuntimePermissions)));
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listener.setToolbarStyle(ToolbarButtonMode.MENU);
		listener.showNotice(getString(R.string.screen_main_settings_title));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.initialize(savedInstanceState, "SETTINGS");
		needsRuntimePermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
		permissionManager = new PermissionChecker(getContext());
		viewModel = new PermissionsPresenter(permissionManager);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		FragmentSettingsBinding binding = FragmentSettingsBinding.inflate(inflater);
		binding.setModel(viewModel);
		viewModel.onStart2();
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewModel.clearSubscriptions();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A single grant counts as success. For example, location granted and SMS denied starts
		// updates. Updates stop only when nothing was granted and no denied permission asks for a
		// rationale.
		boolean hasGranted = false;
		Set<String> shouldShowRationale = new HashSet<>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
				if (shouldShowRequestPermissionRationale(permissions[i])) {
					shouldShowRationale.add(permissions[i]);
				}
			} else {
				hasGranted = true;
			}
		}
		if (hasGranted) {
			listener.startLocationUpdates();
		}
		if (!hasGranted && shouldShowRationale.isEmpty()) {
			listener.stopLocationUpdates();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so that changes made in system settings while the app was away are
		// shown.
		viewModel.handleData(needsRuntimePermissions);
	}
}
