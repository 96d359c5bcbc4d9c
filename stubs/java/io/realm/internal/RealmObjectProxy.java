/*
 * Stand-in for Realm Java's io.realm.internal.RealmObjectProxy, the interface of generated
 * proxy classes. The in-memory stand-in stores plain model objects and makes no proxies.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
