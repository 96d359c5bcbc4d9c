package com.zendatia.mobile.android.rental.model;

import android.os.Bundle;

import com.zendatia.mobile.android.common.rest.model.PaymentHistoryBonus;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class BonusDetailsBundle {
  public static final String BONUS_DETAILS_BUNDLE = "BONUS_DETAILS_BUNDLE";

  public PaymentHistoryBonus basicData = new PaymentHistoryBonus();

  /**
   * Never returns null: a missing Bundle or entry gives a new instance with an empty basicData.
   */
  public static BonusDetailsBundle restore(Bundle bundle) {
    BonusDetailsBundle b = bundle != null ? Parcels.unwrap(
        bundle.getParcelable(BonusDetailsBundle.BONUS_DETAILS_BUNDLE)) : null;
    return b == null ? new BonusDetailsBundle() : b;
  }

  /**
   * Shares basicData by reference with other. For null it returns false and leaves this bundle
   * unchanged.
   */
  public boolean fill(BonusDetailsBundle other) {
    if (other == null) return false;
    this.basicData = other.basicData;
    return true;
  }
}
