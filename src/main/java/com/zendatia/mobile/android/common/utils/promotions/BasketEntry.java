/*
 * Holds one tagged group of promotions with a priority, and hands its ads out front-first through
 * pollAd, which removes them from the very list given to the constructor. Equality and the hash
 * code cover the tag, the priority and the current ad list, so an entry's hash changes each time
 * an ad is polled.
 */
package com.zendatia.mobile.android.common.utils.promotions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion;

import java.util.ArrayList;
import java.util.List;

public final class BasketEntry {

    private final String tag;
    private final int priority;
    private final List<AldaViaPromotion> ads;

    /**
     * The ads list is stored as given, not copied, so the caller and this entry share it and
     * pollAd's removals show in the caller's list too.
     */
    public BasketEntry(String tag, int priority, List<AldaViaPromotion> ads) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(ads, "ads");
        this.tag = tag;
        this.priority = priority;
        this.ads = ads;
    }

    // Default-argument constructor: bit 4 of the mask selects an empty ad list
    public BasketEntry(String tag, int priority, List ads, int mask, DefaultConstructorMarker marker) {
        this(tag, priority, (mask & 4) != 0 ? new ArrayList() : ads);
    }

    /**
     * Removes and returns the head ad, or returns null once the list is empty; with three ads,
     * three calls return them in list order and a fourth returns null.
     */
    public final AldaViaPromotion pollAd() {
        if (!this.ads.isEmpty()) {
            return this.ads.remove(0);
        }
        return null;
    }

    public final List<AldaViaPromotion> getAds() {
        return this.ads;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if ((o instanceof BasketEntry) && Intrinsics.areEqual((Object) this.tag, (Object) ((BasketEntry) o).tag)) {
                if ((this.priority == ((BasketEntry) o).priority) && Intrinsics.areEqual(this.ads, ((BasketEntry) o).ads)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.tag;
        int i = 0;
        int hashCode = (((str != null ? str.hashCode() : 0) * 31) + this.priority) * 31;
        List<AldaViaPromotion> list = this.ads;
        if (list != null) {
            i = list.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "Basket(tag=" + this.tag + ", priority=" + this.priority + ", ads=" + this.ads + ")";
    }
}
