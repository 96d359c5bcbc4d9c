/*
 * Source of transactions filtered by status and capped at a count, emitted as raw JSON.
 */
package com.aldavia.TransactionManager;

import com.google.gson.JsonObject;

import rx.Observable;

public interface TransactionRepository {
    Observable<JsonObject> getAllTransactions(String status, int limit);

}
