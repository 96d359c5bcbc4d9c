/*
 * Concatenates SMS message parts in arrival order and ties them to the first address stored; a
 * later part from a different address throws instead of being appended.
 */
package com.zendatia.mobile.android.profile.model;

import com.zendatia.mobile.android.common.utils.StringUtils;

public class SmsBuffer {
    private String address;
    private StringBuffer buffer = new StringBuffer();

    public String getText() {
        return buffer.toString();
    }

    public void append(String address, String message) {
        if (StringUtils.isEmpty(this.address)) {
            this.address = address;
        } else {
            // The comparison is exact and case-sensitive, and a null incoming address also throws
            // once an address is stored.
            if (!this.address.equals(address)) {
                throw new RuntimeException("Wrong SMS address! Expected: " + this.address
                        + " Was: " + address);
            }
        }

        buffer.append(message);
    }
}
