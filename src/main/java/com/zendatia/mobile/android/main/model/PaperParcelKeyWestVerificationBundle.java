/*
 * Defines the Parcel format of KeyWestVerificationBundle as one int holding the zone id.
 * writeToParcel writes that int and CREATOR reads it back into a new bundle, so the two must
 * change together if a field is added.
 */
package com.zendatia.mobile.android.main.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

final class PaperParcelKeyWestVerificationBundle {
	/**
	 * The private constructor prevents instances, since every member is static.
	 */
	private PaperParcelKeyWestVerificationBundle() {
	}

	@NonNull
	static final Parcelable.Creator<KeyWestVerificationBundle> CREATOR = new Parcelable.Creator<KeyWestVerificationBundle>() {
		@Override
		public KeyWestVerificationBundle createFromParcel(Parcel source) {
			int zoneId = source.readInt();
            return new KeyWestVerificationBundle(zoneId);
		}

		@Override
		public KeyWestVerificationBundle[] newArray(int size) {
			return new KeyWestVerificationBundle[size];
		}
	};

	static void writeToParcel(@NonNull KeyWestVerificationBundle target, @NonNull Parcel dest, int flags) {
		dest.writeInt(target.getZoneId());
	}
}
