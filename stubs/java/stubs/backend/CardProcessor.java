// Stand-in for the card processor's client API (Braintree) that PaymentNonceFetcher calls: the
// configuration behind a client token, and card tokenising, which checks the card and answers a
// one-time nonce that the backend later takes in place of the card.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.YearMonth;

import stubs.backend.BackendServer.Reply;
import stubs.backend.BackendServer.Request;

final class CardProcessor {

    private final BackendState state;

    CardProcessor(BackendState state) {
        this.state = state;
    }

    Reply answer(Request request, String root) {
        synchronized (state) {
            String fingerprint = request.query.containsKey("authorizationFingerprint")
                    ? request.query.get("authorizationFingerprint")
                    : BackendState.text(request.json(), "authorizationFingerprint", null);
            if (!state.isCardFingerprint(fingerprint)) {
                return Reply.error(401, 401, "authentication_error", "The client token is not valid.");
            }
            if (request.is("GET", "config")) {
                // These fields are fixed here, while Braintree's configuration comes from the
                // merchant's own account and settings.
                JsonObject config = new JsonObject();
                config.addProperty("clientApiUrl", root + "braintree/client_api");
                config.addProperty("assetsUrl", root + "braintree/assets");
                config.addProperty("environment", "development");
                config.addProperty("merchantId", "zapp-local");
                JsonArray challenges = new JsonArray();
                challenges.add("cvv");
                challenges.add("postal_code");
                config.add("challenges", challenges);
                return Reply.ok(config);
            }
            if (request.is("POST", "client_api/v1/payment_methods/credit_cards")) {
                JsonObject card = request.json().has("creditCard")
                        ? request.json().getAsJsonObject("creditCard") : new JsonObject();
                String number = digits(BackendState.text(card, "number", null));
                String problem = check(number, BackendState.text(card, "cvv", null),
                        BackendState.text(card, "expirationMonth", null) + "/" + BackendState.text(card, "expirationYear", null));
                if (problem != null) {
                    JsonObject error = new JsonObject();
                    JsonObject message = new JsonObject();
                    message.addProperty("message", problem);
                    error.add("error", message);
                    return new Reply(422, error);
                }
                String lastFour = number.substring(number.length() - 4);
                String nonce = state.issueCardNonce(lastFour);
                JsonObject details = new JsonObject();
                // Only a leading 4 or 5 is told apart here, so every other number, American
                // Express among them, is labelled Unknown, while Braintree names more card types.
                details.addProperty("cardType", number.startsWith("4") ? "Visa" : number.startsWith("5") ? "MasterCard" : "Unknown");
                details.addProperty("lastTwo", lastFour.substring(2));
                details.addProperty("lastFour", lastFour);
                JsonObject method = new JsonObject();
                method.addProperty("type", "CreditCard");
                method.addProperty("nonce", nonce);
                method.addProperty("description", "ending in " + lastFour.substring(2));
                method.add("details", details);
                JsonArray cards = new JsonArray();
                cards.add(method);
                JsonObject answer = new JsonObject();
                answer.add("creditCards", cards);
                return new Reply(201, answer);
            }
            return Reply.error(404, 404, "not_found", request.method + " " + request.path);
        }
    }

    /** Why the card is refused, or null: Luhn check, a 3-4 digit code, an expiry not past. */
    static String check(String number, String cvv, String expiration) {
        if (number.length() < 12 || number.length() > 19) {
            return "Credit card number must be 12-19 digits";
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        if (sum % 10 != 0) {
            return "Credit card number is invalid";
        }
        if (cvv == null || !cvv.matches("\\d{3,4}")) {
            return "CVV must be 3 or 4 digits";
        }
        String[] parts = expiration == null ? new String[0] : expiration.split("/");
        try {
            int month = Integer.parseInt(parts[0].trim());
            int year = Integer.parseInt(parts[1].trim());
            YearMonth expiry = YearMonth.of(year < 100 ? 2000 + year : year, month);
            if (expiry.isBefore(YearMonth.now())) {
                return "Expiration date is in the past";
            }
        } catch (RuntimeException e) {
            return "Expiration date is invalid";
        }
        return null;
    }

    private static String digits(String value) {
        return value == null ? "" : value.replaceAll("\\D", "");
    }

}
