/*
 * Caches the app settings object field by field in the private "MetaDataV2" preferences file and
 * rebuilds it on load. Each string and int maps to one key, while the countries array is flattened
 * into one string with the inherited joinStrings and split back with splitStrings. Loading never
 * returns null: absent keys give empty strings, zeros and an empty countries array.
 */
package com.zendatia.mobile.android.common.storage.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.MainThread;

import com.zendatia.mobile.android.common.rest.model.AppSettings;

public class MetaDataStore extends StringArrayCodec<AppSettings> {

    private static final String TAG_CALL_CENTER_PHONE_NUMBER = "TAG_CALL_CENTER_PHONE_NUMBER";
    private static final String TAG_FAQ = "TAG_FAQ";
    private static final String TAG_TUTORIAL_LINK = "TAG_TUTORIAL_LINK";
    private static final String TAG_TUTORIAL_CHECKSUM = "TAG_TUTORIAL_CHECKSUM";
    private static final String TAG_TUTORIAL_SIZE = "TAG_TUTORIAL_SIZE";

    private static final String TAG_AGREEMENT_LINK = "TAG_AGREEMENT_LINK";
    private static final String TAG_INSURANCE_POLICY_LINK = "TAG_INSURANCE_POLICY_LINK";
    private static final String TAG_INSURANCE_GUIDE_LINK = "TAG_INSURANCE_GUIDE_LINK";
    private static final String TAG_TRANSACTION_FEE = "TAG_TRANSACTION_FEE";
    private static final String TAG_ANDROID_APP_VERSION = "TAG_ANDROID_APP_VERSION";
    private static final String TAG_KEY_WEST_VERIFICATION_MESSAGE = "TAG_KEY_WEST_VERIFICATION_MESSAGE";
    private static final String TAG_RECURRING_PAYMENTS_THRESHOLD = "TAG_RECURRING_PAYMENTS_THRESHOLD";
    private static final String TAG_COUNTRIES = "TAG_COUNTRIES";

    private SharedPreferences preferences;

    public MetaDataStore(Context context) {
        this.preferences = context.getSharedPreferences("MetaDataV2", Context.MODE_PRIVATE);
    }

    public AppSettings loadMetaData() {
        // Each call builds a new AppSettings, so changing the returned object does not change what
        // is stored until it is passed to saveMetaData.
        AppSettings data = new AppSettings();
        data.callCenterPhoneNumber = this.preferences.getString(TAG_CALL_CENTER_PHONE_NUMBER, "");
        data.faq = this.preferences.getString(TAG_FAQ, "");
        data.tutorialLink = this.preferences.getString(TAG_TUTORIAL_LINK, "");
        data.tutorialChecksum = this.preferences.getString(TAG_TUTORIAL_CHECKSUM, "");
        data.tutorialSize = this.preferences.getInt(TAG_TUTORIAL_SIZE, 0);
        data.userAgreement = this.preferences.getString(TAG_AGREEMENT_LINK, "");
        data.insurancePolicy = this.preferences.getString(TAG_INSURANCE_POLICY_LINK, "");
        data.insuranceGuide = this.preferences.getString(TAG_INSURANCE_GUIDE_LINK, "");
        data.transactionFee = this.preferences.getInt(TAG_TRANSACTION_FEE, 0);
        data.androidAppVersion = this.preferences.getString(TAG_ANDROID_APP_VERSION, "");
        data.keyWestVerificationMessage = this.preferences.getString(TAG_KEY_WEST_VERIFICATION_MESSAGE, "");
        data.recurringPaymentsThresholdInCents = this.preferences.getInt(TAG_RECURRING_PAYMENTS_THRESHOLD, 0);

        // An absent key and a saved null or empty countries array both read back as a zero-length
        // array; for example, {"US","CA"} is stored as US__split__CA and splits back into two
        // entries.
        data.countries = splitStrings(this.preferences.getString(TAG_COUNTRIES, ""));
        return data;
    }

    /**
     * A null settings object writes nothing and returns false; otherwise all thirteen values go
     * into one editor and a single commit, so they are stored together or not at all.
     */
    @MainThread
    public boolean saveMetaData(AppSettings data) {
        if (data == null) {
            return false;
        }
        return this.preferences.edit()
          .putString(TAG_CALL_CENTER_PHONE_NUMBER, data.callCenterPhoneNumber)
          .putString(TAG_FAQ, data.faq)
          .putString(TAG_TUTORIAL_LINK, data.tutorialLink)
          .putString(TAG_TUTORIAL_CHECKSUM, data.tutorialChecksum)
          .putInt(TAG_TUTORIAL_SIZE, data.tutorialSize)
          .putString(TAG_AGREEMENT_LINK, data.userAgreement)
          .putString(TAG_INSURANCE_POLICY_LINK, data.insurancePolicy)
          .putString(TAG_INSURANCE_GUIDE_LINK, data.insuranceGuide)
          .putInt(TAG_TRANSACTION_FEE, data.transactionFee)
          .putString(TAG_ANDROID_APP_VERSION, data.androidAppVersion)
          .putString(TAG_KEY_WEST_VERIFICATION_MESSAGE, data.keyWestVerificationMessage)
          .putInt(TAG_RECURRING_PAYMENTS_THRESHOLD, data.recurringPaymentsThresholdInCents)
          .putString(TAG_COUNTRIES, joinStrings(data.countries))
          .commit();
    }
}
