/*
 * Maps one rental entry of the payment history from JSON, splitting its cost into package, paid
 * time, insurance and fee parts, each in integer cents, with durations in the units their names
 * give. The fines and scooterHistory arrays stay null when their keys are missing, and toString
 * prints them through Arrays.toString, which writes "null" for them rather than throwing.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class PaymentHistoryRentDetails {
    @SerializedName("id")
    public int id;
    @SerializedName("start_datetime")
    public long startDatetime;
    @SerializedName("end_datetime")
    public long endDatetime;
    @SerializedName("scooter_side_identifier")
    public String scooterSideIdentifier;
    @SerializedName("total_cost_in_cents")
    public int totalCostInCents;
    @SerializedName("package_time_in_seconds")
    public int packageTimeInSeconds;
    @SerializedName("package_time_cost_in_cents")
    public int packageTimeCostInCents;
    /**
     * A rate per minute, while paidTimeInSeconds counts seconds: 300 seconds is 5 minutes of this
     * rate.
     */
    @SerializedName("paid_time_cost_per_minute_in_cents")
    public int paidTimeCostPerMinuteInCents;
    @SerializedName("used_bonus_time")
    public int usedBonusTime;
    @SerializedName("paid_time_in_seconds")
    public int paidTimeInSeconds;  // paid time in seconds
    @SerializedName("paid_time_cost_in_cents")
    public int paidTimeCostInCents;
    @SerializedName("insurance_cost_in_cents")
    public int insuranceCostInCents;
    @SerializedName("transaction_fee_in_cents")
    public int transactionFeeInCents;
    /**
     * Minutes, unlike the second-based durations around it.
     */
    @SerializedName("total_rent_time_in_minutes")
    public int totalRentTimeInMinutes;
    /**
     * Null when the key is absent, so check it before iterating.
     */
    @SerializedName("fines")
    public Fine[] fines;
    @SerializedName("scooter_history")
    public ScooterSwitchHistory[] scooterHistory;
    @SerializedName("subscription_plan_name")
    public String subscriptionPlanName;
    /**
     * Primitive, so it reads 0 when no subscription data is sent.
     */
    @SerializedName("subscription_plan_ride_time_in_seconds")
    public int subscriptionPlanRideTimeInSeconds;

    @Override
    public String toString() {
        return "PaymentHistoryRentDetails{" +
                "id=" + id +
                ", startDate=" + startDatetime +
                ", endDate=" + endDatetime +
                ", scooterSideIdentifier='" + scooterSideIdentifier + '\'' +
                ", totalCostInCents=" + totalCostInCents +
                ", packageTimeInSeconds=" + packageTimeInSeconds +
                ", packageTimeCostInCents=" + packageTimeCostInCents +
                ", usedBonusTime=" + usedBonusTime +
                ", paidTimeInSeconds=" + paidTimeInSeconds +
                ", paidTimeCostPerMinuteInCents=" + paidTimeCostPerMinuteInCents +
                ", paidTimeCostInCents=" + paidTimeCostInCents +
                ", insuranceCostInCents=" + insuranceCostInCents +
                ", transactionFeeInCents=" + transactionFeeInCents +
                ", totalRentTimeInMinutes=" + totalRentTimeInMinutes +
                ", fines=" + Arrays.toString(fines) +
                ", scooterHistory=" + Arrays.toString(scooterHistory) +
                '}';
    }
}
