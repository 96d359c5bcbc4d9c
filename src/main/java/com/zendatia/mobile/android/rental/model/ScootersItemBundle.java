/*
 * Wraps a single Scooter, and its equality, hash and string form all come from that scooter alone.
 * A null scooter hashes to 0 and equals only another wrapper whose scooter is null.
 */
package com.zendatia.mobile.android.rental.model;

import com.zendatia.mobile.android.common.rest.model.Scooter;

import kotlin.jvm.internal.Intrinsics;

public final class ScootersItemBundle {
    private final Scooter scooter;

    public ScootersItemBundle(Scooter scooter) {
        this.scooter = scooter;
    }

    public final Scooter getScooter() {
        return this.scooter;
    }

    public boolean equals(Object o) {
        boolean result;
        if (this != o) {
            if (o instanceof ScootersItemBundle) {
                ScootersItemBundle scootersItemBundle = (ScootersItemBundle)o;
                if (Intrinsics.areEqual(this.scooter, scootersItemBundle.scooter)) {
                    result = true;
                    return result;
                }
            }

            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public int hashCode() {
        Scooter scooter = this.scooter;
        return scooter != null ? scooter.hashCode() : 0;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ScootersItemBundle(scooter=").append(this.scooter).append(")");
        return sb.toString();
    }
}
