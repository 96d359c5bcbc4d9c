/*
 * Maps a settings JSON object onto public fields through Gson, each field bound to the snake_case
 * key in its @SerializedName. toString turns the object back into JSON with a fresh default Gson,
 * so the printed keys are those same names.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AppSettings {
    @SerializedName("callcenter_phone_number")
    public String callCenterPhoneNumber;
    @SerializedName("tutorial_link")
    public String tutorialLink;
    @SerializedName("tutorial_checksum")
    public String tutorialChecksum;
    @SerializedName("tutorial_size")
    public int tutorialSize;
    @SerializedName("faq")
    public String faq;
    @SerializedName("user_agreement")
    public String userAgreement;
    @SerializedName("insurance_policy")
    public String insurancePolicy;
    @SerializedName("insurance_guide")
    public String insuranceGuide;
    @SerializedName("transaction_fee")
    public int transactionFee;
    @SerializedName("ride_fee")
    public int rideFee;
    @SerializedName("android_app_version")
    public String androidAppVersion;
    @SerializedName("key_west_verification_message")
    public String keyWestVerificationMessage;
    @SerializedName("recurring_payments_threshold_in_cents")
    public int recurringPaymentsThresholdInCents;
    @SerializedName("switch_scooter_reasons")
    public SwitchScooterReason[] switchScooterReasons;

    @SerializedName("countries")
    public String[] countries;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
