/*
 * Main screen view contract: it extends LocationView with loading state, reload, a secondary
 * action and a settings badge refresh.
 */
package com.zendatia.mobile.android.main;

import com.zendatia.mobile.android.common.base.LocationView;

public interface MainView extends LocationView {
    public void setLoading(boolean value);

    public boolean isLoading();

    public void onLoaded();

    public void reload();

    public void onSecondaryAction();

    public void updateSettingsBadge();
}
