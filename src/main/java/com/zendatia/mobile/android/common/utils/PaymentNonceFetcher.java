/*
 * Turns card details into a payment method nonce through the Braintree client HTTP API, using two
 * chained asynchronous requests. fetchNonce first loads the client configuration from the
 * authorization's config URL. It then points the same HTTP client at the configuration's client
 * API URL and posts the card request. The nonce string, or the error that stopped the chain, is
 * passed to the caller's callback.
 */
package com.zendatia.mobile.android.common.utils;

import android.net.Uri;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.HttpResponseCallback;
import com.braintreepayments.api.internal.BraintreeHttpClient;
import com.braintreepayments.api.models.Authorization;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.Configuration;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.UUID;

import org.json.JSONException;

public class PaymentNonceFetcher {

  /**
   * Loads the client configuration for the given authorization, posts the payment method
   * request and passes the resulting {@link PaymentMethodNonce} value or the error to the callback.
   */
  public static void fetchNonce(String authorization, final CardBuilder request,
      final HttpResponseCallback callback) {

    // Every failure (authorization parsing, either request, JSON parsing, or a null nonce) reaches
    // callback.failure once. On success, callback.success receives the nonce value instead.
    try {
      // Each call gets a fresh session id: a random UUID with its hyphens removed, which leaves 32
      // hex characters.
      request.setSessionId(UUID.randomUUID().toString().replace("-", ""));
      final Authorization parsedAuthorization = Authorization.fromString(authorization);

      final BraintreeHttpClient http = new BraintreeHttpClient(parsedAuthorization);
      // The config URL gets configVersion=3 appended as a query parameter.
      final String url = Uri.parse(parsedAuthorization.getConfigUrl()).buildUpon().appendQueryParameter("configVersion", "3").build().toString();
      http.get(url, new HttpResponseCallback() {
        @Override
        public void success(String configurationResult) {
          try {
            Configuration clientConfiguration = Configuration.fromJson(configurationResult);
            // The base URL must change before the post, because the payment path below is relative
            // to it.
            http.setBaseUrl(clientConfiguration.getClientApiUrl());

            http.post("/v1/payment_methods/" + request.getApiPath(), request.build(), new HttpResponseCallback() {
              @Override
              public void failure(Exception exception) {
                callback.failure(exception);
              }

              @Override
              public void success(String responseBody) {
                try {
                  // The response is parsed for the payment method type that the card request
                  // declares.
                  PaymentMethodNonce paymentMethodNonce = PaymentMethodNonce.parsePaymentMethodNonces(responseBody, request.getResponsePaymentMethodType());
                  if (paymentMethodNonce == null) {
                    callback.failure(new NullPointerException("PaymentMethodNonce is empty"));
                  } else {
                    callback.success(paymentMethodNonce.getNonce());
                  }
                } catch (JSONException e) {
                  callback.failure(e);
                }
              }
            });
          } catch (JSONException e) {
            callback.failure(e);
          }
        }

        @Override
        public void failure(Exception exception) {
          callback.failure(exception);
        }
      });
    } catch (InvalidArgumentException e) {
      callback.failure(e);
    }
  }
}
