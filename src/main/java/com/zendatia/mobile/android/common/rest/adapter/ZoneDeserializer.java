/*
 * Builds a Zone from one zone JSON object. Scalar pricing, tutorial, advertising and contact
 * fields are copied through realmSet$ with BaseJsonReader defaults, and an optional
 * first_ride_enabled_time object supplies a from/to window. The area point list is encoded into a
 * polyline string with its mean point stored as the center. Each prestart_questions entry becomes
 * a PreStartQuestion carrying the zone's id. id is set first because the questions loop reads it
 * back through realmGet$id.
 */
package com.zendatia.mobile.android.common.rest.adapter;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.maps.android.PolyUtil;
import com.zendatia.mobile.android.common.rest.model.PreStartQuestion;
import com.zendatia.mobile.android.common.rest.model.Zone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ZoneDeserializer extends BaseJsonReader implements JsonDeserializer {

    public Zone parseZone(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        Zone city = new Zone();

        city.realmSet$id(getInt(jsonObject, "id", 0));
        city.realmSet$name(getString(jsonObject, "name", ""));
        city.realmSet$pricePerMinute(getInt(jsonObject, "price_per_minute", 0));
        city.realmSet$minimumRideTime(getInt(jsonObject, "minimum_ride_time", 0));
        city.realmSet$bonus(getInt(jsonObject, "bonus", 0));
        city.realmSet$insuranceInCents(getInt(jsonObject, "insurance_in_cents", 0));
        city.realmSet$outOfZoneFine(getInt(jsonObject, "out_of_zone_fine", 0));
        city.realmSet$outOfZoneFineDelay(getInt(jsonObject, "out_of_zone_fine_delay", 0));
        city.realmSet$requiredBalanceInCents(getInt(jsonObject, "required_balance_in_cents", 0));

        city.realmSet$tutorialLink(getString(jsonObject, "tutorial_link", ""));
        city.realmSet$tutorialChecksum(getString(jsonObject, "tutorial_checksum", ""));
        city.realmSet$tutorialSize(getInt(jsonObject, "tutorial_size", 0));

        city.realmSet$advertisementTag(getString(jsonObject, "advertisement_tag", ""));
        city.realmSet$advertisementStartAppTag(getString(jsonObject, "start_app_advertisement_event_key", ""));

        city.realmSet$callCenterPhoneNumber(getString(jsonObject, "callcenter_phone_number", ""));

        city.realmSet$subscriptionsAvailable(getBoolean(jsonObject, "subscriptions_available", false));

        // Uses jsonObject.get rather than getElement, so a JSON null arrives as JsonNull, not
        // null; it passes this check and is then turned away by the instanceof test.
        JsonElement firstRideEnabledTimeElement = jsonObject.get("first_ride_enabled_time");
        if (firstRideEnabledTimeElement != null ) {
            // The from/to window is read only when this element is a JsonObject; otherwise both stay
            // unset.
            if ( firstRideEnabledTimeElement instanceof JsonObject ) {
                JsonObject firstRideEnabledTimeObject = (JsonObject) firstRideEnabledTimeElement;
                // Inside the object, a missing from or to is stored as an empty string.
                city.setFirstRideEnabledTimeFrom(getString(firstRideEnabledTimeObject, "from", ""));
                city.setFirstRideEnabledTimeTo(getString(firstRideEnabledTimeObject, "to", ""));
            }
        }

        JsonElement areaElement = getElement(jsonObject, "area");
        // getAsJsonArray throws if area is present but is not an array.
        JsonArray areaArray = areaElement != null ? areaElement.getAsJsonArray() : null;

        if (areaArray != null) {
            List<LatLng> locations = new ArrayList<>(areaArray.size());
            // The float literals widen to double; both sums start at zero.
            double lngCenter = 0.0f;
            double latCenter = 0.0f;
            // Runs areaArray.size() times, once per point, the same count used as the divisor below.
            for (int i = 0, len = areaArray.size() - 1; i <= len; i++) {
                JsonObject latLngObject = areaArray.get(i).getAsJsonObject();
                // A point lacking lat or lng counts as 0.0 in both the polyline and the center.
                double lat = getDouble(latLngObject, "lat", Double.valueOf(0.0));
                double lng = getDouble(latLngObject, "lng", Double.valueOf(0.0));
                lngCenter += lng;
                latCenter += lat;
                locations.add(new LatLng(lat, lng));
            }
            // PolyUtil.encode packs the points, in array order, into an encoded-polyline string;
            // an empty array still reaches encode.
            city.realmSet$area(PolyUtil.encode(locations));
            // Guards the division, since no points would give 0/0 = NaN; with an empty area the
            // center fields are left unset. The center is the plain mean of the vertices, e.g.
            // points (10, 20) and (12, 24) give latCenter 11 and lngCenter 22.
            if (areaArray.size() > 0) {
                city.realmSet$lngCenter(lngCenter / areaArray.size());
                city.realmSet$latCenter(latCenter / areaArray.size());
            }
        }

        JsonElement questionsElement = getElement(jsonObject, "prestart_questions");
        JsonArray questionsArray = questionsElement != null ? questionsElement.getAsJsonArray() : null;

        if ( questionsArray != null ) {
            // Same inclusive bound as the area loop, so each entry is visited once and an empty
            // array skips the body.
            for (int i = 0, len = questionsArray.size() - 1; i <= len; i++) {
                JsonObject questionElement = questionsArray.get(i).getAsJsonObject();
                String text = getString(questionElement, "text","");
                // A question without status reads as false and one without text as an empty
                // string.
                boolean status = getBoolean(questionElement, "status",false);

                PreStartQuestion preStartQuestion = new PreStartQuestion();
                preStartQuestion.realmSet$text(text);
                preStartQuestion.realmSet$status(status);
                // Copies the id stored at the top of this method, so a zone JSON without id gives
                // every question zoneId 0.
                preStartQuestion.realmSet$zoneId(city.realmGet$id());

                // Appends to the list returned by realmGet$preStartQuestions, which this method
                // never replaces, keeping the JSON order.
                city.realmGet$preStartQuestions().add(preStartQuestion);
            }
        }

        return city;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Gson's entry point; the Type and context are passed to parseZone, which does not use
        // them.
        return parseZone(json,typeOfT,context);
    }
}
