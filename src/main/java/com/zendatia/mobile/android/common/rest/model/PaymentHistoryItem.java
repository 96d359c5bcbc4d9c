/*
 * Describes one payment history entry: when it happened, a PaymentObjectType tag and the detail
 * object. Each is... predicate compares objectType with one enum constant by reference, so at most
 * one returns true, and a null objectType makes every one return false.
 */
package com.zendatia.mobile.android.common.rest.model;

public class PaymentHistoryItem {
    public long operationTime;
    public PaymentObjectType objectType;
    /**
     * Raw-typed base class; nothing here ties the subclass it holds to the objectType tag.
     */
    public PaymentHistoryObject serializedObject;

    public boolean isRent() {
        return PaymentObjectType.rent == objectType;
    }

    public boolean isCredit() {
        return PaymentObjectType.credit == objectType;
    }

    public boolean isOpeningBalance() {
        return PaymentObjectType.opening_balance == objectType;
    }

    public boolean isPromocode() {
        return PaymentObjectType.promocode == objectType;
    }

    public boolean isBonus() {
        return PaymentObjectType.bonus == objectType;
    }

    public boolean isBalanceAdjustment() {
        return PaymentObjectType.balance_adjustment == objectType;
    }

    @Override
    public String toString() {
        return "PaymentHistoryItem{" +
                "operationTime=" + operationTime +
                ", objectType=" + objectType +
                ", serializedObject=" + serializedObject +
                '}';
    }
}
