/*
 * Stand-in for the promotions SDK's servers (an ad service): one small HTTP server on loopback
 * that answers for every host the SDK names — the token endpoint and the main REST API
 * (/oauth2/access_token, /0/...), the kiosk content (/a/<id>.json, /b/<instance>/<list>/index.json,
 * /c/<id>/index.html), the PHP pages (/iPhone/...) and the logging queue (SQS SendMessage on
 * /<account>/<queue>). Its state lives in memory: the client's key and secret, the customer with
 * device, attributes and favourites, the promotions and messages it publishes, the transactions
 * created, and every request and queue message received, so a run can read what the SDK did.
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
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
    private final JSONObject attributes = new JSONObject();
    private final List<String> favourites = new ArrayList<>();
    private final Map<String, JSONObject> assets = new LinkedHashMap<>();
    private final List<String> publicPromotions = new ArrayList<>();
    private final Map<String, JSONObject> transactions = new LinkedHashMap<>();
    private final Map<String, JSONObject> inbox = new LinkedHashMap<>();
    private int points;
    private final JSONArray mutations = new JSONArray();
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

    public synchronized JSONObject getTransaction(String uuid) {
        return transactions.get(uuid);
    }

    /**
     * Publishes an asset under its version id (kiosk /a/<id>.json); a public promotion also goes
     * into the public list. content is the asset's body as the SDK stores it.
     */
    public synchronized void publish(String versionId, JSONObject content, boolean publicPromotion) {
        assets.put(versionId, content);
        if (publicPromotion && !publicPromotions.contains(versionId)) {
            publicPromotions.add(versionId);
        }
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
                reply = route(exchange, method, path, body);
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

    private Object[] route(HttpExchange exchange, String method, String path, String body) throws JSONException {
        if (path.equals("/oauth2/access_token")) {
            return token(exchange.getRequestHeaders().getFirst("Authorization"), body);
        }
        if (path.startsWith("/a/") && path.endsWith(".json")) {
            JSONObject asset = assets.get(path.substring(3, path.length() - 5));
            return asset == null ? new Object[]{404, error("not_found", "no such asset")}
                    : new Object[]{200, assetEnvelope(path.substring(3, path.length() - 5), asset)};
        }
        if (path.startsWith("/b/" + instance + "/") && path.endsWith("/index.json")) {
            String list = path.substring(("/b/" + instance + "/").length(), path.length() - "/index.json".length());
            JSONArray items = new JSONArray();
            if (list.equals("public-list")) {
                for (String id : publicPromotions) {
                    items.put(assetEnvelope(id, assets.get(id)));
                }
            }
            return new Object[]{200, items};
        }
        if (path.startsWith("/c/") && path.endsWith("/index.html")) {
            String id = path.substring(3, path.length() - "/index.html".length());
            JSONObject asset = assets.get(id);
            return asset == null ? new Object[]{404, error("not_found", "no such layout")}
                    : new Object[]{200, "<html><body><h1>" + asset.optString("title") + "</h1></body></html>", "text/html"};
        }
        if (path.startsWith("/iPhone/")) {
            return new Object[]{200, new JSONObject().put("status", "OK")};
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
        return api(method, path.substring(3), body);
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

    private Object[] api(String method, String command, String body) throws JSONException {
        String resource = command.contains("?") ? command.substring(0, command.indexOf('?')) : command;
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
                        attributes.put(key, patch.get(key));
                    }
                } else if (method.equals("DELETE")) {
                    JSONObject clear = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                    for (java.util.Iterator<String> it = clear.keys(); it.hasNext(); ) {
                        attributes.remove(it.next());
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
            case "customer/messages_meta":
                return new Object[]{200, new JSONArray()};
            case "banners":
            case "surveys":
            case "polls":
            case "locations":
            case "tags":
                return new Object[]{200, new JSONArray()};
            case "customer/loyalty":
                if (method.equals("POST")) {
                    JSONObject mutation = new JSONObject(body);
                    int change = Integer.parseInt(mutation.getString("mutation"));
                    if (points + change < 0) {
                        return new Object[]{422, error("insufficient_points", "Not enough points.")};
                    }
                    points += change;
                    mutations.put(new JSONObject().put("event", "CUSTOM").put("description", mutation.optString("description"))
                            .put("mutation", change).put("created_at", "2024-01-01 00:00:00"));
                }
                return new Object[]{200, new JSONObject().put("points", points)};
            case "customer/loyalty/points":
                return new Object[]{200, new JSONObject().put("points", points)};
            case "customer/loyalty/mutations":
                return new Object[]{200, mutations};
            case "customer/transactions":
                if (method.equals("POST")) {
                    String uuid = UUID.randomUUID().toString();
                    JSONObject transaction = new JSONObject(body.isEmpty() ? "{}" : body)
                            .put("uuid", uuid).put("id", uuid).put("status", "PENDING");
                    transactions.put(uuid, transaction);
                    return new Object[]{200, transaction};
                }
                JSONArray list = new JSONArray();
                for (JSONObject t : transactions.values()) {
                    list.put(t);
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
                message.put("viewed_at", "2024-01-02 00:00:00");
            }
            return new Object[]{200, new JSONObject().put("status", "OK")};
        }
        if (resource.startsWith("customer/transactions/")) {
            String[] parts = resource.substring("customer/transactions/".length()).split("/");
            JSONObject transaction = transactions.get(parts[0]);
            if (transaction == null) {
                return new Object[]{404, error("not_found", "no such transaction")};
            }
            if (parts.length > 1) {
                transaction.put("status", parts[1].equals("accept") ? "ACCEPTED" : "REJECTED");
            }
            return new Object[]{200, transaction};
        }
        return new Object[]{404, error("not_found", resource)};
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

    private static JSONObject assetEnvelope(String id, JSONObject content) throws JSONException {
        return new JSONObject()
                .put("id", id)
                .put("deleted_at", JSONObject.NULL)
                .put("used", 0)
                .put("properties", new JSONObject().put("used", 0))
                .put("updated_at", content.optString("updated_at"))
                .put("content", content);
    }

    /** SQS SendMessage: the form body carries MessageBody; the reply holds its MD5 and an id. */
    private Object[] sendMessage(String body) {
        String message = null;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("MessageBody")) {
                message = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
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
