/*
 * Stand-in for Realm Java's io.realm.RealmQuery: the conditions and sorts the app's stores use,
 * evaluated over the stored objects of one class.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * Only an Integer overload is given, and the field must be declared directly on the class;
     * Realm also takes other value types and dotted paths into linked objects.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field field = Realm.field(clazz, fieldName);
        conditions.add(object -> Objects.equals(Realm.valueOf(field, object), value));
        return this;
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        Field field = Realm.field(clazz, fieldName);
        conditions.add(object -> {
            Object stored = Realm.valueOf(field, object);
            return stored != null && ((Number) stored).longValue() > value;
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        for (RealmModel object : realm.table(clazz)) {
            if (conditions.stream().allMatch(condition -> condition.test(object))) {
                matches.add((E) object);
            }
        }
        return new RealmResults<>(realm, clazz, matches);
    }

    /**
     * Ascending by the field's value, null values first.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        List<E> matches = new ArrayList<>(findAll());
        matches.sort(Comparator.comparing(object -> (Comparable) Realm.valueOf(field, object),
                Comparator.nullsFirst(Comparator.naturalOrder())));
        return new RealmResults<>(realm, clazz, matches);
    }

    public E findFirst() {
        RealmResults<E> matches = findAll();
        return matches.isEmpty() ? null : matches.get(0);
    }
}
