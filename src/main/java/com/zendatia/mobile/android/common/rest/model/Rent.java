/*
 * Holds one rental record. Gson maps the JSON keys named in SerializedName onto the public fields,
 * and the Parceler annotation lets the record pass through Rent$$Parcelable. clone and fill
 * produce copies that get their own PaymentModel, getPaymentModelTimeLeft and getPaymentModelType
 * read the pricing model, and isValid checks the fields a usable rental needs.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;
import com.zendatia.mobile.android.common.utils.StringUtils;

import org.parceler.Parcel;

@Parcel
public class Rent {

    @SerializedName("id")
    public int id;

    @SerializedName("init_datetime")
    public long initDate;

    /**
     * getPaymentModelTimeLeft subtracts this from System.currentTimeMillis() / 1000, so it is
     * treated as seconds since the epoch.
     */
    @SerializedName("start_datetime")
    public long startDate;

    @SerializedName("end_datetime")
    public long endDate;

    @SerializedName("start_parking_id")
    public int startParkingId;

    @SerializedName("end_parking_id")
    public int endParkingId;

    @SerializedName("drop_off_advertisement_tag")
    public String dropOffAdvertisementTag;

    @SerializedName("min_rent_time")
    public int minRentTime;

    @SerializedName("price_ratio")
    public int priceRatio;

    @SerializedName("total_rent_time")
    public int totalRentTime;

    @SerializedName("total_charge")
    public int totalCharge;

    @SerializedName("scooter_id")
    public int scooterId;

    @SerializedName("scooter_itrike_vehicle_type")
    public String vehicleType;

    @SerializedName("scooter_side_identifier")
    public String scooterSideIdentifier;

    @SerializedName("gathered_bonus_in_cents")
    public int gatheredBonusInCents;

    @SerializedName("zone_id")
    public int zoneId;

    @SerializedName("payment_model")
    public PaymentModel paymentModel;

    @SerializedName("show_rating")
    public boolean showRating;

    public Rent() {
    }

    /**
     * Starts from a default Rent and fills it; a null argument gives a default Rent because fill
     * returns early.
     */
    public static Rent clone(final Rent rent) {
        Rent clone = new Rent();
        clone.fill(rent);
        return clone;
    }

    /**
     * Copies every field from the source and returns true; for a null source it returns false and
     * changes nothing. Strings are copied by reference.
     */
    public boolean fill(final Rent srcRent) {
        if (srcRent == null) {
            return false;
        }
        this.id = srcRent.id;
        this.initDate = srcRent.initDate;
        this.startDate = srcRent.startDate;
        this.endDate = srcRent.endDate;
        this.startParkingId = srcRent.startParkingId;
        this.endParkingId = srcRent.endParkingId;
        this.dropOffAdvertisementTag = srcRent.dropOffAdvertisementTag;
        this.minRentTime = srcRent.minRentTime;
        this.priceRatio = srcRent.priceRatio;
        this.totalRentTime = srcRent.totalRentTime;
        this.totalCharge = srcRent.totalCharge;
        this.scooterId = srcRent.scooterId;
        this.scooterSideIdentifier = srcRent.scooterSideIdentifier;
        this.vehicleType = srcRent.vehicleType;
        this.gatheredBonusInCents = srcRent.gatheredBonusInCents;
        this.zoneId = srcRent.zoneId;
        this.showRating = srcRent.showRating;
        // The payment model is duplicated through copyFrom so the two rents do not share it; when
        // the source has none, the current paymentModel is left as it was.
        if (srcRent.paymentModel != null) {
            this.paymentModel = new PaymentModel();
            this.paymentModel.copyFrom(srcRent.paymentModel);
        }
        return true;
    }

    /**
     * Seconds left in the payment model's interval, counted from startDate. Example: with
     * startDate 600 s ago and an interval of 1800 s, the result is 1800 - 600 = 1200. Once the
     * interval has passed, the result is negative, and with no payment model it is 0.
     */
    public int getPaymentModelTimeLeft() {
        int rentTimeInSec = (int) (System.currentTimeMillis() / 1000 - startDate);
        int timeLeftInSec = 0;
        if (paymentModel != null) {
            timeLeftInSec = paymentModel.getTimeIntervalInSeconds() - rentTimeInSec;
        }
        return timeLeftInSec;
    }

    public RentPricingType getPaymentModelType() {
        if (paymentModel == null) {
            return RentPricingType.none;
        } else {
            return paymentModel.getType();
        }
    }

    /**
     * True only when id, scooterId, initDate and startDate are all positive and
     * StringUtils.isEmpty rejects scooterSideIdentifier as not empty; endDate and the other fields
     * are not checked.
     */
    public boolean isValid() {
        return id > 0 && scooterId > 0 && initDate > 0 && startDate > 0 && !StringUtils.isEmpty((CharSequence) scooterSideIdentifier);
    }

    @Override
    public String toString() {
        return "Rent{" +
                "id=" + id +
                ", initDate=" + initDate +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", startParkingId=" + startParkingId +
                ", dropOffAdvertisementTag=" + dropOffAdvertisementTag +
                ", endParkingId=" + endParkingId +
                ", minRentTime=" + minRentTime +
                ", priceRatio=" + priceRatio +
                ", totalRentTime=" + totalRentTime +
                ", totalCharge=" + totalCharge +
                ", scooterId=" + scooterId +
                ", vehicleType=" + vehicleType +
                ", scooterSideIdentifier='" + scooterSideIdentifier +
                "', gatheredBonusInCents=" + gatheredBonusInCents +
                ", zoneId=" + zoneId +
                ", paymentWrapper=" + paymentModel +
                ", showRating=" + showRating +
                '}';
    }
}
