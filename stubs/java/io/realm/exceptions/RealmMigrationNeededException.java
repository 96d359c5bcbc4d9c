/*
 * Stand-in for Realm Java's io.realm.exceptions.RealmMigrationNeededException: thrown when a
 * Realm is opened with another schema version than its stored data and may not be deleted.
 */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage + ": " + canonicalRealmPath);
    }
}
