/*
 * Builds a Parking from one station JSON object through its realmSet$ setters, using
 * BaseJsonReader's defaults: 0 for numbers, an empty string for text and false for the bonus
 * flags. Latitude and longitude come from a nested position object and are written only when that
 * object is present. deserialize is Gson's entry point and delegates to parseStation.
 */
package com.zendatia.mobile.android.common.rest.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zendatia.mobile.android.common.rest.model.Parking;

import java.lang.reflect.Type;

public final class StationDeserializer extends BaseJsonReader implements JsonDeserializer {

    public Parking parseStation(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Throws IllegalStateException when the station JSON is not an object.
        JsonObject jsonObject = json.getAsJsonObject();

        Parking station = new Parking();

        station.realmSet$id(getInt(jsonObject,"id",0));
        station.realmSet$name(getString(jsonObject, "name", ""));
        station.realmSet$zoneId(getInt(jsonObject, "zone_id", 0));

        JsonElement positionElement = getElement(jsonObject, "position");
        // getAsJsonObject throws if position holds a non-object such as a string; when position is
        // absent or null, neither setter below runs and the coordinates keep Parking's initial
        // values.
        JsonObject position = positionElement != null ? positionElement.getAsJsonObject() : null;
        if (position != null) {
            // A position lacking lat or lng still sets that coordinate, to 0.0.
            station.realmSet$latitude(getDouble(position, "lat", Double.valueOf(0.0)));
            station.realmSet$longitude(getDouble(position, "lng", Double.valueOf(0.0)));
        }

        // A missing flag reads as false, so a station without dropoff_bonus or pickup_bonus has no
        // bonus.
        station.realmSet$dropOffBonus(getBoolean(jsonObject, "dropoff_bonus", false));
        station.realmSet$pickUpBonus(getBoolean(jsonObject, "pickup_bonus", false));
        station.realmSet$availableScooters(getInt(jsonObject, "available_scooters", 0));
        station.realmSet$availableSpots(getInt(jsonObject, "available_spots", 0));
        station.realmSet$address(getString(jsonObject, "address", ""));

        return station;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseStation(json,typeOfT,context);
    }
}
