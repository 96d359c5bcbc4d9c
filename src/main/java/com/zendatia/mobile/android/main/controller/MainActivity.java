/*
 * Hosts the drawer-based main screen. onCreate binds the layout and hands its views to the base
 * activity's setupLayout. Most action handlers either swap the shown page through showDialog with
 * TabArgs or start another activity. start and onNewIntent share the "PAGE_TO_SHOW_BUNDLE_TAG"
 * extra, so a page named by a caller is shown when the activity receives a new intent. onStart
 * listens for broadcasts from the permission dialogs, then asks the permission checker to prompt
 * for Bluetooth and notifications.
 */
package com.zendatia.mobile.android.main.controller;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;

import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.controller.AdvertisementActivity;
import com.zendatia.mobile.android.binding.generated.ArchViewModel;
import com.zendatia.mobile.android.binding.generated.layout.MainActivityBinding;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.common.base.BaseActivity;
import com.zendatia.mobile.android.common.dialog.PermissionDialogFragment;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.main.MainView;
import com.zendatia.mobile.android.profile.controller.ProfileActivity;
import com.zendatia.mobile.android.rental.controller.RentalActivity;
import com.zendatia.mobile.android.training.controller.TrainingActivity;
import com.zendatia.mobile.android.training.model.TrainingSource;

public class MainActivity extends BaseActivity implements MainView {

    /**
     * Holds the flag last passed to setLoading, and isLoading returns it. Nothing else in this
     * class writes it.
     */
    private boolean loggedIn;

    /**
     * Opens MainActivity on the named page. The page travels in the extra that onNewIntent reads,
     * and FLAG_ACTIVITY_NO_ANIMATION suppresses the transition. SplashScreenActivity calls this
     * with "MAP".
     */
    public static void start(final Context context, final String page) {
        Intent starter = new Intent(context, MainActivity.class);
        starter.putExtra("PAGE_TO_SHOW_BUNDLE_TAG", page);
        starter.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(starter);
    }

    /**
     * Adds a permission dialog under "PERMISSION_TAG" and makes it non-cancelable, so back presses
     * and outside touches do not dismiss it. commitNowAllowingStateLoss runs the transaction at
     * once and does not throw if the broadcast arrives after the activity state has been saved.
     */
    private void showPermissionDialog(final DialogFragment dialog) {
        dialog.setCancelable(false);
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "PERMISSION_TAG");
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public void onLoaded() {
        // Finishing a load leads straight to the login page of ProfileActivity.
        onLoginAction();
    }

    @Override
    public void setLoading(final boolean running) {
        this.loggedIn = running;
    }

    @Override
    protected void onMapAction() {
        // Skips rebuilding the map when it is already the current page. The map is always built
        // with the ROOT_FRAGMENT tag.
        if (!"MAP".equals(getCurrentPageName())) {
            showDialog(TabArgs.builder("MAP")
                    .setTag("ROOT_FRAGMENT")
                    .build());
        }
    }

    @Override
    protected void onProfileAction() {
        ProfileActivity.start(this, "PROFILE_SUMMARY");
    }

    @Override
    public void reload() {
        // reload opens the sign-up page rather than refreshing anything in place.
        onRegisterAction();
    }

    @Override
    protected void onPaymentsAction() {
        RentalActivity.launch(this, "PAYMENTS", null, null);
    }

    @Override
    public boolean isLoading() {
        return loggedIn;
    }

    @Override
    protected void onPricingAction() {
        RentalActivity.launch(this, "PRICING", null, null);
    }

    @Override
    protected void onSafetyVideoAction() {
        TrainingActivity.start(this, "SAFETY_VIDEO", TrainingSource.FROM_NAVIGATION_DRAWER);
    }

    @Override
    protected void onLicenceAction() {
        ProfileActivity.start(this, "LICENCE");
    }

    @Override
    protected void onSettingsAction() {
        // Same guard as onMapAction, but settings is built without a tag.
        if (!"SETTINGS".equals(getCurrentPageName())) {
            showDialog(TabArgs.builder("SETTINGS").build());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MainActivityBinding dataBinding =
                DataBindingUtil.setContentView(this, R.layout.activity_arch);

        // The bound container, navigation view, drawer, toolbar and app bar go to the base
        // activity first; the toolbar dot is then passed separately as the menu indicator.
        super.setupLayout(savedInstanceState, dataBinding.fragmentContainer, dataBinding.navigationView,
                dataBinding.drawerLayout, dataBinding.toolbar, dataBinding.appBarLayout);
        setMenuIndicator(dataBinding.toolbarDot);

        // The layout's view model carries only the app version name taken from the application
        // instance.
        ArchViewModel viewModel = new ArchViewModel(AppApplication.getInstance().getVersionName());
        dataBinding.setItem(viewModel);
    }

    @Override
    public void onSecondaryAction() {
        // The toolbar, and with it the drawer button, is hidden during a rent; the dashboard's
        // second button opens the drawer instead.
        getDrawerLayout().openDrawer(GravityCompat.START);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // A null intent, or an empty or missing page extra, leaves the current page as it is.
        if (intent != null) {
            final String page = intent.getStringExtra("PAGE_TO_SHOW_BUNDLE_TAG");
            if (!StringUtils.isEmpty(page)) {
                TabArgs.Builder tab = TabArgs.builder(page);
                // Only the map gets the ROOT_FRAGMENT tag, matching onMapAction. Every other page is
                // built without a tag.
                if ("MAP".equals(page)) {
                    tab.setTag("ROOT_FRAGMENT");
                }
                showDialog(tab.build());

            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // All four broadcast subscriptions are added to disposables. Cancel actions from the
        // notification and Bluetooth dialogs each map to a fresh PermissionDialogFragment, which
        // showPermissionDialog displays. The Bluetooth OK action asks the checker to enable
        // Bluetooth, and the notification OK action calls stopLocationUpdates.
        disposables.add(RxBroadcast.fromBroadcast(this,
                new IntentFilter("com.zendatia.mobile.android.common.dialog.TURN_ON_NOTIFICATION_DIALOG_CANCEL_ACTION"))
                .map(o -> PermissionDialogFragment.newNotificationInstance())
                .subscribe(this::showPermissionDialog));

        disposables.add(RxBroadcast.fromBroadcast(this,
                new IntentFilter("com.zendatia.mobile.android.common.dialog.TURN_ON_BLUETOOTH_DIALOG_OK_ACTION"))
                .subscribe(v -> permissionChecker.enableBluetooth()));

        disposables.add(RxBroadcast.fromBroadcast(this,
                new IntentFilter("com.zendatia.mobile.android.common.dialog.TURN_ON_BLUETOOTH_DIALOG_CANCEL_ACTION"))
                .map(o -> PermissionDialogFragment.newBluetoothInstance())
                .subscribe(this::showPermissionDialog));

        disposables.add(RxBroadcast.fromBroadcast(this,
                new IntentFilter("com.zendatia.mobile.android.common.dialog.TURN_ON_NOTIFICATION_DIALOG_OK_ACTION"))
                .subscribe(v -> stopLocationUpdates()));

        // The checker's state is refreshed before the Bluetooth and notification requests run.
        // Both requests receive the fragment manager and the storage manager.
        permissionChecker.refreshState();
        permissionChecker.requestBluetoothIfNeeded(getSupportFragmentManager(), storageManager);
        permissionChecker.requestNotificationIfNeeded(getSupportFragmentManager(), storageManager);
    }

    @Override
    protected void onLoginAction() {
        ProfileActivity.start(this, "LOGIN");
    }

    @Override
    protected void onRegisterAction() {
        ProfileActivity.start(this, "SIGN_UP");
    }

    @Override
    protected void onAdvertisementAction() {
        AdvertisementActivity.launch(this, "ADVERTISEMENT_PAGES");
    }
}
