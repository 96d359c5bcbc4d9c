/*
 * Plain holder for one form question: name, id, type, required flag, order, selectable values as
 * JSON, profile flag and answer values.
 */
package com.aldavia.database;

import java.util.ArrayList;

import org.json.JSONArray;

public class QuestionFormType {
    public String name;
    public int questionId;
    public String type;
    public int required;
    public int order_list;
    public JSONArray select_value;
    public int profile;
    public ArrayList<Object> value;
    public QuestionFormType(){
    	
    }
}
