/*
 * Wraps a PaymentsBundle for an Android Parcel. write emits an identity int, then the
 * subscription-plan array, the prepaid top-up array, the minimal recurring balance, the zone id
 * and finally the user. read consumes them in that same order into a fresh PaymentsBundle. Both
 * pass their IdentityCollection on to User$$Parcelable, so an instance that recurs within one
 * parcel is written once and later referenced by its identity. CREATOR and writeToParcel each
 * start a new collection, so identities are shared only within one parcel operation.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;
import com.zendatia.mobile.android.common.rest.model.User$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PaymentsBundle$$Parcelable implements Parcelable, ParcelWrapper<PaymentsBundle> {
    private PaymentsBundle paymentsBundle$$0;

    public static final Parcelable.Creator<PaymentsBundle$$Parcelable> CREATOR = new Parcelable.Creator<PaymentsBundle$$Parcelable>() {
        public PaymentsBundle$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new PaymentsBundle$$Parcelable(PaymentsBundle$$Parcelable.read(parcel$$0, new IdentityCollection()));
        }

        public PaymentsBundle$$Parcelable[] newArray(int size) {
            return new PaymentsBundle$$Parcelable[size];
        }
    };

    public PaymentsBundle$$Parcelable(PaymentsBundle paymentsBundle$$2) {
        paymentsBundle$$0 = paymentsBundle$$2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(paymentsBundle$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(PaymentsBundle paymentsBundle$$3, Parcel parcel$$2, int flags, IdentityCollection identityMap) {
        // -1 means the bundle has not yet been written in this parcel. Any other key is written
        // alone, and read resolves it to the earlier instance.
        int identity = identityMap.getKey(paymentsBundle$$3);
        if (identity != -1) {
            parcel$$2.writeInt(identity);
        } else {
            parcel$$2.writeInt(identityMap.put(paymentsBundle$$3));
            // Arrays are written as a length followed by each element, with -1 marking null. A
            // two-plan array gives 2, plan, plan; null gives just -1.
            if (paymentsBundle$$3.subscriptionPlans == null) {
                parcel$$2.writeInt(-1);
            } else {
                parcel$$2.writeInt(paymentsBundle$$3.subscriptionPlans.length);

                for (SubscriptionPlan s : paymentsBundle$$3.subscriptionPlans) {
                    parcel$$2.writeParcelable(s, flags);
                }
            }
            if (paymentsBundle$$3.prepaidTopUps == null) {
                parcel$$2.writeInt(-1);
            } else {
                parcel$$2.writeInt(paymentsBundle$$3.prepaidTopUps.length);

                for (PrepaidTopUp p : paymentsBundle$$3.prepaidTopUps) {
                    parcel$$2.writeParcelable(p, flags);
                }
            }

            parcel$$2.writeInt(paymentsBundle$$3.minimalBalanceForRecurring);
            parcel$$2.writeInt(paymentsBundle$$3.zoneId);

            // The same identityMap goes to User$$Parcelable, so user identities share numbering
            // with the bundle.
            User$$Parcelable.write(paymentsBundle$$3.user, parcel$$2, flags, identityMap);
        }
    }

    public static PaymentsBundle read(Parcel parcel$$3, IdentityCollection identityMap) {
        int identity = parcel$$3.readInt();
        // A known identity returns the earlier instance without reading more. An identity that is
        // still only reserved refers back into an object not yet finished, so reading stops with
        // the exception.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (PaymentsBundle) identityMap.get(identity);
        } else {
            // The new bundle is held under a reserved key while its fields, including the nested
            // user, are read.
            int key = identityMap.reserve();
            PaymentsBundle paymentsBundle$$1 = new PaymentsBundle();
            identityMap.put(key, paymentsBundle$$1);
            int int1 = parcel$$3.readInt();
            SubscriptionPlan[] subscriptionPlans$$1 = null;
            // Any negative length restores null, while 0 gives an empty array, so null and empty
            // stay distinct across the round trip.
            if (int1 < 0) {
                subscriptionPlans$$1 = null;
            } else {
                subscriptionPlans$$1 = new SubscriptionPlan[int1];
                for (int i = 0; i < int1; i++) {
                    // Elements are read with this class's class loader.
                    subscriptionPlans$$1[i] = (SubscriptionPlan) parcel$$3.readParcelable(PaymentsBundle$$Parcelable.class.getClassLoader());
                }
            }
            paymentsBundle$$1.subscriptionPlans = subscriptionPlans$$1;
            int int1$ = parcel$$3.readInt();
            PrepaidTopUp[] prepaidTopUps$$1 = null;
            if (int1$ < 0) {
                prepaidTopUps$$1 = null;
            } else {
                prepaidTopUps$$1 = new PrepaidTopUp[int1$];
                for (int i = 0; i < int1$; i++) {
                    prepaidTopUps$$1[i] = (PrepaidTopUp) parcel$$3.readParcelable(PaymentsBundle$$Parcelable.class.getClassLoader());
                }
            }
            paymentsBundle$$1.prepaidTopUps = prepaidTopUps$$1;


            paymentsBundle$$1.minimalBalanceForRecurring = parcel$$3.readInt();
            paymentsBundle$$1.zoneId = parcel$$3.readInt();

            paymentsBundle$$1.user = User$$Parcelable.read(parcel$$3, identityMap);
            // The identity from the parcel is bound only after every field is in place.
            identityMap.put(identity, paymentsBundle$$1);
            return paymentsBundle$$1;
        }
    }

    public PaymentsBundle getParcel() {
        return paymentsBundle$$0;
    }
}
