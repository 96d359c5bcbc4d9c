/*
 * Hosts the drawer-based screen for ads and serves as a PromotionService. launch packs the page
 * name and an optional extras bundle into the intent. onCreate binds the shared layout, hands its
 * views to BaseActivity, and creates the close subject that observe wraps. update opens the "url"
 * from a promotion payload through openSupportLink. Each drawer action closes this screen, then
 * starts the matching destination activity with its page key.
 */
package com.zendatia.mobile.android.advertisement.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.PromotionService;
import com.zendatia.mobile.android.common.base.BaseActivity;
import com.zendatia.mobile.android.binding.generated.ArchViewModel;
import com.zendatia.mobile.android.binding.generated.layout.MainActivityBinding;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.profile.controller.ProfileActivity;
import com.zendatia.mobile.android.rental.controller.RentalActivity;
import com.zendatia.mobile.android.training.controller.TrainingActivity;
import com.zendatia.mobile.android.training.model.TrainingSource;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementActivity extends BaseActivity implements PromotionService {

    /**
     * Assigned only in onCreate, so observe must not be called before the activity is created;
     * hide() keeps callers from pushing values into it.
     */
    private PublishSubject<Boolean> closeSubject;

    public static void launch(Activity activity, String pageToLoad) {
        launch(activity, pageToLoad, null);
    }

    public static void launch(Context context, String pageToLoad, Bundle extrasForPageToLoad) {
        Intent intent = new Intent(context, AdvertisementActivity.class);
        // The page name and extras travel under these two string keys; a null extras bundle is
        // stored as a null extra.
        intent.putExtra("PAGE_TO_SHOW_BUNDLE_TAG", pageToLoad);
        intent.putExtra("EXTRAS_FOR_PAGE_TO_SHOW_BUNDLE_TAG", extrasForPageToLoad);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public Observable<Boolean> observe() {
        return closeSubject.hide();
    }

    @Override
    public void update(JSONObject payload) {
        try {
            // The payload is parsed again from its text and read from the new object; a missing
            // "url" throws JSONException, which is logged, and no link is opened.
            JSONObject json = new JSONObject(payload.toString());
            String url = json.getString("url");
            openSupportLink(url);
        } catch (JSONException e) {
            AppApplication.getInstance().logError(e);
        }
    }

    @Override
    protected void onMapAction() {
        // finish only schedules this activity to close, so this is still a usable context for the
        // start call after it; every drawer action below uses the same order.
        finish();
        MainActivity.start(this, "MAP");
    }

    @Override
    protected void onProfileAction() {
        finish();
        ProfileActivity.start(this, "PROFILE_SUMMARY");
    }

    @Override
    protected void onPaymentsAction() {
        finish();
        RentalActivity.launch(this, "PAYMENTS", null, null);
    }

    @Override
    protected void onPricingAction() {
        finish();
        RentalActivity.launch(this, "PRICING", null, null);
    }

    @Override
    protected void onSafetyVideoAction() {
        finish();
        TrainingActivity.start(this, "SAFETY_VIDEO", TrainingSource.FROM_NAVIGATION_DRAWER);
    }

    @Override
    protected void onLicenceAction() {
        finish();
        ProfileActivity.start(this, "LICENCE");
    }

    @Override
    protected void onSettingsAction() {
        finish();
        MainActivity.start(this, "SETTINGS");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        // The layout is set through data binding first because setupLayout needs the bound
        // container, drawer, toolbar and app bar views.
        MainActivityBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_arch);

        super.setupLayout(savedState, binding.fragmentContainer, binding.navigationView,
                binding.drawerLayout, binding.toolbar, binding.appBarLayout);
        setMenuIndicator(binding.toolbarDot);

        // The layout's item model is built from the app's version name.
        binding.setItem(new ArchViewModel(AppApplication.getInstance().getVersionName()));
        closeSubject = PublishSubject.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onLoginAction() {
        finish();
        ProfileActivity.start(this, "LOGIN");
    }

    @Override
    protected void onRegisterAction() {
        finish();
        ProfileActivity.start(this, "SIGN_UP");
    }
}
