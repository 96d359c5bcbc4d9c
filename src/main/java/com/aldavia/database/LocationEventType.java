/*
 * Location event of location id, start time and code, written as an id,start,code line by toString
 * and read back by toObject.
 */
package com.aldavia.database;

public class LocationEventType {
    private int locationId;
    private long starttime;
    private String code;

    public LocationEventType(){

    }
    public static LocationEventType toObject(String strObj) {
    	// Limit -1 keeps trailing empty fields, so 7,1500, gives an empty code. Fewer than three
    	// fields throw ArrayIndexOutOfBoundsException, and a non-numeric id or time throws
    	// NumberFormatException. Text after a third comma is dropped, so a code must contain no
    	// commas to survive the round trip.
    	String[] strings = strObj.split(",", -1);

        LocationEventType obj = new LocationEventType();

    	obj.setLocationId(Integer.parseInt(strings[0]));
    	obj.setStartTime(Long.parseLong(strings[1]));
    	obj.setCode(strings[2]);

        return obj;
    }
	public String getCode() {
		return code;
	}
	public int getLocationId() {
		return locationId;
	}
	public long getStartTime() {
		return starttime;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}
	public void setStartTime(Long starttime) {
		this.starttime = starttime;
	}

    @Override
    public String toString() {

        String strObj = Integer.toString(this.locationId) +
        		"," + Long.toString(this.starttime) +
                "," + this.code;

        return strObj;
    }

}
