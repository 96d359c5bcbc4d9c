/*
 * Parceler-serializable holder for one balance adjustment history entry, stored in an Android
 * Bundle under BALANCE_ADJUSTMENT_DETAILS_BUNDLE.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Bundle;

import com.zendatia.mobile.android.common.rest.model.PaymentHistoryBalanceAdjustment;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class BalanceAdjustmentDetailsBundle {
  public static final String BALANCE_ADJUSTMENT_DETAILS_BUNDLE = "BALANCE_ADJUSTMENT_DETAILS_BUNDLE";

  public PaymentHistoryBalanceAdjustment basicData = new PaymentHistoryBalanceAdjustment();

  /**
   * A null Bundle or a missing entry yields a fresh instance with an empty basicData, so callers
   * never get null.
   */
  public static BalanceAdjustmentDetailsBundle restore(Bundle bundle) {
    BalanceAdjustmentDetailsBundle b = bundle != null ? Parcels.unwrap(
        bundle.getParcelable(BalanceAdjustmentDetailsBundle.BALANCE_ADJUSTMENT_DETAILS_BUNDLE))
        : null;
    return b == null ? new BalanceAdjustmentDetailsBundle() : b;
  }

  /**
   * Copies the reference, so both bundles share basicData afterwards. For null it changes nothing
   * and returns false.
   */
  public boolean fill(BalanceAdjustmentDetailsBundle other) {
    if (other == null) return false;
    this.basicData = other.basicData;
    return true;
  }
}
