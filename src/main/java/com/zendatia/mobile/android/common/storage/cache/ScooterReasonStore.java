/*
 * Persists switch-scooter reasons in a dedicated Realm file and reads them back into a plain
 * array. storeReasons replaces the whole stored set inside one transaction, so a failure is
 * cancelled rather than left half-written. loadReasons fetches the stored reasons sorted by their
 * number field, clones each one and collects the clones through an RxJava pipeline and
 * ReasonListConsumer. Each method opens its own Realm from buildRealmConfiguration and closes it
 * in finally, and reports failure through its return value instead of throwing.
 */
package com.zendatia.mobile.android.common.storage.cache;

import com.zendatia.mobile.android.common.rest.model.SwitchScooterReason;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ScooterReasonStore {

    /**
     * Returns false for a null array or any exception, and true only after a commit. Null elements
     * are skipped, so an array holding only nulls still clears the store and returns true.
     */
    public static boolean storeReasons(SwitchScooterReason[] reasons) {
        if (reasons == null) {
            return false;
        }

        Realm realm = null;
        try {
            realm = Realm.getInstance(buildRealmConfiguration());
            realm.beginTransaction();

            // Deleting every stored reason first makes this a full replacement, not a merge.
            // Because the delete is in the same transaction, a cancel also restores the old rows.
            realm.delete(SwitchScooterReason.class);

            for (SwitchScooterReason reason : reasons) {
                if (reason != null) {
                    realm.copyToRealm(reason);
                }
            }

            realm.commitTransaction();
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "storeSwitchScooterReasons");
            if (null != realm && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            return false;
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }

        return true;
    }

    public static SwitchScooterReason[] loadReasons() {
        SwitchScooterReason[] result;
        Realm realm = null;
        try {
            realm = Realm.getInstance(buildRealmConfiguration());
            RealmResults<SwitchScooterReason> reasons = realm.where(SwitchScooterReason.class).findAllSorted("number");
            List<SwitchScooterReason> reasonList = new ArrayList<>(reasons.size());
            // With no scheduler, fromIterable and subscribe run synchronously on this thread, so
            // reasonList is fully filled before toArray reads it.
            Observable.fromIterable(reasons)
                    .filter(reason -> reason != null)
                    .map(SwitchScooterReason::clone)
                    .subscribe(ReasonListConsumer.forList(reasonList));
            result = reasonList.toArray(new SwitchScooterReason[reasonList.size()]);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "restoreSwitchScooterReasons");
            if (null != realm && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            // On any failure the caller gets an empty array, never null.
            result = new SwitchScooterReason[0];
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }

        return result;
    }

    /**
     * Both methods must use this same name and schema version to reach the same file.
     * deleteRealmIfMigrationNeeded wipes the file on a schema mismatch instead of migrating, so
     * after such a change loadReasons returns an empty array until storeReasons runs again.
     */
    private static RealmConfiguration buildRealmConfiguration() {
        return new RealmConfiguration.Builder()
                .name("meta_data.realm")
                .schemaVersion(2000l)
                .deleteRealmIfMigrationNeeded()
                .build();
    }

}
