/*
 * Wraps a status filter and a result limit, fixed at construction, into a UseCase. Its execute
 * passes them to TransactionRepository.getAllTransactions and returns that Observable unchanged.
 */
package com.aldavia.TransactionManager;

import com.google.gson.JsonObject;
import com.aldavia.Authentication.UseCase;

import rx.Observable;

public class GetTransactions implements UseCase<JsonObject> {

    private final String status;
    private final int limit;

    private final TransactionRepository transactionRepository;

    public GetTransactions(String status, int limit, TransactionRepository transactionRepository) {
        this.transactionRepository = transactionRepository;
        this.status = status;
        this.limit = limit;
    }

    @Override
    public Observable<JsonObject> execute() {
        return transactionRepository.getAllTransactions(this.status, this.limit);
    }
}
