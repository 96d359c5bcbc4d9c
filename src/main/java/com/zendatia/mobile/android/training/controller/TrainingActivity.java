/*
 * Hosts the training screen inside the drawer layout set up by BaseActivity and answers the
 * TrainingState questions from the TrainingSource it was opened with. TrainingBundle.restore
 * builds the bundle from the saved state or the launch intent, which carries the page, the source
 * and, from startForResult, a scooter id. onSaveInstanceState writes the bundle back. Each drawer
 * action finishes this activity and opens another screen, and a canceled result carrying the
 * scooter id is set as soon as the activity is created.
 */
package com.zendatia.mobile.android.training.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.controller.AdvertisementActivity;
import com.zendatia.mobile.android.binding.generated.ArchViewModel;
import com.zendatia.mobile.android.binding.generated.layout.MainActivityBinding;
import com.zendatia.mobile.android.common.base.BaseActivity;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.profile.controller.ProfileActivity;
import com.zendatia.mobile.android.rental.controller.RentalActivity;
import com.zendatia.mobile.android.training.TrainingState;
import com.zendatia.mobile.android.training.model.TrainingBundle;
import com.zendatia.mobile.android.training.model.TrainingSource;

import org.parceler.Parcels;

public class TrainingActivity extends BaseActivity implements TrainingState {

    /**
     * Null until onCreate restores it; getQuiz and the is methods all dereference it.
     */
    private TrainingBundle bundle;

    public static void startForResult(@NonNull Activity activity, String pageToShowBundle, @NonNull TrainingSource source, int scooterId) {
        Intent intent = new Intent(activity, TrainingActivity.class);
        intent.putExtra("PAGE_TO_SHOW_BUNDLE_TAG", pageToShowBundle);
        intent.putExtra("OPEN_EVENT_SOURCE_TAG", source);
        intent.putExtra("SCOOTER_ID_TAG", scooterId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Activity.RESULT_CANCELED, which is 0, is passed as the request code, so the caller's
        // onActivityResult sees request code 0.
        activity.startActivityForResult(intent, Activity.RESULT_CANCELED);
    }

    /**
     * Unlike startForResult, this adds no scooter id extra and expects no result.
     */
    public static void start(@NonNull Context context, String pageToShowBundle, @NonNull TrainingSource source) {
        Intent intent = new Intent(context, TrainingActivity.class);
        intent.putExtra("PAGE_TO_SHOW_BUNDLE_TAG", pageToShowBundle);
        intent.putExtra("OPEN_EVENT_SOURCE_TAG", source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public TrainingSource getQuiz() {
        return bundle.source;
    }

    @Override
    protected void onMapAction() {
        // Each drawer action finishes this screen before starting its destination, so the training
        // screen is not left behind it.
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
    protected void onAdvertisementAction() {
        finish();
        AdvertisementActivity.launch(this, "ADVERTISEMENT_PAGES");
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

    /**
     * Empty, so choosing the safety video entry here neither finishes nor navigates.
     */
    @Override
    protected void onSafetyVideoAction() {
    }

    @Override
    public boolean isEnabled() {
        // Each of these flags compares the source with a different TrainingSource constant.
        return TrainingSource.FROM_NAVIGATION_DRAWER.equals(bundle.source);
    }

    @Override
    public boolean isFirstStep() {
        return TrainingSource.FROM_PROFILE.equals(bundle.source);
    }

    @Override
    public boolean isLastStep() {
        return TrainingSource.FROM_RENTAL_PROCESS.equals(bundle.source);
    }

    @Override
    public boolean isLoading() {
        return TrainingSource.FROM_REGISTRATION_PROCESS.equals(bundle.source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MainActivityBinding mainActivityBinding = DataBindingUtil.setContentView(
                this,
                R.layout.activity_arch);

        super.setupLayout(
                savedInstanceState,
                mainActivityBinding.fragmentContainer,
                mainActivityBinding.navigationView,
                mainActivityBinding.drawerLayout,
                mainActivityBinding.toolbar,
                mainActivityBinding.appBarLayout
        );
        setMenuIndicator(mainActivityBinding.toolbarDot);
        mainActivityBinding.setItem(new ArchViewModel(AppApplication.getInstance().getVersionName()));

        // bundle is set only here, after setupLayout, so calling getQuiz or the is methods before
        // this point would dereference null.
        bundle = TrainingBundle.restore(savedInstanceState, getIntent());
        setScooterResult();

    }

    private void setScooterResult() {
        // The result always reports RESULT_CANCELED and carries only the scooter id. Setting it
        // here means the caller receives it however the screen is closed, unless a later setResult
        // replaces it.
        Intent data = new Intent(this, TrainingActivity.class);
        data.putExtra("SCOOTER_ID_TAG", bundle.scooterId);
        setResult(Activity.RESULT_CANCELED, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Wrapped with Parceler so that restore can read it back from saved state on recreation.
        outState.putParcelable("TRAINING_BUNDLE", Parcels.wrap(bundle));
        super.onSaveInstanceState(outState);
    }
}
