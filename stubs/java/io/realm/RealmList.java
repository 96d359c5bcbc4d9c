/*
 * Stand-in for Realm Java's io.realm.RealmList: a list of model objects held in a field of a
 * model. When its owner is stored, each element is stored in its own table too.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> {
}
