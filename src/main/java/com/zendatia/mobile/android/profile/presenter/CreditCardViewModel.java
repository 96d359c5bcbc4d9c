/*
 * Keeps a credit card form and a CreditCardBundle in step. handleData copies an incoming bundle
 * into the private bundle and into the inputs. onStart2 subscribes to every input so each edit is
 * validated, written back into the bundle and reported through showMessage; handleMessage turns
 * that message into the matching field's hint. Month and year are also checked together for
 * expiry, and a combined stream enables validSubject only while the bundle is valid and no loading
 * is shown. The colour list's visibility doubles as the loading flag, which onVisibilityChanged
 * sets and isLoading reads.
 */
package com.zendatia.mobile.android.profile.presenter;

import android.support.v4.util.Pair;

import com.orhanobut.logger.Logger;
import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.SpinnerViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import kotlin.Triple;
import com.zendatia.mobile.android.common.utils.FieldValidator;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.profile.model.CreditCardBundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CreditCardViewModel extends MessagingViewModel<CreditCardBundle> {
    /**
     * Working copy that handleData fills and the text subscriptions overwrite field by field;
     * getBundle and observeBundle both return this same instance.
     */
    private CreditCardBundle bundle;

    public TextInputState firstNameField, lastNameField, numberField,
            monthField, yearField, cvvField, zipField;
    public SpinnerViewModel countrySpinner;
    public ButtonViewModel validSubject, submitClickSubject;
    public ColorListViewModel colorState;
    public AgreementState fieldStyle;


    public CreditCardViewModel(boolean showLabels) {
        bundle = new CreditCardBundle();

        firstNameField = new TextInputState(); firstNameField.setEnabled(true);
        lastNameField = new TextInputState(); lastNameField.setEnabled(true);
        numberField = new TextInputState(); numberField.setEnabled(true);
        monthField = new TextInputState(); monthField.setEnabled(true);
        yearField = new TextInputState(); yearField.setEnabled(true);
        cvvField = new TextInputState(); cvvField.setEnabled(true);
        zipField = new TextInputState(); zipField.setEnabled(true);
        submitClickSubject = new ButtonViewModel(); submitClickSubject.setEnabled(true);
        // The spinner starts with a single empty item until handleData supplies the country list.
        countrySpinner = new SpinnerViewModel(appContext, R.color.color_blue_middle, new String[] { "" });
        countrySpinner.setEnabled(true);
        validSubject = new ButtonViewModel();
        validSubject.setVisible(true);

        colorState = new ColorListViewModel();
        // These four colours belong to the loading indicator, whose visibility is also the loading
        // state.
        colorState.addColors(appContext,
                R.color.color_blue_light, R.color.color_blue_middle,
                R.color.color_blue_dark, R.color.color_blue_middle
        );
        fieldStyle = new AgreementState();
        fieldStyle.setVisible(showLabels);
    }

    /**
     * When the month and year codes sum to zero, the expiry code goes to both fields. Otherwise
     * each field gets its own code, but only if its hint does not already show that code's string.
     * A code of zero never matches, so it is always sent: with mm 0 the month message is always
     * reset, while a nonzero yy is skipped when the year hint already reads its text.
     */
    private void updateFieldErrors(int mm, int yy, int mmyy) {
        if(mm + yy == 0) {
            showMessage(3, mmyy);
            showMessage(4, mmyy);
        } else {
            if(!matchesResourceText(monthField.hint, mm))
                showMessage(3, mm);
            if(!matchesResourceText(yearField.hint, yy))
                showMessage(4, yy);
        }
    }
    /**
     * Treats the code as a string resource id and compares that string with the text; ids of zero
     * or below count as a mismatch.
     */
    private boolean matchesResourceText(String text, int textResId) {
        if(textResId <= 0) return false;

        String textToMatch = appContext.getString(textResId);
        return textToMatch.equals(text);
    }

    @Override
    public void handleData(CreditCardBundle bundle) {
        if(bundle == null) return;

        // Fills the existing bundle rather than replacing it, so instances already handed out by
        // getBundle or observeBundle see the new values.
        this.bundle.fill(bundle);
        firstNameField.clearText(); firstNameField.setText(bundle.firstName);
        lastNameField.clearText(); lastNameField.setText(bundle.lastName);
        numberField.clearText(); numberField.setText(bundle.number);
        monthField.clearText(); monthField.setText(bundle.mm);
        yearField.clearText(); yearField.setText(bundle.yy);
        cvvField.clearText(); cvvField.setText(bundle.cvv);
        zipField.clearText(); zipField.setText(bundle.zip);

        countrySpinner.setItems(bundle.countries);
        countrySpinner.setSelection(bundle.country);
    }

    @Override
    protected boolean handleMessage(int messageId, String text) {
        TextInputState field;
        switch (messageId) {
            case 0: field = firstNameField; break;
            case 1: field = lastNameField; break;
            case 2: field = numberField; break;
            case 3: field = monthField; break;
            case 4: field = yearField; break;
            case 5: field = cvvField; break;
            case 6: field = zipField; break;
            default: return false;
        }
        field.setHint(text);

        return false;
    }

    @Override
    public void onStart2() {
        // Every input uses the same chain: null texts are dropped, the text is paired with its
        // validator code, the value is stored in the bundle, and the code is sent to that field
        // through showMessage.
        Observable<String> firstname = firstNameField.observeText();
        disposables.add(firstname.filter(text -> text != null)
                .map(text -> new Pair<String, Integer>(text, FieldValidator.validateFirstName(text)))
        .subscribe(result -> {
            // Names are stored trimmed, while number, cvv and zip are stored exactly as typed.
            bundle.firstName = result.first.trim();
            showMessage(0, result.second);
        }));

        Observable<String> lastname = lastNameField.observeText();
        disposables.add(lastname.filter(text -> text != null)
                .map(text -> new Pair<String, Integer>(text, FieldValidator.validateLastName(text)))
                .subscribe(result -> {
                    bundle.lastName = result.first.trim();
                    showMessage(1, result.second);
                }));

        Observable<String> number = numberField.observeText();
        disposables.add(number.filter(text -> text != null)
                .map(text -> new Pair<String, Integer>(text, FieldValidator.validateCardNumber(text)))
        .subscribe(result -> {
            bundle.number = result.first;
            showMessage(2, result.second);
        }));

        Observable<String> month = monthField.observeText();
        disposables.add(month.filter(text -> text != null)
                .map(text -> new Pair<String, Integer>(text, FieldValidator.validateCardMonth(text)))
                .map(result -> new Pair<Integer, Integer>(StringUtils.parseIntSafe(result.first), result.second))
        .subscribe(result -> {
            bundle.setMm(result.first);
            showMessage(3, result.second);
        }));

        Observable<String> year = yearField.observeText();
        disposables.add(year.filter(text -> text != null)
                .map(text -> new Pair<String, Integer>(text, FieldValidator.validateCardYear(text)))
                .map(result -> new Pair<Integer, Integer>(StringUtils.parseIntSafe(result.first), result.second))
        .subscribe(result -> {
            bundle.setYy(result.first);
            showMessage(4, result.second);
        }));

        Observable<String> cvv = cvvField.observeText();
        disposables.add(cvv.filter(text -> text != null)
                .map(text -> new Pair<String, Integer>(text, FieldValidator.validateCvv(text)))
        .subscribe(result -> {
            bundle.cvv = result.first;
            showMessage(5, result.second);
        }));

        Observable<String> zip = zipField.observeText();
        disposables.add(zip.filter(text -> text != null)
                .map(text -> new Pair<String, Integer>(text, FieldValidator.validateZip(text)))
        .subscribe(result -> {
            bundle.zip = result.first;
            showMessage(6, result.second);
        }));

        Observable<String> country = countrySpinner.observeSelection();
        disposables.add(country.filter(text -> text != null)
                .map(text -> new Pair<String, Integer>(text, FieldValidator.validateRequiredField(text)))
                .subscribe(result -> bundle.country = result.first));

        // combineLatest waits until both month and year have emitted. After that, any change to
        // either recomputes the month, year and expiry codes and passes them to updateFieldErrors,
        // which can overwrite the per-field messages set above.
        disposables.add(Observable.combineLatest(
                month.filter(text -> text != null),
                year.filter(text -> text != null),
                (mm, yy) -> new Triple<Integer, Integer, Integer>(
                        FieldValidator.validateCardMonth(mm),
                        FieldValidator.validateCardYear(yy),
                        FieldValidator.validateCardExpiry(mm, yy)))
                .subscribe(buttonValue -> updateFieldErrors(buttonValue.getFirst(), buttonValue.getSecond(),
                        buttonValue.getThird())));

        // These are the unfiltered text streams, and the combiner ignores their values. It reads
        // bundle.isValid() and the loading flag instead, so it emits only once all eight inputs
        // have emitted at least once. Errors are logged.
        disposables.add(Observable.combineLatest(
                firstname, lastname, number, month, year, cvv, zip, country,
                (fn, ln, num, mm, yy, cv, zp, cc) -> bundle.isValid() && !isLoading())
        .subscribe(isValid -> validSubject.setEnabled(isValid), err -> Logger.e(err, "Error")));
    }

    /**
     * isVisible true means loading. Every input and the spinner are disabled, and validSubject and
     * submitClickSubject receive false. false reverses this, except that validSubject is enabled
     * only when bundle is valid.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        colorState.setVisible(isVisible);
        validSubject.setEnabled(!isVisible && bundle.isValid());
        firstNameField.setEnabled(!isVisible);
        lastNameField.setEnabled(!isVisible);
        numberField.setEnabled(!isVisible);
        monthField.setEnabled(!isVisible);
        yearField.setEnabled(!isVisible);
        cvvField.setEnabled(!isVisible);
        zipField.setEnabled(!isVisible);
        countrySpinner.setEnabled(!isVisible);
        submitClickSubject.setEnabled(!isVisible);
    }

    @Override
    public boolean isLoading() {
        // Loading is whatever visibility onVisibilityChanged last gave the colour list.
        return colorState.isVisible();
    }

    @Override
    public void onDestroy() {
        // Re-derives validSubject's enabled state from bundle validity alone, without the loading
        // check.
        validSubject.setEnabled(bundle.isValid());
    }

    public CreditCardBundle getBundle() {
        return bundle;
    }

    public Observable<CreditCardBundle> observeBundle() {
        // Each click emits the live bundle instance, not a snapshot.
        return validSubject.observeClicks(AndroidSchedulers.mainThread()).map(o -> bundle);
    }

    public Observable<Long> observeSubmitClicks() {
        return submitClickSubject.observeClicks(AndroidSchedulers.mainThread());
    }
}
