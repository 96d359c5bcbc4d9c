/*
 * Lists the ways a rent can be priced, with none for a rent that has no pricing mode.
 */
package com.zendatia.mobile.android.common.rest.model;

public enum RentPricingType {
    none,
    subscription,
    time_package,
    per_minute;
}
