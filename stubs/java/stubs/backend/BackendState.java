// Stand-in for the app's own backend: the state it keeps (accounts with cards, licences and phone
// verification; zones with their areas, parkings and scooters; rents and their charges; balances,
// top-ups, subscription plans, promo codes, payment history; the app metadata and the safety video
// it names) and the answers to the paths of the app's RestService, each computed from that state.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.backend.BackendServer.Reply;
import stubs.backend.BackendServer.Request;

public final class BackendState {

    /** The oldest app version the backend still serves. */
    public static final String MINIMUM_APP_VERSION = "1.0.0";
    private String minimumAppVersion = MINIMUM_APP_VERSION;

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;
    private boolean purchasesPaid;

    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Integer> idTokens = new HashMap<>();
    private final Map<String, Long> idTokenExpiry = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final Set<String> cardFingerprints = new HashSet<>();
    private final Map<String, String> cardNonces = new HashMap<>();

    final Map<Integer, Zone> zones = new LinkedHashMap<>();
    final Map<Integer, Parking> parkings = new LinkedHashMap<>();
    final Map<Integer, Scooter> scooters = new LinkedHashMap<>();
    private final Map<Integer, Rent> rents = new LinkedHashMap<>();
    private final Map<Integer, int[]> topUps = new LinkedHashMap<>();
    private final Map<Integer, Plan> plans = new LinkedHashMap<>();
    private final Map<String, int[]> promoCodes = new LinkedHashMap<>();
    private final Map<String, String> switchReasons = new LinkedHashMap<>();
    private final List<JsonObject> advertisementActions = new ArrayList<>();
    private final List<String> advertisementClicks = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();

    public BackendState() {
        Zone columbia = addZone("Columbia", 25, 3, 500, new double[][]{
                {34.0100, -81.0500}, {34.0100, -81.0100}, {33.9800, -81.0100}, {33.9800, -81.0500}});
        Zone keyWest = addZone("Key West", 35, 5, 700, new double[][]{
                {24.5700, -81.8200}, {24.5700, -81.7500}, {24.5400, -81.7500}, {24.5400, -81.8200}});
        Parking statehouse = addParking(columbia, "State House", "1100 Gervais St", 33.9996, -81.0327, 6, false, true);
        Parking vista = addParking(columbia, "Vista", "800 Lady St", 33.9993, -81.0441, 4, true, false);
        Parking mallory = addParking(keyWest, "Mallory Square", "400 Wall St", 24.5598, -81.8066, 5, false, false);
        addScooter(statehouse, "ZA01", 92);
        addScooter(statehouse, "ZA02", 35);
        addScooter(statehouse, "ZA03", 8);
        addScooter(vista, "ZB01", 77);
        addScooter(mallory, "KW01", 100);
        for (Zone zone : zones.values()) {
            zone.packages.add(new int[]{nextId++, 1800, 600, 40});   // id, seconds, price, minimum battery
            zone.packages.add(new int[]{nextId++, 3600, 1000, 70});
            Plan plan = new Plan(nextId++, zone.id, "Monthly " + zone.name, 2999, 5, 1800);
            plans.put(plan.id, plan);
        }
        topUps.put(nextId++, new int[]{1000, 0});      // price, bonus
        topUps.put(nextId++, new int[]{2000, 200});
        topUps.put(nextId++, new int[]{5000, 750});
        promoCodes.put("WELCOME5", new int[]{500, 0});  // value, unused marker
        promoCodes.put("RIDE10", new int[]{1000, 0});
        switchReasons.put("battery_low", "The battery is low");
        switchReasons.put("damaged", "The scooter is damaged");
        switchReasons.put("other", "Other");
    }

    // ------------------------------------------------------------------ set-up for tests

    /** A signed-up rider, as the sign-in service's sign up leaves one. */
    public synchronized void addRider(String email, String password) {
        addAccount(email, password);
    }

    /** Whether purchases are charged; false (refused) unless a test sets it. */
    /** The oldest app version the backend still serves (a run may raise it). */
    public synchronized void setMinimumAppVersion(String version) {
        minimumAppVersion = version;
    }

    public synchronized void setPurchasesPaid(boolean paid) {
        purchasesPaid = paid;
    }

    /** The code last sent by SMS to the account's phone, or null. */
    public synchronized String lastSmsCode(String email) {
        Account account = accountByEmail(email);
        return account == null ? null : account.smsCode;
    }

    public synchronized int balanceOf(String email) {
        return accountByEmail(email).balance;
    }

    public synchronized String statusOfScooter(int scooterId) {
        return scooters.get(scooterId).status;
    }

    public synchronized List<Integer> scooterIds() {
        return new ArrayList<>(scooters.keySet());
    }

    public synchronized List<String> advertisementClicks() {
        return new ArrayList<>(advertisementClicks);
    }

    // ------------------------------------------------------------------ accounts and tokens

    synchronized Account addAccount(String email, String password) {
        Account account = new Account(nextId++, email, password);
        account.registered = now();
        accounts.put(account.id, account);
        return account;
    }

    Account accountByEmail(String email) {
        for (Account account : accounts.values()) {
            if (account.email.equalsIgnoreCase(String.valueOf(email))) {
                return account;
            }
        }
        return null;
    }

    Account accountByIdToken(String token) {
        Integer id = idTokens.get(token);
        Long expiry = idTokenExpiry.get(token);
        return id == null || expiry == null || expiry < now() ? null : accounts.get(id);
    }

    Account accountByRefreshToken(String token) {
        Integer id = refreshTokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    String issueIdToken(Account account) {
        String token = newSecret();
        idTokens.put(token, account.id);
        idTokenExpiry.put(token, now() + SignIn.TOKEN_LIFETIME);
        return token;
    }

    String issueRefreshToken(Account account) {
        String token = newSecret();
        refreshTokens.put(token, account.id);
        return token;
    }

    String newSecret() {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    boolean isCardFingerprint(String fingerprint) {
        return fingerprint != null && cardFingerprints.contains(fingerprint);
    }

    String issueCardNonce(String lastFour) {
        String nonce = java.util.UUID.randomUUID().toString();
        cardNonces.put(nonce, lastFour);
        return nonce;
    }

    // ------------------------------------------------------------------ the REST paths

    synchronized Reply answer(Request request, String root) {
        Account account = accountByIdToken(request.bearer);
        JsonObject body = request.json();

        // open to everyone
        if (request.is("GET", "metadata")) {
            return Reply.ok(metadata(root));
        }
        if (request.is("GET", "zones")) {
            JsonArray list = new JsonArray();
            zones.values().forEach(zone -> list.add(zone.json(root)));
            return Reply.ok(list);
        }
        if (request.is("GET", "zones/nearest")) {
            return Reply.ok(nearestZone(number(request.query.get("lat")), number(request.query.get("lng"))).json(root));
        }
        if (request.is("GET", "zones/\\d+/parkings")) {
            Zone zone = zones.get(request.segment(1));
            if (zone == null) {
                return notFound("zone");
            }
            JsonArray list = new JsonArray();
            parkings.values().stream().filter(p -> p.zoneId == zone.id).forEach(p -> list.add(parkingJson(p)));
            return Reply.ok(list);
        }
        if (request.is("GET", "zones/\\d+/subscription_plans")) {
            JsonArray list = new JsonArray();
            plans.values().stream().filter(p -> p.zoneId == request.segment(1)).forEach(p -> list.add(p.json()));
            return Reply.ok(list);
        }
        if (request.is("GET", "subscription_plans")) {
            JsonArray list = new JsonArray();
            for (Zone zone : zones.values()) {
                JsonObject item = new JsonObject();
                item.addProperty("zone_id", zone.id);
                JsonArray zonePlans = new JsonArray();
                plans.values().stream().filter(p -> p.zoneId == zone.id).forEach(p -> zonePlans.add(p.json()));
                item.add("subscriptions", zonePlans);
                list.add(item);
            }
            return Reply.ok(list);
        }
        if (request.is("GET", "zones/\\d+/ride_charges")) {
            Zone zone = zones.get(request.segment(1));
            return zone == null ? notFound("zone") : Reply.ok(zone.packagesJson());
        }
        if (request.is("GET", "ride_charges")) {
            JsonArray list = new JsonArray();
            for (Zone zone : zones.values()) {
                JsonObject item = new JsonObject();
                item.addProperty("zone_id", zone.id);
                item.add("ride_charges", zone.packagesJson());
                list.add(item);
            }
            return Reply.ok(list);
        }
        if (request.is("GET", "parkings/\\d+/scooters")) {
            JsonArray list = new JsonArray();
            scooters.values().stream().filter(s -> s.parkingId == request.segment(1)).forEach(s -> list.add(s.json()));
            return Reply.ok(list);
        }
        if (request.is("GET", "scooters/\\d+(/zone|/parking)?")) {
            Scooter scooter = scooters.get(request.segment(1));
            if (scooter == null) {
                return notFound("scooter");
            }
            Parking parking = parkings.get(scooter.parkingId);
            if (request.path.endsWith("/zone")) {
                return Reply.ok(zones.get(parking.zoneId).json(root));
            }
            return Reply.ok(request.path.endsWith("/parking") ? parkingJson(parking) : scooter.json());
        }
        if (request.is("GET", "topups")) {
            JsonArray list = new JsonArray();
            topUps.forEach((id, topUp) -> {
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("price_in_cents", topUp[0]);
                item.addProperty("bonus_in_cents", topUp[1]);
                list.add(item);
            });
            return Reply.ok(list);
        }
        if (request.is("GET", "advertisements/statistics")) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject action : advertisementActions) {
                if (action.get("type").getAsString().equals(request.query.get("type"))) {
                    counts.merge(action.get("promotion_id").getAsString(), 1, Integer::sum);
                }
            }
            JsonArray list = new JsonArray();
            counts.forEach((promotion, count) -> {
                JsonObject item = new JsonObject();
                item.addProperty("promotion_id", promotion);
                item.addProperty("count", count);
                item.addProperty("type", request.query.get("type"));
                list.add(item);
            });
            return Reply.ok(list);
        }
        if (request.is("POST", "advertisements/actions")) {
            if (request.body.isJsonArray()) {
                request.body.getAsJsonArray().forEach(action -> advertisementActions.add(action.getAsJsonObject()));
            }
            return Reply.empty();
        }
        if (request.is("POST", "advertisements/clicks")) {
            advertisementClicks.add(request.query.get("url"));
            return Reply.empty();
        }

        // the signed-in user's
        if (account == null) {
            return Reply.error(401, 401, "unauthorized", "Please log in again.");
        }
        if (request.is("GET", "user")) {
            return Reply.ok(userJson(account));
        }
        if (request.is("POST", "user")) {
            account.firstName = text(body, "first_name", account.firstName);
            account.lastName = text(body, "last_name", account.lastName);
            return Reply.ok(userJson(account));
        }
        if (request.is("PATCH", "user")) {
            account.firstName = text(body, "first_name", account.firstName);
            account.lastName = text(body, "last_name", account.lastName);
            account.ridingExperience = text(body, "has_riding_experience", account.ridingExperience);
            account.watchedTutorial = flag(body, "watched_tutorial", account.watchedTutorial);
            account.quizSolved = flag(body, "did_solve_quiz", account.quizSolved);
            account.disclaimersAccepted = flag(body, "did_accept_disclamers", account.disclaimersAccepted);
            String phone = text(body, "phone", null);
            if (phone != null && !phone.equals(account.phone)) {
                account.phone = phone;
                account.phoneVerified = false;
                account.smsCode = String.format("%06d", random.nextInt(1000000));
            }
            return Reply.ok(userJson(account));
        }
        if (request.is("DELETE", "user")) {
            if (!account.password.equals(text(body, "password", null))) {
                return Reply.error(403, 403, "wrong_password", "The password is not correct.");
            }
            if (openRent(account) != null) {
                return Reply.error(409, 20, "rent_in_progress", "Finish the ride first.");
            }
            accounts.remove(account.id);
            idTokens.values().removeIf(id -> id == account.id);
            refreshTokens.values().removeIf(id -> id == account.id);
            reports.add("account deleted: " + text(body, "feedback", ""));
            return Reply.ok(info(0, "account_deleted"));
        }
        if (request.is("POST", "user/phone/verification")) {
            if (account.smsCode == null || !account.smsCode.equals(text(body, "code", null))) {
                return Reply.error(422, 422, "wrong_code", "The code is not correct.");
            }
            account.phoneVerified = true;
            account.smsCode = null;
            return Reply.ok(userJson(account));
        }
        if (request.is("GET", "payments/client_token")) {
            String fingerprint = newSecret();
            cardFingerprints.add(fingerprint);
            JsonObject token = new JsonObject();
            token.addProperty("configUrl", root + "braintree/config");
            token.addProperty("authorizationFingerprint", fingerprint);
            JsonObject answer = new JsonObject();
            answer.addProperty("token", Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8)));
            return Reply.ok(answer);
        }
        if (request.is("POST", "user/card")) {
            String lastFour = cardNonces.remove(text(body, "nonce", ""));
            if (lastFour == null || !lastFour.equals(text(body, "last_4_digits", null))) {
                return Reply.error(422, 422, "invalid_nonce", "The card could not be added.");
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", nextId++);
            card.addProperty("holder_first_name", text(body, "holder_first_name", ""));
            card.addProperty("holder_last_name", text(body, "holder_last_name", ""));
            card.addProperty("last_4_digits", lastFour);
            card.addProperty("is_default", true);
            card.addProperty("status", "active");
            account.card = card;
            return Reply.ok(userJson(account));
        }
        if (request.is("POST", "user/licence")) {
            LocalDate expiry;
            try {
                expiry = LocalDate.parse(text(body, "exp_date", ""));
            } catch (RuntimeException e) {
                return Reply.error(422, 422, "invalid_date", "The expiry date is not valid.");
            }
            if (expiry.isBefore(LocalDate.now())) {
                return Reply.error(422, 422, "licence_expired", "The driving licence has expired.");
            }
            JsonObject licence = new JsonObject();
            licence.addProperty("id", nextId++);
            for (String key : new String[]{"document_id", "exp_date", "first_name", "last_name"}) {
                licence.addProperty(key, text(body, key, ""));
            }
            licence.addProperty("validity_statement", flag(body, "validity_statement", false));
            licence.addProperty("license_status", text(body, "photo", "").isEmpty() ? "noPhoto" : "notVerified");
            account.licence = licence;
            return Reply.ok(licence);
        }

        // rents
        if (request.is("GET", "rents/current")) {
            Rent rent = openRent(account);
            return Reply.ok(rent == null ? new JsonObject() : rent.json());
        }
        if (request.is("POST", "scooters/\\d+/(choose|unchoose|start|stop|unlock|switch|helmet_missing)")) {
            Scooter scooter = scooters.get(request.segment(1));
            if (scooter == null) {
                return notFound("scooter");
            }
            return scooterAction(account, scooter, request.path.split("/")[2], body);
        }
        if (request.is("POST", "rents/\\d+/rating")) {
            Rent rent = rents.get(request.segment(1));
            if (rent == null || rent.accountId != account.id || rent.end == 0) {
                return notFound("rent");
            }
            rent.rating = body.has("value") ? body.get("value").getAsInt() : 0;
            rent.showRating = false;
            return Reply.empty();
        }
        if (request.is("POST", "rents/\\d+/feedback")) {
            Rent rent = rents.get(request.segment(1));
            if (rent == null || rent.accountId != account.id) {
                return notFound("rent");
            }
            reports.add("feedback on rent " + rent.id + ": " + text(body, "summary", "") + " " + text(body, "text", ""));
            return Reply.ok(body);
        }
        if (request.is("POST", "zones/\\d+/roadcrew")) {
            reports.add("roadcrew called to zone " + request.segment(1) + " by " + account.email);
            return Reply.empty();
        }

        // payments
        if (request.is("POST", "topups/\\d+/(purchase|recurring)")) {
            int[] topUp = topUps.get(request.segment(1));
            if (topUp == null) {
                return notFound("top-up");
            }
            Reply refused = charge(account);
            if (refused != null) {
                return refused;
            }
            boolean recurring = request.path.endsWith("recurring") || flag(body, "recurring", false);
            if (request.path.endsWith("purchase")) {
                credit(account, topUp, recurring);
            }
            if (recurring) {
                JsonObject detail = new JsonObject();
                detail.addProperty("id", request.segment(1));
                detail.addProperty("created_datetime", now());
                detail.addProperty("recurring", true);
                detail.addProperty("price_in_cents", topUp[0]);
                detail.addProperty("bonus_in_cents", topUp[1]);
                account.topUpDetail = detail;
            }
            return Reply.ok(userJson(account));
        }
        if (request.is("DELETE", "topups/recurring")) {
            account.topUpDetail = null;
            return Reply.ok(userJson(account));
        }
        if (request.is("POST", "subscription_plans/\\d+/purchase")) {
            Plan plan = plans.get(request.segment(1));
            if (plan == null) {
                return notFound("plan");
            }
            if (account.plan != null && account.subscriptionEnd > now() && !account.subscriptionCanceled) {
                return Reply.error(409, 409, "already_subscribed", "You already have a subscription.");
            }
            Reply refused = charge(account);
            if (refused != null) {
                return refused;
            }
            account.plan = plan;
            account.subscriptionStart = now();
            account.subscriptionEnd = now() + 30L * 24 * 3600;
            account.subscriptionCanceled = false;
            JsonObject payment = new JsonObject();
            payment.addProperty("payment_datetime", now());
            payment.addProperty("price_in_cents", plan.monthlyPrice);
            payment.addProperty("subscription_plan_name", plan.name);
            payment.addProperty("card_last_four_digits", account.card.get("last_4_digits").getAsString());
            payment.addProperty("start_datetime", account.subscriptionStart);
            payment.addProperty("end_datetime", account.subscriptionEnd);
            account.subscriptionPayments.add(0, payment);
            return Reply.ok(userJson(account));
        }
        if (request.is("DELETE", "user/subscription")) {
            if (account.plan == null) {
                return notFound("subscription");
            }
            account.subscriptionCanceled = true;
            return Reply.ok(userJson(account));
        }
        if (request.is("POST", "promocodes/redeem")) {
            String code = text(body, "code", "").trim().toUpperCase();
            int[] promo = promoCodes.get(code);
            if (promo == null) {
                return Reply.error(404, 404, "unknown_code", "This promo code does not exist.");
            }
            if (account.redeemedCodes.contains(code)) {
                return Reply.error(409, 409, "code_used", "This promo code was already used.");
            }
            account.redeemedCodes.add(code);
            account.balance += promo[0];
            JsonObject details = new JsonObject();
            details.addProperty("type", "credit");
            details.addProperty("value_in_cents", promo[0]);
            details.addProperty("description", "Ride credit");
            details.addProperty("code", code);
            details.addProperty("valid_from", 0);
            details.addProperty("valid_until", 0);
            JsonObject history = new JsonObject();
            history.addProperty("id", nextId++);
            history.addProperty("value_in_cents", promo[0]);
            history.addProperty("created_datetime", now());
            history.add("details", details);
            account.history.add(0, historyItem("promocode", history));
            return Reply.ok(details);
        }
        if (request.is("GET", "payment_history(/subscriptions)?")) {
            List<JsonObject> items = request.path.endsWith("subscriptions") ? account.subscriptionPayments
                    : account.history;
            int offset = (int) number(request.query.getOrDefault("offset", "0"));
            int limit = (int) number(request.query.getOrDefault("limit", "10"));
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(items.size(), offset + limit); i++) {
                page.add(items.get(i));
            }
            return Reply.ok(page);
        }
        if (request.is("GET", "payment_history/(rents|credits|promocodes)/\\d+")) {
            String type = request.path.contains("rents") ? "rent" : request.path.contains("credits") ? "credit" : "promocode";
            for (JsonObject item : account.history) {
                JsonObject object = item.getAsJsonObject("serialized_object");
                if (item.get("object_type").getAsString().equals(type) && object.get("id").getAsInt() == request.segment(2)) {
                    return Reply.ok(type.equals("rent") ? rents.get(request.segment(2)).details() : object);
                }
            }
            return notFound(type);
        }
        return Reply.error(404, 404, "not_found", request.method + " " + request.path);
    }

    private Reply scooterAction(Account account, Scooter scooter, String action, JsonObject body) {
        Rent rent = openRent(account);
        switch (action) {
            case "choose":
                if (rent != null) {
                    return Reply.error(409, 20, "rent_in_progress", "You already have a scooter.");
                }
                if (!"available".equals(scooter.status)) {
                    return Reply.error(409, 409, "scooter_unavailable", "This scooter is not available.");
                }
                rent = new Rent(nextId++, account.id, scooter);
                rents.put(rent.id, rent);
                scooter.status = "rented";
                return Reply.ok(rent.json());
            case "unchoose":
                if (rent == null || rent.start != 0 || rent.scooterId != scooter.id) {
                    return notFound("rent");
                }
                rents.remove(rent.id);
                scooter.status = "available";
                rent.end = now();
                return Reply.ok(rent.json());
            case "start":
                if (rent != null && rent.start != 0) {
                    return Reply.error(409, 20, "rent_in_progress", "A ride is already in progress.");
                }
                Rent chosen = rent;
                if (rent == null || rent.scooterId != scooter.id) {
                    if (!"available".equals(scooter.status)) {
                        return Reply.error(409, 409, "scooter_unavailable", "This scooter is not available.");
                    }
                    rent = new Rent(nextId++, account.id, scooter);
                }
                JsonObject model = body.has("payment_model") ? body.getAsJsonObject("payment_model") : new JsonObject();
                Reply refused = choosePayment(account, rent, text(model, "type", "per_minute"),
                        model.has("id") ? model.get("id").getAsInt() : 0);
                if (refused != null) {
                    return refused;   // a new rent is kept only once the start is taken
                }
                if (rent != chosen) {
                    if (chosen != null) {
                        scooters.get(chosen.scooterId).status = "available";
                        rents.remove(chosen.id);
                    }
                    rents.put(rent.id, rent);
                }
                rent.start = now();
                scooter.status = "renting";
                scooter.locked = false;
                return Reply.ok(rent.json());
            case "stop":
                if (rent == null || rent.start == 0 || rent.scooterId != scooter.id
                        || rent.id != (body.has("rent_id") ? body.get("rent_id").getAsInt() : 0)) {
                    return notFound("rent");
                }
                finish(account, rent, scooter);
                return Reply.ok(rent.json());
            case "unlock":
                if (rent == null || rent.start == 0 || rent.scooterId != scooter.id) {
                    return Reply.error(403, 403, "not_your_scooter", "This scooter is not in your ride.");
                }
                scooter.locked = false;
                return Reply.ok(scooter.json());
            case "switch":
                if (rent == null) {
                    return notFound("rent");
                }
                String reason = text(body, "reason_id", "other");
                if (!switchReasons.containsKey(reason)) {
                    return Reply.error(422, 422, "unknown_reason", "Pick a reason.");
                }
                Scooter old = scooters.get(rent.scooterId);
                if (!"available".equals(scooter.status)
                        || parkings.get(scooter.parkingId).zoneId != parkings.get(old.parkingId).zoneId) {
                    return Reply.error(409, 409, "scooter_unavailable", "This scooter is not available.");
                }
                old.status = "battery_low".equals(reason) || "damaged".equals(reason) ? "for_maintenance" : "available";
                old.locked = true;
                JsonObject switched = new JsonObject();
                switched.addProperty("old_scooter_side_identifier", old.sideIdentifier);
                switched.addProperty("new_scooter_side_identifier", scooter.sideIdentifier);
                switched.addProperty("reason", switchReasons.get(reason));
                switched.addProperty("switch_datetime", now());
                rent.switches.add(switched);
                rent.scooterId = scooter.id;
                rent.sideIdentifier = scooter.sideIdentifier;
                scooter.status = rent.start == 0 ? "rented" : "renting";
                scooter.locked = rent.start == 0;
                return Reply.ok(rent.json());
            default: // helmet_missing
                // as start does, takes an available scooter too: the app's rent refresh unchooses a ride not yet started
                if ((rent == null || rent.scooterId != scooter.id) && !"available".equals(scooter.status)) {
                    return notFound("rent");
                }
                reports.add("helmet missing on " + scooter.sideIdentifier);
                return Reply.ok(info(0, "helmet_missing_reported"));
        }
    }

    /** Checks that the rider can pay the chosen way and records it on the rent. */
    private Reply choosePayment(Account account, Rent rent, String type, int id) {
        Zone zone = zones.get(rent.zoneId);
        rent.paymentType = type;
        rent.paymentId = id;
        switch (type) {
            case "subscription":
                if (account.plan == null || account.plan.zoneId != zone.id || account.subscriptionEnd < now()) {
                    return Reply.error(402, 31, "no_subscription", "You have no subscription in this zone.");
                }
                return null;
            case "time_package":
                int[] ride = zone.ride(id);
                if (ride == null) {
                    return notFound("ride charge");
                }
                if (scooters.get(rent.scooterId).battery < ride[3]) {
                    return Reply.error(409, 32, "battery_low", "The battery is too low for this package.");
                }
                // the price alone, as the app checks it (RideChargeViewModel); the insurance is charged at the end
                return covers(account, ride[2])
                        ? null : Reply.error(402, 30, "insufficient_balance", "Top up your account first.");
            default:
                rent.paymentType = "per_minute";
                return covers(account, zone.requiredBalance)
                        ? null : Reply.error(402, 30, "insufficient_balance", "Top up your account first.");
        }
    }

    /** Ends the ride, charges it from the balance and frees the scooter. */
    private void finish(Account account, Rent rent, Scooter scooter) {
        Zone zone = zones.get(rent.zoneId);
        rent.end = Math.max(now(), rent.start);
        long seconds = rent.end - rent.start;
        int minutes = Math.max((int) ((seconds + 59) / 60), zone.minimumRideTime);
        int charge;
        switch (rent.paymentType) {
            case "subscription":
                charge = Math.max(0, minutes - account.plan.freeSeconds / 60) * account.plan.perMinutePrice;
                break;
            case "time_package":
                int[] ride = zone.ride(rent.paymentId);
                int extraMinutes = (int) Math.max(0, (seconds - ride[1] + 59) / 60);
                charge = ride[2] + zone.insurance + extraMinutes * zone.pricePerMinute;
                break;
            default:
                charge = minutes * zone.pricePerMinute + zone.insurance;
        }
        Parking parking = parkings.get(scooter.parkingId);
        int bonus = parking.dropOffBonus ? zone.bonus : 0;
        rent.totalTime = (int) seconds;
        rent.minRentTime = zone.minimumRideTime;
        rent.charge = charge;
        rent.bonus = bonus;
        rent.endParkingId = parking.id;
        rent.showRating = true;
        account.balance += bonus - charge;
        account.rents++;
        account.lastRide = rent.end;
        scooter.status = "available";
        scooter.locked = true;
        scooter.battery = Math.max(0, scooter.battery - minutes);
        JsonObject history = new JsonObject();
        history.addProperty("id", rent.id);
        history.addProperty("start_datetime", rent.start);
        history.addProperty("end_datetime", rent.end);
        history.addProperty("scooter_side_identifier", rent.sideIdentifier);
        history.addProperty("total_cost_in_cents", charge);
        account.history.add(0, historyItem("rent", history));
    }

    /** Null when the purchase is charged; the refusal otherwise. */
    private Reply charge(Account account) {
        if (account.card == null) {
            return Reply.error(402, 41, "no_card", "Add a credit card first.");
        }
        return purchasesPaid ? null : Reply.error(402, 40, "payment_declined", "The payment was declined.");
    }

    /**
     * Whether the balance covers the amount once the rider's automatic top-up, if on, is bought as
     * often as needed: the app sends a rider with automatic top-up straight to the start.
     */
    private boolean covers(Account account, int amount) {
        while (account.balance < amount && account.topUpDetail != null && charge(account) == null) {
            credit(account, topUps.get(account.topUpDetail.get("id").getAsInt()), true);
        }
        return account.balance >= amount;
    }

    /** Credits a bought top-up, its price and bonus, to the balance and the payment history. */
    private void credit(Account account, int[] topUp, boolean recurring) {
        JsonObject credit = new JsonObject();
        credit.addProperty("id", nextId++);
        credit.addProperty("amount_in_cents", topUp[0]);
        credit.addProperty("bonus_in_cents", topUp[1]);
        credit.addProperty("created_datetime", now());
        credit.addProperty("transaction_fee_in_cents", 0);
        credit.addProperty("card_last_four_digits", account.card.get("last_4_digits").getAsString());
        credit.addProperty("recurring", recurring);
        account.balance += topUp[0] + topUp[1];
        account.history.add(0, historyItem("credit", credit));
    }

    private JsonObject historyItem(String type, JsonObject object) {
        JsonObject item = new JsonObject();
        item.addProperty("operation_time", now());
        item.addProperty("object_type", type);
        item.add("serialized_object", object);
        return item;
    }

    private Rent openRent(Account account) {
        for (Rent rent : rents.values()) {
            if (rent.accountId == account.id && rent.end == 0) {
                return rent;
            }
        }
        return null;
    }

    private Zone nearestZone(double lat, double lng) {
        Zone best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Zone zone : zones.values()) {
            if (zone.contains(lat, lng)) {
                return zone;
            }
            double distance = Math.hypot(zone.centre()[0] - lat, zone.centre()[1] - lng);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = zone;
            }
        }
        return best;
    }

    /** The texts that the metadata links to, served as plain text under documents/. */
    static final Map<String, String> DOCUMENTS = new LinkedHashMap<>();

    static {
        DOCUMENTS.put("faq", "Questions and answers about renting a scooter.");
        DOCUMENTS.put("user_agreement", "The terms of use of the scooter rental.");
        DOCUMENTS.put("insurance_policy", "The insurance that covers each ride.");
        DOCUMENTS.put("insurance_guide", "What to do after an accident.");
    }

    /** The safety video, served under this path. */
    static final String TUTORIAL_PATH = "media/tutorial.mp4";

    /**
     * The safety video's bytes: an MPEG-4 file-type box and a media-data box of 12,500 bytes in all
     * (the player stand-in, reading it at 1 Mbit/s, plays it for 100 ms).
     */
    static final byte[] TUTORIAL;
    private static final String TUTORIAL_CHECKSUM;

    static {
        ByteBuffer clip = ByteBuffer.allocate(12_500);
        clip.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII));
        clip.putInt(clip.capacity() - 24).put("mdat".getBytes(StandardCharsets.US_ASCII));
        TUTORIAL = clip.array();
        try {
            TUTORIAL_CHECKSUM = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(TUTORIAL));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Names the safety video as the app settings and zones carry it: its link on this server, its
     * SHA-1 (VideoCache compares it with the cached file's) and its size in whole megabytes,
     * rounded up (VideoCache compares it with the free megabytes of the cache).
     */
    static void addTutorial(JsonObject json, String root) {
        json.addProperty("tutorial_link", root + TUTORIAL_PATH);
        json.addProperty("tutorial_checksum", TUTORIAL_CHECKSUM);
        json.addProperty("tutorial_size", (TUTORIAL.length + (1 << 20) - 1) >> 20);
    }

    private JsonObject metadata(String root) {
        JsonObject meta = new JsonObject();
        meta.addProperty("callcenter_phone_number", "+18035550100");
        addTutorial(meta, root);
        DOCUMENTS.keySet().forEach(name -> meta.addProperty(name, root + "documents/" + name));
        meta.addProperty("transaction_fee", 0);
        meta.addProperty("android_app_version", minimumAppVersion);
        meta.addProperty("key_west_verification_message", "Riders in Key West show their licence at the Mallory Square desk once.");
        meta.addProperty("recurring_payments_threshold_in_cents", 200);
        JsonArray reasons = new JsonArray();
        switchReasons.forEach((id, text) -> {
            JsonObject reason = new JsonObject();
            reason.addProperty("id", id);
            reason.addProperty("text", text);
            reasons.add(reason);
        });
        meta.add("switch_scooter_reasons", reasons);
        JsonArray countries = new JsonArray();
        countries.add("United States");
        countries.add("Canada");
        meta.add("countries", countries);
        return meta;
    }

    private JsonObject userJson(Account a) {
        JsonObject user = new JsonObject();
        user.addProperty("first_name", a.firstName);
        user.addProperty("last_name", a.lastName);
        user.addProperty("phone", a.phone);
        user.addProperty("email", a.email);
        user.addProperty("phone_verified", a.phoneVerified);
        user.addProperty("watched_tutorial", a.watchedTutorial);
        user.addProperty("did_solve_quiz", a.quizSolved);
        user.addProperty("has_riding_experience", a.ridingExperience);
        user.addProperty("did_accept_disclamers", a.disclaimersAccepted);
        boolean complete = a.phoneVerified && a.card != null && a.licence != null && a.firstName != null;
        user.addProperty("locked", false);
        user.addProperty("profile_completed", complete);
        user.addProperty("can_rent", complete);
        user.add("card_detail", a.card);
        user.add("licence_detail", a.licence);
        user.addProperty("charge", 0);
        user.addProperty("balance", a.balance);
        user.addProperty("verified_in_key_west", false);
        user.add("topup_detail", a.topUpDetail);
        if (a.plan != null) {
            JsonObject subscription = new JsonObject();
            subscription.add("plan", a.plan.json());
            subscription.addProperty("start_datetime", a.subscriptionStart);
            subscription.addProperty("end_datetime", a.subscriptionEnd);
            subscription.addProperty("is_canceled", a.subscriptionCanceled);
            subscription.addProperty("last_ride_datetime", a.lastRide);
            user.add("subscription", subscription);
        }
        user.addProperty("registration_datetime", a.registered);
        user.addProperty("number_of_rents", a.rents);
        return user;
    }

    private JsonObject parkingJson(Parking p) {
        JsonObject json = new JsonObject();
        json.addProperty("id", p.id);
        json.addProperty("name", p.name);
        json.addProperty("zone_id", p.zoneId);
        JsonObject position = new JsonObject();
        position.addProperty("lat", p.lat);
        position.addProperty("lng", p.lng);
        json.add("position", position);
        json.addProperty("dropoff_bonus", p.dropOffBonus);
        json.addProperty("pickup_bonus", p.pickUpBonus);
        long here = scooters.values().stream().filter(s -> s.parkingId == p.id).count();
        json.addProperty("available_scooters", scooters.values().stream()
                .filter(s -> s.parkingId == p.id && "available".equals(s.status)).count());
        json.addProperty("available_spots", Math.max(0, p.capacity - here));
        json.addProperty("address", p.address);
        return json;
    }

    private Zone addZone(String name, int pricePerMinute, int minimumRideTime, int requiredBalance, double[][] area) {
        Zone zone = new Zone(nextId++, name, pricePerMinute, minimumRideTime, requiredBalance, area);
        zones.put(zone.id, zone);
        return zone;
    }

    private Parking addParking(Zone zone, String name, String address, double lat, double lng, int capacity,
                               boolean dropOffBonus, boolean pickUpBonus) {
        Parking parking = new Parking(nextId++, zone.id, name, address, lat, lng, capacity, dropOffBonus, pickUpBonus);
        parkings.put(parking.id, parking);
        return parking;
    }

    private void addScooter(Parking parking, String sideIdentifier, int battery) {
        Scooter scooter = new Scooter(nextId++, parking.id, sideIdentifier, battery);
        scooters.put(scooter.id, scooter);
    }

    private static JsonObject info(int code, String message) {
        JsonObject info = new JsonObject();
        info.addProperty("code", code);
        info.addProperty("is_error", false);
        info.addProperty("message", message);
        return info;
    }

    private static Reply notFound(String what) {
        return Reply.error(404, 404, "not_found", "No such " + what + ".");
    }

    static String text(JsonObject body, String key, String fallback) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : fallback;
    }

    private static boolean flag(JsonObject body, String key, boolean fallback) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsBoolean() : fallback;
    }

    private static double number(String value) {
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ------------------------------------------------------------------ the kept records

    static final class Account {
        final int id;
        final String email;
        String password;
        String firstName;
        String lastName;
        String phone;
        boolean phoneVerified;
        String smsCode;
        boolean watchedTutorial;
        boolean quizSolved;
        boolean disclaimersAccepted;
        String ridingExperience;
        JsonObject card;
        JsonObject licence;
        int balance;
        JsonObject topUpDetail;
        Plan plan;
        long subscriptionStart;
        long subscriptionEnd;
        boolean subscriptionCanceled;
        long lastRide;
        long registered;
        int rents;
        final Set<String> redeemedCodes = new HashSet<>();
        final List<JsonObject> history = new ArrayList<>();
        final List<JsonObject> subscriptionPayments = new ArrayList<>();

        Account(int id, String email, String password) {
            this.id = id;
            this.email = email;
            this.password = password;
        }
    }

    static final class Zone {
        final int id;
        final String name;
        final int pricePerMinute;
        final int minimumRideTime;
        final int requiredBalance;
        final int insurance = 100;
        final int bonus = 50;
        final double[][] area;
        final List<int[]> packages = new ArrayList<>();

        Zone(int id, String name, int pricePerMinute, int minimumRideTime, int requiredBalance, double[][] area) {
            this.id = id;
            this.name = name;
            this.pricePerMinute = pricePerMinute;
            this.minimumRideTime = minimumRideTime;
            this.requiredBalance = requiredBalance;
            this.area = area;
        }

        int[] ride(int packageId) {
            return packages.stream().filter(p -> p[0] == packageId).findFirst().orElse(null);
        }

        double[] centre() {
            double lat = 0;
            double lng = 0;
            for (double[] point : area) {
                lat += point[0];
                lng += point[1];
            }
            return new double[]{lat / area.length, lng / area.length};
        }

        /** Ray casting over the area's edges. */
        boolean contains(double lat, double lng) {
            boolean inside = false;
            for (int i = 0, j = area.length - 1; i < area.length; j = i++) {
                if ((area[i][1] > lng) != (area[j][1] > lng)
                        && lat < (area[j][0] - area[i][0]) * (lng - area[i][1]) / (area[j][1] - area[i][1]) + area[i][0]) {
                    inside = !inside;
                }
            }
            return inside;
        }

        JsonArray packagesJson() {
            JsonArray list = new JsonArray();
            for (int[] ride : packages) {
                JsonObject item = new JsonObject();
                item.addProperty("id", ride[0]);
                item.addProperty("zone", id);
                item.addProperty("time_interval_seconds", ride[1]);
                item.addProperty("price_in_cents", ride[2]);
                item.addProperty("insurance_in_cents", insurance);
                item.addProperty("minimum_battery_level", ride[3]);
                list.add(item);
            }
            return list;
        }

        JsonObject json(String root) {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("name", name);
            json.addProperty("price_per_minute", pricePerMinute);
            json.addProperty("minimum_ride_time", minimumRideTime);
            json.addProperty("bonus", bonus);
            json.addProperty("insurance_in_cents", insurance);
            json.addProperty("out_of_zone_fine", 2500);
            json.addProperty("out_of_zone_fine_delay", 5);
            json.addProperty("required_balance_in_cents", requiredBalance);
            addTutorial(json, root);
            json.addProperty("advertisement_tag", name.toLowerCase().replace(' ', '-'));
            json.addProperty("start_app_advertisement_event_key", "start-" + name.toLowerCase().replace(' ', '-'));
            json.addProperty("callcenter_phone_number", "+18035550100");
            json.addProperty("subscriptions_available", true);
            JsonObject firstRide = new JsonObject();
            firstRide.addProperty("from", "07:00");
            firstRide.addProperty("to", "21:00");
            json.add("first_ride_enabled_time", firstRide);
            JsonArray points = new JsonArray();
            for (double[] point : area) {
                JsonObject latLng = new JsonObject();
                latLng.addProperty("lat", point[0]);
                latLng.addProperty("lng", point[1]);
                points.add(latLng);
            }
            json.add("area", points);
            JsonArray questions = new JsonArray();
            for (String text : new String[]{"I wear a helmet", "I checked the brakes"}) {
                JsonObject question = new JsonObject();
                question.addProperty("text", text);
                question.addProperty("status", false);
                questions.add(question);
            }
            json.add("prestart_questions", questions);
            return json;
        }
    }

    static final class Parking {
        final int id;
        final int zoneId;
        final String name;
        final String address;
        final double lat;
        final double lng;
        final int capacity;
        final boolean dropOffBonus;
        final boolean pickUpBonus;

        Parking(int id, int zoneId, String name, String address, double lat, double lng, int capacity,
                boolean dropOffBonus, boolean pickUpBonus) {
            this.id = id;
            this.zoneId = zoneId;
            this.name = name;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
            this.capacity = capacity;
            this.dropOffBonus = dropOffBonus;
            this.pickUpBonus = pickUpBonus;
        }
    }

    static final class Scooter {
        final int id;
        final int parkingId;
        final String sideIdentifier;
        int battery;
        String status = "available";
        boolean locked = true;

        Scooter(int id, int parkingId, String sideIdentifier, int battery) {
            this.id = id;
            this.parkingId = parkingId;
            this.sideIdentifier = sideIdentifier;
            this.battery = battery;
        }

        JsonObject json() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("is_locked", locked);
            json.addProperty("itrike_vehicle_type", "C");
            json.addProperty("side_identifier", sideIdentifier);
            json.addProperty("battery_level", battery);
            json.addProperty("status", status);
            return json;
        }
    }

    final class Rent {
        final int id;
        final int accountId;
        final int zoneId;
        final int startParkingId;
        final long init = now();
        int scooterId;
        String sideIdentifier;
        long start;
        long end;
        int endParkingId;
        int minRentTime;
        int totalTime;
        int charge;
        int bonus;
        int rating;
        boolean showRating;
        String paymentType = "none";
        int paymentId;
        final List<JsonObject> switches = new ArrayList<>();

        Rent(int id, int accountId, Scooter scooter) {
            this.id = id;
            this.accountId = accountId;
            this.scooterId = scooter.id;
            this.sideIdentifier = scooter.sideIdentifier;
            this.startParkingId = scooter.parkingId;
            this.zoneId = parkings.get(scooter.parkingId).zoneId;
        }

        JsonObject json() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("init_datetime", init);
            json.addProperty("start_datetime", start);
            json.addProperty("end_datetime", end);
            json.addProperty("start_parking_id", startParkingId);
            json.addProperty("end_parking_id", endParkingId);
            Parking dropOff = parkings.get(endParkingId != 0 ? endParkingId : startParkingId);
            json.addProperty("drop_off_advertisement_tag", dropOff.name.toLowerCase().replace(' ', '-'));
            json.addProperty("min_rent_time", zones.get(zoneId).minimumRideTime);
            json.addProperty("price_ratio", 1);
            json.addProperty("total_rent_time", (totalTime + 59) / 60);
            json.addProperty("total_charge", charge);
            json.addProperty("scooter_id", scooterId);
            json.addProperty("scooter_itrike_vehicle_type", "C");
            json.addProperty("scooter_side_identifier", sideIdentifier);
            json.addProperty("gathered_bonus_in_cents", bonus);
            json.addProperty("zone_id", zoneId);
            JsonObject model = new JsonObject();
            model.addProperty("id", paymentId);
            model.addProperty("type", paymentType);
            model.addProperty("name", paymentType.replace('_', ' '));
            int[] ride = zones.get(zoneId).ride(paymentId);
            model.addProperty("time_interval_in_seconds", ride == null ? 0 : ride[1]);
            json.add("payment_model", model);
            json.addProperty("show_rating", showRating);
            return json;
        }

        JsonObject details() {
            Zone zone = zones.get(zoneId);
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("start_datetime", start);
            json.addProperty("end_datetime", end);
            json.addProperty("scooter_side_identifier", sideIdentifier);
            json.addProperty("total_cost_in_cents", charge);
            int[] ride = zone.ride(paymentId);
            json.addProperty("package_time_in_seconds", ride == null ? 0 : ride[1]);
            json.addProperty("package_time_cost_in_cents", ride == null ? 0 : ride[2]);
            json.addProperty("paid_time_cost_per_minute_in_cents", zone.pricePerMinute);
            json.addProperty("used_bonus_time", 0);
            json.addProperty("paid_time_in_seconds", totalTime);
            json.addProperty("paid_time_cost_in_cents", charge - zone.insurance);
            json.addProperty("insurance_cost_in_cents", zone.insurance);
            json.addProperty("transaction_fee_in_cents", 0);
            json.addProperty("total_rent_time_in_minutes", (totalTime + 59) / 60);
            json.add("fines", new JsonArray());
            JsonArray history = new JsonArray();
            switches.forEach(history::add);
            json.add("scooter_history", history);
            return json;
        }
    }

    static final class Plan {
        final int id;
        final int zoneId;
        final String name;
        final int monthlyPrice;
        final int perMinutePrice;
        final int freeSeconds;

        Plan(int id, int zoneId, String name, int monthlyPrice, int perMinutePrice, int freeSeconds) {
            this.id = id;
            this.zoneId = zoneId;
            this.name = name;
            this.monthlyPrice = monthlyPrice;
            this.perMinutePrice = perMinutePrice;
            this.freeSeconds = freeSeconds;
        }

        JsonObject json() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("name", name);
            json.addProperty("monthly_price_in_cents", monthlyPrice);
            json.addProperty("per_minute_price_in_cents", perMinutePrice);
            json.addProperty("free_ride_time_in_seconds", freeSeconds);
            json.addProperty("wait_time_in_seconds", 600);
            json.addProperty("description", "Rides of up to " + freeSeconds / 60 + " minutes are free, then "
                    + perMinutePrice + " cents a minute.");
            json.addProperty("is_promoted", true);
            json.addProperty("is_archived", false);
            json.addProperty("zone_id", zoneId);
            JsonObject limitation = new JsonObject();
            JsonObject period = new JsonObject();
            period.addProperty("from", "00:00");
            period.addProperty("to", "23:59");
            limitation.add("default_period", period);
            limitation.add("exceptions", new JsonArray());
            json.add("time_limitation", limitation);
            return json;
        }
    }
}
