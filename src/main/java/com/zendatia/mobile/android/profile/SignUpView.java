/*
 * Contract for a sign-up screen that extends LocationView: it supplies the entered
 * SignUpUserBundle, shows or hides loading and form errors, clears the form, finishes itself,
 * drives card scanning and photo requests, and exposes card, card-number, agreement and photo
 * changes as observable streams.
 */
package com.zendatia.mobile.android.profile;

import com.zendatia.mobile.android.common.base.LocationView;
import com.zendatia.mobile.android.profile.model.SignUpUserBundle;

import io.card.payment.CreditCard;
import io.reactivex.Observable;

import java.io.File;

public interface SignUpView extends LocationView {
    SignUpUserBundle getBundle();

    void showLoading();

    void hideLoading();

    void showFormError();

    void clearForm();

    void finishScreen();

    void scanCard();

    void closeCardScanner();

    void requestPhoto();

    Observable<CreditCard> observeCard();

    Observable<String> observeCardNumber();

    Observable<Boolean> observeAgreement();

    Observable<File> observePhoto();
}
