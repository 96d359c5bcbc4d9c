/*
 * Plain record of one beacon event: major and minor ids, code, and start and update times.
 */
package com.aldavia.database;

public class BeaconEventType {
    public int majorId;
    public int minorId;
    public long starttime;
    public String code;
    public long updatetime;
}
