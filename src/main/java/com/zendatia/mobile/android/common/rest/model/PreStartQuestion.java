/*
 * Holds one pre-start question stored in Realm, with text and status read from JSON. isValid
 * accepts a question only when StringUtils.isEmpty reports its text as not empty. clone copies all
 * three fields into a new instance. The realmGet$/realmSet$ methods read and write the public
 * fields directly.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;
import com.zendatia.mobile.android.common.utils.StringUtils;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

@RealmClass
public class PreStartQuestion implements RealmModel {
    @SerializedName("text")
    public String text;
    @SerializedName("status")
    public boolean status;

    /**
     * Has no SerializedName, so Gson matches it only by the field name zoneId.
     */
    public int zoneId;

    public PreStartQuestion() {}

    @Override
    public PreStartQuestion clone() {
        PreStartQuestion result = new PreStartQuestion();
        result.text = text;
        result.status = status;
        result.zoneId = zoneId;
        return result;
    }

    public boolean isValid() {
        return !StringUtils.isEmpty(text);
    }

    @Override
    public String toString() {
        return "PreStartQuestion{" +
                "text='" + text + '\'' +
                ", status=" + status +
                ", zoneId=" + zoneId +
                '}';
    }

    public String realmGet$text() {
        return text;
    }

    public void realmSet$text(String value) {
        text = value;
    }

    public boolean realmGet$status() {
        return status;
    }

    public void realmSet$status(boolean value) {
        status = value;
    }

    public void realmSet$zoneId(int value) {
        zoneId = value;
    }
}
