/*
 * Backs the password step of account deletion, where a password field and a confirmation toggle
 * feed a shared DeleteAccountBundle. Each text change validates the password, stores the text,
 * shows the validator's result in the password hint and recomputes the submit state. A
 * confirmation change stores the flag and recomputes the same way. Submit is enabled only when the
 * typed password validates and the confirmation is checked. Clicking submit emits the same bundle
 * instance the streams keep writing to, so it carries whatever they last stored.
 */
package com.zendatia.mobile.android.profile.presenter;

import android.support.v4.util.Pair;

import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.common.utils.FieldValidator;
import com.zendatia.mobile.android.profile.model.DeleteAccountBundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DeleteAccountPasswordPresenter extends MessagingViewModel<DeleteAccountBundle> {
    /**
     * One instance for the presenter's life. handleData copies into it with fill rather than
     * replacing it, so observeBundle keeps mapping clicks to this object.
     */
    private DeleteAccountBundle bundle;

    public TextInputState passwordField;
    public ToggleViewModel passwordState;
    public ButtonViewModel submitEnabled;
    public ToggleViewModel confirmationField;

    public DeleteAccountPasswordPresenter() {
        bundle = new DeleteAccountBundle();

        passwordField = new TextInputState();
        passwordField.setEnabled(true);

        passwordState = new ToggleViewModel();

        submitEnabled = new ButtonViewModel();
        submitEnabled.setVisible(true);
        // Starts disabled until the check in onDestroy passes.
        submitEnabled.setEnabled(false);

        confirmationField = new ToggleViewModel();
        confirmationField.setEnabled(true);
        confirmationField.setVisible(true);
        confirmationField.setChecked(false);
    }

    @Override
    public void handleData(DeleteAccountBundle newData) {
        // Null data is ignored. After the fields are restored, onDestroy recomputes submit from
        // the restored password and confirmation.
        if (newData == null) return;
        bundle.fill(newData);

        passwordField.clearText();
        passwordField.setText(newData.password);
        confirmationField.setChecked(newData.confirmation);
        onDestroy();
    }

    @Override
    protected boolean handleMessage(int what, String text) {
        switch (what) {
            case 0:
                passwordField.setHint(text);
                break;
        }
        return false;
    }

    @Override
    public void onStart2() {
        // The validator sees the untrimmed text, but the bundle stores the trimmed password. The
        // validation result is shown as message 0, and per onDestroy a result of 0 counts as
        // valid.
        disposables.add(this.passwordField.observeText()
                .filter(s -> s != null)
                .map(s -> new Pair<>(s, FieldValidator.validatePassword(s, false)))
                .subscribe(it -> {
                    bundle.password = it.first.trim();
                    showMessage(0, it.second);
                    onDestroy();
                }));
        disposables.add(confirmationField.observeChecked().subscribe(newState -> {
            bundle.confirmation = newState;
            onDestroy();
        }));
    }

    @Override
    public void onDestroy() {
        // Submit needs a valid password in the field and the confirmation ticked
        submitEnabled.setEnabled(FieldValidator.validatePassword(passwordField.text, false) == 0
                && confirmationField.checked);
    }

    public DeleteAccountBundle getBundle() {
        return bundle;
    }

    public Observable<DeleteAccountBundle> observeBundle() {
        // Each click maps to the live bundle, not a snapshot, so later edits show through to
        // anything still holding it.
        return submitEnabled.observeClicks(AndroidSchedulers.mainThread()).map(v -> bundle);
    }
}
