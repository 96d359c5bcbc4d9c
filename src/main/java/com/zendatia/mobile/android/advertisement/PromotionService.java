/*
 * Declares a service that extends LocationView, exposes an untyped Observable and accepts updates
 * as JSON parameters.
 */
package com.zendatia.mobile.android.advertisement;

import com.zendatia.mobile.android.common.base.LocationView;

import io.reactivex.Observable;

import org.json.JSONObject;

public interface PromotionService extends LocationView {
    Observable observe();
    void update(JSONObject params);
}
