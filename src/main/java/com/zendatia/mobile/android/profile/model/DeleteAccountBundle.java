/*
 * Holds a password, an opinion text and a confirmation flag, restored from a Bundle through
 * Parcels under DELETE_ACCOUNT_BUNDLE.
 */
package com.zendatia.mobile.android.profile.model;

import android.os.Bundle;
import android.os.Parcelable;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class DeleteAccountBundle {

    public static final String DELETE_ACCOUNT_BUNDLE = "DELETE_ACCOUNT_BUNDLE";
    public String password;
    public String opinion;
    public boolean confirmation;

    public static DeleteAccountBundle restore(Bundle instanceState, Bundle sourceState) {
        // instanceState wins whenever it is non-null, even if it has no entry under the key, and
        // sourceState is consulted only when instanceState is null. When both are null the result
        // is null, so callers must handle a null return.
        Parcelable parcel = null;
        if (instanceState != null) {
            parcel = instanceState.getParcelable(DELETE_ACCOUNT_BUNDLE);
        } else if (sourceState != null) {
            parcel = sourceState.getParcelable(DELETE_ACCOUNT_BUNDLE);
        } else {
            return null;
        }
        return Parcels.unwrap(parcel);
    }

    public void fill(DeleteAccountBundle bundle) {
        // A null bundle leaves every field unchanged.
        if (bundle == null) return;

        this.opinion = bundle.opinion;
        this.password = bundle.password;
        this.confirmation = bundle.confirmation;
    }

    @Override
    public String toString() {
        return "DeleteAccountBundle " +
                "opinion=" + opinion +
                ", password=" + password +
                ", confirmation=" + confirmation;
    }
}
