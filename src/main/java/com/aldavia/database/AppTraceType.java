/*
 * Plain record of a traced event: start and end times, code, event name and user key.
 */
package com.aldavia.database;

public class AppTraceType {
    public long starttime;
    public long endtime;
    public String code;
    public String event;
    public String user_key;
}
