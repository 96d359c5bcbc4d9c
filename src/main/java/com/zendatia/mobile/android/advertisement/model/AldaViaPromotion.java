/*
 * Models a promotion with an end date, texts, a cost, a favorite flag, an AldaViaId and tags,
 * mapped from JSON by Gson through the SerializedName keys. parseJSONArray turns a JSONArray into
 * an array of promotions. getIdForMB rebuilds the id as a JSONObject, and isValid treats a
 * promotion without an id as invalid.
 */
package com.zendatia.mobile.android.advertisement.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class AldaViaPromotion {

    @SerializedName("end_date")
    public long endDate;

    @SerializedName("icon_name")
    public String iconName;

    @SerializedName("description")
    public String description;

    @SerializedName("loyalty_cost")
    public int loyaltyCost;

    @SerializedName("id")
    public AldaViaId id;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("title")
    public String title;

    @SerializedName("is_favorite")
    public boolean isFavorite;

    @SerializedName("tags")
    public AldaViaTag[] tags;

    /**
     * Returns full url for promotion icon.
     *
     * @return full url
     */
    public String getFullURL() {
        // Plain concatenation with no separator: iconUrl "a/" and iconName "b.png" give "a/b.png",
        // and a null part becomes the text "null".
        return this.iconUrl + this.iconName;
    }

    /**
     * Returns AldaVia representation of AldaViaPromotion id,
     * a JSON object with "id" and "type", or null if it cannot be built.
     */
    public JSONObject getIdForMB() {
        JSONObject result = null;
        if (this.id != null) {
            try {
                result = new JSONObject();
                result.put("id", this.id.id);
                result.put("type", this.id.type);
            } catch (Exception ex) {
                // Any failure while putting the fields yields null rather than a half-built
                // object.
                result = null;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AldaViaPromotion{");
        sb.append("id=").append(this.id != null ? this.id.id : null);
        sb.append(", title='").append(this.title).append('\'');
        sb.append(", tags=").append(Arrays.toString(this.tags));
        sb.append('}');
        return sb.toString();
    }

    public static AldaViaPromotion[] parseJSONArray(JSONArray array) {
        Gson gson = new Gson();
        // Gson parses the array's text form; an element lacking a key leaves that field at its
        // Java default, such as null, 0 or false.
        AldaViaPromotion[] result = gson.fromJson(array.toString(), AldaViaPromotion[].class);
        return result;
    }

    public Boolean isValid() {
        return id != null;
    }
}
