/*
 * Stand-in for Realm Java's io.realm.RealmModel (Realm 3.x is not served and cannot run on a
 * desktop JVM): the marker interface of classes the in-memory Realm stand-in stores.
 */
package io.realm;

public interface RealmModel {
}
