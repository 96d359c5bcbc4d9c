// Stand-in for the app's own backend, its sign-in service (the Auth0 database-connection API that
// com.auth0.android:core calls) and its card processor (the Braintree client API that
// PaymentNonceFetcher calls): one small HTTP server on this machine, keeping its state in memory.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves, on the loopback interface:
 * <ul>
 * <li>{@code /api/...}: the paths of the app's RestService, answered by {@link BackendState};</li>
 * <li>{@code /oauth/ro}, {@code /tokeninfo}, {@code /delegation}, {@code /dbconnections/...}:
 * sign-in, answered by {@link SignIn};</li>
 * <li>{@code /braintree/...}: card tokenising, answered by {@link CardProcessor};</li>
 * <li>{@code /documents/...} and {@code /media/tutorial.mp4}: the texts and the safety video that the
 * metadata links to.</li>
 * </ul>
 * Start it with {@code java stubs.backend.BackendServer [port]} (8765 by default, the port that
 * backend_base_url and auth0_domain_name name), or from a test with {@link #start(int)}.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8765;

    private final BackendState state = new BackendState();
    private final SignIn signIn = new SignIn(state);
    private final CardProcessor cards = new CardProcessor(state);
    private final Gson gson = new Gson();
    private HttpServer server;
    private final Object gate = new Object();
    private boolean paused;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer backend = new BackendServer();
        backend.start(port);
        System.out.println("Backend stand-in on " + backend.baseUrl());
    }

    public BackendState state() {
        return state;
    }

    /** Starts on the loopback interface; port 0 picks a free one. */
    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** Holds every answer until {@link #resume()}, as a network that has not answered yet. */
    public void pause() {
        synchronized (gate) {
            paused = true;
        }
    }

    public void resume() {
        synchronized (gate) {
            paused = false;
            gate.notifyAll();
        }
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The root URL, ending in a slash; the REST paths are under {@code api/}. */
    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            synchronized (gate) {
                while (paused) {
                    gate.wait();
                }
            }
            String path = exchange.getRequestURI().getPath();
            Request request = new Request(exchange.getRequestMethod(), path, query(exchange),
                    body(exchange), exchange.getRequestHeaders().getFirst("Authorization"));
            String root = "http://localhost:" + port() + "/";
            if (path.startsWith("/documents/") && BackendState.DOCUMENTS.containsKey(path.substring(11))) {
                send(exchange, "text/plain; charset=utf-8",
                        BackendState.DOCUMENTS.get(path.substring(11)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("/" + BackendState.TUTORIAL_PATH)) {
                send(exchange, "video/mp4", BackendState.TUTORIAL);
                return;
            }
            if (path.startsWith("/api/")) {
                reply = state.answer(request.relativeTo("/api/"), root);
            } else if (path.startsWith("/braintree/")) {
                reply = cards.answer(request.relativeTo("/braintree/"), root);
            } else {
                reply = signIn.answer(request.relativeTo("/"));
            }
        } catch (RuntimeException | InterruptedException e) {
            reply = Reply.error(500, 500, "server_error", String.valueOf(e));
        }
        byte[] bytes = reply.body == null ? new byte[0] : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JsonElement body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(buffer);
        }
        String text = buffer.toString(StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
    }

    /** One request: method, path below the section's root, query, JSON body and bearer token. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final JsonElement body;
        final String bearer;

        Request(String method, String path, Map<String, String> query, JsonElement body, String authorization) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.bearer = authorization != null && authorization.startsWith("Bearer ")
                    ? authorization.substring("Bearer ".length()) : null;
        }

        Request relativeTo(String root) {
            return new Request(method, path.substring(root.length()), query, body,
                    bearer == null ? null : "Bearer " + bearer);
        }

        JsonObject json() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        boolean is(String method, String pattern) {
            return this.method.equals(method) && path.matches(pattern);
        }

        /** The n-th path segment as a number. */
        int segment(int n) {
            return Integer.parseInt(path.split("/")[n]);
        }
    }

    /** A status and a JSON body (none for null). */
    static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }

        static Reply ok(JsonElement body) {
            return new Reply(200, body);
        }

        static Reply empty() {
            return new Reply(204, null);
        }

        /** The error body the app reads as ErrorResponse. */
        static Reply error(int status, int code, String message, String userMessage) {
            JsonObject body = new JsonObject();
            body.addProperty("code", code);
            body.addProperty("is_error", true);
            body.addProperty("message", message);
            body.addProperty("user_title", "Error");
            body.addProperty("user_msg", userMessage);
            // the sign-in client reads these two
            body.addProperty("error", message);
            body.addProperty("error_description", userMessage);
            body.addProperty("description", userMessage);
            return new Reply(status, body);
        }
    }
}
