/*
 * Backs a phone verification screen. handleData copies a VerifyPhoneNumberBundle into the private
 * bundle, fills the code input, and builds the explanation text with the phone number in bold.
 * onStart2 validates each code edit, stores it in the bundle, shows the result as the code field's
 * hint, and enables bundleSubject when the code is zero. Clicks on bundleSubject emit the bundle,
 * and resend clicks are exposed separately. The colour list's visibility serves as the loading
 * flag.
 */
package com.zendatia.mobile.android.profile.presenter;

import android.graphics.Typeface;
import android.support.v4.util.Pair;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.common.utils.FieldValidator;
import com.zendatia.mobile.android.profile.model.VerifyPhoneNumberBundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class VerifyPhoneViewModel extends MessagingViewModel<VerifyPhoneNumberBundle> {
    private VerifyPhoneNumberBundle bundle;

    public TextInputState codeField;
    public ButtonViewModel resendClickSubject;
    public ButtonViewModel bundleSubject;
    public ColorListViewModel colorState;
    public ItemState messageText;
    public AgreementState fieldStyle;

    public VerifyPhoneViewModel(boolean showLabels) {
        this.bundle = new VerifyPhoneNumberBundle();

        codeField = new TextInputState();
        codeField.setEnabled(true);
        resendClickSubject = new ButtonViewModel();
        resendClickSubject.setEnabled(true);
        bundleSubject = new ButtonViewModel();
        bundleSubject.setVisible(true);

        colorState = new ColorListViewModel();
        colorState.addColors(appContext,
                R.color.color_blue_light, R.color.color_blue_middle,
                R.color.color_blue_dark, R.color.color_blue_middle
        );
        messageText = new ItemState();
        fieldStyle = new AgreementState();
        fieldStyle.setVisible(showLabels);
    }

    /**
     * Replaces every _PHONENUMBER_ token with the phone and bolds the phone's first occurrence.
     * For example, "Code sent to _PHONENUMBER_" with phone "12345" becomes "Code sent to 12345",
     * with the span covering indices 13 to 18.
     */
    private SpannableString highlightPhoneNumber(String message, String phone) {
        message = message.replace("_PHONENUMBER_", phone);
        // Expects the phone to occur in the message after substitution, since the span start comes
        // from indexOf.
        int phoneIndex = message.indexOf(phone);
        SpannableString ss = new SpannableString(message);
        ss.setSpan(new StyleSpan(Typeface.BOLD), phoneIndex,
                phoneIndex + phone.length(), 0);

        return ss;
    }

    @Override
    public void handleData(VerifyPhoneNumberBundle bundle) {
        if(bundle == null) return;

        // Fills the existing bundle, so the instance returned by getBundle stays current.
        this.bundle.fill(bundle);
        codeField.clearText(); codeField.setText(bundle.getVerificationCode());

        // set the message text
        SpannableString ss = highlightPhoneNumber(bundle.getMessage(), bundle.getPhoneNumber());
        messageText.setText(ss);
    }

    @Override
    protected boolean handleMessage(int messageId, String text) {
        TextInputState field;
        switch (messageId) {
            case 0: field = codeField; break;
            default: return false;
        }
        field.setHint(text);

        return false;
    }

    @Override
    public void onStart2() {
        disposables.add(codeField.observeText().filter(text -> text != null)
                .map(text -> new Pair<String, Integer>(text, FieldValidator.validateOptionalField(text)))
                .subscribe(codeResult -> {
                    bundle.setVerificationCode(codeResult.first);

                    showMessage(0, codeResult.second);
                    bundleSubject.setEnabled(codeResult.second == 0);
                }));
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Loading disables the code input and both buttons. Leaving loading enables all three,
        // bundleSubject regardless of the current code, until the next edit or onDestroy sets it
        // from validation.
        colorState.setVisible(isVisible);
        bundleSubject.setEnabled(!isVisible);
        codeField.setEnabled(!isVisible);
        resendClickSubject.setEnabled(!isVisible);
    }

    @Override
    public boolean isLoading() {
        return colorState.isVisible();
    }

    @Override
    public void onDestroy() {
         // Re-derives the submit state from the code currently in the field.
         bundleSubject.setEnabled(FieldValidator.validateOptionalField(codeField.text) == 0);
    }

    public VerifyPhoneNumberBundle getBundle() {
        return bundle;
    }

    public Observable<VerifyPhoneNumberBundle> observeBundle() {
        // Each click emits the same mutable bundle instance.
        return bundleSubject.observeClicks(AndroidSchedulers.mainThread()).map(o -> bundle);
    }

    public Observable<Long> observeResendClicks() {
        return resendClickSubject.observeClicks(AndroidSchedulers.mainThread());
    }
}
