/*
 * Reads fields of one JSON schema held in pSchema and answers questions about it: title, icon,
 * tags, pricing, quantity and usage counts, and whether it is valid at the current date and local
 * time of day. Most getters return a fixed default ("", 0, -1, null or an empty array) when a key
 * is missing or a JSONException occurs, printing the stack trace rather than throwing. The time
 * checks combine FindCondition, which picks entries from the schema's conditions array by type,
 * with conversions to seconds. Another group of methods works on a promotion or pricing JSON
 * passed in, building and filtering PromotionComponentItem lists and computing prices.
 */
package com.aldavia.ConditionManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.entity.PromotionComponentItem;
import com.aldavia.managers.UtilManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConditionManager {
	
	/**
	 * Action strings compared against a component's action; ACTION_OPEN_URL and
	 * ACTION_CUSTOM_EVENT also serve as the keys read from the action object in
	 * getComponentExtraInfo.
	 */
	public static final String ACTION_ACTIVATE = "activate";
	public static final String ACTION_CLOSE_MESSAGE = "close";
	public static final String ACTION_FIND_ON_MAP = "findonmap";
	public static final String ACTION_OPEN_ASSET = "open_asset";
	public static final String ACTION_OPEN_URL = "open_url";
	public static final String ACTION_SAVE = "save";
	public static final String ACTION_SHARE = "share";
	public static final String ACTION_CUSTOM_EVENT = "user_defined";
	public static final String ACTION_GAME_FINISHED = "GameFinished";
	
	public static final String TYPE_WRAPPER = "wrapper";
	public static final String TYPE_BUTTON = "button";
	public static final String TYPE_TEXT = "text";
	public static final String TYPE_GAME = "game";

	/**
	 * Stored as passed in, not copied, so setIsAlreadyShared also changes the caller's object.
	 */
	private JSONObject pSchema;
	private JSONObject pRequirements;
	private int globalUsed;
	
	public ConditionManager(JSONObject schema, int globalUsed) {
		this.pSchema = schema;
		this.globalUsed = globalUsed;
	}
	
	/**
	 * Returns seconds since local midnight: UTC epoch seconds plus the current zone offset,
	 * reduced modulo one day. With UTC at 23:30 (84600 s into the day) and an offset of +3600, the
	 * sum passes the day boundary by 1800, which is 00:30 local.
	 */
	private int GetTime() {
		long currentTime = System.currentTimeMillis() / 1000;
		TimeZone tz = TimeZone.getDefault();
		int tzOffset = tz.getOffset(new Date().getTime()) / 1000;
		int localOffset = (int) currentTime + tzOffset;
		int localDay = localOffset / 86400;
		return localOffset - localDay * 86400;
	}
	
	/**
	 * Finds the link target of a component that has no asset: for open_asset, the whole link_asset
	 * object as JSON text; for open_url and user_defined, the string under the key of the same
	 * name. Any other action, or a missing key, yields null.
	 */
	private String getComponentExtraInfo(String action, JSONObject componentAction) {
		try {
			if (action.equals(ACTION_OPEN_ASSET)) {
				return componentAction.getJSONObject("link_asset").toString();
			} else if (action.equals(ACTION_OPEN_URL)) {
				return componentAction.getString(ACTION_OPEN_URL);
			} else if( action.equals(ACTION_CUSTOM_EVENT)) {
				return componentAction.getString(ACTION_CUSTOM_EVENT);
			}
		} catch (JSONException jex) {
			ThrowableExtension.printStackTrace(jex);
		}
		return null;
	}
	
	/**
	 * Parses HH:MM:SS into seconds, e.g. 08:30:15 gives 8*3600 + 30*60 + 15 = 30615. Input without
	 * three colon-separated parts, or with a non-number, throws an unchecked exception that the
	 * JSONException handler in IsValidTime does not catch.
	 */
	private int secondsForTimeString(String source) {
		String[] comps = source.split(":");
		String hours = comps[0];
		String mins = comps[1];
		String secs = comps[2];
		
		int myHours = Integer.parseInt(hours);
		int myMins = Integer.parseInt(mins);
		int mySecs = Integer.parseInt(secs);
		return myHours * 60 * 60 + myMins * 60 + mySecs;
	}

	/**
	 * A missing meta object or activate_geo flag, or a non-boolean value, gives false.
	 */
	public boolean ActivateOnGeoLocation() {
		try {
			JSONObject metaObject = this.pSchema.getJSONObject("meta");
			if (metaObject != null) {
				return metaObject.getBoolean("activate_geo");
			}
		} catch (JSONException jex) {
			ThrowableExtension.printStackTrace(jex);
		}
		return false;
	}
	
	/**
	 * Returns the first condition whose type equals the argument, or null; an entry without a type
	 * string throws, which ends the search and also returns null.
	 */
	public JSONObject FindCondition(String type) {
		try {
			if (this.pSchema.has("conditions")) {
    			JSONArray conditions = this.pSchema.getJSONArray("conditions");
    			for (int i = 0; i < conditions.length(); ++i) {
    				JSONObject condition = conditions.getJSONObject(i);
    				String conditionType = condition.getString("type");
    				if (conditionType.equals(type)) {
    					return condition;
    				}
    			}
    		}
		} catch (JSONException jex) {
			ThrowableExtension.printStackTrace(jex);
		}
    	
    	return null;
	}
	
	public JSONObject GetActivation() {
		try {
			this.pSchema.getJSONObject("meta");
		} catch (JSONException jex) {
			ThrowableExtension.printStackTrace(jex);
		}
		
		return null;
	}
	
	public JSONObject GetActivationMeta() {
		try {
			JSONObject metaObject = this.pSchema.getJSONObject("meta");
			if (metaObject != null) {
				return metaObject;
			}
		} catch (JSONException jex) {
			ThrowableExtension.printStackTrace(jex);
		}
		return null;
	}
	
	/**
	 * The title, description and icon getters all treat a missing or JSON-null key as an empty
	 * string.
	 */
	public String GetDescription() {
		try {
			if (this.pSchema.has("description") && !this.pSchema.isNull("description")) {
				return this.pSchema.getString("description");
			}
		} catch (JSONException jex) {
			ThrowableExtension.printStackTrace(jex);
		}
		return "";
	}
	
	/**
	 * Converts the second element of the date condition's between array with UtilManager; returns
	 * 0 when there is no date condition or the array or element is missing.
	 */
	public int GetEndDate() {
		try {
			JSONObject date = this.FindCondition("date");
			if (date != null) {
				JSONArray betweenRange = date.getJSONArray("between");
				if (betweenRange != null) {
					return UtilManager.getInstance().secondsForDateString(betweenRange.getString(1));
				}
			}
		} catch (JSONException jex) {
			ThrowableExtension.printStackTrace(jex);
		}
		return 0;
	}
	
	public String GetIconName() {
		try {
			if (this.pSchema.has("icon") && !this.pSchema.isNull("icon")) {
				return this.pSchema.getString("icon");
			}
		} catch (JSONException jex) {
			ThrowableExtension.printStackTrace(jex);
		}
		return "";
	}
	
	/**
	 * Reads the same icon key as GetIconName, so both return the same value.
	 */
	public String GetImageName() {
		try {
			if (this.pSchema.has("icon") && !this.pSchema.isNull("icon")) {
				return this.pSchema.getString("icon");
			}
		} catch (JSONException jex) {
			ThrowableExtension.printStackTrace(jex);
		}
		return "";
	}
	
	/**
	 * Follows pricing.loyalty.points and gives 0 when any level is missing or null.
	 */
	public int GetLoyaltyCost() {
		try {
			if (this.pSchema.has("pricing") && !this.pSchema.isNull("pricing")) {
				JSONObject pricing = this.pSchema.getJSONObject("pricing");
				if (pricing.has("loyalty") && !pricing.isNull("loyalty")) {
					JSONObject lobj = pricing.getJSONObject("loyalty");
					
					if (lobj != null) {
						if (lobj.has("points"))
							return lobj.getInt("points");
					}
				}
			}
		} catch (JSONException jex) {
			ThrowableExtension.printStackTrace(jex);
		}
		return 0;
	}
	
	public JSONObject GetLoyaltyObject() {
		try {
			if (this.pSchema.has("pricing") && !this.pSchema.isNull("pricing")) {
				JSONObject pricing = this.pSchema.getJSONObject("pricing");
				if (pricing.has("loyalty") && !pricing.isNull("loyalty")) {
					JSONObject lobj = pricing.getJSONObject("loyalty");
					return lobj;
				}
			}
		} catch (JSONException jex) {
			ThrowableExtension.printStackTrace(jex);
		}
		return null;
	}
	
	/**
	 * Gives -1 when quantity is missing, null or not an integer, which is distinct from a stored
	 * 0.
	 */
	public int GetQuantity() {
		if (this.pSchema.has("quantity") && !this.pSchema.isNull("quantity")) {
			try {
				return this.pSchema.getInt("quantity");
			} catch (JSONException jex) {
				ThrowableExtension.printStackTrace(jex);
			}
		}
		return -1;
	}
	
	public JSONArray GetTags() {
		try {
			if (this.pSchema.has("tags") && !this.pSchema.isNull("tags")) {
				return this.pSchema.getJSONArray("tags");
			}
		} catch (JSONException jex) {
			ThrowableExtension.printStackTrace(jex);
		}
		return new JSONArray();
	}
	
	public String GetTitle() {
		try {
			if (this.pSchema.has("title") && !this.pSchema.isNull("title")) {
				return this.pSchema.getString("title");
			}
		} catch (JSONException jex) {
			ThrowableExtension.printStackTrace(jex);
		}
		return "";
	}	
	
	/**
	 * updated_at has no null check here; if it is missing or unreadable, the result is 0.
	 */
	public int GetUpdatedAt() {
		try {
			String updatedAt = this.pSchema.getString("updated_at");
			return UtilManager.getInstance().secondsForDateString(updatedAt);
		} catch (JSONException jex) {
			ThrowableExtension.printStackTrace(jex);
		}
		return 0;
	}
	
	public int GetUsedCount() {
		if (this.pSchema.has("used") && !this.pSchema.isNull("used")) {
			try {
				return this.pSchema.getInt("used");
			} catch (JSONException jex) {
				ThrowableExtension.printStackTrace(jex);
			}
		}
		return 0;
	}
	
	/**
	 * Builds {start, end} epoch seconds from the day strings in meta.period, or returns null when
	 * meta or period is missing. Each day gets a midnight time appended before conversion. isNull
	 * is also true for an absent key, so a missing start becomes 0 and a missing end stays 0.
	 */
	public JSONObject GetValidityPeriod() {
		JSONObject result = null;
		if (this.pSchema.has("meta")) {
			try {
				JSONObject meta = this.pSchema.getJSONObject("meta");
				if (meta != null && meta.has("period") && !meta.isNull("period")) {
					JSONObject period = meta.getJSONObject("period");
	    			if (period != null) {
						// we need to add ' 00:00:00' to get a date for java.
						String startDate = null;
	    				if( !period.isNull( "start" ))
	    				{
	    					startDate = period.getString("start");
	    					if( null != startDate )
	    					{
	    						startDate += " 00:00:00";
	    					}
	    				}
	    				
						String endDate = null;
	    				if( !period.isNull( "end" ))
	    				{
							endDate = period.getString("end");
							if( null != endDate )
							{
								endDate += " 00:00:00";
							}
	    				}
	    				
						int startTime = 0; // 0 = 1.1.1970 00:00
						if (startDate != null)
							startTime = UtilManager.getInstance().secondsForDateString(startDate);
		
						int endTime = 0;
						if (endDate != null) {
							endTime = UtilManager.getInstance().secondsForDateString(endDate);
							// Pushing end one day later keeps the whole end day inside the period:
							// an end day D closes at the midnight that begins day D+1.
							endTime += (60 * 60 * 24); // add a whole day, last second.
						}
						
						// we know the period..
						result = new JSONObject();
						result.put("start", startTime);
						result.put("end", endTime);
	    			}
				}
			} catch (JSONException jex) {
				ThrowableExtension.printStackTrace(jex);
			}
		}
		return result;
	}
	
	/**
	 * True only when a period exists and now lies in [start, end], both bounds inclusive; a period
	 * without an end has end 0 and so is never valid.
	 */
	public boolean IsValidDate() {
		try {
			JSONObject period = this.GetValidityPeriod();
			
			long now = System.currentTimeMillis() / 1000;

			// check date..
			if (period != null) {
				long startDate = period.getInt("start");
				int endDate = period.getInt("end");
				if (now >= startDate && now <= endDate) {
					return true;
				}
			}
		} catch (JSONException jex) {
			ThrowableExtension.printStackTrace(jex);
		}

		return false;
	}

	/**
	 * With no time condition, every time of day passes. Otherwise the local seconds since midnight
	 * must lie inside the between pair, inclusive: for 09:00:00 to 17:00:00 (32400 to 61200),
	 * 12:00 local (43200) passes.
	 */
	public boolean IsValidTime() {
		try {
			JSONObject time = this.FindCondition("time");
			if (time != null) {
				JSONArray betweenRange = time.getJSONArray("between");
				if (betweenRange == null)
					return false;
				
				int now = this.GetTime();
				int startTime = secondsForTimeString(betweenRange.getString(0)); 
				int endTime = secondsForTimeString(betweenRange.getString(1));
				
				if (now < startTime || now > endTime)
					return false;
			}
			return true;
		} catch (JSONException jex) {
			ThrowableExtension.printStackTrace(jex);
		}
		
		return false;
	}
	
	/**
	 * Returns usage.max, or -1 when there is no usage condition, or 0 when the usage condition
	 * lacks a readable max.
	 */
	public int MaxRedemption() {
		try {
			JSONObject usage = this.FindCondition("usage");
			if (usage != null) {
				return usage.getInt("max");
			}
			return -1;
		} catch (JSONException jex) {
			ThrowableExtension.printStackTrace(jex);
		}
		
		return 0;
	}
	
	/**
	 * Keeps items whose action equals actionType, in list order; a null list gives an empty list.
	 */
	public  List<PromotionComponentItem> getComponentsByAction(String actionType, List<PromotionComponentItem> itemList) {
		List<PromotionComponentItem> resultList = new ArrayList<PromotionComponentItem>();
		
		if( null != itemList )
		{
			for( PromotionComponentItem item : itemList ) {
				if( item.getAction().equals(actionType)) {
					resultList.add( item );
				}
			}
		}
		
		return resultList;
	}
	
	/**
	 * Only the first entry of conditions is used. Its component_id is matched against item ids,
	 * and the first matching item is returned, else null. An empty conditions array makes get(0)
	 * throw a JSONException, which is caught here.
	 */
	public PromotionComponentItem getComponentsByComponentId(List<PromotionComponentItem> itemList,JSONArray conditions) {
    	try{
	    	JSONObject obj = (JSONObject) conditions.get(0);
	    	
	    	if( obj.has( "component_id" )){
		    	String componentId = obj.getString("component_id");
	
		    	if( null != itemList ) {
		        	for( int i = 0; i < itemList.size(); i++ )
		        	{
		        		PromotionComponentItem item = itemList.get(i);
		        		String action = item.getAction();
		        		String id = item.getId();
		        		
		        		if( componentId.equals(id)) {
		        			return item;
		        		}
		        	}
		    	}
	    	}
    	} catch(JSONException e) {
    		ThrowableExtension.printStackTrace(e);
    	}
    	
    	return null;
	}
	
	/**
	 * filter the given list by the component type
	 */
	public  List<PromotionComponentItem> getComponentsByType(String type, List<PromotionComponentItem> itemList) {
		// A null list gives an empty result, never null, and matching items keep their order.
		List<PromotionComponentItem> resultList = new ArrayList<PromotionComponentItem>();
		
		if( null != itemList )
		{
			for( PromotionComponentItem item : itemList ) {
				if( item.getType().equals(type)) {
					resultList.add( item );
				}
			}
		}
		
		return resultList;
	}
	
	/**
	 * Walks pricing.currency, where default names a key in currencies whose integer is returned:
	 * default EUR with currencies {EUR: 5} gives 5.0. Any missing or null level gives -1.
	 */
	public float getDefaultPrice( JSONObject pricing ) {
		if( pricing.has("pricing") && !pricing.isNull("pricing"))
		{
			try{
				JSONObject priceObj = pricing.getJSONObject("pricing");
				
		    	if( priceObj.has( "currency") && !priceObj.isNull("currency")) {
		    		JSONObject currencyObj = priceObj.getJSONObject("currency");
		    		
			    	if( currencyObj.has( "default") && !currencyObj.isNull("default")) {
			    		String defaultCurrency = currencyObj.getString( "default");
			    		
				    	if( currencyObj.has( "currencies") && !currencyObj.isNull("currencies")) {
				    		JSONObject currenciesObj = currencyObj.getJSONObject("currencies");
				    		
				    		int result = currenciesObj.getInt(defaultCurrency);
				    		
				    		return result;
				    	}
			    	}
		    	}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		
		return -1;
	}

	/**
	 * Returns the raw meta.period.end string as stored, without converting it or comparing it to
	 * the current time; null when any level is missing.
	 */
	public String getExpirationLeft( JSONObject _item ) {
    	if( _item.has( "meta" )) {
    		try {
				JSONObject metaObject = (JSONObject) _item.get("meta");

				if( metaObject.has( "period" )) {
					JSONObject periodObject = (JSONObject) metaObject.get("period");

					if( periodObject.has( "end" )) {
						String end = periodObject.getString("end");
						
						return end;
					}
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
    	}
		
		return null;
	}
	
	/**
	 * Applies each mutation to price in order, using only the first entry of its pricing.currency
	 * array. If mutate is true, value is added; if false, price is replaced by value; without
	 * mutate, price is unchanged. Starting at 10, mutations of 5 (mutate true) then 3 (mutate
	 * false) give 15, then 3. Returns -1 when there is no mutations key or a JSONException occurs.
	 */
	public float getOfferPrice( JSONObject pricing, float price) {
		float finalPrice = -1;
		
		if( pricing.has("mutations") )
		{
			try{
				JSONArray mutations = pricing.getJSONArray("mutations");
				if( null != mutations )
				{
					for( int m = 0; m < mutations.length(); m++ )
					{
			    		JSONObject mObj = mutations.getJSONObject(m);
			    		
			    		JSONArray uniqeArray = null;
			    		if( mObj.has( "unique" ))	
			    			uniqeArray = mObj.getJSONArray("unique");
			    		
			    		JSONObject pricingObject = null;
			    		if( mObj.has( "pricing" ))	
			    			pricingObject = mObj.getJSONObject("pricing");
			    		
			    		if( null != pricingObject )
			    		{
				    		JSONArray currenyArray = null;
				    		if( pricingObject.has( "currency" ))
				    			currenyArray = pricingObject.getJSONArray("currency");
				    		
				    		if( null != currenyArray )
				    		{
				    			JSONObject cObj = currenyArray.getJSONObject(0);
				    			
				    			int value = 0;
					    		// getString also accepts a JSON number, since org.json turns it
					    		// into text; non-numeric text throws NumberFormatException, which
					    		// is not caught here.
					    		if( cObj.has( "value" ))	
					    			value = Integer.parseInt(cObj.getString("value"));
					    		
					    		if( cObj.has( "mutate" ))
					    		{
					    			boolean mutate = cObj.getBoolean("mutate");
					    			
					    			if( mutate == true )
					    			{
					    				price += value;
					    			}
					    			else
					    			{
					    				price = value;
					    			}
					    		}
				    		}
			    		}
					}
					
					finalPrice = price;
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		
		return finalPrice;
	}

	/**
	 * Builds one PromotionComponentItem per entry of components, leaving id, type, labels and
	 * display_type null when absent. Returns null when components is missing or any JSONException
	 * occurs, so one bad entry discards the whole list; an empty array gives an empty list.
	 */
	public List<PromotionComponentItem> getPromotionComponents(JSONObject promotion) {
		List<PromotionComponentItem> list = new ArrayList<PromotionComponentItem>();
		
		if( promotion.has("components")) {
			try {
				JSONArray componentsArray = promotion.getJSONArray("components");

	    		if( null != componentsArray && componentsArray.length() > 0) {
		    		for( int i = 0; i < componentsArray.length(); i++ )
		    		{
		    			JSONObject component = (JSONObject) componentsArray.get(i);
		    			
		    			String id = null;
		    			if( component.has( "id" ))
		    				id = component.getString("id");
		
		    			String type = null;
		    			if( component.has( "type" ))
		    				type = component.getString("type");
		
		    			String labels = null;
		    			if( component.has( "labels" ))
		    				labels = component.getString("labels");

		    			String display_type = null;
		    			if( component.has( "display_type" ))
		    				display_type = component.getString("display_type");
		    			
		    			String link_asset = null;
						// An asset id takes precedence; only without one is the link target taken
						// from the component's action via getComponentExtraInfo.
						if( component.has("asset" ))
	    				{
							JSONObject asset = (JSONObject) component.getJSONObject( "asset" );
							link_asset = asset.getString( "id" );
	    				}
		    			
		    			String action = null;
		    			if( id != null && promotion.has("componentsActions"))
		    			{
		    				JSONObject componentsActions = (JSONObject) promotion.get("componentsActions");
		    				// getJSONObject throws when componentsActions has no entry for this
		    				// id, which makes the whole method return null.
		    				JSONObject componentAction = componentsActions.getJSONObject( id );
		    				
		    				if( componentAction != null )
		    				{
		    					action = componentAction.getString( "action" );
		    					
		    					if( link_asset == null ) {
		    						link_asset = getComponentExtraInfo(action, componentAction);
		    					}
		    				}
		    			}
		    			
		    			PromotionComponentItem item = new PromotionComponentItem(
		    					id, type, action, labels, link_asset, display_type );
		    			
		    			list.add(item);
		    		}
	    		}
			} catch (JSONException jex) {
				ThrowableExtension.printStackTrace(jex);
		    	return null;
			}
		} else {
			return null;
		}
		
		return list;
	}
	
	/**
	 * The stored value is cast, so it must be a JSON boolean; any other type throws
	 * ClassCastException rather than JSONException.
	 */
	public boolean getShareable() {
		if( this.pSchema.has( "shareable" ))
		{
			try {
				Boolean value = (Boolean) this.pSchema.get("shareable");
				return value;
			} catch( JSONException e ) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		
		return false;
	}
	
	/**
	 * Reads the flag that setIsAlreadyShared writes into the schema; false until it is set.
	 */
	public boolean isAlreadyShared() {
		if( this.pSchema != null && this.pSchema.has( "key_is_already_shared" ))
		{
			try {
				Boolean shared = (Boolean) this.pSchema.get( "key_is_already_shared" );
				return shared;
			} catch( JSONException e ) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return false;
	}
	
	/**
	 * Writes into pSchema itself, so the flag persists in the caller's JSON object and is read
	 * back by isAlreadyShared.
	 */
	public void setIsAlreadyShared() {
		try {
			this.pSchema.put( "key_is_already_shared", true );
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
