// A stand-in for the app's cloud backend (the Google Cloud Endpoints APIs sync/v1, registration/v1
// and share/v1), which cannot be had here. Plain Java on com.sun.net.httpserver, listening on
// 127.0.0.1 only; it keeps everything in memory. How to start it: README.md.
package mobi.melsanex.bloodglucosetracker.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * Answers the calls the app's generated clients make (paths relative to {@code /_ah/api/}):
 * <ul>
 * <li>{@code POST sync/v1/synchronize/{registrationId}}: stores the client's readings and
 * deletions per user and type and answers what changed since the client's lastSyncToken;</li>
 * <li>{@code POST registration/v1/registerDevice/{regId}/{deviceId}} and
 * {@code POST registration/v1/orderInfo}: store what they get, answer 204;</li>
 * <li>{@code POST share/v1/createShare}: stores the date range, answers its shareId;</li>
 * <li>{@code GET share/v1/shareresponse/{shareId}}: the sharing user's blood sugar readings in the
 * range, for anyone holding the id, until the share expires.</li>
 * </ul>
 * The user is the bearer token of the request. Errors are answered in the Endpoints error form,
 * so the client raises a GoogleJsonResponseException.
 */
public class StandInServer {
    public static final int DEFAULT_PORT = 8080;
    private static final String API_ROOT = "/_ah/api/";
    /** The type suffixes of the put…/del… lists in SynchronizeRequest and SynchronizeResponse. */
    private static final String[] TYPES = {"BloodSugars", "A1cs", "Medications", "BloodPressures", "Weights"};
    private static final long SYNC_AGAIN_MS = TimeUnit.DAYS.toMillis(1);

    private final HttpServer server;
    private final Map<String, UserStore> users = new HashMap<>();
    private final Map<String, JsonObject> shares = new HashMap<>();
    private int minimumVersionCode = 0;
    private int requestCount = 0;

    /** One user's readings by type and syncId, and a change counter that serves as sync token. */
    private static class UserStore {
        long changes = 0;
        final Map<String, Map<String, Item>> types = new HashMap<>();
        final Map<String, String> devices = new LinkedHashMap<>();
        final List<JsonObject> orders = new ArrayList<>();

        Map<String, Item> items(String type) {
            return types.computeIfAbsent(type, t -> new LinkedHashMap<>());
        }
    }

    /** A reading's full JSON as last accepted, or a tombstone (json null) for a deleted one. */
    private static class Item {
        final JsonObject json;
        final long lastUpdated;
        final long change;

        Item(JsonObject json, long lastUpdated, long change) {
            this.json = json;
            this.lastUpdated = lastUpdated;
            this.change = change;
        }

        boolean isDeleted() {
            return json == null;
        }
    }

    private static class HttpError extends Exception {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * @param port the port on 127.0.0.1; 0 picks a free one
     */
    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API_ROOT, this::handle);
    }

    public static void main(String[] args) throws IOException {
        StandInServer standIn = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        standIn.start();
        System.out.println("Stand-in backend listening at " + standIn.getRootUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for the app's sync_backend_root_url setting. */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API_ROOT;
    }

    /** Synchronize calls from app versions below this code are answered 400 "UPDATE". */
    public synchronized void setMinimumVersionCode(int versionCode) {
        minimumVersionCode = versionCode;
    }

    public synchronized int getRequestCount() {
        return requestCount;
    }

    /** The registration ids the user's devices registered, each with its device id. */
    public synchronized Map<String, String> getRegisteredDevices(String user) {
        return new LinkedHashMap<>(store(user).devices);
    }

    public synchronized List<JsonObject> getOrders(String user) {
        return new ArrayList<>(store(user).orders);
    }

    /** The share's user, startDate, endDate and expirationDate, or null for an unknown id. */
    public synchronized JsonObject getShare(String shareId) {
        JsonObject share = shares.get(shareId);
        return share == null ? null : share.deepCopy();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        requestCount++;
        try {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getPath().substring(API_ROOT.length()).split("/");
            String api = path.length >= 3 ? path[0] + "/" + path[1] + "/" + path[2] : "";
            if (method.equals("GET") && api.equals("share/v1/shareresponse") && path.length == 4) {
                respond(exchange, 200, shareResponse(path[3]));
                return;
            }
            if (!method.equals("POST")) {
                throw new HttpError(404, "Not Found");
            }
            String user = bearerToken(exchange);
            if (api.equals("sync/v1/synchronize") && path.length == 4) {
                respond(exchange, 200, synchronize(store(user), readBody(exchange)));
            } else if (api.equals("registration/v1/registerDevice") && path.length == 5) {
                readBody(exchange);
                store(user).devices.put(path[3], path[4]);
                respond(exchange, 204, null);
            } else if (api.equals("registration/v1/orderInfo") && path.length == 3) {
                store(user).orders.add(readBody(exchange));
                respond(exchange, 204, null);
            } else if (api.equals("share/v1/createShare") && path.length == 3) {
                respond(exchange, 200, createShare(user, readBody(exchange)));
            } else {
                throw new HttpError(404, "Not Found");
            }
        } catch (HttpError e) {
            respond(exchange, e.code, error(e.code, e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            respond(exchange, 500, error(500, String.valueOf(e)));
        }
    }

    private UserStore store(String user) {
        return users.computeIfAbsent(user, u -> new UserStore());
    }

    private static String bearerToken(HttpExchange exchange) throws HttpError {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() == "Bearer ".length()) {
            throw new HttpError(401, "Login Required");
        }
        return authorization.substring("Bearer ".length());
    }

    private JsonObject synchronize(UserStore store, JsonObject request) throws HttpError {
        JsonObject syncContext = object(request, "syncContext");
        if (syncContext == null || longValue(syncContext.get("versionCode")) < minimumVersionCode) {
            throw new HttpError(400, "UPDATE");
        }
        JsonElement lastSyncToken = request.get("lastSyncToken");
        // Without a token the client has nothing yet: it gets every live item.
        long since = lastSyncToken == null || lastSyncToken.isJsonNull() ? -1 : longValue(lastSyncToken);

        JsonObject response = new JsonObject();
        for (String type : TYPES) {
            Map<String, Item> items = store.items(type);
            // What this request brought and was kept is what the client has already.
            Set<String> clientHas = new HashSet<>();
            // Where the server's version beat the client's, the client gets it whatever its token.
            Set<String> sendBack = new HashSet<>();
            for (JsonElement put : array(request, "put" + type)) {
                JsonObject reading = put.getAsJsonObject();
                String syncId = reading.get("syncId").getAsString();
                long lastUpdated = longValue(reading.get("lastUpdated"));
                Item old = items.get(syncId);
                if (old == null || lastUpdated >= old.lastUpdated) {
                    items.put(syncId, new Item(reading, lastUpdated, ++store.changes));
                    clientHas.add(syncId);
                } else {
                    sendBack.add(syncId);
                }
            }
            for (JsonElement del : array(request, "del" + type)) {
                String syncId = del.getAsString();
                items.put(syncId, new Item(null, System.currentTimeMillis(), ++store.changes));
                clientHas.add(syncId);
            }

            JsonArray puts = new JsonArray();
            JsonArray dels = new JsonArray();
            for (Map.Entry<String, Item> entry : items.entrySet()) {
                Item item = entry.getValue();
                boolean changed = since < 0 ? !item.isDeleted() : item.change > since;
                if (clientHas.contains(entry.getKey()) || !(changed || sendBack.contains(entry.getKey()))) {
                    continue;
                }
                if (item.isDeleted()) {
                    dels.add(entry.getKey());
                } else {
                    puts.add(item.json);
                }
            }
            response.add("put" + type, puts);
            response.add("del" + type, dels);
        }
        response.addProperty("syncToken", Long.toString(store.changes));
        response.addProperty("syncAgain", Long.toString(SYNC_AGAIN_MS));
        response.addProperty("more", false);
        return response;
    }

    private JsonObject createShare(String user, JsonObject request) {
        JsonObject share = new JsonObject();
        share.addProperty("user", user);
        share.addProperty("startDate", longValue(request.get("startDate")));
        share.addProperty("endDate", longValue(request.get("endDate")));
        share.addProperty("expirationDate", longValue(request.get("expirationDate")));
        String shareId = Integer.toString(shares.size() + 1);
        shares.put(shareId, share);

        JsonObject response = new JsonObject();
        response.addProperty("shareId", shareId);
        return response;
    }

    private JsonObject shareResponse(String shareId) throws HttpError {
        JsonObject share = shares.get(shareId);
        if (share == null || share.get("expirationDate").getAsLong() < System.currentTimeMillis()) {
            throw new HttpError(404, "Not Found");
        }
        long start = share.get("startDate").getAsLong();
        long end = share.get("endDate").getAsLong();
        JsonArray readings = new JsonArray();
        for (Item item : store(share.get("user").getAsString()).items("BloodSugars").values()) {
            if (!item.isDeleted()) {
                long date = longValue(item.json.get("date"));
                if (date >= start && date <= end) {
                    readings.add(item.json);
                }
            }
        }
        JsonObject response = new JsonObject();
        response.add("bloodSugarReadings", readings);
        return response;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException, HttpError {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        try {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new HttpError(400, "Bad Request");
        }
    }

    private static void respond(HttpExchange exchange, int code, JsonObject body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** The Endpoints error body, which GoogleJsonResponseException reads code and message from. */
    private static JsonObject error(int code, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("domain", "global");
        detail.addProperty("reason", code == 400 ? "badRequest" : code == 401 ? "required" : code == 404 ? "notFound" : "backendError");
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.add("errors", errors);
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    private static JsonObject object(JsonObject parent, String key) {
        JsonElement value = parent.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    private static JsonArray array(JsonObject parent, String key) {
        JsonElement value = parent.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    /** Longs arrive as JSON strings ("@JsonString") or numbers; a missing one counts as 0. */
    private static long longValue(JsonElement value) {
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }
}
