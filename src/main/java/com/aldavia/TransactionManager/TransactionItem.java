/*
 * Mutable holder for one locally stored transaction: its id, its status string and the promotion
 * identifiers it covers. TransactionManager creates one with the server uuid, "PENDING" and the
 * requested asset ids; the list is kept as given, not copied.
 */
package com.aldavia.TransactionManager;

import java.util.List;

public class TransactionItem {

    private String transactionId;
    private String status;
    private List<String> promotion_identifiers;

    public TransactionItem(String transactionId, String status, List<String> promotion_identifiers) {
        this.transactionId = transactionId;
        this.status = status;
        this.promotion_identifiers = promotion_identifiers;
    }

    public List<String> getPromotion_identifiers() {
        return promotion_identifiers;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }


    public void setPromotion_identifiers(List<String> promotion_identifiers) {
        this.promotion_identifiers = promotion_identifiers;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
