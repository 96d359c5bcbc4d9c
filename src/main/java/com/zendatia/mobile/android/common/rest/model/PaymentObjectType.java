/*
 * Lists the kinds of payment history entries; each is... predicate in PaymentHistoryItem tests
 * objectType against one of these constants.
 */
package com.zendatia.mobile.android.common.rest.model;

public enum PaymentObjectType {
    rent,
    credit,
    opening_balance,
    promocode,
    bonus,
    balance_adjustment;
}
