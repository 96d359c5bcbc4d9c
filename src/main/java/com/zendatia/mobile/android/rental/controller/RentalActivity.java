/*
 * Hosts the rental screens inside the shared drawer layout and carries a RentalBundle across
 * launch, recreation and error handling. launch packs the page tag, extras and wrapped bundle into
 * the intent; onCreate restores the bundle and onSaveInstanceState writes it back under the same
 * key. Scooter ids returned by a started activity flow through selectionSubject to getClicks
 * subscribers, and hideLoading pushes an empty value that those subscribers never see. Most drawer
 * actions finish this activity and start another one on a named page.
 */
package com.zendatia.mobile.android.rental.controller;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.controller.AdvertisementActivity;
import com.zendatia.mobile.android.binding.generated.ArchViewModel;
import com.zendatia.mobile.android.binding.generated.layout.MainActivityBinding;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.core.ui.KeyboardUtils;
import com.zendatia.mobile.android.common.base.BaseActivity;
import com.zendatia.mobile.android.common.data.Resource;
import com.zendatia.mobile.android.common.data.ResourceState;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.profile.controller.ProfileActivity;
import com.zendatia.mobile.android.rental.RentalView;
import com.zendatia.mobile.android.rental.model.RentalBundle;
import com.zendatia.mobile.android.training.controller.TrainingActivity;
import com.zendatia.mobile.android.training.model.TrainingSource;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import org.parceler.Parcels;

public class RentalActivity extends BaseActivity implements RentalView {

   private RentalBundle rentalBundle;
   /**
    * Holds the latest selection state; because it is a BehaviorSubject, a new subscriber first
    * receives the most recent value.
    */
   private BehaviorSubject<Resource<Integer>> selectionSubject;

   public static void launch(Context context, String redirectToTag, RentalBundle bundle, Bundle extras) {
      Intent intent = new Intent(context, RentalActivity.class);
      intent.putExtra("PAGE_TO_SHOW_BUNDLE_TAG", redirectToTag);
      intent.putExtra("EXTRAS_FOR_PAGE_TO_SHOW_BUNDLE_TAG", extras);
      intent.putExtra("RENTAL_BUNDLE", Parcels.wrap(bundle));
      // The no-animation flag makes the switch to this activity appear instant.
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      context.startActivity(intent);
   }

   @Override
   public RentalBundle getRentalBundle() {
      return rentalBundle;
   }

   @Override
   public void showError(String tag) {
      // Only errors from the root or scooter pages drop the rental: the chosen scooter is released
      // if the bundle holds a valid one, stored rent data is cleared and the bundle is partly
      // reset.
      if ("ROOT_FRAGMENT".equals(tag) || "SCOOTERS".equals(tag)) {
         if (rentalBundle.isScooterValid()) {
            AppApplication.getInstance().unchooseScooter(rentalBundle.scooterId);
         }
         storageManager.clearRent();
         rentalBundle.clearPartly();
      }
   }

   @Override
   protected void onMapAction() {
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
      String tag = getCurrentPageName();
      // Payments and pricing go through showDialog instead of finishing this activity, and are
      // skipped when that page is already current.
      if (!"PAYMENTS".equals(tag)) {
         TabArgs args = TabArgs.builder("PAYMENTS").setTag("ROOT_FRAGMENT").build();
         showDialog(args);
      }
   }

   @Override
   protected void onPricingAction() {
      String tag = getCurrentPageName();
      if (!"PRICING".equals(tag)) {
         TabArgs args = TabArgs.builder("PRICING").setTag("ROOT_FRAGMENT").build();
         showDialog(args);
      }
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
   public void hideLoading() {
      // Replaces the latest value with EMPTY, which getClicks filters out, so a later subscriber
      // does not receive the previous scooter id.
      selectionSubject.onNext(new Resource<>(ResourceState.EMPTY, null));
   }

   @Override
   public void showLoading() {
      // Only hides the soft keyboard; no progress indicator is shown here.
      KeyboardUtils.hideKeyboard(this);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request code 0 with a result intent publishes the returned scooter id; a missing extra
      // yields -1, which getClicks drops.
      if (requestCode == 0 && data != null) {
         int scooterId = data.getIntExtra("SCOOTER_ID_TAG", -1);
         selectionSubject.onNext(new Resource<>(ResourceState.FILLED, scooterId));
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The layout is inflated before setupLayout, which needs the binding's container, drawer,
      // toolbar and app bar views.
      MainActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_arch);
      super.setupLayout(savedInstanceState, binding.fragmentContainer, binding.navigationView, binding.drawerLayout, binding.toolbar, binding.appBarLayout);
      setMenuIndicator(binding.toolbarDot);
      binding.setItem(new ArchViewModel(AppApplication.getInstance().getVersionName()));
      // The subject and bundle are created here, so callbacks that use them must not run before
      // onCreate.
      selectionSubject = BehaviorSubject.create();
      rentalBundle = RentalBundle.restore(savedInstanceState, getIntent());
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      // Saved under the same key that launch uses for the intent extra, before the superclass
      // saves its own state.
      outState.putParcelable("RENTAL_BUNDLE", Parcels.wrap(rentalBundle));
      super.onSaveInstanceState(outState);
   }

   @Override
   public Observable<Integer> getClicks() {
      // Passes on only FILLED values whose data is a non-null id above -1; hide() exposes a plain
      // Observable, so subscribers cannot push values into the subject.
      return selectionSubject.hide()
         .filter(resource -> resource.getState() == ResourceState.FILLED)
         .map(Resource::getData)
         .filter(integer -> integer != null && integer > -1);
   }

   @Override
   public void onRefresh() {
      // A refresh does not reload in place: it leaves this activity for the login page, the same
      // as onLoginAction.
      finish();
      ProfileActivity.start(this, "LOGIN");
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

   @Override
   protected void onAdvertisementAction() {
      finish();
      AdvertisementActivity.launch(this, "ADVERTISEMENT_PAGES");
   }
}
