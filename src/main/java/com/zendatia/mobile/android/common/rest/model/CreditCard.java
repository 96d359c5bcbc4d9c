/*
 * A card record filled from JSON by the Gson field names and parceled by Parceler through
 * CreditCard$$Parcelable, which reads and writes these public fields directly. The status stays as
 * a raw string, and translateStatus turns it into display text.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class CreditCard {

    /**
     * Card`s ID
     */
    @SerializedName("id")
    public int id;

    /**
     * Holder`s first name
     */
    @SerializedName("holder_first_name")
    public String holderFirstName;

    /**
     * Holder`s last name
     */
    @SerializedName("holder_last_name")
    public String holderLastName;

    /**
     * Last four digits of card
     */
    @SerializedName("last_4_digits")
    public String last4Digits;

    /**
     * Nonce of card
     */
    @SerializedName("nonce")
    public String nonce;

    /**
     * Is card default
     */
    @SerializedName("is_default")
    public boolean isDefault;

    /**
     * Card`s status
     *
     * @see CreditCardStatus
     */
    @SerializedName("status")
    public String status;

    @Override
    public String toString() {
        return "CreditCard{" +
                "id=" + id +
                ", holderFirstName='" + holderFirstName + '\'' +
                ", holderLastName='" + holderLastName + '\'' +
                ", last4Digits='" + last4Digits + '\'' +
                ", nonce='" + nonce + '\'' +
                ", isDefault=" + isDefault +
                ", status='" + status + '\'' +
                '}';
    }

    /**
     * Looks up the status string in CreditCardStatus and returns its localized description, or an
     * empty string when that status has resource id 0.
     */
    public String translateStatus(Context context) {
        CreditCardStatus cardStatus = CreditCardStatus.getStatus(status);
        return cardStatus.descriptionRes != 0 ?
                context.getString(cardStatus.descriptionRes) : "";
    }
}
