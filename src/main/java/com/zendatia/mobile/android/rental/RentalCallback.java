/*
 * Single-method callback signalled when a rental operation finishes.
 */
package com.zendatia.mobile.android.rental;

public interface RentalCallback {

    void onFinished();
}
