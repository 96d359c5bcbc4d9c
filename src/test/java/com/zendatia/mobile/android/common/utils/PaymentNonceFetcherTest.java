/*
 * Runs PaymentNonceFetcher.fetchNonce with a client token from a local BackendServer and checks
 * which callback fires. Before each test a rider is signed up and logged in, and the id token from
 * that login goes on every later request through call. fetch pumps the main looper until the
 * success or failure callback fills its result. A returned nonce must then be accepted by
 * api/user/card as the card with the same last four digits.
 */
package com.zendatia.mobile.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braintreepayments.api.interfaces.HttpResponseCallback;
import com.braintreepayments.api.models.CardBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.backend.BackendServer;

/** Card tokenising against the card processor stand-in, with a client token from the backend. */
@RunWith(RobolectricTestRunner.class)
public class PaymentNonceFetcherTest {

    private static final MediaType JSON = MediaType.parse("application/json");

    private final OkHttpClient http = new OkHttpClient();
    private BackendServer backend;
    /**
     * Null during sign-up and login, so those two requests go out without an Authorization header;
     * it is set from the login reply.
     */
    private String idToken;

    @Before
    public void startBackend() throws IOException {
        backend = new BackendServer().start(0);
        post("dbconnections/signup", "{\"email\":\"rider@localhost\",\"password\":\"secret1\"}");
        JsonObject token = post("oauth/ro", "{\"username\":\"rider@localhost\",\"password\":\"secret1\"}");
        // The login reply's id_token is kept for every request after it.
        idToken = token.get("id_token").getAsString();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void cardBecomesANonceThatTheBackendTakesAsTheCard() throws Exception {
        Object result = fetch(card("4111 1111 1111 1111"));

        assertTrue(String.valueOf(result), result instanceof String);
        // The nonce is posted as the card, and the reply's card_detail must show the last four
        // digits 1111.
        JsonObject user = post("api/user/card", "{\"holder_first_name\":\"Ann\",\"holder_last_name\":\"Lee\","
                + "\"last_4_digits\":\"1111\",\"nonce\":\"" + result + "\"}");
        assertEquals("1111", user.getAsJsonObject("card_detail").get("last_4_digits").getAsString());
    }

    @Test
    public void refusedCardReachesTheFailureCallback() throws Exception {
        // This number differs from the accepted one only in its last digit, and it must reach the
        // failure callback with an exception.
        Object result = fetch(card("4111 1111 1111 1112"));

        assertTrue(String.valueOf(result), result instanceof Exception);
    }

    private static CardBuilder card(String number) {
        return new CardBuilder().cardNumber(number).cvv("123").expirationDate("12/40").postalCode("29201");
    }

    /** Runs the fetch and the main looper until a callback answers: the nonce or the exception. */
    private Object fetch(CardBuilder card) throws Exception {
        String clientToken = get("api/payments/client_token").get("token").getAsString();
        // A one-element array lets the anonymous callback hand its value back to this method, and
        // whichever callback runs fills it.
        Object[] result = new Object[1];
        PaymentNonceFetcher.fetchNonce(clientToken, card, new HttpResponseCallback() {
            @Override
            public void success(String nonce) {
                result[0] = nonce;
            }

            @Override
            public void failure(Exception exception) {
                result[0] = exception;
            }
        });
        // Polls for up to 10 seconds: each pass runs the tasks queued on the main looper, where
        // the callbacks can be delivered, then sleeps 20 ms so that work on other threads can move
        // on.
        long deadline = System.currentTimeMillis() + 10_000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If neither callback ran before the deadline, the test fails here instead of returning
        // null.
        assertNotNull("no callback", result[0]);
        return result[0];
    }

    private JsonObject get(String path) throws IOException {
        return call(new Request.Builder().url(backend.baseUrl() + path).get());
    }

    private JsonObject post(String path, String json) throws IOException {
        return call(new Request.Builder().url(backend.baseUrl() + path).post(RequestBody.create(JSON, json)));
    }

    private JsonObject call(Request.Builder request) throws IOException {
        // The bearer token is added only once login has set it.
        if (idToken != null) {
            request.header("Authorization", "Bearer " + idToken);
        }
        try (Response response = http.newCall(request.build()).execute()) {
            // Every reply is parsed as a JSON object, and try-with-resources closes the response
            // after its body is read.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
