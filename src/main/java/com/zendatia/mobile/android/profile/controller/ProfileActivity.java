package com.zendatia.mobile.android.profile.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.controller.AdvertisementActivity;
import com.zendatia.mobile.android.binding.generated.ArchViewModel;
import com.zendatia.mobile.android.binding.generated.layout.MainActivityBinding;
import com.zendatia.mobile.android.common.base.BaseActivity;
import com.zendatia.mobile.android.common.data.Resource;
import com.zendatia.mobile.android.common.data.ResourceState;
import com.zendatia.mobile.android.common.utils.DrivingLicenseFiles;
import com.zendatia.mobile.android.common.utils.SmsParser;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.core.ui.KeyboardUtils;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.profile.SignUpView;
import com.zendatia.mobile.android.profile.model.SignUpUserBundle;
import com.zendatia.mobile.android.rental.controller.RentalActivity;
import com.zendatia.mobile.android.training.controller.TrainingActivity;
import com.zendatia.mobile.android.training.model.TrainingSource;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import org.parceler.Parcels;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hosts the account screens: log in, sign up with its steps, profile summary and its pages, reset
 * password, delete account and the licence text. Results that arrive from outside a screen (a card
 * scan, a licence photo, the SMS code, the answer to the SMS permission request) are kept in
 * subjects until the screen that waits for them takes them, so one arriving while that screen is
 * paused is not lost.
 */
public class ProfileActivity extends BaseActivity implements SignUpView {

    private static final int CARD_SCAN_REQUEST = 3;
    private static final int PHOTO_REQUEST = 4;
    /**
     * The request code PhoneNumberFragment asks the SMS permission with before sending the number.
     */
    private static final int SMS_PERMISSION_REQUEST = 2;
    private static final Pattern SMS_CODE = Pattern.compile("\\d{4,}");

    private SignUpUserBundle bundle;
    private BehaviorSubject<Resource<CreditCard>> cardSubject;
    private BehaviorSubject<Resource<String>> smsCodeSubject;
    private BehaviorSubject<Resource<Boolean>> agreementSubject;
    private BehaviorSubject<Resource<File>> photoSubject;

    public static void start(@NonNull Context context, String page) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("PAGE_TO_SHOW_BUNDLE_TAG", page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * The sign-up steps pass REGISTRATION_FLOW true from one page to the next; pages opened from
     * the profile summary or from another screen have it false or not at all.
     */
    public static boolean isRegistrationFlow(Bundle arguments) {
        return arguments != null && arguments.getBoolean("REGISTRATION_FLOW", false);
    }

    /**
     * Key West verification reached during registration goes on to training instead of back to the
     * map, so the profile summary is skipped.
     */
    public static boolean isSkipProfile(Bundle arguments) {
        return isRegistrationFlow(arguments);
    }

    private static <T> Observable<T> filled(BehaviorSubject<Resource<T>> subject) {
        // hide() stops callers from pushing into the subject. EMPTY marks a result already taken.
        return subject.hide()
                .filter(resource -> resource.getState() == ResourceState.FILLED)
                .map(Resource::getData);
    }

    /**
     * Pages of this activity open in place; the others close it and open their own activity.
     */
    private void openPage(String page) {
        if (!page.equals(getCurrentPageName())) {
            showDialog(TabArgs.builder(page).setTag("ROOT_FRAGMENT").build());
        }
    }

    @Override
    protected void onMapAction() {
        finish();
        MainActivity.start(this, "MAP");
    }

    @Override
    protected void onProfileAction() {
        openPage("PROFILE_SUMMARY");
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
        openPage("LICENCE");
    }

    @Override
    protected void onSettingsAction() {
        finish();
        MainActivity.start(this, "SETTINGS");
    }

    @Override
    protected void onLoginAction() {
        openPage("LOGIN");
    }

    @Override
    protected void onRegisterAction() {
        openPage("SIGN_UP");
    }

    @Override
    protected void onAdvertisementAction() {
        finish();
        AdvertisementActivity.launch(this, "ADVERTISEMENT_PAGES");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before setupLayout, which creates the pages that read them.
        cardSubject = BehaviorSubject.create();
        smsCodeSubject = BehaviorSubject.create();
        agreementSubject = BehaviorSubject.create();
        photoSubject = BehaviorSubject.create();
        // The sign-up form survives recreation; the first start begins with an empty one.
        bundle = SignUpUserBundle.restore(savedInstanceState);

        MainActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_arch);
        super.setupLayout(savedInstanceState, binding.fragmentContainer, binding.navigationView,
                binding.drawerLayout, binding.toolbar, binding.appBarLayout);
        setMenuIndicator(binding.toolbarDot);
        binding.setItem(new ArchViewModel(AppApplication.getInstance().getVersionName()));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The SMS code is read from incoming messages while the activity is started; the first run
        // of four or more digits in the message is taken as the code. BaseActivity clears this
        // subscription in onStop.
        disposables.add(RxBroadcast.fromBroadcast(this,
                new IntentFilter("android.provider.Telephony.SMS_RECEIVED"))
                .map(intent -> SmsParser.readSmsFromIntent(intent).getText())
                .subscribe(text -> {
                    Matcher matcher = SMS_CODE.matcher(text);
                    if (matcher.find()) {
                        smsCodeSubject.onNext(new Resource<>(ResourceState.FILLED, matcher.group()));
                    }
                }, error -> com.orhanobut.logger.Logger.e(error, "SMS_RECEIVED")));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(SignUpUserBundle.SIGN_UP_USER_BUNDLE, Parcels.wrap(bundle));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CARD_SCAN_REQUEST && data != null
                && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard card = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            cardSubject.onNext(new Resource<>(ResourceState.FILLED, card));
        } else if (requestCode == PHOTO_REQUEST && resultCode == Activity.RESULT_OK
                && data != null && data.getExtras() != null) {
            // The camera hands back the picture itself; it is kept in the driving licence file.
            Bitmap picture = (Bitmap) data.getExtras().get("data");
            File file = DrivingLicenseFiles.getDrivingLicenseFile();
            if (picture != null && file != null) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    photoSubject.onNext(new Resource<>(ResourceState.FILLED, file));
                } catch (Exception e) {
                    com.orhanobut.logger.Logger.e(e, "Driving licence photo");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The phone number is sent once the SMS permission is answered, granted or not; without
        // it the code is typed by hand.
        if (requestCode == SMS_PERMISSION_REQUEST) {
            agreementSubject.onNext(new Resource<>(ResourceState.FILLED, true));
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public SignUpUserBundle getBundle() {
        return bundle;
    }

    @Override
    public void showLoading() {
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * The licence photo has been taken into the form, so it is not handed over again.
     */
    @Override
    public void hideLoading() {
        photoSubject.onNext(new Resource<>(ResourceState.EMPTY, null));
    }

    /**
     * The SMS code has been taken into the form, so it is not handed over again.
     */
    @Override
    public void showFormError() {
        smsCodeSubject.onNext(new Resource<>(ResourceState.EMPTY, null));
    }

    /**
     * The answer to the SMS permission request has been acted on, so it does not send the number
     * again.
     */
    @Override
    public void clearForm() {
        agreementSubject.onNext(new Resource<>(ResourceState.EMPTY, null));
    }

    @Override
    public void finishScreen() {
        finish();
    }

    @Override
    public void scanCard() {
        Intent intent = new Intent(this, CardIOActivity.class);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, true);
        startActivityForResult(intent, CARD_SCAN_REQUEST);
    }

    /**
     * The scanned card has been taken into the form: the scanner is closed and the card is not
     * handed over again.
     */
    @Override
    public void closeCardScanner() {
        finishActivity(CARD_SCAN_REQUEST);
        cardSubject.onNext(new Resource<>(ResourceState.EMPTY, null));
    }

    @Override
    public void requestPhoto() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PHOTO_REQUEST);
        } catch (ActivityNotFoundException e) {
            com.orhanobut.logger.Logger.e(e, "No camera");
        }
    }

    @Override
    public Observable<CreditCard> observeCard() {
        return filled(cardSubject);
    }

    @Override
    public Observable<String> observeCardNumber() {
        return filled(smsCodeSubject);
    }

    @Override
    public Observable<Boolean> observeAgreement() {
        return filled(agreementSubject);
    }

    @Override
    public Observable<File> observePhoto() {
        return filled(photoSubject);
    }
}
