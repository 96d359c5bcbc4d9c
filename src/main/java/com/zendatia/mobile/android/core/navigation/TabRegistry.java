/*
 * Keeps registered tabs in a map by key and turns a key into a tab index or into a newly built
 * fragment with optional arguments.
 */
package com.zendatia.mobile.android.core.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class TabRegistry {

    private Map<String, Tab> tabs = new HashMap<>();

    public int indexOf(String tab) {
        Tab found = tabs.get(tab);
        // An unknown key gives 0, the same value as a tab registered with index 0.
        return found != null ? found.getIndex() : 0;
    }

    public @Nullable Fragment createFragment(String key, Bundle bundle) {
        Tab found = tabs.get(key);
        Fragment fragment = found != null ? found.getFactory().invoke() : null;
        if (fragment != null && bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public @Nullable String keyOf(Fragment fragment) {
        if (fragment == null) {
            return null;
        }
        // The result is the fragment's own title, not a lookup in the map, and a fragment that is
        // not a TitleProvider gives null.
        return fragment instanceof TitleProvider ? ((TitleProvider) fragment).getTitle() : null;
    }

    public boolean register(Tab tab) {
        // A second tab with the same key replaces the first, and the result is true either way.
        tabs.put(tab.getKey(), tab);
        return true;
    }
}
