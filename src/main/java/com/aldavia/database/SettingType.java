/*
 * Holds notification settings as ints with plain getters and setters: a master enable flag, a
 * status and a value each for time and location reminders, and a beacon reminder status.
 */
package com.aldavia.database;

public class SettingType {
    public int enable_notification;
    public int time_reminder_status;
    public int time_reminder_value;
    public int location_reminder_status;
    public int location_reminder_value;
    public int ibeacon_reminder_status;
    
    public int getEnable_notification() {
		return enable_notification;
	}

	public int getIbeacon_reminder_status() {
		return ibeacon_reminder_status;
	}

	public int getLocation_reminder_status() {
		return location_reminder_status;
	}

	public int getLocation_reminder_value() {
		return location_reminder_value;
	}

	public int getTime_reminder_status() {
		return time_reminder_status;
	}

	public int getTime_reminder_value() {
		return time_reminder_value;
	}

	public void setEnable_notification(int enable_notification) {
		this.enable_notification = enable_notification;
	}

	public void setIbeacon_reminder_status(int ibeacon_reminder_status) {
		this.ibeacon_reminder_status = ibeacon_reminder_status;
	}

	public void setLocation_reminder_status(int location_reminder_status) {
		this.location_reminder_status = location_reminder_status;
	}

	public void setLocation_reminder_value(int location_reminder_value) {
		this.location_reminder_value = location_reminder_value;
	}

	public void setTime_reminder_status(int time_reminder_status) {
		this.time_reminder_status = time_reminder_status;
	}

	public void setTime_reminder_value(int time_reminder_value) {
		this.time_reminder_value = time_reminder_value;
	}

	/**
	 * Writes the six ints comma-separated in a fixed order: enable, time status, time value,
	 * location status, location value, beacon status. Position alone identifies each field. For
	 * example, enable 1, time reminder on with value 30, location off with 0 and beacon on give
	 * 1,1,30,0,0,1.
	 */
	@Override
    public String toString() {
		StringBuilder builder = new StringBuilder();
	    builder.append(Integer.toString(this.enable_notification));
	    builder.append(",").append(Integer.toString(this.time_reminder_status));
	    builder.append(",").append(Integer.toString(this.time_reminder_value));
	    builder.append(",").append(Integer.toString(this.location_reminder_status));
	    builder.append(",").append(Integer.toString(this.location_reminder_value));
	    builder.append(",").append(Integer.toString(this.ibeacon_reminder_status));
	    
        return builder.toString();
    }
}
