package com.h2.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on this
 * machine that keeps every account and its data in memory and answers each endpoint the app
 * calls from what it was sent and what it stored. Start it with {@code main(port)} or
 * {@code new H2Server().start(port)}; the app finds it through the setting {@code h2.server.url}
 * (see ServerConfig).
 *
 * <p>Every JSON answer is the envelope {status, message, error, data}: status 0 is success, 3 an
 * unknown or missing access token, 4 a refusal shown to the user. Paths that only the app's
 * Retrofit client calls answer failures with an HTTP error code as well. What an outside party
 * would hand over (the SMS gateway's codes, a store's paid purchases, clinics and courses that
 * staff set up) is read and set through the public methods at the end.
 */
public class H2Server {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The invite code of the app's own clinic. */
    public static final String H2_CLINIC_CODE = "H2SYN";

    /** Pages of diaries or messages older than a given time. */
    static final int PAGE = 50;

    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private int port;

    final AtomicLong ids = new AtomicLong(1000);
    /** Clinic ids count from 1, the app's own clinic. */
    final AtomicLong clinicIds = new AtomicLong(0);
    final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Account> tokens = new ConcurrentHashMap<>();
    /** Codes sent by SMS, by phone number: {code, scope, verified}. */
    final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();
    final Map<String, Media> media = new ConcurrentHashMap<>();
    /** Audio sync patterns that worked, by brand and model. */
    final List<JsonObject> patterns = new ArrayList<>();
    String lowestVersion = "0";
    String latestVersion = "0";
    final Map<Long, JsonObject> clinics = new ConcurrentHashMap<>();
    final List<JsonObject> invitations = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final List<String> stickers = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<JsonObject> bells = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> waitlist = new ArrayList<>();
    final Map<Long, JsonObject> plans = new ConcurrentHashMap<>();
    final Map<String, JsonObject> discountCodes = new ConcurrentHashMap<>();
    final java.util.Set<String> paidReceipts = ConcurrentHashMap.newKeySet();
    /** Sign-in tokens and codes the providers issued, as "type:token". */
    final java.util.Set<String> socialTokens = ConcurrentHashMap.newKeySet();
    final Map<Long, JsonObject> forms = new ConcurrentHashMap<>();
    /** The premium plans sold in the app store. */
    final JsonArray products = Json.arr(java.util.Arrays.asList(
            Json.obj("months", 1, "product_id", "premium_1_month"),
            Json.obj("months", 12, "product_id", "premium_12_months")));

    public static void main(String[] args) throws IOException {
        H2Server server = new H2Server().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in at " + server.getUrl()
                + " (run the app with -Dh2.server.url=" + server.getUrl() + ")");
    }

    public H2Server() {
        // The app's own clinic (id 1, with the chat bot) is part of the service; users join it by code.
        addClinic("H2 Clinic", "supplier", H2_CLINIC_CODE, null);
        Accounts.register(this);
        Diaries.register(this);
        Partners.register(this);
        Community.register(this);
        Payments.register(this);
        route("GET", "/media/{name}", c -> {
            Media m = media.get(c.arg(1));
            if (m == null) {
                throw new Fail(404, "not_found", "No such file");
            }
            return new Reply(200, m.type, m.bytes);
        });
        route("GET", "/{page}", Pages::page);
        route("GET", "/premium/{slug}", Pages::page);
        route("GET", "/premium/report/preview", Pages::page);
        route("GET", "/apps/android", Pages::page);
        route("GET", "/courses/{id}", Pages::page);
    }

    public synchronized H2Server start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
        this.port = http.getAddress().getPort();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
            http = null;
        }
    }

    public int getPort() {
        return port;
    }

    /** The site address: the API is under {@code /api}, media under {@code /media}. */
    public String getUrl() {
        return "http://127.0.0.1:" + port;
    }

    // ---------------------------------------------------------------------------------------
    // Routing

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** Adds a route; {@code {x}} in the path matches one path segment. */
    void route(String method, String path, Handler handler) {
        String regex = path.replaceAll("\\{[a-z_]+\\}", "([^/]+)");
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(this, exchange);
            reply = dispatch(call);
        } catch (Throwable e) {
            e.printStackTrace();
            reply = Reply.json(500, envelope(1, "server_error", String.valueOf(e), new JsonObject()));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(Call call) throws Exception {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(call.path);
            if (route.method.equals(call.method) && m.matches()) {
                call.match = m;
                try {
                    Object result = route.handler.handle(call);
                    if (result instanceof Reply) {
                        return (Reply) result;
                    }
                    return Reply.json(200, envelope(0, null, "success", toJson(result)));
                } catch (Fail f) {
                    // Volley hands only 2xx bodies on, and refusals shown to the user (status 4)
                    // travel the same way to Retrofit calls, which read their envelope.
                    int code = f.httpCode != 0 ? f.httpCode
                            : !call.isRetrofitOnly() || f.status == 4 ? 200 : f.status == 3 ? 401 : 400;
                    return Reply.json(code, envelope(f.status, f.error, f.getMessage(), toJson(f.data)));
                }
            }
        }
        return Reply.json(404, envelope(1, "not_found", "Unknown endpoint " + call.method + " " + call.path,
                new JsonObject()));
    }

    static JsonObject envelope(int status, String error, String message, JsonElement data) {
        JsonObject e = new JsonObject();
        e.addProperty("status", status);
        e.addProperty("message", message);
        e.addProperty("error", error);
        e.add("data", data == null ? JsonNull.INSTANCE : data);
        return e;
    }

    static JsonElement toJson(Object o) {
        if (o instanceof JsonElement) {
            return (JsonElement) o;
        }
        return o == null ? JsonNull.INSTANCE : GSON.toJsonTree(o);
    }

    /** A refusal: becomes an envelope with a non-zero status. */
    static final class Fail extends Exception {
        final int status;
        final String error;
        final Object data;
        final int httpCode;

        Fail(int status, String error, String message, Object data) {
            super(message);
            this.status = status;
            this.error = error;
            this.data = data == null ? new JsonObject() : data;
            this.httpCode = 0;
        }

        Fail(int httpCode, String error, String message) {
            super(message);
            this.status = 1;
            this.error = error;
            this.data = new JsonObject();
            this.httpCode = httpCode;
        }

        static Fail user(String error, String message) {
            return new Fail(4, error, message, null);
        }
    }

    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        /** Content-Type exactly application/json and ASCII-only text, as the app's parsers need. */
        static Reply json(int code, JsonElement json) {
            String text = GSON.toJson(json);
            StringBuilder ascii = new StringBuilder(text.length());
            for (char ch : text.toCharArray()) {
                if (ch > 126) {
                    ascii.append(String.format("\\u%04x", (int) ch));
                } else {
                    ascii.append(ch);
                }
            }
            return new Reply(code, "application/json", ascii.toString().getBytes(StandardCharsets.US_ASCII));
        }

        /** A success envelope with extra top-level keys beside data. */
        static Reply ok(JsonElement data, String key, String value) {
            JsonObject e = envelope(0, null, "success", data);
            e.addProperty(key, value);
            return json(200, e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // One request

    static final class Call {
        final H2Server server;
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        final byte[] body;
        final String token;
        Matcher match;
        private JsonObject json;

        Call(H2Server server, HttpExchange exchange) throws IOException {
            this.server = server;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getRawPath();
            this.token = exchange.getRequestHeaders().getFirst("X-Access-Token");
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
            this.body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Files.parse(body, type.substring(type.indexOf("boundary=") + 9), fields, files);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")
                    && body.length > 0 && body[0] != '{') {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        fields.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** The n-th {x} of the route's path, decoded. */
        String arg(int n) {
            return decode(match.group(n));
        }

        long argLong(int n) throws Fail {
            try {
                return Long.parseLong(arg(n));
            } catch (NumberFormatException e) {
                throw new Fail(404, "not_found", "No such item");
            }
        }

        /** The JSON body, or the JSON text of a form's "json" field. */
        JsonObject json() throws Fail {
            if (json == null) {
                String text = fields.containsKey("json") ? fields.get("json")
                        : new String(body, StandardCharsets.UTF_8);
                try {
                    JsonElement parsed = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                    json = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    throw new Fail(1, "invalid_json", "The request body is not JSON", null);
                }
            }
            return json;
        }

        String str(String key) throws Fail {
            return Json.str(json(), key);
        }

        /** The account the access token belongs to, else the authentication error. */
        Account user() throws Fail {
            Account account = token == null ? null : server.tokens.get(token);
            if (account == null) {
                throw new Fail(3, "authentication_error", "Authentication Error", null);
            }
            return account;
        }

        /** Paths that only the app's Retrofit client calls; their failures carry HTTP codes. */
        boolean isRetrofitOnly() {
            return path.startsWith("/api/peer") || path.startsWith("/api/premium")
                    || path.equals("/api/feedback") || path.equals("/api/steps") || path.equals("/api/stickers")
                    || path.equals("/api/invitation/statement") || path.equals("/api/invitation/confirm");
        }
    }

    static final class Part {
        final String filename;
        final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------------------------------
    // Shared state helpers

    long nextId() {
        return ids.incrementAndGet();
    }

    static final class Media {
        final String type;
        final byte[] bytes;

        Media(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Stores an uploaded file and returns its URL on this machine (127.0.0.1, never localhost). */
    String store(String filename, byte[] bytes) {
        String name = nextId() + "-" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".pdf") ? "application/pdf"
                : lower.endsWith(".m4a") || lower.endsWith(".aac") || lower.endsWith(".amr") ? "audio/mp4"
                : "application/octet-stream";
        media.put(name, new Media(type, bytes));
        return getUrl() + "/media/" + name;
    }

    /** A smaller copy of an uploaded picture; other files keep their own URL. */
    String thumbnail(String filename, byte[] bytes, String url) {
        byte[] small = Files.thumbnail(bytes);
        return small == null ? url : store("thumb-" + filename.replaceAll("\\.[A-Za-z]+$", "") + ".jpg", small);
    }

    Account accountById(long id) {
        return accounts.get(id);
    }

    Account findAccount(String login) {
        for (Account a : accounts.values()) {
            if (login != null && (login.equals(a.phone) || login.equalsIgnoreCase(a.email))) {
                return a;
            }
        }
        return null;
    }

    String issueToken(Account account) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    // ---------------------------------------------------------------------------------------
    // Time: every timestamp goes out in UTC as yyyy-MM-dd'T'HH:mm:ss+0000

    static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+0000'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static String now() {
        return utc(System.currentTimeMillis());
    }

    /** Reads the app's ISO times (+0800, +08:00 or Z); null or unreadable gives -1. */
    static long parseTime(String text) {
        if (text == null) {
            return -1;
        }
        String t = text.trim().replace(' ', '+');
        if (t.endsWith("Z")) {
            t = t.substring(0, t.length() - 1) + "+0000";
        }
        if (t.matches(".*[+-]\\d\\d:\\d\\d$")) {
            t = t.substring(0, t.length() - 3) + t.substring(t.length() - 2);
        }
        if (t.length() == 10) {
            t = t + "T00:00:00";
        }
        if (t.length() == 19) {
            t = t + "+0000";
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(t).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    static String day(long millis) {
        return utc(millis).substring(0, 10);
    }

    // ---------------------------------------------------------------------------------------
    // What an outside party hands over: tests and runs call these directly

    /** The last code sent by SMS to this phone number, as the SMS gateway would deliver it. */
    public String smsCode(String phone) {
        String[] sent = smsCodes.get(phone);
        return sent == null ? null : sent[0];
    }

    /** The account's id for a login name (phone or email), or -1. */
    public long accountId(String login) {
        Account a = findAccount(login);
        return a == null ? -1 : a.id;
    }

    /** A copy of one stored account's data: profile, settings, diaries, messages... */
    public JsonObject account(long id) {
        Account a = accounts.get(id);
        return a == null ? null : a.snapshot(this);
    }

    /**
     * Sets up a clinic (or a coaching course, category "coach") that users join with its invite
     * code. An identifyRule (a regular expression) asks joining users for an identity first.
     */
    public long addClinic(String name, String category, String inviteCode, String identifyRule) {
        return addClinic(name, category, inviteCode, identifyRule, true, false, null);
    }

    /**
     * As above, with what the clinic sets for its users: whether they may remove it (allowDelete),
     * whether they count as its users from before it charged (isOldUser), and the group it belongs
     * to (belongs, e.g. "metlife": its users upload reports in its chat).
     */
    public long addClinic(String name, String category, String inviteCode, String identifyRule,
            boolean allowDelete, boolean isOldUser, String belongs) {
        return Partners.addClinic(this, name, category, inviteCode, identifyRule, allowDelete, isOldUser, belongs);
    }

    /** Opens or closes a coaching course: "OPEN", "REMAIN" or "CLOSE" (only a waitlist then). */
    public void setCourseState(long courseId, String state) {
        clinics.get(courseId).addProperty("state", state);
    }

    /** Sends a message from a clinic's staff to one of its users. */
    public void sendClinicMessage(long clinicId, long userId, String content) {
        Partners.clinicMessage(this, clinicId, userId, content);
    }

    /** Sends a stored form (see addForm) from a clinic's staff to one of its users, in their chat. */
    public void sendClinicForm(long clinicId, long userId, long formId) {
        JsonObject form = forms.get(formId).deepCopy();
        form.remove("course_id");
        Partners.post(this, Json.obj("sender_id", 0, "receiver_id", userId, "clinic_id", clinicId, "type", "clinic",
                "attribute", "interactive_form", "content", form.toString(), "form_id", formId, "url", null,
                "thumbnail", null, "numbers", null));
    }

    /** Offers a coaching course or a clinic's plan; returns the plan id. */
    public long addPlan(long clinicId, String name, int price, String subscriptionType) {
        return addPlan(clinicId, name, price, subscriptionType, "TWD");
    }

    /** As above, priced in the given currency (default TWD). */
    public long addPlan(long clinicId, String name, int price, String subscriptionType, String currencyCode) {
        return Payments.addPlan(this, clinicId, name, price, subscriptionType, currencyCode);
    }

    /** A discount code for a plan: the price a user pays with it. */
    public void addDiscountCode(long planId, String code, int finalPrice) {
        Payments.addDiscountCode(this, planId, code, finalPrice);
    }

    /**
     * Records that the app store (a purchase receipt) or the card processor (a card token) was
     * paid, so the purchase or payment that names it is accepted.
     */
    public void registerPaid(String receiptOrToken) {
        paidReceipts.add(receiptOrToken);
    }

    /**
     * Records a sign-in the provider issued, as the provider would vouch for it: a Facebook or
     * Google {@code jwt_token} (type "facebook", "google") or a WeChat {@code code} (type "wechat").
     * Social sign-in accepts only these.
     */
    public void registerSocialToken(String type, String token) {
        socialTokens.add(type.toLowerCase(java.util.Locale.ROOT) + ":" + token);
    }

    /** Course material: an interactive form (see the app's interactive_form_schema) of a course. */
    public long addForm(long courseId, JsonObject form) {
        long id = nextId();
        JsonObject stored = form.deepCopy();
        stored.addProperty("course_id", courseId);
        forms.put(id, stored);
        return id;
    }

    /** The app versions the launch data announces: below lowest the app must update. */
    public void setAppVersion(String lowest, String latest) {
        lowestVersion = lowest;
        latestVersion = latest;
    }

    static final class Json {
        static String str(JsonObject o, String key) {
            JsonElement e = o == null ? null : o.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        static JsonObject obj(Object... keyValues) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                o.add((String) keyValues[i], toJson(keyValues[i + 1]));
            }
            return o;
        }

        static JsonArray arr(Iterable<?> items) {
            JsonArray a = new JsonArray();
            for (Object item : items) {
                a.add(toJson(item));
            }
            return a;
        }

        static JsonPrimitive num(Number n) {
            return new JsonPrimitive(n);
        }
    }
}
