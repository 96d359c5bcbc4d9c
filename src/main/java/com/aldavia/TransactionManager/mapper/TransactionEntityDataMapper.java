/*
 * Reads the "data" array of a Gson JsonObject and returns null; no entity list is built.
 */
package com.aldavia.TransactionManager.mapper;

import com.google.gson.JsonObject;
import com.aldavia.TransactionManager.TransactionEntity;

import java.util.List;

public class TransactionEntityDataMapper {

    public List<TransactionEntity> transformTransactionEntity(JsonObject pO) {
        pO.getAsJsonArray("data");
        return null;
    }
}
