/*
 * Wraps one private SharedPreferences file, named from the package name plus a fixed suffix,
 * behind typed Store and Get methods keyed by StoreDataType. InitStoreData sets the name lazily.
 * Every Store and Get call first checks that the backing XML file exists; when it doesn't, stores
 * do nothing and gets return fixed defaults. ClearStoreData empties and deletes that file, and
 * clearPreferencesVariables forgets the name so the next call derives it again.
 */
package com.aldavia.datastore;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class lib_StoreData {

	/**
	 * Last opened preferences; every method reopens it before use, so no value carries between
	 * calls.
	 */
	private static SharedPreferences mPrefs;
    public static String SHARED_PREFERENCES = null;

    /**
     * Resets both statics; the next IsFile or ClearStoreData call runs InitStoreData again to
     * restore the name.
     */
    public static void clearPreferencesVariables()
    {
        mPrefs = null;
        SHARED_PREFERENCES = null;
    }
    /**
     * The values are cleared and the XML file deleted. IsFile then reports false, so Store calls are skipped and Get
     * calls return defaults until InitStoreData is called again.
     */
    public static void ClearStoreData(Context context)
    {
        // The name must be set before the path is built, otherwise the path would contain the text
        // null.
        if (SHARED_PREFERENCES == null)
            lib_StoreData.InitStoreData(context);
        context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
        File sharedPrefsFile = new File(context.getApplicationInfo().dataDir + "/shared_prefs/"+SHARED_PREFERENCES+".xml");  
        sharedPrefsFile.delete(); 
    }
    public static JSONArray GetArrayValue(Context context, StoreDataType iValue)
    {
        if (lib_StoreData.IsFile(context))
        {
        	mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            // The lookup through values()[ordinal()] gives back iValue itself, so the key is the
            // constant's name, e.g. _user_id; a null iValue throws.
            String str = mPrefs.getString(String.valueOf(StoreDataType.values()[iValue.ordinal()]), null);
            // Returns null when the file is missing, the key is absent or the stored text is not a
            // valid JSON array.
            if (str != null)
                try {
					return new JSONArray(str);
				} catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
				}
            return null;
        }
        else
            return null;
    }
    public static boolean GetBooleanValue(Context context, StoreDataType iValue)
    {
        if (lib_StoreData.IsFile(context))
        {
        	mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            // A missing file and a missing key both give false, so a stored false cannot be told
            // apart from no value.
            return mPrefs.getBoolean(String.valueOf(StoreDataType.values()[iValue.ordinal()]), false);
        }
        else
            return false;
    }
    public static int GetIntValue(Context context, StoreDataType iValue)
    {
    	if (lib_StoreData.IsFile(context))
        {
    		mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            // -1 stands for both a missing file and a missing key. As with every getter, reading a
            // key stored under another type makes SharedPreferences throw ClassCastException.
            return mPrefs.getInt(String.valueOf(StoreDataType.values()[iValue.ordinal()]), -1);
        }
        else
            return -1;
    }
    public static long GetLongValue(Context context, StoreDataType iValue)
    {
    	if (lib_StoreData.IsFile(context))
        {
    		mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            // A missing key gives 0 but a missing file gives -1, so callers see different defaults
            // for the two cases.
            return mPrefs.getLong(String.valueOf(StoreDataType.values()[iValue.ordinal()]), 0);
        }
        else
            return -1;
    }
    public static JSONObject GetObjectValue(Context context, StoreDataType iValue)
    {
    	if (lib_StoreData.IsFile(context))
        {
        	mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            // Returns null for a missing file, an absent key or text that is not a JSON object.
            String str = mPrefs.getString(String.valueOf(StoreDataType.values()[iValue.ordinal()]), null);
            if (str != null)
                try {
					return new JSONObject(str);
				} catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
					return null;
				}
            return null;
        }
        else
            return null;
    }
    public static String GetStringValue(Context context, StoreDataType iValue)
    {
    	if (lib_StoreData.IsFile(context))
        {
    		mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            // Null means the file or the key is missing.
            return mPrefs.getString(String.valueOf(StoreDataType.values()[iValue.ordinal()]), null);
        }
        else
            return null;
    }
    public static void InitStoreData(Context context)
    {
    	// The name is recomputed on every call, e.g. package com.example.app gives
    	// com.example.app_kStoreDataFileName.
    	SHARED_PREFERENCES = context.getPackageName()+ "_kStoreDataFileName";
        if (SHARED_PREFERENCES != null)
        {
        	// An empty edit is committed only when the XML file is absent; IsFile, and so every
        	// Store and Get call, relies on that file existing afterwards.
        	if (!lib_StoreData.IsFile(context))
            {
            	mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            	SharedPreferences.Editor editor = mPrefs.edit();
                editor.commit();
            }
        }
    }
    /**
     * Sets up the name lazily, then checks <data dir>/shared_prefs/<name>.xml directly;
     * all Store and Get methods depend on this.
     */
    private static boolean IsFile(Context context)
    {
        if (SHARED_PREFERENCES == null)
            lib_StoreData.InitStoreData(context);
        File f=new File(context.getApplicationInfo().dataDir + "/shared_prefs/"+SHARED_PREFERENCES+".xml");
        if(f.exists()) 
            return true;
        return false;
    }
    public static void StoreArrayItem(Context context, StoreDataType iType, JSONArray jsonArray)
    {
        if (lib_StoreData.IsFile(context))
        {
            mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPrefs.edit();
            // A null array removes the key instead of storing text, so a later GetArrayValue
            // returns null.
            if (jsonArray != null)
            	editor.putString(String.valueOf(StoreDataType.values()[iType.ordinal()]), jsonArray.toString());
            else
            	editor.remove(String.valueOf(StoreDataType.values()[iType.ordinal()]));
            // commit writes synchronously; when the file is missing, this method and the other
            // Store methods silently do nothing.
            editor.commit();
        }
    }
    public static void StoreBooleanItem(Context context, StoreDataType iType, boolean bValue)
    {
        if (lib_StoreData.IsFile(context))
        {
            mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putBoolean(String.valueOf(StoreDataType.values()[iType.ordinal()]), bValue);
            editor.commit();
        }
    }
    public static void StoreIntItem(Context context, StoreDataType iType, int iValue)
    {
        if (lib_StoreData.IsFile(context))
        {
            mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putInt(String.valueOf(StoreDataType.values()[iType.ordinal()]), iValue);
            editor.commit();
        }
    }
    public static void StoreLongItem(Context context, StoreDataType iType, long lValue)
    {
        if (lib_StoreData.IsFile(context))
        {
            mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putLong(String.valueOf(StoreDataType.values()[iType.ordinal()]), lValue);
            editor.commit();
        }
    }
    public static void StoreObjectItem(Context context, StoreDataType iType, JSONObject jsonObject)
    {
        if (lib_StoreData.IsFile(context))
        {
            mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPrefs.edit();
            // Null removes the key, as in StoreArrayItem.
            if (jsonObject != null)
            	editor.putString(String.valueOf(StoreDataType.values()[iType.ordinal()]), jsonObject.toString());
            else
            	editor.remove(String.valueOf(StoreDataType.values()[iType.ordinal()]));
            editor.commit();
        }
    }
    public static void StoreStringItem(Context context, StoreDataType iType, String sValue)
    {
        if (lib_StoreData.IsFile(context))
        {
            mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPrefs.edit();
            // A null string removes the key rather than storing one.
            if (sValue != null)
            	editor.putString(String.valueOf(StoreDataType.values()[iType.ordinal()]), sValue);
            else
            	editor.remove(String.valueOf(StoreDataType.values()[iType.ordinal()]));
            editor.commit();
        }
    }
}
