/*
 * Bundles a chosen payment model and an insurance flag into a request body with snake_case JSON
 * keys.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public final class PaymentRequest {
    @SerializedName("payment_model")
    private PaymentModel paymentModel;

    @SerializedName("insurance")
    private Boolean insurance;

    public PaymentRequest(final PaymentModel paymentModel, final Boolean insurance) {
        this.paymentModel = paymentModel;
        this.insurance = insurance;
    }

    @Override
    public String toString() {
        // Gson leaves out null fields by default, so a null insurance flag is omitted from the
        // JSON.
        return new Gson().toJson(this);
    }
}
