/*
 * Holds credit card entry values as public strings, fills them from another bundle, a scanned
 * io.card.payment card or the user's profile, and checks them through FieldValidator. restore
 * picks saved state first and otherwise seeds a new instance, fill copies values in, and isValid
 * gates the result. The @Parcel annotation lets Parcels wrap it under CREDIT_CARD_BUNDLE.
 */
package com.zendatia.mobile.android.profile.model;

import android.os.Bundle;

import com.zendatia.mobile.android.common.rest.model.CreditCard;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.utils.FieldValidator;

import java.util.Locale;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class CreditCardBundle {

    /**
     * Key under which restore looks for the wrapped bundle in saved instance state.
     */
    public static final String CREDIT_CARD_BUNDLE = "CREDIT_CARD_BUNDLE";
    public String firstName;
    public String lastName;
    public String number;
    public String mm;
    public String yy;
    public String cvv;
    public String zip;
    public String[] countries;
    public String country;

    public void setMm(int mm) {
        // Zero-pads to two digits: 3 becomes "03" and 12 stays "12".
        this.mm = String.format(Locale.getDefault(), "%02d", mm);
    }

    public void setYy(int yy) {
        // Zero-pads to four digits: 2027 stays "2027", but 27 becomes "0027".
        this.yy = String.format(Locale.getDefault(), "%04d", yy);
    }

    /**
     * Copies every field from a non-null bundle. The countries array reference is shared, not
     * copied.
     */
    public void fill(CreditCardBundle bundle) {
        this.firstName = bundle.firstName;
        this.lastName = bundle.lastName;
        this.number = bundle.number;
        this.mm = bundle.mm;
        this.yy = bundle.yy;
        this.cvv = bundle.cvv;
        this.zip = bundle.zip;
        this.countries = bundle.countries;
        this.country = bundle.country;
    }

    /**
     * Number, postal code and cvv overwrite current values only when the scan supplied them. The
     * two expiry ints are always formatted in through setMm and setYy, and the name fields are
     * never touched.
     */
    public void fill(io.card.payment.CreditCard bundle) {
        if (bundle.cardNumber != null)
            this.number = bundle.cardNumber;
        if (bundle.postalCode != null)
            this.zip = bundle.postalCode;
        if (bundle.cvv != null)
            this.cvv = bundle.cvv;

        setMm(bundle.expiryMonth);
        setYy(bundle.expiryYear);
    }

    // Each validator returns a non-zero value for an invalid field.
    public boolean isValid() {
        int result = 0;
        // Every check runs even after a failure. The list covers country but not the countries
        // array.
        result += FieldValidator.validateFirstName(firstName);
        result += FieldValidator.validateLastName(lastName);
        result += FieldValidator.validateCardNumber(number);
        result += FieldValidator.validateCardMonth(mm);
        result += FieldValidator.validateCardYear(yy);
        result += FieldValidator.validateCvv(cvv);
        result += FieldValidator.validateZip(zip);
        result += FieldValidator.validateRequiredField(country);
        // mm and yy are each checked on their own above and checked together here.
        result += FieldValidator.validateCardExpiry(mm, yy);

        return result == 0;
    }

    @Override
    public String toString() {
        return "CreditCardBundle{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", number='" + number + '\'' +
                ", mm='" + mm + '\'' +
                ", yy='" + yy + '\'' +
                ", cvv='" + cvv + '\'' +
                ", zip='" + zip + '\'' +
                ", countries='" + countries + '\'' +
                ", country='" + country + '\'' +
                '}';
    }

    public static CreditCardBundle restore(Bundle instanceState, User user, String[] countries) {
        CreditCardBundle bundle = null;
        if (instanceState != null) {
            // Saved state wins. When no state exists or nothing was saved under the key, a fresh
            // bundle is built below.
            bundle = Parcels.unwrap(instanceState.getParcelable(CREDIT_CARD_BUNDLE));
        }
        if (bundle == null) {
            bundle = new CreditCardBundle();
            // countries is applied only to a fresh bundle, so a restored one keeps the array it
            // was saved with.
            bundle.countries = countries;

            // user must be non-null on this path. Card holder names are preferred over the profile
            // names when a card is on file.
            CreditCard creditCard = user.cardDetail;
            if (creditCard != null) {
                bundle.firstName = creditCard.holderFirstName;
                bundle.lastName = creditCard.holderLastName;
            } else {
                bundle.firstName = user.firstName;
                bundle.lastName = user.lastName;
            }
        }
        return bundle;
    }
}
