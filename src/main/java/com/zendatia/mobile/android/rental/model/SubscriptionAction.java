/*
 * Six subscription actions with no behaviour attached.
 */
package com.zendatia.mobile.android.rental.model;

public enum SubscriptionAction {
    LOG_IN,
    MORE_INFO,
    CANCEL_SUBSCRIPTION,
    BUY_SUBSCRIPTION,
    SUBSCRIPTION_BOUGHT,
    CHANGE_PLAN
}
