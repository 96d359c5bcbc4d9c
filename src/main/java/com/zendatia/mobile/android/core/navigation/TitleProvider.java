package com.zendatia.mobile.android.core.navigation;

/**
 * Represents fragments with title.
 */
public interface TitleProvider {
    String getTitle();
}
