/*
 * Base for payment history detail objects, requiring a typed copy through clone and a fill that
 * copies from another object of type T.
 */
package com.zendatia.mobile.android.common.rest.model;

public abstract class PaymentHistoryObject<T> {
    @Override
    public abstract T clone();
    public abstract boolean fill(T object);
}
