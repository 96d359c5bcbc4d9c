/*
 * Source of all transactions as an Observable of raw JSON, taking no parameters.
 */
package com.aldavia.TransactionManager;

import com.google.gson.JsonObject;

import rx.Observable;

public interface TransactionDataStore {
    Observable<JsonObject> geAllTransactions();
}
