// Stand-in for the app's backend (catalog API, service status, Logica analytics, media), written from the app's callers.
//
// One server on localhost, HTTP on backend.port (8089) and HTTPS on backend.httpsPort (8443), same handlers on both.
// HTTPS uses stubs/backend/localhost.p12 (self-signed, CN/SAN localhost and 127.0.0.1, password "changeit"); the same
// file is the client trust store: -Djavax.net.ssl.trustStore=stubs/backend/localhost.p12
// -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12 (or use sslContext()).
// Settings are system properties backend.<name>, overridable in-process with set(name, value): port, httpsPort,
// data (stubs/backend/catalog.json), maintenance, maintenanceReason, forceUpdate, versionCode, updateText,
// tokenTtl (seconds), todaysDayOfWeek (1=Mon..7=Sun), playlistWithoutPath (a video id whose play check gives a URL without a path).
// Paths: /api/... (catalog), /status, /pages/<name> (html), /images/<name>.png, /media/<videoId>/playlist.m3u8 and
// /media/<videoId>/<n>.aac (silent ADTS AAC), /logica/track (recorded), /logica/events (recorded, as JSON).
// Run: mvn -q -o compile exec:java -Dexec.mainClass=backend.StandInBackend
//  or: java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar stubs/backend/StandInBackend.java
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandInBackend {
    public static final String KEYSTORE = "stubs/backend/localhost.p12";
    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
    private static final Map<String, String> OVERRIDES = new ConcurrentHashMap<>();
    private static final ZoneId TOKYO = ZoneId.of("Asia/Tokyo");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    // One silent AAC-LC mono raw frame (1024 samples); segments are FRAMES_PER_SEGMENT frames at 48 kHz.
    private static final byte[] SILENT_FRAME = {0x00, (byte) 0xc8, 0x00, (byte) 0x80, 0x23, (byte) 0x80};
    private static final int FRAMES_PER_SEGMENT = 94;
    private static final double SEGMENT_SECONDS = FRAMES_PER_SEGMENT * 1024 / 48000.0;

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-backend");
        t.setDaemon(true);
        return t;
    });
    private final JsonObject data;
    private final Map<String, JsonObject> usersByEmail = new ConcurrentHashMap<>();
    private final Map<Integer, Map<Integer, String>> favorites = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    private final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());

    private record Session(int userId, long expiresAt) {}

    private static final class Failure extends RuntimeException {
        final int status;
        Failure(int status, String message) { super(message); this.status = status; }
    }

    /** Sets a setting for this JVM (wins over the system property backend.name); null removes it. */
    public static void set(String name, String value) {
        if (value == null) OVERRIDES.remove(name); else OVERRIDES.put(name, value);
    }

    public static String setting(String name, String defaultValue) {
        String value = OVERRIDES.get(name);
        if (value == null) value = System.getProperty("backend." + name);
        return value == null ? defaultValue : value;
    }

    private static boolean flag(String name) { return Boolean.parseBoolean(setting(name, "false")); }

    /** Starts both servers on the configured ports (0 picks free ones: read httpPort()/httpsPort()). */
    public static StandInBackend start() throws Exception { return new StandInBackend(); }

    private StandInBackend() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, Integer.parseInt(setting("port", "8089"))), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, Integer.parseInt(setting("httpsPort", "8443"))), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        String text = Files.readString(Paths.get(setting("data", "stubs/backend/catalog.json")), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{base}", baseUrl()).replace("{https}", httpsBaseUrl())).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            usersByEmail.put(user.get("email").getAsString(), user);
            Map<Integer, String> list = favoriteList(user.get("id").getAsInt());
            user.getAsJsonArray("favorites").forEach(id -> list.put(id.getAsInt(), now(0)));
        }
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", this::handle);
            server.setExecutor(executor);
            server.start();
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    public int httpPort() { return http.getAddress().getPort(); }

    public int httpsPort() { return https.getAddress().getPort(); }

    /** http://localhost:port (the catalog base URL is this plus /api/). */
    public String baseUrl() { return "http://localhost:" + httpPort(); }

    public String httpsBaseUrl() { return "https://localhost:" + httpsPort(); }

    /** Query parameters of each request to /logica/track, oldest first. */
    public List<Map<String, String>> recordedEvents() {
        synchronized (events) { return new ArrayList<>(events); }
    }

    public void clearRecordedEvents() { events.clear(); }

    /** Key and trust material from localhost.p12: serves the HTTPS port, and can be a client's trust. */
    public static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) { keyStore.load(in, KEYSTORE_PASSWORD); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEYSTORE_PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context;
    }

    public static void main(String[] args) throws Exception {
        StandInBackend backend = start();
        System.out.println("Stand-in backend: catalog " + backend.baseUrl() + "/api/, status " + backend.baseUrl()
                + "/status, logica " + backend.httpsBaseUrl() + "/logica/track (Ctrl-C stops)");
        Thread.currentThread().join();
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> params = parseQuery(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                params.putAll(parseQuery(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            Matcher m;
            if (path.startsWith("/api/")) {
                sendJson(ex, 200, api(ex, path.substring(5), params));
            } else if (path.equals("/status")) {
                sendJson(ex, 200, status());
            } else if ((m = Pattern.compile("/pages/([\\w-]+)").matcher(path)).matches()) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + m.group(1) + "</title></head>"
                        + "<body><h1>" + m.group(1) + "</h1><p>Page served by the stand-in backend.</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/images/[\\w.-]+\\.png")) {
                send(ex, 200, "image/png", PLACEHOLDER_PNG);
            } else if ((m = Pattern.compile("/media/(\\d+)/(playlist\\.m3u8|(\\d+)\\.aac)").matcher(path)).matches()) {
                int segments = (int) Math.max(1, Math.ceil(duration(Integer.parseInt(m.group(1))) / SEGMENT_SECONDS));
                if (m.group(3) == null) {
                    send(ex, 200, "application/vnd.apple.mpegurl", playlist(segments).getBytes(StandardCharsets.UTF_8));
                } else if (Integer.parseInt(m.group(3)) < segments) {
                    send(ex, 200, "audio/aac", SEGMENT);
                } else {
                    throw new Failure(404, "no such segment");
                }
            } else if (path.equals("/logica/track")) {
                events.add(params);
                send(ex, 200, "text/plain", new byte[0]);
            } else if (path.equals("/logica/events")) {
                sendJson(ex, 200, GSON.toJsonTree(recordedEvents()));
            } else {
                throw new Failure(404, "not found: " + path);
            }
        } catch (Failure f) {
            sendJson(ex, f.status, error(f.status, f.getMessage()));
        } catch (Exception e) {
            sendJson(ex, 500, error(500, String.valueOf(e)));
        }
    }

    private JsonElement api(HttpExchange ex, String path, Map<String, String> p) {
        Matcher m;
        switch (path) {
            case "home": {
                JsonObject home = new JsonObject();
                home.add("top_banners", data.getAsJsonArray("banners"));
                home.addProperty("todays_day_of_week", Integer.parseInt(setting("todaysDayOfWeek",
                        String.valueOf(ZonedDateTime.now(TOKYO).getDayOfWeek().getValue()))));
                return home;
            }
            case "programs": {
                Predicate<JsonObject> filter = attributeFilter(p.get("pg_attr")).and(dayFilter(p.get("day_of_week")));
                return programs(ex, page(filter(data.getAsJsonArray("programs"), filter), p));
            }
            case "programs/search": {
                String keyword = p.getOrDefault("search_param", "").trim().toLowerCase(Locale.ROOT);
                if (keyword.isEmpty()) throw new Failure(400, "search_param is required");
                JsonArray found = filter(data.getAsJsonArray("programs"), o -> (str(o, "name") + "\n" + str(o, "name_kana"))
                        .toLowerCase(Locale.ROOT).contains(keyword));
                JsonObject result = new JsonObject();
                result.add("data", programs(ex, page(found, p)));
                result.addProperty("total_count", found.size());
                return result;
            }
            case "user_favorites": {
                int userId = user(ex, true);
                JsonArray list = new JsonArray();
                List<Map.Entry<Integer, String>> entries = new ArrayList<>(favoriteList(userId).entrySet());
                Collections.reverse(entries);
                for (Map.Entry<Integer, String> e : entries) {
                    JsonObject item = new JsonObject();
                    item.addProperty("updated_at", e.getValue());
                    item.add("program", program(program(e.getKey()), userId));
                    list.add(item);
                }
                return list;
            }
            case "user_favorites/add":
            case "user_favorites/delete": {
                requirePost(ex);
                int userId = user(ex, true);
                int programId = program(intParam(p, "program_id")).get("id").getAsInt();
                if (path.endsWith("add")) favoriteList(userId).put(programId, now(0));
                else favoriteList(userId).remove(programId);
                return result(1);
            }
            case "product_informations":
                return byProgram("products", program(intParam(p, "program_id")));
            case "program_informations":
                return byProgram("program_informations", program(intParam(p, "program_id")));
            case "news":
                return page(data.getAsJsonArray("news"), p);
            case "informations":
                return page(data.getAsJsonArray("informations"), p);
            case "videos/play_check": {
                int videoId = intParam(p, "video_id");
                duration(videoId);
                JsonObject playlist = new JsonObject();
                playlist.addProperty("token", UUID.randomUUID().toString());
                playlist.addProperty("playlist_url", String.valueOf(videoId).equals(setting("playlistWithoutPath", null))
                        ? baseUrl() : baseUrl() + "/media/" + videoId + "/playlist.m3u8");
                return playlist;
            }
            case "devices/register": {
                requirePost(ex);
                String token = p.get("token");
                if (token == null || token.isBlank()) throw new Failure(400, "token is required");
                Integer userId = user(ex, false);
                JsonObject device = new JsonObject();
                device.addProperty("id", devices.containsKey(token) ? devices.get(token).get("id").getAsLong() : devices.size() + 1L);
                device.addProperty("application_id", intParam(p, "application_id"));
                device.addProperty("user_id", userId);
                device.addProperty("device_type", intParam(p, "device_type"));
                device.addProperty("os_type", intParam(p, "os_type"));
                device.addProperty("os_version", p.getOrDefault("os_version", ""));
                device.addProperty("carrier", intParam(p, "carrier"));
                device.addProperty("token", token);
                device.addProperty("notification_flg", intParam(p, "notification_flg") == 1);
                devices.put(token, device);
                return device;
            }
            case "users/auth": {
                requirePost(ex);
                JsonObject user = usersByEmail.get(p.getOrDefault("email", ""));
                if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
                    throw new Failure(401, "The email address or password is incorrect.");
                }
                long ttl = Long.parseLong(setting("tokenTtl", "86400"));
                String token = UUID.randomUUID().toString();
                sessions.put(token, new Session(user.get("id").getAsInt(), System.currentTimeMillis() + ttl * 1000));
                JsonObject auth = new JsonObject();
                auth.add("id", user.get("id"));
                auth.add("name", user.get("name"));
                auth.addProperty("access_token", token);
                auth.addProperty("expired_at", now(ttl));
                return auth;
            }
            case "users/register": {
                requirePost(ex);
                String email = p.getOrDefault("email", "").trim();
                String name = p.getOrDefault("name", "").trim();
                String password = p.getOrDefault("password", "");
                if (!email.matches("[^@\\s]+@[^@\\s]+")) throw new Failure(400, "The email address is invalid.");
                if (password.length() < 6) throw new Failure(400, "The password must be at least 6 characters.");
                if (name.isEmpty()) throw new Failure(400, "The name is required.");
                if (!p.getOrDefault("birth_date", "").matches("\\d{4}/\\d{2}/\\d{2}")) throw new Failure(400, "The birth date is invalid.");
                int prefecture = intParam(p, "prefecture_id");
                if (prefecture < 1 || prefecture > 47) throw new Failure(400, "The prefecture is invalid.");
                JsonObject user = new JsonObject();
                synchronized (usersByEmail) {
                    if (usersByEmail.containsKey(email)) throw new Failure(400, "The email address is already registered.");
                    int id = usersByEmail.values().stream().mapToInt(u -> u.get("id").getAsInt()).max().orElse(0) + 1;
                    user.addProperty("id", id);
                    user.addProperty("email", email);
                    user.addProperty("password", password);
                    user.addProperty("name", name);
                    usersByEmail.put(email, user);
                }
                JsonObject registered = new JsonObject();
                registered.add("id", user.get("id"));
                registered.add("name", user.get("name"));
                return registered;
            }
        }
        if ((m = Pattern.compile("programs/(\\d+)").matcher(path)).matches()) {
            return program(program(Integer.parseInt(m.group(1))), user(ex, false));
        } else if ((m = Pattern.compile("informations/(\\d+)").matcher(path)).matches()) {
            return find("informations", Integer.parseInt(m.group(1)));
        } else if ((m = Pattern.compile("push_notifications/+(\\d+)").matcher(path)).matches()) {
            return find("push_notifications", Integer.parseInt(m.group(1)));
        }
        throw new Failure(404, "not found: /api/" + path);
    }

    // ---- catalog helpers ----

    private static Predicate<JsonObject> attributeFilter(String attr) {
        if (attr == null || attr.isEmpty()) return o -> true;
        String field;
        switch (attr) {
            case "original": field = "original_program_flg"; break;
            case "pickup": field = "pickup_program_flg"; break;
            case "new": field = "new_program_flg"; break;
            default: throw new Failure(400, "unknown pg_attr: " + attr);
        }
        return o -> o.has(field) && o.get(field).getAsBoolean();
    }

    private static Predicate<JsonObject> dayFilter(String day) {
        if (day == null || day.isEmpty()) return o -> true;
        List<String> names = List.of("mon", "tue", "wed", "thu", "fri", "sat", "sun");
        List<Integer> days = new ArrayList<>();
        if (day.equals("satsun")) days.addAll(List.of(6, 7));
        else if (names.contains(day)) days.add(names.indexOf(day) + 1);
        else if (day.matches("[1-7]")) days.add(Integer.parseInt(day));
        else throw new Failure(400, "unknown day_of_week: " + day);
        return o -> days.contains(o.get("day_of_week").getAsInt());
    }

    private static JsonArray filter(JsonArray items, Predicate<JsonObject> filter) {
        JsonArray result = new JsonArray();
        for (JsonElement e : items) if (filter.test(e.getAsJsonObject())) result.add(e);
        return result;
    }

    /** page is 1-based; limit defaults to 20. */
    private static JsonArray page(JsonArray items, Map<String, String> p) {
        int page = p.containsKey("page") ? intParam(p, "page") : 1;
        int limit = p.containsKey("limit") ? intParam(p, "limit") : 20;
        if (page < 1 || limit < 1) throw new Failure(400, "page and limit must be 1 or more");
        JsonArray result = new JsonArray();
        for (long i = (long) (page - 1) * limit; i < Math.min(items.size(), (long) page * limit); i++) result.add(items.get((int) i));
        return result;
    }

    private JsonArray programs(HttpExchange ex, JsonArray programs) {
        Integer userId = user(ex, false);
        JsonArray result = new JsonArray();
        for (JsonElement e : programs) result.add(program(e.getAsJsonObject(), userId));
        return result;
    }

    /** A program as sent: counts from the data, and the favourite flag when a user is signed in. */
    private JsonObject program(JsonObject program, Integer userId) {
        JsonObject copy = program.deepCopy();
        copy.addProperty("product_information_count", byProgram("products", program).size());
        copy.addProperty("program_information_count", byProgram("program_informations", program).size());
        if (userId != null) copy.addProperty("user_favorite_flg", favoriteList(userId).containsKey(program.get("id").getAsInt()));
        return copy;
    }

    private JsonObject program(int id) { return find("programs", id); }

    private JsonArray byProgram(String list, JsonObject program) {
        return filter(data.getAsJsonArray(list), o -> o.get("program_id").equals(program.get("id")));
    }

    private JsonObject find(String list, int id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new Failure(404, "no " + list + " with id " + id);
    }

    /** Duration in seconds of a video (main or additional) of any episode; 404 if none has that id. */
    private double duration(int videoId) {
        for (JsonElement e : data.getAsJsonArray("programs")) {
            JsonObject episode = e.getAsJsonObject().getAsJsonObject("episode");
            for (String key : new String[] {"video", "additional_video"}) {
                if (episode != null && episode.has(key) && episode.getAsJsonObject(key).get("id").getAsInt() == videoId) {
                    return episode.getAsJsonObject(key).get("duration").getAsDouble();
                }
            }
        }
        throw new Failure(404, "no video with id " + videoId);
    }

    private Map<Integer, String> favoriteList(int userId) {
        return favorites.computeIfAbsent(userId, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** The signed-in user from X-Hibiki-User-Id and X-Hibiki-Access-Token; invalid or absent: 401 if required, else null. */
    private Integer user(HttpExchange ex, boolean required) {
        String id = ex.getRequestHeaders().getFirst("X-Hibiki-User-Id");
        String token = ex.getRequestHeaders().getFirst("X-Hibiki-Access-Token");
        Session session = token == null ? null : sessions.get(token);
        if (session != null && String.valueOf(session.userId()).equals(id) && session.expiresAt() > System.currentTimeMillis()) {
            return session.userId();
        }
        if (required) throw new Failure(401, token == null ? "Login is required." : "The access token is invalid or expired.");
        return null;
    }

    private static void requirePost(HttpExchange ex) {
        if (!"POST".equals(ex.getRequestMethod())) throw new Failure(405, "POST is required");
    }

    private static int intParam(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            throw new Failure(400, name + " must be a number");
        }
    }

    private static String str(JsonObject o, String name) { return o.has(name) ? o.get(name).getAsString() : ""; }

    /** Tokyo time, secondsFromNow ahead, as the app's date mapper reads it. */
    private static String now(long secondsFromNow) { return ZonedDateTime.now(TOKYO).plusSeconds(secondsFromNow).format(DATE_TIME); }

    private static JsonObject result(int result) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        return o;
    }

    private static JsonObject error(int result, String message) {
        JsonObject o = result(result);
        o.addProperty("error_message", message);
        return o;
    }

    private JsonObject status() {
        String pages = httpsBaseUrl() + "/pages/";
        JsonObject o = new JsonObject();
        o.addProperty("status", flag("maintenance") ? 2 : 1);
        for (String page : new String[] {"terms", "member_terms", "password_reminder", "privacy_policy", "mypage", "faq", "contact"}) {
            o.addProperty(page + "_url", pages + page);
        }
        if (flag("maintenance")) {
            JsonObject maintenance = new JsonObject();
            maintenance.addProperty("reason", setting("maintenanceReason", "The service is under maintenance."));
            maintenance.addProperty("page_url", pages + "maintenance");
            o.add("maintenance", maintenance);
        }
        JsonObject android = new JsonObject();
        android.addProperty("version_update", flag("forceUpdate") ? 2 : 0);
        android.addProperty("version_code", setting("versionCode", "9999"));
        android.addProperty("store_url", pages + "store");
        android.addProperty("update_text", setting("updateText", "A new version of the app is available."));
        o.add("android", android);
        JsonObject logica = new JsonObject();
        logica.addProperty("domain", "localhost:" + httpsPort());
        logica.addProperty("url", httpsBaseUrl() + "/logica/track");
        o.add("logica", logica);
        return o;
    }

    // ---- transport ----

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    // ---- media ----

    private static String playlist(int segments) {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:"
                + Math.round(SEGMENT_SECONDS) + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int i = 0; i < segments; i++) m3u8.append(String.format(Locale.ROOT, "#EXTINF:%.6f,\n%d.aac\n", SEGMENT_SECONDS, i));
        return m3u8.append("#EXT-X-ENDLIST\n").toString();
    }

    /** FRAMES_PER_SEGMENT ADTS frames: AAC-LC, 48 kHz (index 3), mono, no CRC. */
    private static final byte[] SEGMENT = segment();

    private static byte[] segment() {
        int length = 7 + SILENT_FRAME.length;
        ByteBuffer buffer = ByteBuffer.allocate(length * FRAMES_PER_SEGMENT);
        for (int i = 0; i < FRAMES_PER_SEGMENT; i++) {
            buffer.put(new byte[] {(byte) 0xFF, (byte) 0xF1, (byte) ((1 << 6) | (3 << 2)), (byte) ((1 << 6) | (length >> 11)),
                    (byte) (length >> 3), (byte) (((length & 7) << 5) | 0x1F), (byte) 0xFC});
            buffer.put(SILENT_FRAME);
        }
        return buffer.array();
    }

    /** A 16x9 grey RGB PNG. */
    private static final byte[] PLACEHOLDER_PNG = png(16, 9);

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width * 3; x++) raw.write(0xC0);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[1024];
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        ByteBuffer png = ByteBuffer.allocate(1024);
        png.put(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        byte[] result = new byte[png.position()];
        png.flip().get(result);
        return result;
    }

    private static void chunk(ByteBuffer png, String type, byte[] body) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        png.putInt(body.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(body).putInt((int) crc.getValue());
    }
}
