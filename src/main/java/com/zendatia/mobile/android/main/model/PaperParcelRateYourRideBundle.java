/*
 * Defines the Parcel format of RateYourRideBundle: stars as an int, the description through
 * PaperParcel's string adapter, then the rent id as an int. CREATOR must read the three values in
 * exactly the order writeToParcel writes them. Otherwise the ints and the string would be misread.
 */
package com.zendatia.mobile.android.main.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import paperparcel.internal.StaticAdapters;

final class PaperParcelRateYourRideBundle {
	private PaperParcelRateYourRideBundle() {
	}

	@NonNull
	static final Parcelable.Creator<RateYourRideBundle> CREATOR = new Parcelable.Creator<RateYourRideBundle>() {
		@Override
		public RateYourRideBundle createFromParcel(Parcel source) {
			int stars = source.readInt();
			String description = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
			int rentId = source.readInt();
            // If the adapter yields a null description, this constructor call throws, because the
            // constructor checks that argument.
            return new RateYourRideBundle(stars, description, rentId);
		}

		@Override
		public RateYourRideBundle[] newArray(int size) {
			return new RateYourRideBundle[size];
		}
	};

	static void writeToParcel(@NonNull RateYourRideBundle target, @NonNull Parcel dest, int flags) {
		dest.writeInt(target.getStars());
		StaticAdapters.STRING_ADAPTER.writeToParcel(target.getDescription(), dest, flags);
		dest.writeInt(target.getRentId());
	}
}
