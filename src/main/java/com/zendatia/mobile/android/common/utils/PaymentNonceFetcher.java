package com.zendatia.mobile.android.common.utils;

import android.net.Uri;

import com.braintreepayments.api.models.Authorization;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.UUID;

import org.json.JSONException;

public class PaymentNonceFetcher {

  /**
   * Loads the client configuration for the given authorization, posts the payment method
   * request and passes the resulting {@link PaymentMethodNonce} value or the error to the callback.
   */
  public static void fetchNonce(String authorization, final com.braintreepayments.api.models.c request,
      final com.braintreepayments.api.a.a_2 callback) {

    // Every failure (authorization parsing, either request, JSON parsing, or a null nonce) reaches
    // callback.a(Exception) once. On success, callback.a receives the nonce value instead.
    try {
      // Each call gets a fresh 32-character hex id: a UUID with its four dashes removed.
      request.f(UUID.randomUUID().toString().replace("-", ""));
      final Authorization parsedAuthorization = Authorization.a(authorization);

      final com.braintreepayments.api.b.b_2 http = new com.braintreepayments.api.b.b_2(parsedAuthorization);
      final String url = Uri.parse(parsedAuthorization.a()).buildUpon().appendQueryParameter("configVersion", "3").build().toString();
      // Two requests run in sequence. The post is nested inside the configuration callback because
      // the parsed configuration must be set on http before it is sent.
      http.a(url, new com.braintreepayments.api.a.a_2() {
        @Override
        public void a(String configurationResult) {
          try {
            com.braintreepayments.api.models.d clientConfiguration = com.braintreepayments.api.models.d.a(configurationResult);
            http.c(clientConfiguration.a());

            http.a("/v1/payment_methods/" + request.a(), request.c(), new com.braintreepayments.api.a.a_2() {
              @Override
              public void a(Exception exception) {
                callback.a(exception);
              }

              @Override
              public void a(String responseBody) {
                try {
                  PaymentMethodNonce paymentMethodNonce = PaymentMethodNonce.b(responseBody, request.b());
                  // A null parse result is reported as an error rather than passed on.
                  if (paymentMethodNonce == null) {
                    callback.a(new NullPointerException("PaymentMethodNonce is empty"));
                  } else {
                    callback.a(paymentMethodNonce.a());
                  }
                } catch (JSONException e) {
                  callback.a(e);
                }
              }
            });
          } catch (JSONException e) {
            callback.a(e);
          }
        }

        @Override
        public void a(Exception exception) {
          callback.a(exception);
        }
      });
    } catch (com.braintreepayments.api.exceptions.d e) {
      callback.a(e);
    }
  }
}
