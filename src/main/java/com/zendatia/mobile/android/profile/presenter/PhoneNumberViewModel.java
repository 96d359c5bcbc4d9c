/*
 * Drives a phone input that formats numbers either US style or internationally, chosen by two
 * toggles that setCountryCodeMode keeps mutually exclusive. handleData picks the mode from the
 * given number, fills the field and validates it. onStart2 then revalidates on every edit,
 * enabling submit only for a zero validator code, and reformats the current text whenever either
 * toggle emits. formatPhoneText rewrites an Editable in place and, in US mode, moves the cursor
 * past formatting characters.
 */
package com.zendatia.mobile.android.profile.presenter;

import android.text.Editable;
import android.text.Selection;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.common.utils.FieldValidator;
import com.zendatia.mobile.android.common.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PhoneNumberViewModel extends MessagingViewModel<String> {
    public ColorListViewModel colorState;

    public TextInputState phoneField;
    public ToggleViewModel usFormatToggle, intlFormatToggle;
    public ButtonViewModel submitClickSubject;
    public AgreementState fieldStyle;

    /**
     * Holds the length of the field text after the last updateFormattedText.
     */
    public int textLength = 0;

    public PhoneNumberViewModel(boolean showLabels) {
        colorState = new ColorListViewModel();
        colorState.addColors(appContext,
                R.color.color_blue_light, R.color.color_blue_middle,
                R.color.color_blue_dark, R.color.color_blue_middle
        );
        fieldStyle = new AgreementState();
        fieldStyle.setVisible(showLabels);

        usFormatToggle = new ToggleViewModel();
        usFormatToggle.setEnabled(true);
        intlFormatToggle = new ToggleViewModel();
        intlFormatToggle.setEnabled(true);

        phoneField = new TextInputState();
        phoneField.setEnabled(true);
        submitClickSubject = new ButtonViewModel();
        submitClickSubject.setVisible(true);
    }

    /**
     * Sets both toggles together so exactly one is checked, then notifies bindings.
     */
    private void setCountryCodeMode(boolean useCountryCode) {
        usFormatToggle.checked = useCountryCode;
        intlFormatToggle.checked = !useCountryCode;

        notifyChange();
    }

    /**
     * The editable is replaced only when formatting changes the text, so a second call on already
     * formatted text leaves both text and cursor untouched.
     */
    public void formatPhoneText(Editable s) {
        String number = s.toString();
        String formatted;

        if (usFormatToggle.checked)
            formatted = StringUtils.formatPhoneNumber(number);
        else
            formatted = StringUtils.toInternationalPhone(number);

        if (!number.equals(formatted)) {
            s.replace(0, s.length(), formatted);

            if (usFormatToggle.checked) {
                // reset the cursor position to the correct location
                int pos = Selection.getSelectionEnd(s);
                // A 17-character result starts the search one position later.
                if (formatted.length() == 17) pos++;
                // Starting from the selection end, the loop steps forward past '+', space,
                // parentheses and '-' so the cursor lands before the next digit or at the end. A
                // negative or end-of-text position skips the loop.
                if (pos >= 0 && pos < formatted.length()) {
                    do {
                        char ch = formatted.charAt(pos);
                        if (ch != '+' && ch != ' ' && ch != '(' && ch != ')' && ch != '-')
                            break;
                        pos++;
                    }
                    while (pos < formatted.length());
                }
                // Clamps the position, since the 17-character step can push it past the end.
                if(pos > formatted.length()) pos = formatted.length();
                Selection.setSelection(s, pos);
            }
        }
    }

    /**
     * Clears the field first. An empty number then gets just a prefix ("+1" in US mode, "+"
     * otherwise); any other number is formatted for the active mode.
     */
    private void updateFormattedText(String phone) {
        String newPhone = "";

        phoneField.setText(newPhone);

        if (StringUtils.isEmpty(phone)) {
            String prefix = usFormatToggle.checked ? "+1" : "+";
            phoneField.setText(prefix);
        }
        else {
            newPhone = usFormatToggle.checked ?
                    StringUtils.formatPhoneNumber(phone) : StringUtils.toInternationalPhone(phone);
            phoneField.setText(newPhone);
        }

        textLength = phoneField.text.length();

        notifyPropertyChanged(14);
    }

    /**
     * Returns the US or international validator code for the active mode; callers treat 0 as
     * valid.
     */
    private int countDigits(String phoneNumber) {
        if (usFormatToggle.checked)
            return FieldValidator.validateUsPhone(phoneNumber);
        else
            return FieldValidator.validatePhone(phoneNumber);
    }

    @Override
    protected boolean handleMessage(int messageA, String text) {
        switch (messageA) {
            case 0:
                phoneField.setHint(text); break;
        }

        return false;
    }

    @Override
    public void handleData(String data) {
        // An empty number defaults to US mode; otherwise FieldValidator.isUsPhone decides.
        boolean isUs = !StringUtils.isEmpty(data) ? FieldValidator.isUsPhone(data): true;

        setCountryCodeMode(isUs);

        // For an empty number this leaves just the mode prefix. For a given number, the formatted
        // text is overwritten below by the raw one.
        updateFormattedText(data);

        // a given phone number is set as it is and validated
        if(!StringUtils.isEmpty(data)) {
            phoneField.setText(data);
            showMessage(0, countDigits(data));
        }
    }

    @Override
    public void onStart2() {
        disposables.add(phoneField.observeText().filter(text -> text != null)
                .map(text -> countDigits(text))
                .subscribe(length -> {
                    showMessage(0, length);

                    // Submit stays enabled only while the validator code is 0.
                    submitClickSubject.setEnabled(length == 0);
                }));

        // Any emission, checked or not, forces this toggle's mode and reformats the current field
        // text. The same holds for the international toggle below.
        disposables.add(usFormatToggle.observeChecked().subscribe(clicked -> {
            setCountryCodeMode(true);
            updateFormattedText(phoneField.text);
        }));
        disposables.add(intlFormatToggle.observeChecked().subscribe(clicked -> {
            setCountryCodeMode(false);
            updateFormattedText(phoneField.text);
        }));
    }

    /**
     * isVisible true puts the screen into the loading state: refreshing starts and every input is
     * disabled. false re-enables them, submit only for a number that passes validation.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        colorState.setVisible(isVisible);
        submitClickSubject.setEnabled(!isVisible && countDigits(phoneField.text) == 0);
        phoneField.setEnabled(!isVisible);
        usFormatToggle.setEnabled(!isVisible);
        intlFormatToggle.setEnabled(!isVisible);
    }

    @Override
    public boolean isLoading() {
        return colorState.isVisible();
    }

    @Override
    public void onDestroy() {
        phoneField.setText(phoneField.text);
    }

    public String getPhoneText() {
        return phoneField.text;
    }

    public Observable<Long> observeSubmitClicks() {
        return submitClickSubject.observeClicks(AndroidSchedulers.mainThread());
    }
}
