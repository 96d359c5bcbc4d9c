/*
 * Parceler holder pairing a credit entry's basic data with optional detail data, stored in a
 * Bundle under CREDIT_DETAILS_BUNDLE.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Bundle;

import com.zendatia.mobile.android.common.rest.model.PaymentHistoryCredit;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryCreditDetails;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class CreditDetailsBundle {
  public static final String CREDIT_DETAILS_BUNDLE = "CREDIT_DETAILS_BUNDLE";

  PaymentHistoryCredit basicData = new PaymentHistoryCredit();
  PaymentHistoryCreditDetails detailsData;

  /**
   * Returns a new bundle rather than null when the Bundle or its entry is missing.
   */
  public static CreditDetailsBundle restore(Bundle bundle) {
    CreditDetailsBundle b = bundle != null ? Parcels.unwrap(
        bundle.getParcelable(CreditDetailsBundle.CREDIT_DETAILS_BUNDLE)) : null;
    return b == null ? new CreditDetailsBundle() : b;
  }

  /**
   * basicData goes through PaymentHistoryCredit.fill into the object this bundle already holds,
   * keeping that reference. detailsData is replaced by other's reference.
   */
  public boolean fill(CreditDetailsBundle other) {
    if (other == null) return false;
    setBasicData(other.basicData);
    setDetailsData(other.detailsData);
    return true;
  }

  public PaymentHistoryCredit getBasicData() {
    return basicData;
  }

  public PaymentHistoryCreditDetails getDetailsData() {
    return detailsData;
  }

  /**
   * this.basicData is never reassigned here, so an object obtained earlier from getBasicData stays
   * the one this bundle holds.
   */
  public void setBasicData(PaymentHistoryCredit basicData) {
    this.basicData.fill(basicData);
  }

  public void setDetailsData(PaymentHistoryCreditDetails detailsData) {
    this.detailsData = detailsData;
  }
}
