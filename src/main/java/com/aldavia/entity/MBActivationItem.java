/*
 * Carries one record of twelve values as a plain mutable object: the constructor fills every field
 * in one call, and each field then has its own getter and setter that read or overwrite it
 * directly, with no validation, defaults or derived values.
 */
package com.aldavia.entity;

public class MBActivationItem {
	private String type;
	private String method;
	/**
	 * The two int fields are declared minor before major, and the constructor takes them in that
	 * same order, so a caller passing major first would swap them without any compile error.
	 */
	private int tap_minor;
	private int tap_major;
    private String user_defined_type;
    private String user_defined_code;
	/**
	 * The single boolean sits between the String fields and is read through isUse_code_collection
	 * rather than a get-prefixed accessor.
	 */
	private boolean use_code_collection;
	private String code_type;
	private String unique_code_type;
	private String code_collection;
    private String unique_code;
	private String reference;
	
	/**
	 * Arguments are positional and nine of the twelve are Strings, so swapping two String
	 * arguments compiles silently; the order is type, method, tap_minor, tap_major,
	 * user_defined_type, user_defined_code, use_code_collection, code_type, unique_code_type,
	 * code_collection, unique_code, reference.
	 */
	public MBActivationItem(String type, String method, int tap_minor, int tap_major, String user_defined_type, String user_defined_code,  boolean use_code_collection, String code_type, String unique_code_type, String code_collection, String unique_code, String reference) {
		this.type = type;
		this.method = method;
		this.tap_minor = tap_minor;
		this.tap_major = tap_major;
		this.user_defined_type = user_defined_type;
		this.user_defined_code = user_defined_code;
		this.use_code_collection = use_code_collection;
		this.code_type = code_type;
		this.unique_code_type = unique_code_type;
		this.code_collection = code_collection;
        this.unique_code = unique_code;
		this.reference = reference;
	}
	
	public String getCode_collection() {
		return code_collection;
	}
	public String getCode_type() {
		return code_type;
	}
	public String getMethod() {
		return method;
	}
	public String getReference() {
		return reference;
	}
	public int getTap_major() {
		return tap_major;
	}
	public int getTap_minor() {
		return tap_minor;
	}
	public String getType() {
		return type;
	}
	public String getUnique_code() {
		return unique_code;
	}
	public String getUnique_code_type() {
		return unique_code_type;
	}
    public String getUser_defined_code() {
        return user_defined_code;
    }
    public String getUser_defined_type() {
        return user_defined_type;
    }
	public boolean isUse_code_collection() {
		return use_code_collection;
	}
	public void setCode_collection(String code_collection) {
		this.code_collection = code_collection;
	}
	public void setCode_type(String code_type) {
		this.code_type = code_type;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public void setTap_major(int tap_major) {
		this.tap_major = tap_major;
	}
	public void setTap_minor(int tap_minor) {
		this.tap_minor = tap_minor;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUnique_code(String unique_code) {
		this.unique_code = unique_code;
	}
	public void setUnique_code_type(String unique_code_type) {
		this.unique_code_type = unique_code_type;
	}
    public void setUse_code_collection(boolean use_code_collection) {
		this.use_code_collection = use_code_collection;
	}
    public void setUser_defined_code(String user_defined_code) {
        this.user_defined_code = user_defined_code;
    }
    public void setUser_defined_type(String user_defined_type) {
        this.user_defined_type = user_defined_type;
    }
}
