/*
 * Marks a payment history entry of an unrecognised kind, holding no fields of its own.
 */
package com.zendatia.mobile.android.common.rest.model;

import org.parceler.Parcel;

@Parcel
public class PaymentHistoryUnknown extends PaymentHistoryObject<PaymentHistoryUnknown> {
    /**
     * clone returns this same instance, and fill copies nothing yet reports true.
     */
    @Override
    public PaymentHistoryUnknown clone() {
        return this;
    }

    @Override
    public boolean fill(PaymentHistoryUnknown paymentHistoryObject) {
        return true;
    }
}
