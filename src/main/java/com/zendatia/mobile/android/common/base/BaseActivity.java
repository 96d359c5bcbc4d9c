/*
 * Base for the app's drawer screens. setupLayout builds the generated base layout and the shared
 * state: storage, the permission checker, the location subject, the disposables and a Google API
 * client for fused location. It must run before onStart and onResume, which use that state.
 * Fused-provider fixes reach onLocationChanged, which saves fixes that are not at the origin and
 * pushes every non-null fix to a subject read through observeLocation. Permission state drives the
 * drawer menu and a red-dot badge on the settings item, and drawer selections call empty hooks
 * that subclasses override.
 */
package com.zendatia.mobile.android.common.base;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.controller.AdvertisementPopupActivity;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.common.dialog.LogoutDialogFragment;
import com.zendatia.mobile.android.common.dialog.PermissionDialogFragment;
import com.zendatia.mobile.android.common.data.PermissionType;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.storage.model.PermissionRequest;
import com.zendatia.mobile.android.common.utils.ConnectionReceiver;
import com.zendatia.mobile.android.common.utils.MapUtils;
import com.zendatia.mobile.android.common.utils.PermissionChecker;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.common.utils.promotions.PromotionObservables;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import net.hockeyapp.android.CrashManagerListener;

/**
 * {@link android.app.Activity} class with generic implementation for all sub {@link android.app.Activity}
 */
public abstract class BaseActivity
        extends com.zendatia.mobile.android.binding.generated.BaseActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, LocationView {

    /**
     * Assigned in setupLayout from the application; the menu, help and permission-saving code read
     * it, so they need setupLayout to have run.
     */
    protected StorageManager storageManager;
    /**
     * Holds the subscriptions made in onStart; onStop clears it, which disposes them but leaves
     * the container usable for the next onStart.
     */
    protected CompositeDisposable disposables;
    /**
     * Assigned in setupLayout only after super.initialize, so it is null before that, which
     * updateSettingsBadge checks for.
     */
    protected PermissionChecker permissionChecker;

    /**
     * Replays the latest fix to each new subscriber, so a screen that subscribes after a fix has
     * arrived still gets it at once.
     */
    private BehaviorSubject<Location> locationSubject;

    /**
     * Auto-managed by the activity through enableAutoManage, so it connects and disconnects with
     * the activity lifecycle; location requests are sent only while it is connected.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Registered in setupLayout and unregistered in onDestroy, so it stays registered for the
     * whole activity, not only while the activity is visible.
     */
    private ConnectionReceiver connectionReceiver;
    /**
     * Optional view set by subclasses; updateSettingsBadge shows it only when requirements are
     * missing and the toolbar is in menu mode.
     */
    private ImageView menuIndicator;

    private void unregisterConnectionReceiver() {
        unregisterReceiver(connectionReceiver);
    }

    /**
     * The app's clearSession runs first, so the permission refresh, menu and badge updates below read
     * the state left after it. Then the map action runs.
     */
    private void refreshAfterLogout() {
        AppApplication.getInstance()
                .clearSession();

        permissionChecker.refreshState();

        //updates side menu items
        updateMenuVisibility();
        updateSettingsBadge();

        onMapAction();
    }

    /**
     * Asks for high-accuracy fixes every 2000 ms, no faster than 2000 ms, and only after a move of
     * at least 2 m. The request is sent only with location permission and a connected client; a
     * call made while the client is still connecting sends nothing, and onConnected calls this
     * again so the request still goes out.
     */
    private void requestLocation() {
        final LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(2000L);
        locationRequest.setFastestInterval(2000L);
        locationRequest.setSmallestDisplacement(2f);

        if (permissionChecker.hasPermission(PermissionType.LOCATION) &&
                googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    googleApiClient, locationRequest, this);
        }
    }

    private void registerConnectionReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        connectionReceiver = new ConnectionReceiver();

        registerReceiver(connectionReceiver, intentFilter);
    }

    /**
     * Merges the requested permissions into the stored record: the location and storage flags are
     * only set to true here, never cleared, and other types are ignored. Example: a request for
     * location alone sets locationRequested and leaves storageRequested as it was.
     */
    private void saveRequestedPermissions(Set<String> permissions) {
        final PermissionRequest request = storageManager.getPermissionRequest();

        for (PermissionType type : PermissionType.convert(permissions)) {
            if (PermissionType.LOCATION.equals(type)) {
                request.locationRequested = true;
            } else if (PermissionType.STORAGE.equals(type)) {
                request.storageRequested = true;
            }
        }

        storageManager.savePermissionRequest(request);
    }

    @Override
    public Observable<Location> observeLocation() {
        // hide() hands out only the Observable side, so callers can subscribe but cannot push
        // values into the subject.
        return locationSubject.hide();
    }

    @Override
    public void startLocationUpdates() {
        updateSettingsBadge();
        requestLocation();

        AppApplication.getInstance().initAldaVia();
    }

    @Override
    public void stopLocationUpdates() {
        // Opens the system application-details screen for this package in a new task that is kept
        // out of history and recents; onResume refreshes permission state, so changes made there
        // show on return.
        final Intent settingsIntent = new Intent();
        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: scheme with this app's package name picks which app's details page opens.
        settingsIntent.setData(Uri.parse("package:" + getPackageName()));
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        startActivity(settingsIntent);
    }

    /**
     * Subclasses call this while creating the activity, before onStart. permissionChecker is set
     * only after super.initialize, so updateSettingsBadge called during initialization returns
     * early.
     */
    protected void setupLayout(Bundle savedInstanceState, @NonNull FrameLayout contentContainerLayout,
                               @NonNull NavigationView navigationView, @NonNull DrawerLayout drawerLayout,
                               @NonNull Toolbar toolbar, @NonNull AppBarLayout appBarLayout) {

        super.initialize(savedInstanceState, contentContainerLayout, navigationView, drawerLayout,
                toolbar, appBarLayout,
                AppApplication.getInstance().getAppComponent());

        this.storageManager = AppApplication.getInstance().getStorage();
        this.permissionChecker = new PermissionChecker(getApplicationContext());
        this.locationSubject = BehaviorSubject.create();
        this.disposables = new CompositeDisposable();
        // enableAutoManage(this, this) lets the activity drive connect and disconnect and sends
        // connection failures to onConnectionFailed; onConnected then sends the location request.
        this.googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();

        AppApplication.getInstance().initAldaVia();
        registerConnectionReceiver();
    }

    public void setMenuIndicator(ImageView menuIndicator) {
        this.menuIndicator = menuIndicator;
    }

    /**
     * Returns true only when every given type is granted; null or no types return false. A
     * requestCode above zero asks for all values of every missing type in one system request,
     * while zero or less only checks. Example: LOCATION granted, STORAGE missing, code 1 asks for
     * the storage values and returns false; the answer reaches onRequestPermissionsResult, which
     * handles only code 1.
     */
    @Override
    public boolean hasPermissions(int requestCode, PermissionType... types) {
        if (types == null || types.length == 0) {
            return false;
        }

        final List<String> missingPermissions = new LinkedList<>();

        boolean result = true;

        for (PermissionType type : types) {
            if (!permissionChecker.hasPermission(type)) {
                //adds all values of permission
                Collections.addAll(missingPermissions, type.getValues());

                result = false;
            }
        }

        if (requestCode > 0 && !result) {
            ActivityCompat.requestPermissions(this,
                    missingPermissions.toArray(new String[missingPermissions.size()]),
                    requestCode);
        }

        return result;
    }

    protected void onMapAction() {
        //nothing to do, must be overridden
    }

    protected void onProfileAction() {
        //nothing to do, must be overrided
    }

    protected void onPaymentsAction() {
        //nothing to do, must be overriden
    }

    protected void onPricingAction() {
        //nothing to do, must be overriden
    }

    protected void onSafetyVideoAction() {
        //nothing to do, must be overriden
    }

    protected void onLicenceAction() {
        //nothing to do, must be overriden
    }

    protected void onSettingsAction() {
        //nothing to do, must be overriden
    }

    protected void onLoginAction() {
        //nothing to do, must be overriden
    }

    protected void onRegisterAction() {
        //nothing to do, must be overriden
    }

    protected void onAdvertisementAction() {
        //nothing to do, must be overriden
    }

    public void openSupportLink(String link) {
        super.openCustomTab(link, R.color.color_blue_middle);
    }

    /**
     * Opens the faq link from the stored metadata in a custom tab; an empty or missing value does
     * nothing.
     */
    protected void onHelpAction() {
        final String supportMail = storageManager.getMetaData().faq;

        if (!StringUtils.isEmpty(supportMail)) {
            openSupportLink(supportMail);
        }
    }

    protected void onCallCenterAction() {
        AppApplication.getInstance().dialCallCenter();
    }

    /**
     * Whether the menu indicator shows depends on the toolbar mode, so the badge is recomputed on
     * every mode change.
     */
    @Override
    protected void onToolbarStyleChanged(@NonNull ToolbarButtonMode toolbarButtonMode) {
        super.onToolbarStyleChanged(toolbarButtonMode);

        updateSettingsBadge();
    }

    /**
     * Only shows the confirmation dialog; refreshAfterLogout runs later, when the
     * LOGOUT_DIALOG_ACTION broadcast subscribed in onStart arrives.
     */
    protected void onLogoutAction() {
        LogoutDialogFragment.newInstance().show(getSupportFragmentManager(), "LOGOUT_DIALOG_TAG");
    }

    /**
     * Logged-in users see profile, payments, safety video and logout; logged-out users see login,
     * register and pricing; map, licence, settings and help are made visible in both cases. The
     * advertisement and call center items are not set here, so they keep whatever visibility they
     * already have.
     */
    protected void updateMenuVisibility() {
        final boolean logged = storageManager.getCredentials().isLogged();
        final Menu menuDrawer = getNavigationView().getMenu();

        menuDrawer.findItem(R.id.menu_login_action).setVisible(!logged);

        menuDrawer.findItem(R.id.menu_register_action).setVisible(!logged);

        menuDrawer.findItem(R.id.menu_map_action).setVisible(true);

        menuDrawer.findItem(R.id.menu_profile_action).setVisible(logged);

        menuDrawer.findItem(R.id.menu_payments_action).setVisible(logged);

        menuDrawer.findItem(R.id.menu_pricing_action).setVisible(!logged);

        menuDrawer.findItem(R.id.menu_safety_video_action).setVisible(logged);

        menuDrawer.findItem(R.id.menu_licence_action).setVisible(true);

        menuDrawer.findItem(R.id.menu_settings_action).setVisible(true);

        menuDrawer.findItem(R.id.menu_help_action).setVisible(true);

        menuDrawer.findItem(R.id.menu_logout_action).setVisible(logged);
    }

    /**
     * Shows the plain settings title when all requirements are met; otherwise the last character
     * of the title is drawn as a red dot.
     */
    public void updateSettingsBadge() {
        final Menu menuDrawer = getNavigationView().getMenu();
        final MenuItem settingsItem = menuDrawer.findItem(R.id.menu_settings_action);
        final String settingsLabel = getString(R.string.menu_drawer_settings);

        if (permissionChecker == null) {
            return;
        }

        final boolean hasAllRequirements = permissionChecker.hasAllRequirements();

        if (hasAllRequirements) {
            settingsItem.setTitle(settingsLabel);
        } else {
            final SpannableString text = new SpannableString(settingsLabel);
            final Drawable drawable = ContextCompat.getDrawable(this, R.drawable.red_dot_shape);
            // The bounds give the dot its intrinsic size; ImageSpan draws the drawable within its
            // bounds, so without them the dot would have no size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            final ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
            // The span covers only the final character: for an 8-character label it spans index 7
            // to 8. The label must be non-empty, or the start index would be -1.
            text.setSpan(span, settingsLabel.length() - 1,
                    settingsLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            settingsItem.setTitle(text);
        }

        if (menuIndicator != null) {
            // The indicator is hidden when nothing is missing or when the toolbar is not in menu
            // mode, so it can appear only beside the menu button.
            final boolean hide = hasAllRequirements ||
                    getInnerState() != ToolbarButtonMode.MENU;

            menuIndicator.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sends the location request that requestLocation skipped while the auto-managed client was
     * still connecting.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        requestLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
        //nothing to do
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        //nothing to do
    }

    @Override
    protected void onDestroy() {
        // The connectivity receiver is unregistered before super.onDestroy; location updates are
        // removed afterwards only if the client is still connected at that point.
        unregisterConnectionReceiver();

        super.onDestroy();

        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    googleApiClient, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes at the origin are not saved as the last known location, but every non-null fix is
        // still emitted to observers.
        if (location != null) {
            final LatLng currentLocation = new LatLng(
                    location.getLatitude(), location.getLongitude());

            if (!MapUtils.isAtOrigin(currentLocation)) {
                storageManager.setLastKnownLocation(currentLocation);
            }

            locationSubject.onNext(location);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each handled item closes the start drawer before calling its hook, and unknown ids fall
        // through. Returning true in every case tells NavigationView to show the item as selected.
        switch (item.getItemId()) {
            case R.id.menu_login_action:
                closeDrawer(Gravity.START);
                onLoginAction();

                break;
            case R.id.menu_register_action:
                closeDrawer(Gravity.START);
                onRegisterAction();

                break;
            case R.id.menu_map_action:
                closeDrawer(Gravity.START);
                onMapAction();

                break;
            case R.id.menu_profile_action:
                closeDrawer(Gravity.START);
                onProfileAction();

                break;
            case R.id.menu_payments_action:
                closeDrawer(Gravity.START);
                onPaymentsAction();

                break;
            case R.id.menu_pricing_action:
                closeDrawer(Gravity.START);
                onPricingAction();

                break;
            case R.id.menu_advertisement_action:
                closeDrawer(Gravity.START);
                onAdvertisementAction();

                break;
            case R.id.menu_safety_video_action:
                closeDrawer(Gravity.START);
                onSafetyVideoAction();

                break;
            case R.id.menu_licence_action:
                closeDrawer(Gravity.START);
                onLicenceAction();

                break;
            case R.id.menu_settings_action:
                closeDrawer(Gravity.START);
                onSettingsAction();

                break;
            case R.id.menu_call_center_action:
                closeDrawer(Gravity.START);
                onCallCenterAction();

                break;
            case R.id.menu_help_action:
                closeDrawer(Gravity.START);
                onHelpAction();

                break;
            case R.id.menu_logout_action:
                closeDrawer(Gravity.START);
                onLogoutAction();

                break;
        }

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Extras of an intent delivered to the already running activity go to the promotion push
        // handler here.
        PromotionObservables.handlePushMessage(intent.getExtras());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 1 is handled here, and other codes go to the superclass. Before
        // Android 6.0 there are no runtime permissions, so nothing is done.
        if (requestCode != 1) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        //skip permission check if build version lesser then 6.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        final Set<String> permissionsSet = new HashSet<>();
        final Set<String> deniedPermissionsSet = new HashSet<>();

        for (int index = 0; index < permissions.length; index++) {
            permissionsSet.add(permissions[index]);

            // A denial counts for the dialog only if the system would still show a rationale,
            // meaning the user did not choose to never be asked again.
            if (grantResults[index] == PackageManager.PERMISSION_DENIED &&
                    shouldShowRequestPermissionRationale(permissions[index])) {
                deniedPermissionsSet.add(permissions[index]);
            }
        }

        // Every permission in the request is recorded, granted or not, before the location request
        // is retried.
        saveRequestedPermissions(permissionsSet);
        startLocationUpdates();

        if (!deniedPermissionsSet.isEmpty()) {
            final Set<PermissionType> permissionTypeset = PermissionType.convert(
                    deniedPermissionsSet);

            // The dialog is built only when location or storage is among the denied types, and it
            // cannot be cancelled. commitNowAllowingStateLoss adds it at once even if the activity
            // state is already saved, so it can be lost on restore.
            if (permissionTypeset.contains(PermissionType.LOCATION) ||
                    permissionTypeset.contains(PermissionType.STORAGE)) {
                final PermissionDialogFragment fragment = PermissionDialogFragment.newInstance(
                        permissionTypeset);

                fragment.setCancelable(false);

                final FragmentTransaction fragmentTransaction =
                        getSupportFragmentManager().beginTransaction();

                fragmentTransaction.add(fragment, "PERMISSION_TAG");
                fragmentTransaction.commitNowAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Crash reporting is registered on every resume, with automatic upload of crash reports.
        net.hockeyapp.android.CrashManager.register(this, getString(R.string.hockeyapp_key), new CrashManagerListener() {
            @Override
            public boolean shouldAutoUploadCrashes() {
                return true;
            }
        });

        // Permissions can change while the activity is in the background, for example in the
        // settings screen opened by stopLocationUpdates, so state is reread here.
        permissionChecker.refreshState();
        updateSettingsBadge();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The menu and badge are rebuilt on every start. The three subscriptions below stay active
        // until onStop: a logout broadcast runs refreshAfterLogout, a Bluetooth state change
        // refreshes permissions and the badge, and each non-null ad from the application stream is
        // cleared and then tracked on the main thread.
        permissionChecker.refreshState();
        updateMenuVisibility();
        updateSettingsBadge();

        disposables.add(RxBroadcast
                .fromBroadcast(this, new IntentFilter("com.zendatia.mobile.android.common.dialog.LOGOUT_DIALOG_ACTION"))
                .subscribe(broadcastEvent -> refreshAfterLogout()));

        disposables.add(RxBroadcast.fromBroadcast(this,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
                .subscribe(broadcastEvent -> {
                    permissionChecker.refreshState();
                    updateSettingsBadge();
                }));

        disposables.add(AppApplication.getInstance()
                .getAdStream()
                .filter(model -> model != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    AppApplication.getInstance()
                            .clearAd();

                    AdvertisementPopupActivity.Companion.trackClick(this, model);
                }));
    }

    @Override
    protected void onStop() {
        super.onStop();

        disposables.clear();
    }

    @Override
    protected void onDrawerOpen() {
        super.onDrawerOpen();

        // The badge is refreshed when the drawer opens, so the settings item matches the current
        // state when the user sees it.
        permissionChecker.refreshState();
        updateSettingsBadge();
    }
}
