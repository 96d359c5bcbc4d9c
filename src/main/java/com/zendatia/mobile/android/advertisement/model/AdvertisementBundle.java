/*
 * Holds two public boolean flags, both false when built with the no-arg constructor that the
 * Parcelable read path calls.
 */
package com.zendatia.mobile.android.advertisement.model;

import org.parceler.Parcel;

@Parcel
public class AdvertisementBundle {
    public boolean favoriteOnly;
    public boolean hiddenUpdate;

    public AdvertisementBundle(){}

    public AdvertisementBundle(boolean favoriteOnly, boolean hiddenUpdate) {
        this.favoriteOnly = favoriteOnly;
        this.hiddenUpdate = hiddenUpdate;
    }
}
