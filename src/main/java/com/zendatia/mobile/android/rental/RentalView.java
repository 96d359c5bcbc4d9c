/*
 * Rental screen view contract that extends LocationView with refresh, an Observable of integer
 * clicks, its RentalBundle, an error message and loading toggles.
 */
package com.zendatia.mobile.android.rental;

import com.zendatia.mobile.android.common.base.LocationView;
import com.zendatia.mobile.android.rental.model.RentalBundle;

import io.reactivex.Observable;

public interface RentalView extends LocationView {

    void onRefresh();

    Observable<Integer> getClicks();

    RentalBundle getRentalBundle();

    void showError(String message);

    void hideLoading();

    void showLoading();
}
