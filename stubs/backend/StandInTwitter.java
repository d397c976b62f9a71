// Stand-in for the Twitter API the app reaches through twitter4j (OAuth tokens, search, update, filter stream), on localhost.
//
// Data: stubs/backend/twitter.json (setting backend.twitterData): the signed-in account, the tweets search finds, and
// the tweets the filter stream sends after it opens; posted tweets join the search results and the open streams.
// twitter4j reads its URLs from system properties: configure() sets them (twitter4j.restBaseURL, streamBaseURL,
// oauth.requestTokenURL, authorizationURL, authenticationURL, accessTokenURL); set them before a TwitterFactory is built.
// The authorize page approves at once: it redirects to the request token's callback with oauth_verifier.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInTwitter {
    private static final Gson GSON = new Gson();
    /**
     * Each filter stream closes after this many seconds, unlike Twitter's filter stream, which
     * stays open until the client disconnects.
     */
    private static final long STREAM_SECONDS = 120;

    private final HttpServer server;
    private final JsonObject data;
    private final List<JsonObject> tweets = new CopyOnWriteArrayList<>();
    private final List<JsonObject> posted = new CopyOnWriteArrayList<>();
    private final List<BlockingQueue<JsonObject>> streams = new CopyOnWriteArrayList<>();
    private final Map<String, String> callbacks = new ConcurrentHashMap<>();
    private final Map<String, String> verifiers = new ConcurrentHashMap<>();

    public static StandInTwitter start(int port) throws Exception { return new StandInTwitter(port); }

    private StandInTwitter(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String text = Files.readString(Paths.get(StandInBackend.setting("twitterData", "stubs/backend/twitter.json")));
        data = JsonParser.parseString(text.replace("{base}", baseUrl())).getAsJsonObject();
        data.getAsJsonArray("tweets").forEach(e -> tweets.add(e.getAsJsonObject()));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-twitter");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public String baseUrl() { return "http://localhost:" + server.getAddress().getPort(); }

    /** Points twitter4j (through system properties) at this server. */
    public StandInTwitter configure() {
        String base = baseUrl();
        System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
        System.setProperty("twitter4j.streamBaseURL", base + "/stream/1.1/");
        System.setProperty("twitter4j.oauth.requestTokenURL", base + "/oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", base + "/oauth/authorize");
        System.setProperty("twitter4j.oauth.authenticationURL", base + "/oauth/authenticate");
        System.setProperty("twitter4j.oauth.accessTokenURL", base + "/oauth/access_token");
        return this;
    }

    /** The texts of the tweets posted through statuses/update, oldest first. */
    public List<String> postedTexts() {
        List<String> texts = new ArrayList<>();
        posted.forEach(t -> texts.add(t.get("text").getAsString()));
        return texts;
    }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws Exception {
        StandInTwitter twitter = start(Integer.parseInt(StandInBackend.setting("twitterPort", "8090"))).configure();
        System.out.println("Stand-in Twitter: " + twitter.baseUrl() + " (run the app with -Dtwitter4j.restBaseURL="
                + System.getProperty("twitter4j.restBaseURL") + " and the other twitter4j.* URLs the same way)");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> p = parse(ex.getRequestURI().getRawQuery(), "&");
            if ("POST".equals(ex.getRequestMethod())) p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "&"));
            Map<String, String> oauth = oauthHeader(ex.getRequestHeaders().getFirst("Authorization"));
            switch (path) {
                case "/oauth/request_token": {
                    String token = "req-" + callbacks.size();
                    callbacks.put(token, oauth.getOrDefault("oauth_callback", "oob"));
                    send(ex, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=secret-" + token + "&oauth_callback_confirmed=true");
                    return;
                }
                case "/oauth/authorize":
                case "/oauth/authenticate": {
                    String token = p.getOrDefault("oauth_token", "");
                    String callback = callbacks.get(token);
                    if (callback == null) { send(ex, 401, "text/plain", "unknown request token"); return; }
                    String verifier = "verifier-" + token;
                    verifiers.put(token, verifier);
                    ex.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?")
                            + "oauth_token=" + token + "&oauth_verifier=" + verifier);
                    ex.sendResponseHeaders(302, -1);
                    ex.close();
                    return;
                }
                case "/oauth/access_token": {
                    String token = oauth.getOrDefault("oauth_token", "");
                    // Only the verifier is compared here; the consumer key and the request's
                    // signature are not checked, unlike Twitter, which verifies the OAuth
                    // signature of every request.
                    if (!verifiers.getOrDefault(token, "-").equals(oauth.getOrDefault("oauth_verifier", p.get("oauth_verifier")))) {
                        send(ex, 401, "text/plain", "invalid verifier");
                        return;
                    }
                    JsonObject account = data.getAsJsonObject("account");
                    String id = account.get("id").getAsString();
                    send(ex, 200, "text/plain", "oauth_token=" + id + "-access&oauth_token_secret=access-secret&user_id=" + id
                            + "&screen_name=" + account.get("screen_name").getAsString());
                    return;
                }
                case "/1.1/search/tweets.json": {
                    requireToken(oauth);
                    List<JsonObject> found = new ArrayList<>();
                    long maxId = Long.parseLong(p.getOrDefault("max_id", String.valueOf(Long.MAX_VALUE)));
                    for (JsonObject t : tweets) {
                        // A query matches when any part split on " OR " occurs as a
                        // case-insensitive substring of the text. On Twitter, words joined by
                        // spaces must all occur, and operators such as from: also count, none of
                        // which is read here.
                        if (t.get("id").getAsLong() <= maxId && matches(t, p.getOrDefault("q", "").split(" OR "))) found.add(t);
                    }
                    found.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
                    int count = Integer.parseInt(p.getOrDefault("count", "15"));
                    JsonObject result = new JsonObject();
                    result.add("statuses", GSON.toJsonTree(found.subList(0, Math.min(count, found.size()))));
                    JsonObject meta = new JsonObject();
                    meta.addProperty("count", count);
                    meta.addProperty("query", p.getOrDefault("q", ""));
                    result.add("search_metadata", meta);
                    send(ex, 200, "application/json", GSON.toJson(result));
                    return;
                }
                case "/1.1/statuses/update.json": {
                    requireToken(oauth);
                    JsonObject tweet = new JsonObject();
                    tweet.addProperty("id", 1000L + posted.size() + tweets.size());
                    SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
                    tweet.addProperty("created_at", format.format(new Date()));
                    // Any status is accepted, even an empty, duplicate or over-long text, while
                    // Twitter rejects a missing status, a duplicate of a recent tweet and a text
                    // over its length limit.
                    tweet.addProperty("text", p.getOrDefault("status", ""));
                    tweet.add("user", data.getAsJsonObject("account"));
                    posted.add(tweet);
                    tweets.add(tweet);
                    streams.forEach(q -> q.add(tweet));
                    send(ex, 200, "application/json", GSON.toJson(tweet));
                    return;
                }
                case "/stream/1.1/statuses/filter.json":
                    requireToken(oauth);
                    stream(ex, p.getOrDefault("track", "").split(","));
                    return;
                default:
                    send(ex, 404, "application/json", "{\"errors\":[{\"code\":34,\"message\":\"not found\"}]}");
            }
        } catch (SecurityException e) {
            send(ex, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
        }
    }

    /** Sends the data's stream tweets and then each posted tweet that matches, one JSON a line, until the client leaves. */
    private void stream(HttpExchange ex, String[] track) throws IOException {
        BlockingQueue<JsonObject> queue = new LinkedBlockingQueue<>();
        data.getAsJsonArray("stream").forEach(e -> queue.add(e.getAsJsonObject()));
        streams.add(queue);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            long end = System.currentTimeMillis() + STREAM_SECONDS * 1000;
            while (System.currentTimeMillis() < end) {
                JsonObject tweet = queue.poll(500, TimeUnit.MILLISECONDS);
                // With nothing to send, a blank line goes out every half second, far more often
                // than the keep-alive newlines Twitter sends about every thirty seconds.
                String line = tweet != null && matches(tweet, track) ? GSON.toJson(tweet) : "";
                out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            // the client closed the stream
        } finally {
            streams.remove(queue);
        }
    }

    private static boolean matches(JsonObject tweet, String[] terms) {
        String text = tweet.get("text").getAsString().toLowerCase(Locale.ROOT);
        for (String term : terms) if (!term.isBlank() && text.contains(term.trim().toLowerCase(Locale.ROOT))) return true;
        return false;
    }

    private static void requireToken(Map<String, String> oauth) {
        // Any OAuth token ending in -access passes, with no check of the consumer key, token
        // secret or signature, unlike Twitter, which rejects a request whose signature does not
        // verify.
        if (!oauth.getOrDefault("oauth_token", "").endsWith("-access")) throw new SecurityException();
    }

    private static Map<String, String> oauthHeader(String header) {
        Map<String, String> values = new LinkedHashMap<>();
        if (header == null) return values;
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
        while (m.find()) values.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
        return values;
    }

    private static Map<String, String> parse(String query, String separator) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split(separator)) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
