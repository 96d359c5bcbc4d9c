/*
 * Retrofit interface for GET 0/customer/transactions, sending status and limit as query parameters
 * and emitting the body as a Gson JsonObject.
 */
package com.aldavia.TransactionManager;

import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface TransactionAPIService {
    @GET("0/customer/transactions")
    Observable<JsonObject> getAllTransactions(@Query("status") String status, @Query("limit") int limit);
}
