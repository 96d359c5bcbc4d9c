/*
 * Converts PaymentModel to and from JSON for Gson. serialize writes only id and type, using 0 and
 * an empty string when the model or its type is null. parsePaymentModel, reached through
 * deserialize, reads id, time_interval_in_seconds, name and type, and falls back to
 * RentPricingType.none when the type cannot be resolved. The two directions differ:
 * time_interval_in_seconds and name are read but never written.
 */
package com.zendatia.mobile.android.common.rest.adapter;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zendatia.mobile.android.common.rest.model.PaymentModel;
import com.zendatia.mobile.android.common.rest.model.RentPricingType;

import java.lang.reflect.Type;

public final class PaymentModelAdapter extends BaseJsonReader implements JsonDeserializer, JsonSerializer<PaymentModel> {

    public static final ConstructorToken sentinel = new ConstructorToken(null);

    /**
     * Its private constructor is reachable from outside only through the public one, which ignores
     * its DefaultConstructorMarker argument.
     */
    public static final class ConstructorToken {
        private ConstructorToken() {
        }

        public ConstructorToken(DefaultConstructorMarker gVar) {
            this();
        }
    }

    @Override
    public JsonElement serialize(PaymentModel src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject paymentModelJson = new JsonObject();

        // The cast to Number selects the numeric JsonPrimitive constructor, so id is written as a
        // JSON number; a null model writes 0.
        paymentModelJson.add("id", (JsonElement) new JsonPrimitive((Number) ( src != null ? Integer.valueOf(src.getId()) : 0)));
        // name() writes the constant's declared name, which valueOf in parsePaymentModel accepts,
        // so a non-null type round-trips; a null type writes an empty string and reads back as
        // none.
        paymentModelJson.add("type", (JsonElement) new JsonPrimitive( src != null && src.getType() != null ? src.getType().name() : ""));

        return paymentModelJson;
    }

    public PaymentModel parsePaymentModel(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        PaymentModel paymentModel = new PaymentModel();

        paymentModel.setId(getInt(jsonObject, "id",0));
        paymentModel.setTimeIntervalInSeconds(getInt(jsonObject, "time_interval_in_seconds",0));
        paymentModel.setName(getString(jsonObject, "name", ""));
        try {
            // The default is none's own name, so a missing or null type gives none without an
            // exception; a present unknown string, e.g. an empty one, makes valueOf throw and
            // lands in the catch.
            paymentModel.setType(RentPricingType.valueOf(getString(jsonObject, "type", RentPricingType.none.name())));
        }
        catch (Throwable th) {
            paymentModel.setType(RentPricingType.none);
        }
        return paymentModel;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parsePaymentModel(json,typeOfT,context);
    }
}
