/*
 * Moves a QuizBundle through an Android Parcel as a Parceler ParcelWrapper. write emits an
 * identity int, then totalResult and currentResult as enum names, then step. read consumes them in
 * the same order and turns names back into QuizResult constants with Enum.valueOf. An
 * IdentityCollection makes a bundle referenced more than once in a parcel come back as a single
 * instance.
 */
package com.zendatia.mobile.android.training.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuizBundle$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<QuizBundle> {
    private QuizBundle quizBundle$$0;

    public QuizBundle$$Parcelable(QuizBundle bundle) {
        quizBundle$$0 = bundle;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(quizBundle$$0, parcel, flags, new org.parceler.IdentityCollection());
    }

    public static void write(QuizBundle bundle, Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // -1 means the bundle is unseen. A bundle already written is emitted as its identity
        // alone.
        int identity = identityMap.getKey(bundle);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        } else {
            parcel.writeInt(identityMap.put(bundle));
            // Enums travel by name so that null survives as a null string. A name that is not a
            // current QuizResult constant makes Enum.valueOf throw IllegalArgumentException in
            // read.
            String totalResultName;
            if (bundle.totalResult == null)
                totalResultName = null;
            else
                totalResultName = bundle.totalResult.name();
            parcel.writeString(totalResultName);
            String currentResultName;
            if (bundle.currentResult == null)
                currentResultName = null;
            else
                currentResultName = bundle.currentResult.name();
            parcel.writeString(currentResultName);
            // step comes last here and must stay last in read too, after both result names.
            parcel.writeInt(bundle.step);
            return;
        }
    }

    public int describeContents() {
        return 0;
    }

    public QuizBundle getParcel() {
        return quizBundle$$0;
    }

    public static final android.os.Parcelable.Creator<QuizBundle$$Parcelable> CREATOR = new android.os.Parcelable.Creator<QuizBundle$$Parcelable>() {


        public QuizBundle$$Parcelable createFromParcel(Parcel parcel) {
            return new QuizBundle$$Parcelable(QuizBundle$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
        }

        public QuizBundle$$Parcelable[] newArray(int size) {
            return new QuizBundle$$Parcelable[size];
        }
    };

    public static QuizBundle read(Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // An identity already mapped returns the existing instance without reading any more of the
        // parcel.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (QuizBundle) identityMap.get(identity);
        }
        // The slot is reserved before the fields are read, so a reference back to this half-built
        // bundle throws instead of returning it incomplete.
        int reservation = identityMap.reserve();
        QuizBundle bundle = new QuizBundle();
        identityMap.put(reservation, bundle);
        String totalResultName = parcel.readString();
        QuizBundle.QuizResult totalResult;
        if (totalResultName == null)
            totalResult = null;
        else
            totalResult = (QuizBundle.QuizResult) Enum.valueOf(com.zendatia.mobile.android.training.model.QuizBundle.QuizResult.class, totalResultName);
        bundle.totalResult = totalResult;
        String currentResultName = parcel.readString();
        QuizBundle.QuizResult currentResult;
        if (currentResultName == null)
            currentResult = null;
        else
            currentResult = (QuizBundle.QuizResult) Enum.valueOf(com.zendatia.mobile.android.training.model.QuizBundle.QuizResult.class, currentResultName);
        bundle.currentResult = currentResult;
        bundle.step = parcel.readInt();
        // The identity read from the parcel is mapped to the finished bundle for any later
        // reference.
        identityMap.put(identity, bundle);
        return bundle;
    }
}
