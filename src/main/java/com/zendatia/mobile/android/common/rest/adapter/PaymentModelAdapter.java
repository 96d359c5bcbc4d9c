package com.zendatia.mobile.android.common.rest.adapter;

import b.c.b.g;

import com.google.b.j;
import com.google.b.k;
import com.google.b.l;
import com.google.b.o;
import com.google.b.p;
import com.google.b.q;
import com.google.b.r;
import com.google.b.s;
import com.zendatia.mobile.android.common.rest.model.PaymentModel;
import com.zendatia.mobile.android.common.rest.model.RentPricingType;

import java.lang.reflect.Type;

public final class PaymentModelAdapter extends BaseJsonReader implements k, s<PaymentModel> {

    public static final ConstructorToken sentinel = new ConstructorToken(null);

    public static final class ConstructorToken {
        private ConstructorToken() {
        }

        public ConstructorToken(g gVar) {
            this();
        }
    }

    /**
     * Only id and type are written; name and time interval are not serialized. A null src gives id
     * 0, and a null src or type gives "" for type.
     */
    @Override
    public l a(PaymentModel src, Type typeOfSrc, r context) {
        o paymentModelJson = new o();

        paymentModelJson.a("id", (l) new q((Number) ( src != null ? Integer.valueOf(src.getId()) : 0)));
        paymentModelJson.a("type", (l) new q( src != null && src.getType() != null ? src.getType().name() : ""));

        return paymentModelJson;
    }

    public PaymentModel parsePaymentModel(l json, Type typeOfT, j context) throws p {
        o jsonObject = json.l();

        PaymentModel paymentModel = new PaymentModel();

        paymentModel.setId(getInt(jsonObject, "id",0));
        paymentModel.setTimeIntervalInSeconds(getInt(jsonObject, "time_interval_in_seconds",0));
        paymentModel.setName(getString(jsonObject, "name", ""));
        // A missing type defaults to the name of none; an unrecognised name makes valueOf throw
        // and also ends as none.
        try {
            paymentModel.setType(RentPricingType.valueOf(getString(jsonObject, "type", RentPricingType.none.name())));
        }
        catch (Throwable th) {
            paymentModel.setType(RentPricingType.none);
        }
        return paymentModel;
    }

    @Override
    public Object b(l json, Type typeOfT, j context) {
        return parsePaymentModel(json,typeOfT,context);
    }
}
