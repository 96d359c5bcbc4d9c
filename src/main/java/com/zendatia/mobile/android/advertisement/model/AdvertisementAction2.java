/*
 * Enumerates four advertisement action constants; their ordinals follow declaration order.
 */
package com.zendatia.mobile.android.advertisement.model;

public enum AdvertisementAction2 {
    COLLAPSE,
    SHOW_MORE,
    LIKE,
    ROOT
}
