/*
 * Stand-in for the promotions SDK's servers (an ad service): one small HTTP server on loopback
 * that answers for every host the SDK names — the token endpoint and the main REST API
 * (/oauth2/access_token, /0/...), the kiosk content (/a/<id>.json, /b/<instance>/<list>/index.json,
 * /c/<id>/index.html), the PHP pages (/iPhone/...) and the logging queue (SQS SendMessage on
 * /<account>/<queue>). Its state lives in memory: the client's key and secret, the customer with
 * device, typed attributes, favourites, poll and survey answers and test group entry, the assets it
 * publishes (by type and bucket), banners, locations and beacons, the messages, points and
 * transactions, and every request and queue message received, so a run can read what the SDK did.
 */
package stubs.promotions;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PromotionsServer {

    /** One request as it arrived: method (after X-HTTP-Method-Override), path with query, body. */
    public static class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path;
        }
    }

    private final String clientKey;
    private final String clientSecret;
    private final String instance = "instance-" + UUID.randomUUID().toString().substring(0, 8);
    private final String customerId = UUID.randomUUID().toString();
    private String deviceId;
    private final Map<String, String> accessTokens = new LinkedHashMap<>();
    /** Attribute name to {type, value}, the form the SDK reads back. */
    private final JSONObject attributes = new JSONObject();
    private final List<String> favourites = new ArrayList<>();
    /** Version id to {type, content}. */
    private final Map<String, JSONObject> assets = new LinkedHashMap<>();
    /** Bucket name to the version ids in it; the public promotions are the bucket "public-list". */
    private final Map<String, List<String>> buckets = new HashMap<>();
    private final Map<String, JSONObject> transactions = new LinkedHashMap<>();
    private final Map<String, JSONObject> inbox = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> banners = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> locations = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> beacons = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> testGroupUsers = new LinkedHashMap<>();
    /** Version id of an answered poll or survey to the answers sent. */
    private final Map<String, JSONObject> answers = new LinkedHashMap<>();
    private int nextId = 1;
    private int points;
    private final List<JSONObject> mutations = new ArrayList<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final List<String> queueMessages = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    public PromotionsServer(String clientKey, String clientSecret) {
        this.clientKey = clientKey;
        this.clientSecret = clientSecret;
    }

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String getInstance() {
        return instance;
    }

    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public List<String> getQueueMessages() {
        synchronized (queueMessages) {
            return new ArrayList<>(queueMessages);
        }
    }

    public synchronized List<String> getFavourites() {
        return new ArrayList<>(favourites);
    }

    public synchronized JSONObject getAttributes() throws JSONException {
        return new JSONObject(attributes.toString());
    }

    public synchronized List<String> getTransactionIds() {
        return new ArrayList<>(transactions.keySet());
    }

    public synchronized JSONObject getTransaction(String uuid) {
        return transactions.get(uuid);
    }

    public synchronized String getDeviceId() {
        return deviceId;
    }

    public synchronized JSONObject getAnswers(String versionId) {
        return answers.get(versionId);
    }

    public synchronized List<JSONObject> getTestGroupUsers() {
        return new ArrayList<>(testGroupUsers.values());
    }

    /**
     * Publishes a promotion under its version id (kiosk /a/<id>.json); a public one also goes
     * into the public list.
     */
    public synchronized void publish(String versionId, JSONObject content, boolean publicPromotion) throws JSONException {
        publish(versionId, "PROMOTION", content, publicPromotion ? new String[]{"public-list"} : new String[0]);
    }

    /**
     * Publishes an asset of a type (PROMOTION, ARTICLE, TEXT, VIDEO, POLL, SURVEY, APP_MESSAGE)
     * under its version id, into the given buckets. content is the asset's body; the server keeps
     * its created, updated, deleted, icon and tags columns, null, now or none where the body has none.
     */
    public synchronized void publish(String versionId, String type, JSONObject content, String... inBuckets) throws JSONException {
        JSONObject stored = new JSONObject(content.toString());
        for (String column : new String[]{"created_at", "updated_at"}) {
            stored.put(column, content.optString(column, now()));
        }
        stored.put("deleted_at", content.opt("deleted_at") == null ? JSONObject.NULL : content.get("deleted_at"));
        stored.put("icon", content.opt("icon") == null ? JSONObject.NULL : content.get("icon"));
        stored.put("tags", content.opt("tags") == null ? new JSONArray() : content.get("tags"));
        assets.put(versionId, new JSONObject().put("type", type).put("content", stored));
        for (String bucket : inBuckets) {
            List<String> ids = buckets.computeIfAbsent(bucket, b -> new ArrayList<>());
            if (!ids.contains(versionId)) {
                ids.add(versionId);
            }
        }
    }

    /** Publishes a banner (image, url_type, url, tags, configuration); returns its id. */
    public synchronized int publishBanner(JSONObject banner) throws JSONException {
        return record(banners, banner, new JSONObject().put("tags", new JSONArray()).put("configuration", JSONObject.NULL));
    }

    /**
     * Publishes a location (title, lat, lng, radius, tags ...); returns its id. Contact columns
     * not given are empty, and it triggers geofences unless geofence is 0.
     */
    public synchronized int publishLocation(JSONObject location) throws JSONException {
        JSONObject columns = new JSONObject().put("address_components", JSONObject.NULL).put("geofence", 1)
                .put("radius", JSONObject.NULL).put("pin", JSONObject.NULL).put("icon", JSONObject.NULL)
                .put("schedule", new JSONArray()).put("tags", new JSONArray());
        for (String column : new String[]{"phone", "email", "url", "description"}) {
            columns.put(column, "");
        }
        return record(locations, location, columns);
    }

    /** Publishes a beacon (title, major, minor, tags); returns its id. */
    public synchronized int publishBeacon(JSONObject beacon) throws JSONException {
        return record(beacons, beacon, new JSONObject().put("tags", new JSONArray()));
    }

    /** Keeps a record under a new id: its columns, overlaid with the given fields. */
    private int record(Map<Integer, JSONObject> table, JSONObject fields, JSONObject columns) throws JSONException {
        int id = nextId++;
        for (java.util.Iterator<String> it = fields.keys(); it.hasNext(); ) {
            String key = it.next();
            columns.put(key, fields.get(key));
        }
        table.put(id, columns.put("id", id).put("updated_at", now()).put("deleted_at", JSONObject.NULL));
        return id;
    }

    /**
     * Puts a message about an asset into the customer's inbox, unviewed; type is the asset's kind
     * (article, promotion, poll, survey, video, text, app_message).
     */
    public synchronized String deliverInboxMessage(String assetId, String type, String title, String body) throws JSONException {
        String id = UUID.randomUUID().toString();
        inbox.put(id, new JSONObject()
                .put("id", id)
                .put("asset", assetId)
                .put("type", type)
                .put("title", title)
                .put("body", body)
                .put("created_at", "2024-01-01 00:00:00")
                .put("viewed_at", JSONObject.NULL)
                .put("image", "inbox/" + assetId + ".png")
                .put("data", new JSONObject()));
        return id;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null) {
            method = override;
        }
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        requests.add(new Request(method, path + (query == null ? "" : "?" + query), body));
        Object[] reply;
        try {
            synchronized (this) {
                reply = route(exchange, method, path, query == null ? "" : query, body);
            }
        } catch (JSONException e) {
            reply = new Object[]{500, error("server_error", e.getMessage())};
        }
        byte[] out = reply[1].toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.length > 2 ? (String) reply[2] : "application/json");
        exchange.sendResponseHeaders((Integer) reply[0], out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object[] route(HttpExchange exchange, String method, String path, String query, String body) throws JSONException {
        if (path.equals("/oauth2/access_token")) {
            return token(exchange.getRequestHeaders().getFirst("Authorization"), body);
        }
        if (path.startsWith("/a/") && path.endsWith(".json")) {
            String id = path.substring(3, path.length() - 5);
            return assets.containsKey(id) ? new Object[]{200, assetEnvelope(id)}
                    : new Object[]{404, error("not_found", "no such asset")};
        }
        if (path.startsWith("/b/" + instance + "/") && path.endsWith("/index.json")) {
            String list = path.substring(("/b/" + instance + "/").length(), path.length() - "/index.json".length());
            if (!list.equals("public-list") && !buckets.containsKey(list)) {
                return new Object[]{404, error("not_found", "no such bucket")};
            }
            JSONArray items = new JSONArray();
            for (String id : buckets.getOrDefault(list, Collections.<String>emptyList())) {
                items.put(assetEnvelope(id));
            }
            return new Object[]{200, items};
        }
        if (path.startsWith("/c/") && path.endsWith("/index.html")) {
            String id = path.substring(3, path.length() - "/index.html".length());
            JSONObject asset = assets.get(id);
            return asset == null ? new Object[]{404, error("not_found", "no such layout")}
                    : new Object[]{200, "<html><body><h1>" + asset.getJSONObject("content").optString("title") + "</h1></body></html>", "text/html"};
        }
        if (path.startsWith("/iPhone/")) {
            return page(path.substring("/iPhone/".length()), form(body));
        }
        if (path.matches("/\\d+/log_queue_\\w+")) {
            return sendMessage(body);
        }
        if (!path.startsWith("/0/")) {
            return new Object[]{404, error("not_found", path)};
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || !accessTokens.containsKey(auth.substring(7))) {
            return new Object[]{401, error("invalid_token", "The access token is missing or unknown.")};
        }
        return api(method, path.substring(3), form(query), body);
    }

    private Object[] token(String authorization, String body) throws JSONException {
        JSONObject grant = new JSONObject(body.isEmpty() ? "{}" : body);
        String expected = "Basic " + Base64.getEncoder().encodeToString((clientKey + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
        // A refresh may also be signed with the refresh token itself.
        boolean signedWithRefreshToken = authorization != null && authorization.equals("Bearer " + grant.optString("refresh_token"));
        if (!expected.equals(authorization) && !signedWithRefreshToken) {
            return new Object[]{401, error("invalid_client", "Client authentication failed.")};
        }
        String grantType = grant.optString("grant_type");
        if (grantType.equals("refresh_token") && !accessTokens.containsValue(grant.optString("refresh_token"))) {
            return new Object[]{400, error("invalid_grant", "The refresh token is invalid.")};
        }
        if (!grantType.equals("client_credentials") && !grantType.equals("refresh_token")) {
            return new Object[]{400, error("unsupported_grant_type", grantType)};
        }
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = grantType.equals("refresh_token") ? grant.getString("refresh_token") : UUID.randomUUID().toString();
        accessTokens.put(accessToken, refreshToken);
        return new Object[]{200, new JSONObject()
                .put("access_token", accessToken)
                .put("token_type", "Bearer")
                .put("expires_in", 3600)
                .put("refresh_token", refreshToken)
                .put("instance", instance)
                .put("context", customerId)};
    }

    private Object[] api(String method, String resource, Map<String, String> query, String body) throws JSONException {
        switch (resource) {
            case "customer":
                return new Object[]{200, customer()};
            case "customer/device":
                if (method.equals("DELETE")) {
                    deviceId = null;
                    favourites.clear();
                    return new Object[]{200, new JSONObject().put("status", "OK")};
                }
                deviceId = deviceId == null ? UUID.randomUUID().toString() : deviceId;
                return new Object[]{200, new JSONObject().put("id", deviceId)};
            case "customer/attributes":
                if (method.equals("PATCH")) {
                    JSONObject patch = new JSONObject(body);
                    for (java.util.Iterator<String> it = patch.keys(); it.hasNext(); ) {
                        String key = it.next();
                        attributes.put(key, typed(patch.get(key)));
                    }
                } else if (method.equals("DELETE")) {
                    // No body, or one naming none, clears them all; else the ones it names.
                    JSONObject named = new JSONObject(body.isEmpty() ? "{}" : body);
                    JSONArray names = named.length() == 0 ? attributes.names() : named.names();
                    for (int i = 0; names != null && i < names.length(); i++) {
                        attributes.remove(names.getString(i));
                    }
                }
                return new Object[]{200, method.equals("GET") ? attributes : new JSONObject().put("status", "OK")};
            case "customer/favourites":
                if (method.equals("DELETE")) {
                    favourites.clear();
                    return new Object[]{200, new JSONObject()};
                }
                return new Object[]{200, new JSONArray(favourites)};
            case "customer/messages":
                if (method.equals("DELETE")) {
                    inbox.clear();
                    return new Object[]{200, new JSONObject().put("status", "OK")};
                }
                return new Object[]{200, new JSONObject().put("messages", new JSONArray(inbox.values()))};
            case "customer/messages_meta": {
                // Per message type: how many there are and how many are unviewed.
                Map<String, int[]> counts = new LinkedHashMap<>();
                for (JSONObject message : inbox.values()) {
                    int[] count = counts.computeIfAbsent(message.getString("type"), t -> new int[2]);
                    count[0]++;
                    count[1] += message.isNull("viewed_at") ? 1 : 0;
                }
                JSONArray meta = new JSONArray();
                for (Map.Entry<String, int[]> count : counts.entrySet()) {
                    meta.put(new JSONObject().put("type", count.getKey()).put("total", count.getValue()[0]).put("unviewed", count.getValue()[1]));
                }
                return new Object[]{200, meta};
            }
            case "banners":
                return new Object[]{200, new JSONArray(banners.values())};
            case "locations":
                return new Object[]{200, new JSONArray(locations.values())};
            case "polls":
                return new Object[]{200, assetsOfType("POLL")};
            case "surveys":
                return new Object[]{200, assetsOfType("SURVEY")};
            case "tags":
                return new Object[]{200, tags(query.getOrDefault("tagged", ""))};
            case "beacons": {
                // where=major:<n>,minor:<n>: the beacons whose fields all match.
                JSONArray found = new JSONArray();
                for (JSONObject beacon : beacons.values()) {
                    boolean match = true;
                    for (String term : query.getOrDefault("where", "").split(",")) {
                        int colon = term.indexOf(':');
                        match &= colon < 0 || beacon.optString(term.substring(0, colon)).equals(term.substring(colon + 1));
                    }
                    if (match) {
                        found.put(beacon);
                    }
                }
                return new Object[]{200, found};
            }
            case "test_group_users":
                if (method.equals("POST")) {
                    return new Object[]{200, testGroupUsers.get(record(testGroupUsers, new JSONObject(body), new JSONObject()))};
                }
                return new Object[]{200, new JSONArray(testGroupUsers.values())};
            case "customer/loyalty":
                if (method.equals("POST")) {
                    JSONObject mutation = new JSONObject(body);
                    int change = Integer.parseInt(mutation.getString("mutation"));
                    if (points + change < 0) {
                        return new Object[]{422, error("insufficient_points", "Not enough points.")};
                    }
                    points += change;
                    mutations.add(new JSONObject().put("event", "CUSTOM").put("description", mutation.optString("description"))
                            .put("mutation", change).put("created_at", now()));
                }
                return new Object[]{200, new JSONObject().put("points", points)};
            case "customer/loyalty/points":
                return new Object[]{200, new JSONObject().put("points", points)};
            case "customer/loyalty/mutations": {
                // Newest first, at most limit of them.
                JSONArray history = new JSONArray();
                int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : mutations.size();
                for (int i = mutations.size() - 1; i >= 0 && history.length() < limit; i--) {
                    history.put(mutations.get(i));
                }
                return new Object[]{200, history};
            }
            case "customer/transactions":
                if (method.equals("POST")) {
                    // The request names its items, an optional code collection and the form of
                    // the short code (base alphabet and size); the reply adds the transaction's
                    // id, a barcode and the short code the cashier types.
                    JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
                    String uuid = UUID.randomUUID().toString();
                    JSONObject form = request.optJSONObject("reference");
                    String base = form != null ? form.optString("base", "0123456789") : "0123456789";
                    int size = form != null ? form.optInt("size", 6) : 6;
                    StringBuilder shortCode = new StringBuilder();
                    java.util.Random random = new java.util.Random();
                    for (int i = 0; i < size; i++) {
                        shortCode.append(base.charAt(random.nextInt(base.length())));
                    }
                    JSONObject transaction = new JSONObject()
                            .put("uuid", uuid).put("id", uuid).put("status", "PENDING")
                            .put("items", request.optJSONArray("items"))
                            .put("code_collection", request.opt("code"))
                            .put("code", new JSONObject().put("code", String.format("%012d", Math.abs(random.nextLong() % 1000000000000L))))
                            .put("reference", new JSONObject().put("type", "code").put("reference", shortCode.toString()))
                            .put("created_at", now()).put("updated_at", now());
                    if (request.has("timeout")) {
                        transaction.put("timeout", request.get("timeout"));
                    }
                    transactions.put(uuid, transaction);
                    return new Object[]{200, transaction};
                }
                // Those of the status asked for (all without one), at most limit of them.
                JSONArray list = new JSONArray();
                String status = query.get("status");
                int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : transactions.size();
                for (JSONObject t : transactions.values()) {
                    if ((status == null || status.equalsIgnoreCase(t.getString("status"))) && list.length() < limit) {
                        list.put(t);
                    }
                }
                return new Object[]{200, new JSONObject().put("data", list)};
            default:
                break;
        }
        if (resource.startsWith("customer/favourites/")) {
            String id = resource.substring("customer/favourites/".length());
            if (method.equals("DELETE")) {
                favourites.remove(id);
            } else if (!assets.containsKey(id)) {
                return new Object[]{404, error("not_found", "no such promotion")};
            } else if (!favourites.contains(id)) {
                favourites.add(id);
            }
            return new Object[]{200, new JSONObject().put("id", id).put("status", "ok")};
        }
        if (resource.startsWith("customer/messages/")) {
            String id = resource.substring("customer/messages/".length());
            JSONObject message = inbox.get(id);
            if (message == null) {
                return new Object[]{404, error("not_found", "no such message")};
            }
            if (method.equals("DELETE")) {
                inbox.remove(id);
            } else {
                message.put("viewed_at", now());
            }
            return new Object[]{200, new JSONObject().put("status", "OK")};
        }
        if (resource.startsWith("customer/transactions/")) {
            // uuid/<id> or reference/<short code>, then accept or reject to close it.
            String[] parts = resource.substring("customer/transactions/".length()).split("/");
            JSONObject transaction = null;
            for (JSONObject t : transactions.values()) {
                if (parts.length > 1 && (parts[0].equals("uuid") ? t.getString("uuid")
                        : parts[0].equals("reference") ? t.getJSONObject("reference").getString("reference") : "").equals(parts[1])) {
                    transaction = t;
                }
            }
            if (transaction == null || (parts.length > 2 && !parts[2].matches("accept|reject"))) {
                return new Object[]{404, error("not_found", "no such transaction")};
            }
            if (parts.length > 2) {
                if (!transaction.getString("status").equals("PENDING")) {
                    return new Object[]{409, error("transaction_closed", "The transaction is " + transaction.getString("status") + ".")};
                }
                transaction.put("status", parts[2].equals("accept") ? "ACCEPTED" : "REJECTED").put("updated_at", now());
            }
            return new Object[]{200, transaction};
        }
        if (resource.matches("customer/(polls|surveys)/[^/]+")) {
            // An answer to a published poll or survey is kept under its version id.
            String id = resource.substring(resource.lastIndexOf('/') + 1);
            String type = resource.startsWith("customer/polls/") ? "POLL" : "SURVEY";
            if (!assets.containsKey(id) || !assets.get(id).getString("type").equals(type)) {
                return new Object[]{404, error("not_found", "no such " + type.toLowerCase())};
            }
            answers.put(id, new JSONObject(body.isEmpty() ? "{}" : body));
            return new Object[]{200, new JSONObject().put("status", "OK").put("id", id)};
        }
        if (resource.matches("(polls|surveys)/[^/]+")) {
            String id = resource.substring(resource.indexOf('/') + 1);
            boolean ofType = assets.containsKey(id) && assets.get(id).getString("type").equals(resource.startsWith("polls/") ? "POLL" : "SURVEY");
            return ofType ? new Object[]{200, assetEnvelope(id)} : new Object[]{404, error("not_found", resource)};
        }
        if (resource.matches("(locations|test_group_users)/\\d+")) {
            Map<Integer, JSONObject> table = resource.startsWith("locations/") ? locations : testGroupUsers;
            Integer id = Integer.valueOf(resource.substring(resource.indexOf('/') + 1));
            JSONObject row = method.equals("DELETE") ? table.remove(id) : table.get(id);
            return row == null ? new Object[]{404, error("not_found", resource)} : new Object[]{200, row};
        }
        return new Object[]{404, error("not_found", resource)};
    }

    /**
     * The PHP pages, for the customer named by phone_id under the app's instance key: the profile
     * (one entry per attribute held) and the deletion of the customer's coupon history (the
     * transactions).
     */
    private Object[] page(String name, Map<String, String> form) throws JSONException {
        boolean known = instance.equals(form.get("client_key")) && customerId.equals(form.get("phone_id"));
        if (name.equals("GetProfileStructure.php") && known) {
            JSONArray profile = new JSONArray();
            for (java.util.Iterator<String> it = attributes.keys(); it.hasNext(); ) {
                String key = it.next();
                profile.put(new JSONObject(attributes.getJSONObject(key).toString()).put("name", key));
            }
            return new Object[]{200, profile};
        }
        if (name.equals("DeleteUniqueByPhoneID.php")) {
            int deleted = known ? transactions.size() : 0;
            if (known) {
                transactions.clear();
            }
            return new Object[]{known ? 200 : 404, new JSONObject().put("results", new JSONObject()
                    .put("status", known ? "ALL_COUPONS_DELETED_BY_PHONE_ID" : "PHONE_ID_NOT_FOUND").put("deleted", deleted))};
        }
        return new Object[]{404, error("not_found", known ? name : "unknown customer")};
    }

    private JSONObject customer() throws JSONException {
        JSONObject customer = new JSONObject()
                .put("id", customerId)
                .put("attributes", attributes)
                .put("favourites", new JSONArray(favourites));
        if (deviceId != null) {
            customer.put("device", new JSONObject().put("id", deviceId));
        }
        return customer;
    }

    /**
     * An attribute as the SDK reads it back: {type, value}, its type told from the value sent. A
     * date sent with its offset (yyyy-MM-dd'T'HH:mm:ssZ) is kept as yyyy-MM-dd HH:mm:ss in UTC.
     */
    private static JSONObject typed(Object value) throws JSONException {
        String text = value.toString();
        if (text.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d[+-]\\d{4}")) {
            try {
                value = text = utc("yyyy-MM-dd HH:mm:ss").format(utc("yyyy-MM-dd'T'HH:mm:ssZ").parse(text));
            } catch (java.text.ParseException e) {
                throw new JSONException(e.getMessage());
            }
        }
        String type = value instanceof Boolean ? "boolean" : value instanceof Number ? "integer"
                : value instanceof JSONArray ? "list"
                : text.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") ? "date"
                : text.matches("\\d\\d+:\\d\\d:\\d\\d") ? "time" : "string";
        return new JSONObject().put("type", type).put("value", value);
    }

    /** The distinct tags of the published assets of a kind (promotion, article ...), or of the locations. */
    private JSONArray tags(String kind) throws JSONException {
        List<JSONObject> tagged = new ArrayList<>();
        if (kind.equals("location")) {
            tagged.addAll(locations.values());
        } else {
            String type = kind.equals("simple_message") ? "TEXT" : kind.toUpperCase();
            for (JSONObject asset : assets.values()) {
                if (asset.getString("type").equals(type)) {
                    tagged.add(asset.getJSONObject("content"));
                }
            }
        }
        // Each as {tag, slug}: a tag given by its slug alone is named by it, and the reverse.
        JSONArray tags = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject item : tagged) {
            JSONArray itemTags = item.optJSONArray("tags");
            for (int i = 0; itemTags != null && i < itemTags.length(); i++) {
                JSONObject tag = itemTags.getJSONObject(i);
                String name = tag.optString("tag", tag.optString("slug"));
                String slug = tag.optString("slug", name.toLowerCase().replaceAll("[^a-z0-9]+", "-"));
                if (!seen.contains(slug)) {
                    seen.add(slug);
                    tags.put(new JSONObject().put("tag", name).put("slug", slug));
                }
            }
        }
        return tags;
    }

    private JSONArray assetsOfType(String type) throws JSONException {
        JSONArray items = new JSONArray();
        for (String id : assets.keySet()) {
            if (assets.get(id).getString("type").equals(type)) {
                items.put(assetEnvelope(id));
            }
        }
        return items;
    }

    private JSONObject assetEnvelope(String id) throws JSONException {
        JSONObject asset = assets.get(id);
        JSONObject content = asset.getJSONObject("content");
        return new JSONObject()
                .put("id", id)
                .put("type", asset.getString("type"))
                .put("deleted_at", content.get("deleted_at"))
                .put("tags", content.get("tags"))
                .put("used", 0)
                .put("properties", new JSONObject().put("used", 0))
                .put("updated_at", content.getString("updated_at"))
                .put("content", content);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).format(new Date());
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, java.util.Locale.ENGLISH);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** A form or query string (a=b&c=d) as a map. */
    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** SQS SendMessage: the form body carries MessageBody; the reply holds its MD5 and an id. */
    private Object[] sendMessage(String body) {
        // Any body that carries MessageBody is stored as a sent message whatever its Action
        // parameter, while SQS chooses the operation by Action.
        String message = form(body).get("MessageBody");
        if (message == null) {
            return new Object[]{400, "<ErrorResponse><Error><Code>MissingParameter</Code></Error></ErrorResponse>", "text/xml"};
        }
        queueMessages.add(message);
        String xml = "<SendMessageResponse><SendMessageResult><MD5OfMessageBody>" + md5(message)
                + "</MD5OfMessageBody><MessageId>" + UUID.randomUUID() + "</MessageId></SendMessageResult>"
                + "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></SendMessageResponse>";
        return new Object[]{200, xml, "text/xml"};
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject error(String error, String description) {
        try {
            return new JSONObject().put("error", error).put("error_description", description);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
