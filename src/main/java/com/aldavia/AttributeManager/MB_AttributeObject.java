/*
 * Builds an attribute payload as a JSONObject keyed by attribute name, where each setter stores a
 * {value, type} row tagged with a fixed type string. Setting a key again replaces its earlier row.
 * getpData and description expose that single object, in the shape AttributeManager's
 * convertFormat reads.
 */
package com.aldavia.AttributeManager;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.util.DateUtils;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MB_AttributeObject
{
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
    /**
     * One object shared by all setters; getpData returns this same reference, so changes made
     * through it show up here.
     */
    private final JSONObject pData;

    public JSONObject getpData()
    {
        return pData;
    }

    public MB_AttributeObject()
    {
        pData = new JSONObject();
    }

    public void SetBool(boolean value, String key)
    {
        try {

            JSONObject row = new JSONObject();
            row.put("value", value);
            row.put("type", "boolean");

            pData.put(key, row);
        }
        catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * The epoch value is turned into text by DateUtils.GetDateTimeFromEpoch before it is stored.
     */
    public void SetDate(long value, String key)
    {
        try {

            String dateString = DateUtils.GetDateTimeFromEpoch(value);

            JSONObject row = new JSONObject();
            row.put("value", dateString);
            row.put("type", "date");

            pData.put(key, row);
        }
        catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void SetInt(int value, String key)
    {
        try {

            JSONObject row = new JSONObject();
            row.put("value", value);
            row.put("type", "integer");

            pData.put(key, row);
        }
        catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void SetList(JSONArray array, String key)
    {
        try {

            JSONObject row = new JSONObject();
            row.put("value", array);
            row.put("type", "list");

            pData.put(key, row);
        }
        catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public void SetMultiSelect(JSONArray array, String key)
    {
        try {

            JSONObject row = new JSONObject();
            row.put("value", array);
            row.put("type", "multi_select");

            pData.put(key, row);
        }
        catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void SetSingleSelect(String value, String key)
    {
        try {

            JSONObject row = new JSONObject();
            row.put("value", value);
            row.put("type", "single_select");

            pData.put(key, row);
        }
        catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void SetString(String value, String key)
    {
        try {

            JSONObject row = new JSONObject();
            row.put("value", value);
            row.put("type", "string");

            pData.put(key, row);
        }
        catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Treats value as a count of seconds, cast to int first, and formats it as
     * hours:minutes:seconds, so 3725 gives 01:02:05. Hours are not wrapped at 24, so 90000 gives
     * 25:00:00.
     */
    public void SetTime(long value, String key)
    {
        int secondsInt = (int)value;

        try {

            String timeString;

            int sec = secondsInt % 60;
            int min = (secondsInt / 60) % 60;
            int hour =  secondsInt / 3600;
            timeString = String.format("%02d:%02d:%02d", hour, min, sec);

            JSONObject row = new JSONObject();
            row.put("value", timeString);
            row.put("type", "time");

            Log.d("Time_ to server", timeString);

            pData.put(key, row);
        }
        catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the whole payload as JSON text.
     */
    public String description()
    {
        return pData.toString();
    }
}
