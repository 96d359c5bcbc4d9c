/*
 * Holds one scooter-rental entry of a payment history, with start and end times, a scooter
 * identifier and a total cost in cents. Gson maps it from JSON and Parceler makes it parcelable.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * The rent payment history payment.
 */
@Parcel
public class PaymentHistoryRent extends PaymentHistoryObject<PaymentHistoryRent> {
    @SerializedName("id")
    public int id;
    @SerializedName("start_datetime")
    public long startDate;
    @SerializedName("end_datetime")
    public long endDate;
    @SerializedName("scooter_side_identifier")
    public String scooterSideIdentifier;
    @SerializedName("total_cost_in_cents")
    public int totalCostInCents;

    @Override
    public PaymentHistoryRent clone() {
        final PaymentHistoryRent paymentHistoryRent = new PaymentHistoryRent();
        paymentHistoryRent.fill(this);
        return paymentHistoryRent;
    }

    @Override
    public boolean fill(PaymentHistoryRent paymentHistoryObject) {
        if(paymentHistoryObject == null) {
            return false;
        }
        id = paymentHistoryObject.id;
        startDate = paymentHistoryObject.startDate;
        endDate = paymentHistoryObject.endDate;
        scooterSideIdentifier = paymentHistoryObject.scooterSideIdentifier;
        totalCostInCents = paymentHistoryObject.totalCostInCents;
        return true;
    }

    @Override
    public String toString() {
        return "PaymentHistoryRent{" +
                "id=" + id +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", scooterSideIdentifier='" + scooterSideIdentifier + '\'' +
                ", totalCostInCents=" + totalCostInCents +
                '}';
    }
}
