/*
 * Stand-in for Realm Java's io.realm.annotations.Index: marks a field for a search index. The
 * in-memory stand-in scans its tables, so the mark changes nothing.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
}
