/*
 * Groups six String values describing one item in a plain mutable object, filled all at once by
 * the constructor and then read or replaced one field at a time through getters and setters that
 * neither check nor transform their values.
 */
package com.aldavia.entity;

public class PromotionComponentItem {
	private String id;
	private String type;
	private String action;
	private String labels;
	private String extraInfo;
	private String displayType;
	
	/**
	 * All six parameters are Strings taken in the order id, type, action, labels, extraInfo,
	 * displayType, so a misordered call still compiles.
	 */
	public PromotionComponentItem(String id, String type, String action, String labels, String extraInfo, String displayType) {
		this.id = id;
		this.type = type;
		this.action = action;
		this.labels = labels;
		this.extraInfo = extraInfo;
		this.displayType = displayType;
	}
	
	public String getAction() {
		return action;
	}

	public String getDisplayType() {
		return displayType;
	}
	
	public String getExtraInfo() {
		return extraInfo;
	}
	public String getId() {
		return id;
	}
	public String getLabels() {
		return labels;
	}
	public String getType() {
		return type;
	}
	
	public void setAction(String action) {
		this.action = action;
	}
	
	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLabels(String labels) {
		this.labels = labels;
	}
	public void setType(String type) {
		this.type = type;
	}
}
