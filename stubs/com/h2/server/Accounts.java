package com.h2.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.h2.server.H2Server.Call;
import com.h2.server.H2Server.Fail;
import com.h2.server.H2Server.Json;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in (see H2Server): accounts, SMS codes, profile, launch data,
 * settings, measurement plan, meters, cables, sync patterns, medicines and A1c.
 */
final class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    static void register(H2Server s) {
        s.route("POST", "/api/v3/sms", c -> sendSms(s, c));
        s.route("POST", "/api/v3/sms/verify", c -> {
            String[] sent = s.smsCodes.get(String.valueOf(c.str("phone_number")));
            if (sent == null || !sent[0].equals(c.str("identify"))) {
                throw Fail.user("invalid_identify", "The verification code is wrong");
            }
            sent[2] = "verified";
            return new JsonObject();
        });
        s.route("POST", "/api/v2/register", c -> signUp(s, c));
        s.route("POST", "/api/login", c -> {
            Account a = s.findAccount(login(c));
            if (a == null || a.password == null || !a.password.equals(c.str("password"))) {
                throw new Fail(1, "invalid_credentials", "Wrong account or password", null);
            }
            return signedIn(s, c, a);
        });
        s.route("POST", "/api/v2/social_login", c -> {
            if (c.str("jwt_token") == null || c.str("auth_type") == null) {
                throw new Fail(1, "invalid_token", "No sign-in token", null);
            }
            return signedIn(s, c, social(s, c, c.str("auth_type") + ":" + c.str("jwt_token")));
        });
        s.route("POST", "/api/v2/wechat_login", c -> {
            if (c.str("code") == null) {
                throw new Fail(1, "invalid_code", "No WeChat code", null);
            }
            return signedIn(s, c, social(s, c, "wechat:" + c.str("code")));
        });
        s.route("POST", "/api/v3/sms/login", c -> {
            String phone = c.str("phone_number");
            String[] sent = s.smsCodes.get(String.valueOf(phone));
            Account a = s.findAccount(phone);
            if (sent == null || a == null || !sent[0].equals(c.str("identify"))) {
                throw Fail.user("invalid_identify", "The verification code is wrong");
            }
            s.smsCodes.remove(phone);
            return signedIn(s, c, a);
        });
        s.route("POST", "/api/logout", c -> {
            c.user();
            s.tokens.remove(c.token);
            return new JsonObject();
        });
        s.route("POST", "/api/update_device_token", c -> {
            c.user().deviceToken = c.str("device_token");
            return new JsonObject();
        });
        s.route("GET", "/api/v2/profile", c -> c.user().userWithMeters());
        s.route("POST", "/api/me", c -> {
            Account a = c.user();
            for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
                if (!e.getKey().equals("email") && !e.getKey().equals("id")) {
                    a.profile.add(e.getKey(), e.getValue());
                }
            }
            if (Boolean.TRUE.equals(bool(c.json(), "is_onboard")) && Json.str(a.profile, "onboard_at") == null) {
                a.profile.addProperty("onboard_at", H2Server.now());
            }
            return a.user();
        });
        s.route("POST", "/api/profilePictureUpload", c -> {
            Account a = c.user();
            if (c.files.isEmpty()) {
                throw Fail.user("file_required", "No picture was sent");
            }
            H2Server.Part part = c.files.values().iterator().next();
            String url = s.store(part.filename, part.bytes);
            a.profile.addProperty("picture", url);
            return url;
        });
        s.route("GET", "/api/launch", c -> launch(s, c));
        s.route("GET", "/api/v4/settings/", c -> c.user().settings);
        s.route("GET", "/api/v4/settings/{id}", c -> {
            Account a = Partners.partnerOf(s, c.user(), c.argLong(1));
            return a.settings;
        });
        s.route("POST", "/api/v4/settings/", c -> saveSettings(c.user(), c.json()));
        s.route("GET", "/api/measurementPlanFetch", c -> c.user().plan);
        s.route("POST", "/api/measurementPlanUpdate", c -> {
            Account a = c.user();
            a.plan.add("plan", c.json().has("plan") ? c.json().get("plan") : new JsonArray());
            a.plan.addProperty("updated_at", H2Server.now());
            return a.plan;
        });
        s.route("POST", "/api/v3/meter", c -> upsert(c.user().meters, c.json(), "refer_number", "serial_number", "model"));
        s.route("POST", "/api/v3/product", c -> upsert(c.user().cables, c.json(), "serial_number"));
        s.route("GET", "/api/android/patterns", c -> {
            c.user();
            JsonArray found = new JsonArray();
            synchronized (s.patterns) {
                for (JsonObject p : s.patterns) {
                    if (c.query.get("brand") != null && c.query.get("brand").equals(Json.str(p, "brand"))
                            && c.query.get("model") != null && c.query.get("model").equals(Json.str(p, "model"))) {
                        found.add(p);
                    }
                }
            }
            return Json.obj("success_patterns", found);
        });
        s.route("POST", "/api/android/success_pattern", c -> {
            c.user();
            JsonObject p = c.json().deepCopy();
            synchronized (s.patterns) {
                s.patterns.add(p);
            }
            return p;
        });
        s.route("POST", "/api/android/fail_pattern", c -> {
            c.user();
            JsonObject report = c.json().deepCopy();
            for (H2Server.Part log : c.files.values()) {
                report.addProperty("log_url", s.store(log.filename, log.bytes));
            }
            return report;
        });
        s.route("POST", "/api/v2/medicine/preference/upsert", c -> {
            Account a = c.user();
            a.medicinePreferences = c.json().deepCopy();
            return a.medicinePreferences;
        });
        s.route("GET", "/api/v2/medicine/preference/fetch", c -> {
            JsonArray list = new JsonArray();
            for (Account.Item m : c.user().medicines.values()) {
                list.add(m.json);
            }
            return list;
        });
        s.route("POST", "/api/v2/medicine/preference/fetch", c -> {
            Account a = c.user();
            if (c.str("name") == null || c.str("name").trim().isEmpty()) {
                throw Fail.user("name_required", "The medicine needs a name");
            }
            long id = s.nextId();
            JsonObject m = Json.obj("id", id, "name", c.str("name"), "is_preference", false,
                    "medicine_type", c.str("medicine_type"), "unit", c.str("unit"),
                    "custom_unit", c.str("custom_unit"), "status", "active", "value", null);
            a.medicines.put(id, new Account.Item(id, m, 0));
            return m;
        });
        s.route("PUT", "/api/v2/medicine/preference/fetch/{id}", c -> {
            Account.Item m = c.user().medicines.get(c.argLong(1));
            if (m == null) {
                throw Fail.user("not_found", "No such medicine");
            }
            for (String key : new String[] {"name", "medicine_type", "unit", "status", "custom_unit"}) {
                if (c.json().has(key)) {
                    m.json.add(key, c.json().get(key));
                }
            }
            m.updated = System.currentTimeMillis();
            return m.json;
        });
        s.route("POST", "/api/v2/user/a1cs/", c -> saveA1c(s, c.user(), c.json(), null));
        s.route("PUT", "/api/v2/user/a1cs/{id}", c -> saveA1c(s, c.user(), c.json(), c.argLong(1)));
        s.route("DELETE", "/api/v2/user/a1cs/{id}", c -> {
            Account.Item item = c.user().a1cs.get(c.argLong(1));
            if (item == null) {
                throw Fail.user("not_found", "No such A1c");
            }
            item.json.addProperty("status", "inactive");
            item.updated = System.currentTimeMillis();
            return Json.obj("user_a1c_id", item.id);
        });
    }

    private static String login(Call c) throws Fail {
        return c.str("phone_number") != null ? c.str("phone_number") : c.str("email");
    }

    static Boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }

    private static Object sendSms(H2Server s, Call c) throws Fail {
        String phone = c.str("phone_number");
        String scope = c.str("scope");
        if (phone == null || !phone.matches("\\+?[0-9]{6,15}")) {
            throw Fail.user("phone_number_invalid", "The phone number is not valid");
        }
        boolean known = s.findAccount(phone) != null;
        if ("register".equals(scope) && known) {
            throw Fail.user("phone_number_duplicated", "This phone number already has an account");
        }
        if (!"register".equals(scope) && !known) {
            throw Fail.user("phone_number_not_found", "No account has this phone number");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.smsCodes.put(phone, new String[] {code, scope, ""});
        // The code only goes to standard output; no SMS is actually sent.
        System.out.println("SMS to " + phone + ": your verification code is " + code);
        return new JsonObject();
    }

    private static Object signUp(H2Server s, Call c) throws Fail {
        String phone = c.str("phone_number");
        String email = c.str("email");
        String password = c.str("password");
        String key = phone != null ? "phone_number" : "email";
        String login = phone != null ? phone : email;
        if (login == null || login.trim().isEmpty()) {
            throw new Fail(1, "invalid", "Sign-up failed", Json.obj(key, "required"));
        }
        if (s.findAccount(login) != null) {
            throw new Fail(1, "invalid", "Sign-up failed", Json.obj(key, "duplicated"));
        }
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(1, "invalid", "Sign-up failed", Json.obj(key, "invalid"));
        }
        String[] sent = phone == null ? null : s.smsCodes.get(phone);
        if (phone != null && (sent == null || !"verified".equals(sent[2]) || !"register".equals(sent[1]))) {
            throw new Fail(1, "invalid", "The phone number was not verified", Json.obj(key, "invalid"));
        }
        if (password == null || password.isEmpty()) {
            throw new Fail(1, "invalid", "Sign-up failed", Json.obj("password", "required"));
        }
        if (password.length() < 6) {
            throw new Fail(1, "invalid", "Sign-up failed", Json.obj("password", "invalid"));
        }
        s.smsCodes.remove(String.valueOf(phone));
        Account a = create(s, c);
        a.phone = phone;
        a.email = email;
        a.password = password;
        return Json.obj("access_token", s.issueToken(a), "user_profile", a.userWithMeters());
    }

    private static Account social(H2Server s, Call c, String key) throws Fail {
        if (!s.socialTokens.contains(key)) {
            throw new Fail(1, "invalid_token", "The provider did not issue this sign-in", null);
        }
        for (Account a : s.accounts.values()) {
            if (key.equals(a.socialKey)) {
                return a;
            }
        }
        Account a = create(s, c);
        a.socialKey = key;
        return a;
    }

    private static Account create(H2Server s, Call c) throws Fail {
        Account a = new Account(s.nextId());
        JsonObject p = new JsonObject();
        p.addProperty("first_name", c.str("first_name"));
        p.addProperty("last_name", c.str("last_name"));
        p.addProperty("nickname", c.str("first_name"));
        p.addProperty("gender", "");
        p.addProperty("age", 0);
        p.addProperty("diabetes_type", "N/A");
        p.addProperty("diabetes_duration", "");
        p.addProperty("diabetes_medication", "");
        p.addProperty("height", 0);
        p.addProperty("height_unit", "cm");
        p.addProperty("weight", 0);
        p.addProperty("weight_unit", "kg");
        p.addProperty("lang", c.str("lang"));
        p.addProperty("locale", c.str("locale"));
        p.add("tzoffset", c.json().has("tzoffset") ? c.json().get("tzoffset") : Json.num(0));
        p.add("picture", null);
        p.add("reason_to_use", new JsonArray());
        p.addProperty("is_onboard", false);
        p.add("onboard_at", null);
        p.add("experiences", Json.obj("story", "", "food", "", "sport", "", "medication", ""));
        a.profile = p;
        String created = H2Server.utc(a.createdAt);
        a.settings = Json.obj("created_at", created, "updated_at", created, "refer_number", 0, "sync_method", null,
                "meter", Json.obj("refer_number", 0, "sync_method", null), "weight_unit", "kg", "clinic_name", null,
                "routine", Json.obj("wakeup", "07:00", "breakfast", "08:00", "lunch", "12:00", "dinner", "18:00",
                        "bedtime", "22:00"),
                "target_range", Json.obj(
                        "glucose", Json.obj("before_meal_from", 70, "before_meal_to", 130, "after_meal_from", 70,
                                "after_meal_to", 180, "bedtime_from", 90, "bedtime_to", 150),
                        "pressure", Json.obj("systolic_from", 90, "systolic_to", 130, "diastolic_from", 60,
                                "diastolic_to", 80, "pulse_from", 60, "pulse_to", 100),
                        "weight", Json.obj("weight_from", null, "weight_to", null, "weight_goal", null,
                                "weight_goal_status", null, "body_fat_from", null, "body_fat_to", null,
                                "body_fat_goal", null, "body_fat_goal_status", null),
                        "daily_steps", 0, "weekly_exercise_minutes", 0));
        a.plan = Json.obj("clinic_name", null, "created_at", created, "updated_at", created, "plan", new JsonArray());
        a.medicinePreferences = Json.obj("insulins", new JsonArray(), "oral_medicines", new JsonArray(),
                "custom_medicines", new JsonArray());
        s.accounts.put(a.id, a);
        return a;
    }

    private static JsonObject signedIn(H2Server s, Call c, Account a) throws Fail {
        if (c.str("device_token") != null) {
            a.deviceToken = c.str("device_token");
        }
        return Json.obj("access_token", s.issueToken(a), "user_profile", a.userWithMeters());
    }

    private static Object launch(H2Server s, Call c) throws Fail {
        Account a = c.user();
        long since = H2Server.parseTime(c.query.get("a1c_refresh_time"));
        JsonArray a1cs = new JsonArray();
        for (Account.Item item : a.a1cs.values()) {
            if (item.updated / 1000 >= since / 1000) {
                a1cs.add(item.json);
            }
        }
        JsonArray customMedicines = new JsonArray();
        for (JsonElement id : a.medicinePreferences.getAsJsonArray("custom_medicines")) {
            Account.Item m = a.medicines.get(id.getAsLong());
            if (m != null) {
                customMedicines.add(m.json);
            }
        }
        JsonObject preferences = Json.obj("insulins", a.medicinePreferences.get("insulins"),
                "oral_medicines", a.medicinePreferences.get("oral_medicines"), "custom_medicines", customMedicines);
        return Json.obj("profile", a.userWithMeters(), "custom_diary_tags", Diaries.tags(a),
                "products", Json.arr(a.cables), "settings", a.settings, "medicine_preferences", preferences,
                "a1cs", a1cs, "fetch_time", H2Server.now(), "measurement_plan", a.plan,
                "app_version", Json.obj("android", Json.obj("lowest_supported_version", s.lowestVersion,
                        "latest_version", s.latestVersion, "download_url", s.getUrl() + "/apps/android")),
                "partners", Partners.partners(s, a), "steps_sync_time", a.stepsSyncTime,
                "premium", Payments.premium(s, a));
    }

    private static Object saveSettings(Account a, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            a.settings.add(e.getKey(), e.getValue());
        }
        JsonObject meter = a.settings.getAsJsonObject("meter");
        if (body.has("refer_number")) {
            meter.add("refer_number", body.get("refer_number"));
        }
        if (body.has("sync_method")) {
            meter.add("sync_method", body.get("sync_method"));
        }
        String now = H2Server.now();
        a.settings.addProperty("created_at", now);
        a.settings.addProperty("updated_at", now);
        return a.settings;
    }

    /** Replaces the entry with the same key fields, else adds it. */
    private static JsonObject upsert(List<JsonObject> list, JsonObject item, String... keys) {
        synchronized (list) {
            list.removeIf(old -> {
                for (String key : keys) {
                    if (!String.valueOf(Json.str(old, key)).equals(String.valueOf(Json.str(item, key)))) {
                        return false;
                    }
                }
                return true;
            });
            list.add(item.deepCopy());
        }
        return item;
    }

    private static Object saveA1c(H2Server s, Account a, JsonObject body, Long id) throws Fail {
        long recorded = H2Server.parseTime(Json.str(body, "recorded_at"));
        if (recorded < 0 || !body.has("value")) {
            throw Fail.user("invalid", "A1c needs a date and a value");
        }
        Account.Item item = id == null ? null : a.a1cs.get(id);
        if (id != null && item == null) {
            throw Fail.user("not_found", "No such A1c");
        }
        long newId = id == null ? s.nextId() : id;
        JsonObject json = Json.obj("user_a1c_id", newId, "unit", Json.str(body, "unit"),
                "status", body.has("status") ? Json.str(body, "status") : "active",
                "recorded_at", H2Server.day(recorded) + "T00:00:00+0000",
                "value", body.get("value").getAsDouble(), "note", Json.str(body, "note"));
        if (item == null) {
            a.a1cs.put(newId, new Account.Item(newId, json, recorded));
        } else {
            item.json = json;
            item.recorded = recorded;
            item.updated = System.currentTimeMillis();
        }
        return Json.obj("user_a1c_id", newId);
    }
}
