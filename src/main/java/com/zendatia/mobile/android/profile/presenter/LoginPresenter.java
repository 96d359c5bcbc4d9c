/*
 * Backs the login form. Email and password text are validated as typed and stored trimmed in a
 * shared LoginBundle, and their validation results appear as field hints through slots 0 and 1.
 * Submit is enabled only while the bundle is valid and nothing is loading; the reset-password and
 * sign-up buttons are also disabled during loading. Clicks leave the presenter as streams: submit
 * emits the live bundle, while reset-password and sign-up emit fixed string tags. handleData
 * restores saved credentials into both fields and the bundle.
 */
package com.zendatia.mobile.android.profile.presenter;

import android.support.v4.util.Pair;

import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.common.utils.FieldValidator;
import com.zendatia.mobile.android.profile.model.LoginBundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LoginPresenter extends MessagingViewModel<LoginBundle> {
    /**
     * Filled in place by handleData and the text streams; observeSubmit hands out this same
     * instance.
     */
    private LoginBundle bundle;

    public TextInputState emailField;
    public TextInputState passwordField;
    public ToggleViewModel rememberMe;
    public ButtonViewModel resetPasswordEnabled;
    public ButtonViewModel signUpEnabled;
    public ButtonViewModel submitEnabled;
    public ColorListViewModel loading;

    public LoginPresenter() {
        bundle = new LoginBundle();

        emailField = new TextInputState();
        emailField.setEnabled(true);

        passwordField = new TextInputState();
        passwordField.setEnabled(true);

        rememberMe = new ToggleViewModel();

        resetPasswordEnabled = new ButtonViewModel();
        resetPasswordEnabled.setEnabled(true);

        signUpEnabled = new ButtonViewModel();
        signUpEnabled.setEnabled(true);

        submitEnabled = new ButtonViewModel();
        // Starts disabled. After construction only onDestroy and onVisibilityChanged change it.
        submitEnabled.setEnabled(false);
        submitEnabled.setVisible(true);

        loading = new ColorListViewModel();
        loading.addColors(appContext,
                R.color.color_blue_light,
                R.color.color_blue_middle,
                R.color.color_blue_dark,
                R.color.color_blue_middle);
    }

    @Override
    public void handleData(LoginBundle newData) {
        // Null data is ignored. After the fields are restored, onDestroy recomputes submit.
        if (newData == null) return;
        bundle.fill(newData);

        emailField.clearText();
        emailField.setText(newData.email);
        passwordField.clearText();
        passwordField.setText(newData.password);
        onDestroy();
    }

    @Override
    protected boolean handleMessage(int what, String text) {
        // Slot 0 is the email hint and slot 1 the password hint. Other slots are dropped, and the
        // method always returns false.
        switch (what) {
            case 0:
                emailField.setHint(text);
                break;
            case 1:
                passwordField.setHint(text);
                break;
        }
        return false;
    }

    @Override
    public void onStart2() {
        Observable<String> emailObservable = this.emailField.observeText();
        disposables.add(emailObservable
                .filter(s -> s != null)
                .map(s -> new Pair<>(s, FieldValidator.validateEmail(s)))
                .subscribe(it -> {
                    bundle.email = it.first.trim();
                    showMessage(0, it.second);
                }));
        Observable<String> passwordObservable = this.passwordField.observeText();
        disposables.add(passwordObservable
                .filter(s -> s != null)
                .map(s -> new Pair<>(s, FieldValidator.validatePassword(s, false)))
                .subscribe(it -> {
                    // Passwords are also trimmed before they reach the bundle, while
                    // validatePassword gets the untrimmed text with false, as on the
                    // delete-account password step.
                    bundle.password = it.first.trim();
                    showMessage(1, it.second);
                }));
        // The combined value is discarded; each emission only triggers onDestroy, which rereads
        // the bundle and the loading state. Nothing fires until both fields have emitted at least
        // once.
        disposables.add(Observable.combineLatest(
                emailObservable,
                passwordObservable,
                (t1, t2) -> bundle.isValid()
        ).subscribe(valid -> onDestroy()));
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Loading disables both text fields. The submit value uses !visible directly, matching the
        // check that onDestroy makes against the loader.
        loading.setVisible(visible);

        emailField.setEnabled(!visible);
        passwordField.setEnabled(!visible);

        resetPasswordEnabled.setEnabled(!visible);
        signUpEnabled.setEnabled(!visible);

        submitEnabled.setEnabled(!visible && bundle.isValid());
    }

    @Override
    public boolean isLoading() {
        return loading.isVisible();
    }

    @Override
    public void onDestroy() {
        // Example: a valid bundle while the indicator is shown gives false. Once the indicator is
        // hidden, the next recompute gives true.
        submitEnabled.setEnabled(bundle.isValid() && !loading.isVisible());
    }

    public LoginBundle getBundle() {
        return bundle;
    }

    public Observable<String> observeResetPassword() {
        // Reset-password and sign-up clicks emit the fixed tags "RESET_PASSWORD" and "SIGN_UP", so
        // merged streams can tell them apart.
        return resetPasswordEnabled.observeClicks(AndroidSchedulers.mainThread()).map(v -> "RESET_PASSWORD");
    }

    public Observable<String> observeSignUp() {
        return signUpEnabled.observeClicks(AndroidSchedulers.mainThread()).map(v -> "SIGN_UP");
    }

    public Observable<LoginBundle> observeSubmit() {
        // Emits the shared bundle reference on each click, not a copy.
        return submitEnabled.observeClicks(AndroidSchedulers.mainThread()).map(v -> bundle);
    }
}
