/*
 * Serves transaction data as an Rx Observable of Gson JsonObjects through one shared instance.
 * Each getAllTransactions call builds a fresh data store for the given request URL and method, and
 * returns that store's stream.
 */
package com.aldavia.TransactionManager;

import com.google.gson.JsonObject;

import rx.Observable;

public class TransactionRepositoryImpl implements TransactionRepository {

    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static TransactionRepositoryImpl transactionRepositoryImpl = null;

    public static TransactionRepositoryImpl getInstance() {
        if (transactionRepositoryImpl == null) {
            transactionRepositoryImpl = new TransactionRepositoryImpl();
        }
        return transactionRepositoryImpl;
    }

    @Override
    public Observable<JsonObject> getAllTransactions(String requestUrl, int method) {
        // A new store is made per call, so no request state is carried between calls.
        TransactionDataStoreImpl transactionDataStoreImpl = new TransactionDataStoreImpl(requestUrl, method);
        return transactionDataStoreImpl.geAllTransactions();
    }
}
