/*
 * Holds one trace code string; the no-argument constructor starts it empty rather than null.
 */
package com.aldavia.database;

public class AppTraceCodeType {
    public String code;
    public AppTraceCodeType(){
        this.code = "";
    }
    public AppTraceCodeType(String code){
        this.code = code;
    }
}
