/*
 * Persists the current rental in the private "RentDataV2" preferences file, with one key per Rent
 * field plus three keys for its optional payment model. saveRent wipes the file before writing the
 * new rent, so keys from an earlier rental never mix with the new one. loadRent treats a missing
 * rent id or scooter id as no rental and returns null. Numeric fields that were never written read
 * back as -1, and the payment model is rebuilt only when a pricing type other than none was saved.
 */
package com.zendatia.mobile.android.common.storage.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendatia.mobile.android.common.rest.model.PaymentModel;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.RentPricingType;
import com.zendatia.mobile.android.common.utils.StringUtils;

public class RentStore extends StringArrayCodec<Rent> {
    
    private static final String TAG_ID = "TAG_ID";
    private static final String TAG_INIT_DATE = "TAG_INIT_DATE";
    
    private static final String TAG_START_DATE = "TAG_START_DATE";
    private static final String TAG_END_DATE = "TAG_END_DATE";
    private static final String TAG_SCOOTER_SIDE_IDENTIFIER = "TAG_SCOOTER_SIDE_IDENTIFIER";
    private static final String TAG_VEHICLE_TYPE = "TAG_VEHICLE_TYPE";
    private static final String TAG_START_PARKING_ID = "TAG_START_PARKING_ID";
    private static final String TAG_END_PARKING_ID = "TAG_END_PARKING_ID";
    private static final String TAG_ADVERTISEMENT_TAG = "TAG_ADVERTISEMENT_TAG";
    private static final String TAG_MIN_RENT_TIME = "TAG_MIN_RENT_TIME";
    private static final String TAG_PRICE_RATIO = "TAG_PRICE_RATIO";
    private static final String TAG_TOTAL_RENT_TIME = "TAG_TOTAL_RENT_TIME";
    private static final String TAG_TOTAL_CHARGE = "TAG_TOTAL_CHARGE";
    private static final String TAG_SCOOTER_ID = "TAG_SCOOTER_ID";
    private static final String TAG_ZONE_ID = "TAG_ZONE_ID";
    private static final String TAG_SHOW_RATING = "TAG_SHOW_RATING";
    private static final String TAG_GATHERED_BONUS = "TAG_GATHERED_BONUS";

    private static final String TAG_PAYMENT_MODEL_TYPE = "TAG_PAYMENT_MODEL_TYPE";
    private static final String TAG_PAYMENT_MODEL_NAME = "TAG_PAYMENT_MODEL_NAME";
    private static final String TAG_PAYMENT_MODEL_TIME_INTERVAL_IN_SECONDS = "TAG_PAYMENT_MODEL_TIME_INTERVAL_IN_SECONDS";

    private SharedPreferences preferences;

    public RentStore(Context context) {
        this.preferences = context.getSharedPreferences("RentDataV2", Context.MODE_PRIVATE);
    }

    public Rent loadRent() {
        // -1 marks an unset id; both the rent id and the scooter id must be present, or the stored
        // rent is treated as absent.
        int id = preferences.getInt(TAG_ID, -1);
        if (id == -1) return null;

        int scooterId = preferences.getInt(TAG_SCOOTER_ID, -1);
        if (scooterId == -1) return null;

        Rent data = new Rent();
        data.id = id;
        // Values not found read as -1, strings as null, and showRating falls back to false.
        data.initDate = preferences.getLong(TAG_INIT_DATE, -1);
        data.startDate = preferences.getLong(TAG_START_DATE, -1);
        data.endDate = preferences.getLong(TAG_END_DATE, -1);
        data.scooterSideIdentifier = preferences.getString(TAG_SCOOTER_SIDE_IDENTIFIER, null);
        data.vehicleType = preferences.getString(TAG_VEHICLE_TYPE, null);
        data.startParkingId = preferences.getInt(TAG_START_PARKING_ID, -1);
        data.endParkingId = preferences.getInt(TAG_END_PARKING_ID, -1);
        data.dropOffAdvertisementTag = preferences.getString(TAG_ADVERTISEMENT_TAG, null);
        data.minRentTime = preferences.getInt(TAG_MIN_RENT_TIME, -1);
        data.priceRatio = preferences.getInt(TAG_PRICE_RATIO, -1);
        data.totalRentTime = preferences.getInt(TAG_TOTAL_RENT_TIME, -1);
        data.totalCharge = preferences.getInt(TAG_TOTAL_CHARGE, -1);
        data.gatheredBonusInCents = preferences.getInt(TAG_GATHERED_BONUS, -1);
        data.scooterId = scooterId;
        data.zoneId = preferences.getInt(TAG_ZONE_ID, -1);
        data.showRating = preferences.getBoolean(TAG_SHOW_RATING, false);

        // With no saved type, or a type that no longer parses, this is none and paymentModel is
        // not assigned here.
        RentPricingType type = readPaymentModelType(preferences);
        if (type != RentPricingType.none) {
            PaymentModel paymentModel = new PaymentModel();
            paymentModel.setTimeIntervalInSeconds(this.preferences.getInt(TAG_PAYMENT_MODEL_TIME_INTERVAL_IN_SECONDS, 0));
            paymentModel.setName(this.preferences.getString(TAG_PAYMENT_MODEL_NAME, ""));
            paymentModel.setType(type);
            data.paymentModel = paymentModel;
        }
        return data;
    }

    private RentPricingType readPaymentModelType(SharedPreferences preferences) {
        try {
            // The key is absent whenever the saved rent had no payment model, because saveRent
            // clears the file first; valueOf on an unknown name throws and is mapped to none.
            String type = preferences.getString(TAG_PAYMENT_MODEL_TYPE, RentPricingType.none.name());
            return RentPricingType.valueOf(type);
        } catch (Exception e) {
            return RentPricingType.none;
        }
    }

    public boolean saveRent(Rent data) {
        // Rents failing isValid are rejected before anything is cleared, so the stored rent
        // survives a rejected save.
        if (data == null || !data.isValid()) return false;
        // Clearing first removes the payment-model keys of a previous rental; without it, a rent
        // saved with no payment model would load with the old one. The clear is its own commit, so
        // if the write below fails the file stays empty and loadRent returns null.
        clearRent();

        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt(TAG_ID, data.id);
        editor.putLong(TAG_INIT_DATE, data.initDate);
        editor.putLong(TAG_START_DATE, data.startDate);
        editor.putLong(TAG_END_DATE, data.endDate);
        editor.putString(TAG_SCOOTER_SIDE_IDENTIFIER, data.scooterSideIdentifier);
        editor.putString(TAG_VEHICLE_TYPE, data.vehicleType);
        // These values go through StringUtils.toIntOrZero before storing, and loadRent reads them
        // back with getInt.
        editor.putInt(TAG_START_PARKING_ID, StringUtils.toIntOrZero(data.startParkingId));
        editor.putInt(TAG_END_PARKING_ID, StringUtils.toIntOrZero(data.endParkingId));
        editor.putString(TAG_ADVERTISEMENT_TAG, data.dropOffAdvertisementTag);
        editor.putInt(TAG_MIN_RENT_TIME, StringUtils.toIntOrZero(data.minRentTime));
        editor.putInt(TAG_PRICE_RATIO, StringUtils.toIntOrZero(data.priceRatio));
        editor.putInt(TAG_TOTAL_RENT_TIME, StringUtils.toIntOrZero(data.totalRentTime));
        editor.putInt(TAG_TOTAL_CHARGE, StringUtils.toIntOrZero(data.totalCharge));
        editor.putInt(TAG_SCOOTER_ID, data.scooterId);
        editor.putInt(TAG_GATHERED_BONUS, data.gatheredBonusInCents);
        editor.putInt(TAG_ZONE_ID, data.zoneId);
        editor.putBoolean(TAG_SHOW_RATING, data.showRating);

        // The three payment-model keys are written only when a model is present, and its type must
        // be non-null because the type's name is stored.
        if (data.paymentModel != null) {
            editor.putInt(TAG_PAYMENT_MODEL_TIME_INTERVAL_IN_SECONDS, data.paymentModel.getTimeIntervalInSeconds());
            editor.putString(TAG_PAYMENT_MODEL_NAME, data.paymentModel.getName());
            editor.putString(TAG_PAYMENT_MODEL_TYPE, data.paymentModel.getType().name());
        }
        return editor.commit();
    }

	/**
	 * Removes every key in RentDataV2 in one synchronous commit, after which loadRent returns
	 * null.
	 */
	public boolean clearRent() {
		return preferences.edit().clear().commit();
	}
}
