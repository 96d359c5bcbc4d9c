/*
 * Holds the opening balance record of the payment history. It implements the raw-typed clone and
 * fill of its base class by delegating to copy and copyFrom, so every copy path goes through the
 * same three-field assignment.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

public class PaymentHistoryOpeningBalance extends PaymentHistoryObject {
    @SerializedName("id")
    public int id;
    @SerializedName("value_in_cents")
    public int valueInCents;
    @SerializedName("created_datetime")
    public long createdDatetime;

    /**
     * Creates an empty instance and fills it through copyFrom, which cannot fail here because this
     * is never null.
     */
    public PaymentHistoryOpeningBalance copy() {
        PaymentHistoryOpeningBalance result = new PaymentHistoryOpeningBalance();
        result.copyFrom(this);
        return result;
    }

    /**
     * On null it returns false and leaves this object untouched; otherwise it copies all three
     * fields and returns true.
     */
    public boolean copyFrom(PaymentHistoryOpeningBalance other) {
        if (other == null) return false;
        this.id = other.id;
        this.valueInCents = other.valueInCents;
        this.createdDatetime = other.createdDatetime;
        return true;
    }

    /**
     * Declared as Object because the base class is extended raw, so its type parameter erases to
     * Object.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * A non-null argument of another type throws ClassCastException at the cast; null passes the
     * cast and makes copyFrom return false.
     */
    @Override
    public boolean fill(Object object) {
        return copyFrom((PaymentHistoryOpeningBalance) object);
    }

    @Override
    public String toString() {
        return "PaymentHistoryOpeningBalance{" +
                "id=" + id +
                ", valueInCents=" + valueInCents +
                ", createdDatetime=" + createdDatetime +
                '}';
    }
}
