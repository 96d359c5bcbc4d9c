/*
 * Holds a gender type and a date of birth as a number; toString joins them with a comma, e.g. 2,0.
 */
package com.aldavia.database;

public class ProfileType {
    public int gender_type;
    public long dateofbirth;

    @Override
    public String toString() {

        String strObj = Integer.toString(this.gender_type) +
                "," + Long.toString(this.dateofbirth);

        return strObj;
    }
}
