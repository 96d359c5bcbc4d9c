/*
 * Fills placeholder spans in a text with values the user gave before: survey and poll answers read
 * from the local log database, and stored customer attributes. getPersonificationItemList turns a
 * JSON response into items. getPersonificationRow rewrites one item's text by walking its entities
 * in list order and splicing each value found, padded with a space on each side, over its span.
 * Offsets refer to the unmodified text, so a running size difference shifts each later span. An
 * entity whose value is not found keeps its placeholder.
 */
package com.aldavia.personification;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonificationManager {


    /**
     * Entities must be sorted by start and must not overlap, since later offsets are shifted by
     * the running total. For example, in "Hi XX and YY" with spans [3,5) and [10,12), replacing XX
     * by "Bo" adds 2, so YY is cut at [12,14) of "Hi  Bo  and YY". Entities of unknown type are
     * skipped.
     */
    public static String getPersonificationRow(Context ctx, PersonificationItem personificationItem) {
        String customizedText = personificationItem.getText();

        int appendedTextSize = 0;

        for (PersonificationEntity entity : personificationItem.getEntities()) {
            String replacementText;
            String destination;
            PersonificationAssetInfo data = entity.getData();
            if (data.getType().equalsIgnoreCase("SURVEY")) {

                replacementText = getPersonifyTextFromSurveys(entity);
                //original text to extract
                destination = personificationItem.getText().substring(entity.getStart(), entity.getEnd());
                if (replacementText != null) {
                    customizedText = customizedText.substring(0, entity.getStart() + appendedTextSize) + " " + replacementText + " " + customizedText.substring(entity.getEnd() + appendedTextSize);
                    if (replacementText != null && destination != null) {
                        // Adds the replacement length with its two spaces minus the placeholder
                        // length. A 6-character placeholder replaced by " Ann " subtracts 1 from
                        // later offsets.
                        appendedTextSize += replacementText.length() + 2 - destination.length();
                    }
                } else {
                    // A missing value leaves both the placeholder text and the running offset
                    // unchanged.
                    continue;
                }

            } else if (data.getType().equalsIgnoreCase("POLL")) {

                replacementText = getPersonifyTextFromPolls(entity);
                destination = personificationItem.getText().substring(entity.getStart(), entity.getEnd());
                if (replacementText != null) {
                    customizedText = customizedText.substring(0, entity.getStart() + appendedTextSize) + " " + replacementText + " " + customizedText.substring(entity.getEnd() + appendedTextSize);
                    if (replacementText != null && destination != null) {
                        appendedTextSize += replacementText.length() + 2 - destination.length();
                    }
                } else {
                    continue;
                }

            } else if (data.getType().equalsIgnoreCase("CUSTOMER_ATTRIBUTE")) {
                // Customer attributes are read again from the store for each entity of this type.
                JSONObject jsonObject = lib_StoreData.GetObjectValue(ctx, StoreDataType._customer_attribute);
                replacementText = getValueIfMatches(entity, jsonObject);

                destination = personificationItem.getText().substring(entity.getStart(), entity.getEnd());
                if (replacementText != null) {
                    customizedText = customizedText.substring(0, entity.getStart() + appendedTextSize) + " " + replacementText + " " + customizedText.substring(entity.getEnd() + appendedTextSize);
                    if (replacementText != null && destination != null) {
                        appendedTextSize += replacementText.length() + 2 - destination.length();
                    }
                } else {
                    continue;
                }
            }
        }
        return customizedText;
    }

    /**
     * The log item holds its answers as text under "answers", which is parsed a second time. The
     * result is the value under the survey field key, or null if the key is absent or parsing
     * fails.
     */
    private static String checkSurveyIfMatches(String answers, String fieldValue) {
        try {
            JSONObject jsonObject = new JSONObject(answers);
            String answerString = jsonObject.getString("answers");
            JSONObject answerObject = new JSONObject(answerString);
            if (answerObject.has(fieldValue)) {
                return answerObject.getString(fieldValue);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Uses the same two-step parse, but a poll keeps its single answer under "value"; if that key
     * is missing, the lookup throws and the result becomes null.
     */
    private static String checkPollsIfMatches(String answers) {
        try {
            JSONObject jsonObject = new JSONObject(answers);
            String answerString = jsonObject.getString("answers");
            JSONObject answerObject = new JSONObject(answerString);
            return answerObject.getString("value");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    private static String getCustomizedText(String text, PersonificationEntity personificationEntity, String replacement) {
        return new StringBuffer(text).replace(personificationEntity.getStart(), personificationEntity.getEnd(), replacement).toString();
    }

    /**
     * Gson maps JSON keys to field names, so keys must match text, entities and the asset info
     * field names. The anonymous TypeToken subclass keeps the generic list type available at
     * runtime.
     */
    public static List<PersonificationItem> getPersonificationItemList(String responseText) {

        Type listType = new TypeToken<List<PersonificationItem>>() {
        }.getType();
        List<PersonificationItem> myModelList = new Gson().fromJson(responseText.toString(), listType);

        return myModelList;
    }

    /**
     * Arrays are joined with " , ", e.g. ["red","blue"] gives "red , blue", and an empty array
     * gives "". Strings and numbers are returned as text; any other value type or a missing key
     * gives null.
     */
    private static String getValueIfMatches(PersonificationEntity entity, JSONObject customerAttributes) {

        // The attribute is looked up by the asset's name, not by its field.
        if (customerAttributes.has(entity.getData().getName())) {

            try {
                Object value = customerAttributes.get(entity.getData().getName());

                if (value instanceof JSONArray) {
                    StringBuilder val = new StringBuilder();
                    for (int i = 0; i < ((JSONArray) value).length(); i++) {
                        val.append(((JSONArray) value).getString(i));
                        if (i + 1 != ((JSONArray) value).length()) {
                            val.append(" , ");
                        }
                    }
                    return val.toString();
                } else if (value instanceof String || value instanceof Number) {
                    return value.toString();
                } else if (value instanceof JSONObject) {

                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        return null;
    }

    public static String getPersonifyTextFromSurveys(PersonificationEntity personificationEntity) {
        String root = personificationEntity.getData().getRoot();
        DatabaseHelper dbHelper = DatabaseHelper.getInstance();
        // Finds the answered-event log item for this survey root; if there is no item, there is no
        // replacement.
        JSONObject json = dbHelper.GetLogItemByRootId(root, DatabaseHelper.LogAssetType._survey, DatabaseHelper.LogEventType._answerd);
        if(json != null){
            String filed = checkSurveyIfMatches(json.toString(),personificationEntity.getData().getField());
            return filed;
        }
        return null;
    }

    public static String getPersonifyTextFromPolls(PersonificationEntity personificationEntity) {
        String root = personificationEntity.getData().getRoot();
        DatabaseHelper dbHelper = DatabaseHelper.getInstance();
        // Does the same lookup for a poll; the entity's field is not used here, only the poll's
        // single value.
        JSONObject json = dbHelper.GetLogItemByRootId(root, DatabaseHelper.LogAssetType._poll, DatabaseHelper.LogEventType._answerd);
        if(json != null){
            String filed = checkPollsIfMatches(json.toString());
            return filed;
        }
        return null;
    }

}
