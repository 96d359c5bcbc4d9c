/*
 * Declares what a fragment listener must offer for location work: a stream of Location fixes,
 * calls to start and stop updates, and a permission check that takes a request code and permission
 * types.
 */
package com.zendatia.mobile.android.common.base;

import android.location.Location;

import com.zendatia.mobile.android.common.data.PermissionType;
import com.zendatia.mobile.android.binding.generated.BaseFragmentListener;

import io.reactivex.Observable;

public interface LocationView extends BaseFragmentListener {
    Observable<Location> observeLocation();

    void startLocationUpdates();

    void stopLocationUpdates();

    boolean hasPermissions(int requestCode, PermissionType... permissions);
}
