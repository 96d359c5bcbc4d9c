/*
 * Lets the preference stores keep a String array under one key by joining the items with a fixed
 * delimiter and splitting them back.
 */
package com.zendatia.mobile.android.common.storage.preferences;

import com.zendatia.mobile.android.common.utils.StringUtils;

public abstract class StringArrayCodec<T> {

    private static final String DELIMITER = "__split__";

    String joinStrings(String[] src) {
        if (src == null || src.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int position = 0;
        for (String item : src) {
            if (position > 0) {
                builder.append(DELIMITER);
            }
            builder.append(item);
            position++;
        }
        return builder.toString();
    }

    String[] splitStrings(String source) {
        if (source == null || StringUtils.isEmpty(source)) {
            return new String[0];
        }
        // A limit of -1 keeps trailing empty items, so {"a",""} joins to a__split__ and splits
        // back into two items; an array holding a single empty string joins to "" and reads back
        // as empty.
        return source.split(DELIMITER, -1);
    }
}
