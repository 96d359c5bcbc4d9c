/*
 * Describes a reason for switching vehicles, parsed from JSON by id and text and stored as a Realm
 * object. OTHER_ID holds the id string for the 'other' reason.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

@RealmClass
public class SwitchScooterReason implements RealmModel {

    public static final String OTHER_ID = "other";

    @SerializedName("id")
    public String id;

    @SerializedName("text")
    public String text;

    /**
     * No SerializedName here, so Gson uses the field names number and selected as JSON keys.
     */
    public Integer number;
    public boolean selected;

    /**
     * Copies id, text and number but not selected, so the copy always starts unselected; it is a
     * new object, not attached to any Realm.
     */
    public SwitchScooterReason clone(){
        SwitchScooterReason switchScooterReason = new SwitchScooterReason();
        switchScooterReason.number = number;
        switchScooterReason.text = text;
        switchScooterReason.id = id;
        return switchScooterReason;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * The realmGet$ and realmSet$ accessors only read and write the plain fields; number has a
     * setter but no getter.
     */
    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String value) {
        id = value;
    }

    public String realmGet$text() {
        return text;
    }

    public void realmSet$text(String value) {
        text = value;
    }

    public void realmSet$number(Integer value) {
        number = value;
    }

    public boolean realmGet$selected() {
        return selected;
    }

    public void realmSet$selected(boolean value) {
        selected = value;
    }
}
