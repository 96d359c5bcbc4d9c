/*
 * Backs a sign-up form with email, password and name fields. handleData copies an incoming
 * SignUpUserBundle into userBundle and the inputs. onStart2 validates each edit, stores it in
 * userBundle, and shows the result as the field's hint through handleMessage. A combined stream
 * enables submitEnabledSubject only when the four validator codes sum to zero, and its clicks emit
 * userBundle. On each resume, the last known location, user and zone are passed with the current
 * time to the restriction helper.
 */
package com.zendatia.mobile.android.profile.presenter;

import android.support.v4.util.Pair;

import com.binding.ui.state.ButtonViewModel;
import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.state.RideTimeRestrictionHelper;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.FieldValidator;
import com.zendatia.mobile.android.profile.model.SignUpUserBundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.joda.time.DateTime;

public class SignUpViewModel extends MessagingViewModel<SignUpUserBundle> {
    public TextInputState emailField;
    public TextInputState passwordField;
    public TextInputState firstNameField;
    public TextInputState lastNameField;
    
    /**
     * Shared mutable bundle, returned by getUserBundle and by every observeUserBundle emission.
     */
    private SignUpUserBundle userBundle;
    public ToggleViewModel submitEnabledToggle;
    public ButtonViewModel submitEnabledSubject;

    /**
     * Supplies the location, user and zone read in onResume.
     */
    private StorageManager sessionStore;
    public RideTimeRestrictionHelper screenTracker;

    public SignUpViewModel(StorageManager sessionStore) {
        this.sessionStore = sessionStore;

        userBundle = new SignUpUserBundle();
        emailField = new TextInputState();
        passwordField = new TextInputState();
        firstNameField = new TextInputState();
        lastNameField = new TextInputState();

        screenTracker = new RideTimeRestrictionHelper(appContext);

        submitEnabledToggle = new ToggleViewModel();
        submitEnabledSubject = new ButtonViewModel();
        submitEnabledSubject.setVisible(true);
    }

    public SignUpUserBundle getUserBundle() {
        return userBundle;
    }

    public Observable<SignUpUserBundle> observeUserBundle() {
        // Maps each click to the same userBundle instance, not a snapshot.
        return submitEnabledSubject.observeClicks(AndroidSchedulers.mainThread()).map(o -> userBundle);
    }

    @Override
    public void handleData(SignUpUserBundle data) {
        if(data == null) return;

        // Fills the existing bundle, so references already handed out see the new values.
        userBundle.fill(data);

        emailField.clearText(); emailField.setText(data.email);
        passwordField.clearText(); passwordField.setText(data.password);
        firstNameField.clearText(); firstNameField.setText(data.firstName);
        lastNameField.clearText(); lastNameField.setText(data.lastName);
    }

    @Override
    protected boolean handleMessage(int messageId, String text) {
        TextInputState field;
        switch (messageId) {
            case 0: field = emailField; break;
            case 1: field = passwordField; break;
            case 2: field = firstNameField; break;
            case 3: field = lastNameField; break;
            default: return false;
        }
        field.setHint(text);

        return false;
    }

    @Override
    public void onStart2() {
        // Each null-filtered stream is subscribed to once here and once more in combineLatest
        // below.
        Observable<String> email = emailField.observeText().filter(text -> text != null);
        disposables.add(email
                .map(text -> new Pair<String, Integer>(text, FieldValidator.validateEmail(text)))
        .subscribe(usernameResult -> {
            // Email and names are stored trimmed, while the password is stored exactly as typed.
            userBundle.email = ((String)usernameResult.first).trim();
            showMessage(0, usernameResult.second);
        }));

        Observable<String> password = passwordField.observeText().filter(text -> text != null);
        disposables.add(password
                .map(text -> new Pair<String, Integer>(text, FieldValidator.validatePassword(text, true)))
                .subscribe(passwordResult -> {
                    userBundle.password = passwordResult.first;
                    showMessage(1, passwordResult.second);
                }));

        Observable<String> firstname = firstNameField.observeText().filter(text -> text != null);
        disposables.add(firstname
                .map(text -> new Pair<String, Integer>(text, FieldValidator.validateFirstName(text)))
                .subscribe(firstNameResult -> {
                    userBundle.firstName = firstNameResult.first.trim();
                    showMessage(2, firstNameResult.second);
                }));

        Observable<String> lastname = lastNameField.observeText().filter(text -> text != null);
        disposables.add(lastname
                .map(text -> new Pair<String, Integer>(text, FieldValidator.validateLastName(text)))
                .subscribe(lastNameResult -> {
                    userBundle.lastName = lastNameResult.first.trim();
                    showMessage(3, lastNameResult.second);
                }));

        // Revalidates from the latest texts instead of reading userBundle, and emits only after
        // all four fields have produced a text. Submit is enabled only when the four codes sum to
        // zero.
        disposables.add(Observable.combineLatest(email, password, firstname, lastname,
                (em, pas, fn, ln) -> FieldValidator.validateEmail(em) +
                                    FieldValidator.validatePassword(pas, true) +
                                    FieldValidator.validateFirstName(fn) +
                                    FieldValidator.validateLastName(ln) == 0)
                .subscribe(isValid -> submitEnabledSubject.setEnabled(isValid)));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume after the base class: the zone is looked up at the last known
        // location and checked against the current time for the stored user.
        LatLng location = sessionStore.getLastKnownLocation();
        User user = sessionStore.getUser();

        screenTracker.showRestrictionMessage(DateTime.now(), user, sessionStore.getZoneAt(location));
    }
}
