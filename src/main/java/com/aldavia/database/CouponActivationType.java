/*
 * Links a coupon id to an activation id and an integer status; toString gives a labelled,
 * comma-separated line.
 */
package com.aldavia.database;

public class CouponActivationType {
    public int couponId;
    public String activation_id;
    public int status;

    @Override
    public String toString() {
        return "couponId: " + Integer.toString(this.couponId) +
                ",activation_id: " + this.activation_id +
                ",status: " + Integer.toString(this.status);
    }
}
