/*
 * Backs the driving-licence form. First name, last name, licence number and expiry text, plus a
 * confirmation toggle, are validated as they change and written into a shared
 * DrivingLicenseBundle. The submit button follows bundle.isValid(). Each field's validator result
 * is shown in that field's hint through message slots 0 to 3. A photo toggle reports whether a
 * photo file is attached. Submit clicks emit the live bundle, and loading disables every input and
 * submit.
 */
package com.zendatia.mobile.android.profile.presenter;

import android.support.v4.util.Pair;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.FocusViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.common.utils.FieldValidator;
import com.zendatia.mobile.android.profile.model.DrivingLicenseBundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

public class DrivingLicensePresenter extends MessagingViewModel<DrivingLicenseBundle> {
    /**
     * Never reassigned. handleData copies incoming data into it, so the click streams and isValid
     * read the same object.
     */
    private DrivingLicenseBundle bundle;

    public TextInputState firstNameField;
    public TextInputState lastNameField;
    public TextInputState licenseNumberField;
    public FocusViewModel expDateField;
    public ButtonViewModel submitEnabled;
    public ToggleViewModel confirmationField;
    public ToggleViewModel photoField;
    public ColorListViewModel loading;
    public AgreementState photoEnabled;

    /**
     * photoVisible is applied once to photoEnabled; nothing else here changes that visibility.
     */
    public DrivingLicensePresenter(boolean photoVisible) {
        bundle = new DrivingLicenseBundle();

        firstNameField = new TextInputState();
        firstNameField.setEnabled(true);

        lastNameField = new TextInputState();
        lastNameField.setEnabled(true);

        licenseNumberField = new TextInputState();
        licenseNumberField.setEnabled(true);

        expDateField = new FocusViewModel();
        expDateField.setEnabled(true);

        submitEnabled = new ButtonViewModel();
        submitEnabled.setVisible(true);

        // The checked flags are set directly, without going through setChecked
        confirmationField = new ToggleViewModel();
        confirmationField.setEnabled(true);
        confirmationField.checked = false;

        photoField = new ToggleViewModel();
        photoField.setEnabled(true);
        photoField.checked = false;

        loading = new ColorListViewModel();
        loading.addColors(appContext,
                R.color.color_blue_light,
                R.color.color_blue_middle,
                R.color.color_blue_dark,
                R.color.color_blue_middle);

        photoEnabled = new AgreementState();
        photoEnabled.setVisible(photoVisible);
    }

    @Override
    public void handleData(DrivingLicenseBundle newData) {
        if (newData == null) return;
        bundle.fill(newData);

        firstNameField.clearText();
        firstNameField.setText(newData.firstName);
        lastNameField.clearText();
        lastNameField.setText(newData.lastName);
        licenseNumberField.clearText();
        licenseNumberField.setText(newData.licenseNumber);
        expDateField.clearText();
        expDateField.setText(newData.expDate);
        confirmationField.setChecked(newData.confirmation);

        // The toggle is checked only when the stored path resolves to an existing regular file, so
        // a path to a deleted photo restores as unchecked.
        File photo = DrivingLicenseBundle.getPhoto(newData.photoPath);
        photoField.setChecked(photo != null && photo.isFile());
    }

    @Override
    protected boolean handleMessage(int what, String text) {
        // Slots map to hints: 0 first name, 1 last name, 2 licence number, 3 expiry date. Unknown
        // slots are ignored.
        switch (what) {
            case 0:
                firstNameField.setHint(text);
                break;
            case 1:
                lastNameField.setHint(text);
                break;
            case 2:
                licenseNumberField.setHint(text);
                break;
            case 3:
                expDateField.setHint(text);
                break;
        }
        return false;
    }


    @Override
    public void onStart2() {
        Observable<String> firstNameObservable = this.firstNameField.observeText();
        disposables.add(firstNameObservable
                .filter(s -> s != null)
                .map(s -> new Pair<>(s, FieldValidator.validateFirstName(s)))
                .subscribe(it -> {
                    // Validation runs on the raw text while the bundle keeps it trimmed, so " Ann
                    // " is checked as typed and stored as "Ann".
                    bundle.firstName = it.first.trim();
                    showMessage(0, it.second);
                }));
        Observable<String> lastNameObservable = this.lastNameField.observeText();
        disposables.add(lastNameObservable
                .filter(s -> s != null)
                .map(s -> new Pair<>(s, FieldValidator.validateLastName(s)))
                .subscribe(it -> {
                    bundle.lastName = it.first.trim();
                    showMessage(1, it.second);
                }));
        Observable<String> licenseNumberObservable = this.licenseNumberField.observeText();
        disposables.add(licenseNumberObservable
                .filter(s -> s != null)
                .map(s -> new Pair<>(s, FieldValidator.validateLicenseNumber(s)))
                .subscribe(it -> {
                    bundle.licenseNumber = it.first.trim();
                    showMessage(2, it.second);
                }));
        Observable<String> expDateObservable = this.expDateField.observeText();
        disposables.add(expDateObservable
                .filter(s -> s != null)
                .map(s -> new Pair<>(s, FieldValidator.validateLicenseExpiry(s)))
                .subscribe(it -> {
                    // Unlike the other fields, the expiry text is stored untrimmed.
                    bundle.expDate = it.first;
                    // Any non-zero validator result collapses into one invalid-date string, and 0
                    // stays 0. For example, a result of 4 puts
                    // screen_profile_driving_license_exp_date_invalid in the hint.
                    int m = it.second == 0 ? 0 : R.string.screen_profile_driving_license_exp_date_invalid;
                    showMessage(3, m);
                }));
        Observable<Boolean> confirmationObservable = this.confirmationField.observeChecked();
        // Confirmation has no message slot. It only updates the bundle and counts in the combined
        // check below.
        disposables.add(confirmationObservable.subscribe(v -> bundle.confirmation = v));
        // The five emitted values are ignored, and isValid() rereads the bundle instead.
        // combineLatest emits nothing until each of the five streams has emitted at least once, so
        // submit keeps its earlier state until then.
        disposables.add(Observable.combineLatest(
                firstNameObservable,
                lastNameObservable,
                licenseNumberObservable,
                confirmationObservable,
                expDateObservable,
                (v1, v2, v3, v4, v5) -> bundle.isValid())
                .subscribe(pass -> submitEnabled.setEnabled(pass)));
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        loading.setVisible(visible);
        // After loading, submit re-enables only if the bundle is still valid.
        submitEnabled.setEnabled(!visible && bundle.isValid());

        photoField.setEnabled(!visible);

        firstNameField.setEnabled(!visible);
        lastNameField.setEnabled(!visible);
        expDateField.setEnabled(!visible);

        confirmationField.setEnabled(!visible);

        licenseNumberField.setEnabled(!visible);
    }

    @Override
    public boolean isLoading() {
        return loading.isVisible();
    }

    @Override
    public void onDestroy() {
        // Recomputes submit from the bundle alone; unlike onVisibilityChanged, it ignores the
        // loading state.
        submitEnabled.setEnabled(bundle.isValid());
    }

    public DrivingLicenseBundle getBundle() {
        return bundle;
    }


    public Observable<String> observeExpDate() {
        // Each tap on the expiry field emits the stored date, or an empty string when none is set.
        return expDateField.observeClicks(AndroidSchedulers.mainThread())
                .map(v -> bundle.expDate == null ? "" : bundle.expDate);
    }

    public Observable<Boolean> observePhotoAttached() {
        return photoField.observeChecked();
    }

    public Observable<DrivingLicenseBundle> observeBundle() {
        return submitEnabled.observeClicks(AndroidSchedulers.mainThread())
                .map(v -> bundle);
    }

    public void clearPhoto() {
        // Drops the stored path and unchecks the photo toggle that observePhotoAttached exposes.
        bundle.photoPath = null;
        photoField.setChecked(false);
    }
}
