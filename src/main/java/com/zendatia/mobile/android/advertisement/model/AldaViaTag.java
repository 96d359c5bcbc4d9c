/*
 * Holds a tag string and a slug, filled by Gson from the tag and slug keys or by the Parcelable
 * read path through the no-arg constructor.
 */
package com.zendatia.mobile.android.advertisement.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class AldaViaTag {

    public AldaViaTag(){

    }

    @SerializedName("slug")
    public String slug;

    @SerializedName("tag")
    public String tag;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AldaViaTag{");
        sb.append("slug='").append(slug).append('\'');
        sb.append(", tag='").append(tag).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
