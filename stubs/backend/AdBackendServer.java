// Stand-in (replacement) for the ad backend that the library talks to at mbApiUrl: checks signatures, decrypts requests and encrypts answers as RetrofitProvider/DecryptConverterFactory expect.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Loopback HTTP server answering the endpoints of {@code com.mb.adsdk.AdApi} from a data file
 * ({@code /backend/backend.json}): apps with their apiKey/ecbKey, the init answer and placements.
 * <p>
 * Requests are checked the way {@code RetrofitProvider.signRequest} signs them: MD5 hex of
 * [plaintext body + "&" | sorted query "k=v&"] + sorted headers "k=v&" (Authorization left out)
 * + "key=" + apiKey. Payloads ({@code data} of a POST body or GET query) are URL-encoded Base64 of
 * AES/ECB/PKCS5 with the app's ecbKey; answers carry {@code data} in the same form, or null.
 * Every request is printed as one line and kept in {@link #lines()} and {@link #records(String)}.
 */
public final class AdBackendServer {

    /** One request as received: its path, showId (may be null), answer code, decrypted fields and headers. */
    public record Call(String path, String showId, int code, JsonObject fields, Map<String, String> headers) { }

    /** Headers that signRequest puts in the signature, in sorted order (Authorization is left out). */
    private static final String[] SIGNED_HEADERS = {
            "apiVersion", "appId", "appVersion", "channelId", "clientId",
            "device", "imei", "nonce", "oaid", "timestamp"};

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final List<String> LINES = new CopyOnWriteArrayList<>();
    private static final List<Call> CALLS = new CopyOnWriteArrayList<>();

    private final JsonObject data;
    private final HttpServer http;
    private final ExecutorService executor;

    private AdBackendServer(JsonObject data, int port) throws IOException {
        this.data = data;
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ad-backend");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        // the dispatcher thread inherits daemon status from its starter: a forgotten stop() must not keep a JVM alive
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts on a free loopback port with the class-path data file. */
    public static AdBackendServer start() throws IOException {
        return start(0, null);
    }

    /** Starts on {@code port} (0 = any free one) with {@code dataFile}, or the class-path one if null. */
    public static AdBackendServer start(int port, Path dataFile) throws IOException {
        JsonObject data;
        try (InputStream in = dataFile != null ? Files.newInputStream(dataFile)
                : AdBackendServer.class.getResourceAsStream("/backend/backend.json")) {
            if (in == null) throw new IOException("no /backend/backend.json on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return new AdBackendServer(data, port);
    }

    /** Base URL to give the library as apiUrl, e.g. {@code http://127.0.0.1:40123/}. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The data file's entry of an app (apiKey, ecbKey, optional init overrides), or null. */
    public JsonObject app(String appId) {
        JsonObject apps = data.getAsJsonObject("apps");
        return apps.has(appId) ? apps.getAsJsonObject(appId).deepCopy() : null;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Every printed line so far, oldest first. */
    public static List<String> lines() {
        return List.copyOf(LINES);
    }

    /** Every request so far that carried or received {@code showId}, oldest first. */
    public static List<Call> records(String showId) {
        return CALLS.stream().filter(c -> c.showId() != null && c.showId().equals(showId)).toList();
    }

    /** Every request so far, oldest first. */
    public static List<Call> calls() {
        return List.copyOf(CALLS);
    }

    public static void clear() {
        LINES.clear();
        CALLS.clear();
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        JsonObject app = app(String.valueOf(ex.getRequestHeaders().getFirst("appId")));
        JsonObject fields = new JsonObject();
        boolean signed = false;
        if (app != null) {
            try {
                String ecbKey = app.get("ecbKey").getAsString();
                String prefix;
                if ("POST".equals(ex.getRequestMethod())) {
                    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    String plain = body.isEmpty() ? ""
                            : decrypt(JsonParser.parseString(body).getAsJsonObject().get("data").getAsString(), ecbKey);
                    if (!plain.isEmpty()) fields = JsonParser.parseString(plain).getAsJsonObject();
                    prefix = plain.isEmpty() ? "" : plain + "&";
                } else {
                    String encrypted = queryParam(ex.getRequestURI().getRawQuery(), "data");
                    StringBuilder sb = new StringBuilder();
                    if (encrypted != null) {
                        fields = JsonParser.parseString(decrypt(encrypted, ecbKey)).getAsJsonObject();
                        // signRequest signs the query values it encrypted, sorted by key
                        new TreeMap<>(fields.asMap()).forEach((k, v) -> sb.append(k).append('=').append(v.getAsString()).append('&'));
                    }
                    prefix = sb.toString();
                }
                signed = signatureMatches(ex, prefix, app.get("apiKey").getAsString());
            } catch (RuntimeException | GeneralSecurityException e) {
                signed = false; // undecryptable data counts as a bad signature
            }
        }
        if (!signed) {
            answer(ex, app, path, null, 401, "签名错误", null, fields);
            return;
        }
        String showId = fields.has("showId") && !fields.get("showId").isJsonNull() ? fields.get("showId").getAsString() : null;
        switch (path) {
            case "api/ad/init" -> answer(ex, app, path, showId, 200, "success", initAnswer(app), fields);
            case "api/ad/placement", "api/ad/hasPlacement" -> {
                String id = fields.has("id") ? fields.get("id").getAsString() : null;
                JsonObject placements = data.getAsJsonObject("placements");
                if (id == null || !placements.has(id)) {
                    answer(ex, app, path, null, 404, "广告位不存在: " + id, null, fields);
                } else {
                    JsonObject placement = placements.getAsJsonObject(id).deepCopy();
                    String newShowId = UUID.randomUUID().toString().replace("-", "");
                    placement.addProperty("id", id);
                    placement.addProperty("showId", newShowId);
                    answer(ex, app, path, newShowId, 200, "success", placement, fields);
                }
            }
            case "api/ad/create", "api/ad/show", "api/ad/click", "api/ad/error" ->
                    answer(ex, app, path, showId, 200, "success", null, fields);
            case "api/ad/reward" -> answer(ex, app, path, showId, 200, "success", new JsonObject(), fields);
            case "api/dun" -> {
                JsonElement token = fields.get("token");
                boolean hasToken = token != null && !token.isJsonNull() && !token.getAsString().isEmpty();
                JsonObject dun = new JsonObject();
                dun.addProperty("status", hasToken ? 0 : 1);
                answer(ex, app, path, showId, 200, "success", dun, fields);
            }
            default -> answer(ex, app, path, showId, 404, "接口不存在", null, fields);
        }
    }

    /** The init answer: the file's init, with the app's own init entries set over it. */
    private JsonObject initAnswer(JsonObject app) {
        JsonObject init = data.getAsJsonObject("init").deepCopy();
        if (app.has("init")) app.getAsJsonObject("init").entrySet().forEach(e -> init.add(e.getKey(), e.getValue()));
        return init;
    }

    /**
     * signRequest hashes {@code String.getBytes()} (the client's default charset); UTF-8 and this
     * JVM's default are both accepted so that non-ASCII bodies verify across JVMs.
     */
    private static boolean signatureMatches(HttpExchange ex, String prefix, String apiKey) throws GeneralSecurityException {
        StringBuilder sign = new StringBuilder(prefix);
        for (String name : SIGNED_HEADERS) {
            String value = ex.getRequestHeaders().getFirst(name);
            if (value != null) sign.append(name).append('=').append(value).append('&');
        }
        sign.append("key=").append(apiKey);
        String given = ex.getRequestHeaders().getFirst("signature");
        Set<Charset> charsets = new LinkedHashSet<>(List.of(StandardCharsets.UTF_8, Charset.defaultCharset()));
        for (Charset cs : charsets) {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sign.toString().getBytes(cs));
            if (HexFormat.of().formatHex(md5).equals(given)) return true;
        }
        return false;
    }

    /** Writes {code, msg, data} with data encrypted (or null), records and prints the request. */
    private void answer(HttpExchange ex, JsonObject app, String path, String showId, int code, String msg,
                        JsonObject answerData, JsonObject fields) throws IOException {
        String line = "[backend] " + path + " showId=" + showId + " " + GSON.toJson(fields) + " -> " + code
                + (code == 200 ? "" : " " + msg);
        System.out.println(line);
        LINES.add(line);
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.get(0)));
        CALLS.add(new Call(path, showId, code, fields, headers));

        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        String encrypted = null;
        if (answerData != null) {
            encrypted = encrypt(GSON.toJson(answerData), app.get("ecbKey").getAsString());
        }
        envelope.addProperty("data", encrypted);
        byte[] body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- encoding ----

    /** The raw value of {@code name} in a raw query string, or null. */
    private static String queryParam(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }

    /**
     * Undoes URL encoding as often as it was applied (the client URL-encodes the Base64 and OkHttp
     * encodes the query value again), then Base64 and AES. '+' is a Base64 character here, never a space.
     */
    static String decrypt(String text, String key) throws GeneralSecurityException {
        while (text.contains("%")) {
            text = URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /** URL-encoded Base64 of AES: AdUtils.decryptAes URL-decodes first, which would turn a bare '+' into a space. */
    static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            String base64 = Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            return URLEncoder.encode(base64, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs on its own: {@code [port (8089)] [data file (class-path /backend/backend.json)]}. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path file = args.length > 1 ? Path.of(args[1]) : null;
        AdBackendServer server = start(port, file);
        System.out.println("[backend] listening on " + server.baseUrl());
        Thread.currentThread().join();
    }
}
