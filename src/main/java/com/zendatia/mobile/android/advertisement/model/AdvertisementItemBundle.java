/*
 * Pairs a JSON payload with an int request code as an immutable value, and compares and hashes
 * instances on both fields.
 */
package com.zendatia.mobile.android.advertisement.model;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class AdvertisementItemBundle {
    private final JSONObject payload;
    private final int requestCode;

    public AdvertisementItemBundle(JSONObject payload, int requestCode) {
	this.payload = payload;
	this.requestCode = requestCode;
    }

    public final JSONObject getPayload() {
        return payload;
    }

    public final int getRequestCode() {
	return requestCode;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true at once, before any field is compared.
        if (this != o) {
            if (o instanceof AdvertisementItemBundle) {
                AdvertisementItemBundle other = (AdvertisementItemBundle) o;
                // Intrinsics.areEqual treats two null payloads as equal, so two bundles with null
                // payloads and the same code match.
                if (Intrinsics.areEqual(payload, other.payload) && requestCode == other.requestCode) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        JSONObject payload = this.payload;
        // A null payload hashes as 0; for example, a null payload with requestCode 5 gives 0 * 31
        // + 5 = 5.
        return (payload != null ? payload.hashCode() : 0) * 31 + requestCode;
    }

    @Override
    public String toString() {
        return "AdvertisementItemBundle(payload=" + payload + ", requestCode=" + requestCode + ")";
    }

}
