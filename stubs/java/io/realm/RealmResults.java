/*
 * Stand-in for Realm Java's io.realm.RealmResults: the objects a query found, in query order.
 * Unlike Realm's live results it does not follow later writes.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /**
     * Deletes the found objects from the Realm, inside a write transaction. Returns whether there
     * were any.
     */
    public boolean deleteAllFromRealm() {
        realm.deleteAll(clazz, objects);
        boolean deleted = !objects.isEmpty();
        objects.clear();
        return deleted;
    }
}
