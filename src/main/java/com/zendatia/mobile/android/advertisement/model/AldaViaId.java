/*
 * Holds a promotion identifier as id and type strings. Gson fills them through the SerializedName
 * keys, the JSONObject constructor fills them from a parsed object, and the no-arg constructor
 * leaves them null.
 */
package com.zendatia.mobile.android.advertisement.model;

import com.orhanobut.logger.Logger;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class AldaViaId {
    @SerializedName("id")
    public String id;

    @SerializedName("type")
    public String type;

    public AldaViaId(JSONObject object) {
        // A missing key or a null object is logged, not thrown, so fields may stay null; for
        // example {"id":"7"} sets id, then fails on type.
        try {
            this.id = object.getString("id");
            this.type = object.getString("type");
        } catch (Exception e){
            Logger.e("Parse error: " + e.toString(), new Object[0]);
        }
    }

    public AldaViaId(){

    }


    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AldaViaId{");
        sb.append("id='").append(id).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
