package com.aldavia.TransactionManager;

/**
 * A transaction as the server lists it; updated_at reads "yyyy-MM-dd HH:mm:ss".
 */
public class TransactionEntity {

    private String id;
    private String status;
    private String updated_at;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
