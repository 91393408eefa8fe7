package com.h2.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the server stand-in (see H2Server): one user's account and everything stored for it.
 */
final class Account {

    /** A stored item with the times the server keeps for delta fetches. */
    static final class Item {
        final long id;
        JsonObject json;
        long recorded;
        long updated;

        Item(long id, JsonObject json, long recorded) {
            this.id = id;
            this.json = json;
            this.recorded = recorded;
            this.updated = System.currentTimeMillis();
        }
    }

    final long id;
    final long createdAt = System.currentTimeMillis();
    String phone;
    String email;
    String password;
    String socialKey;
    String deviceToken;
    /** The id of the last message the long poll handed over (0: none yet). */
    long polled;
    /** The ids of the clinic bot's answers, each handed over in its postback's response. */
    final Set<Long> answered = new LinkedHashSet<>();
    final String qrcode;
    final String identify;
    JsonObject profile;
    JsonObject settings;
    JsonObject plan;
    final List<JsonObject> meters = new ArrayList<>();
    final List<JsonObject> cables = new ArrayList<>();
    final Map<Long, Item> diaries = new LinkedHashMap<>();
    final Map<Long, Item> tags = new LinkedHashMap<>();
    final Map<Long, Item> medicines = new LinkedHashMap<>();
    final Map<Long, Item> a1cs = new LinkedHashMap<>();
    JsonObject medicinePreferences;
    final Set<Long> friends = new LinkedHashSet<>();
    final Set<Long> clinics = new LinkedHashSet<>();
    final Map<Long, JsonObject> friendNotifications = new LinkedHashMap<>();
    final Map<Long, JsonObject> clinicNotifications = new LinkedHashMap<>();
    boolean peerEnabled;
    JsonObject peerSettings = new JsonObject();
    final Set<Long> following = new LinkedHashSet<>();
    final Map<String, JsonObject> saved = new LinkedHashMap<>();
    final List<JsonObject> subscriptions = new ArrayList<>();
    final List<JsonObject> steps = new ArrayList<>();
    final List<JsonObject> answers = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    String stepsSyncTime = "";
    int reportDownloads = 3;
    int reportSends = 3;

    Account(long id) {
        this.id = id;
        this.qrcode = "U" + id;
        this.identify = "p" + Long.toString(id * 7919, 36);
    }

    /** The user JSON the app reads (com.dalverex.h2.model.User). */
    JsonObject user() {
        JsonObject user = profile.deepCopy();
        user.addProperty("id", id);
        user.addProperty("email", email);
        user.addProperty("phone_number", phone);
        user.addProperty("qrcode_identify", qrcode);
        user.addProperty("peer_identify", identify);
        user.addProperty("is_peer_enabled", peerEnabled);
        user.addProperty("created_at", H2Server.utc(createdAt));
        return user;
    }

    /** The user JSON of login and launch, with the unit of the user's locale and meters. */
    JsonObject userWithMeters() {
        JsonObject user = user();
        String locale = H2Server.Json.str(profile, "locale");
        user.addProperty("unit_of_locale", locale != null && locale.endsWith("_US") ? "mg/dL" : "mmol/L");
        user.add("user_meters", H2Server.Json.arr(meters));
        return user;
    }

    String displayName() {
        String first = H2Server.Json.str(profile, "first_name");
        String last = H2Server.Json.str(profile, "last_name");
        return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
    }

    /** The friend entry of the partner list. */
    JsonObject asFriend() {
        return H2Server.Json.obj("id", id, "first_name", H2Server.Json.str(profile, "first_name"),
                "last_name", H2Server.Json.str(profile, "last_name"),
                "nickname", H2Server.Json.str(profile, "nickname"),
                "gender", H2Server.Json.str(profile, "gender"),
                "picture", H2Server.Json.str(profile, "picture"), "identify", identify);
    }

    JsonObject snapshot(H2Server server) {
        JsonArray diaryList = new JsonArray();
        for (Item item : diaries.values()) {
            diaryList.add(item.json);
        }
        JsonArray messages = new JsonArray();
        for (JsonObject message : Partners.messagesOf(server, this)) {
            messages.add(message);
        }
        return H2Server.Json.obj("user", userWithMeters(), "settings", settings, "measurement_plan", plan,
                "diaries", diaryList, "messages", messages, "friends", H2Server.Json.arr(friends),
                "clinics", H2Server.Json.arr(clinics), "device_token", deviceToken,
                "cables", H2Server.Json.arr(cables), "reports", H2Server.Json.arr(reports),
                "subscriptions", H2Server.Json.arr(subscriptions), "answers", H2Server.Json.arr(answers), "steps", H2Server.Json.arr(steps),
                "feedback", mine(server.feedback), "waitlist", mine(server.waitlist));
    }

    private JsonArray mine(List<JsonObject> entries) {
        JsonArray list = new JsonArray();
        synchronized (entries) {
            for (JsonObject entry : entries) {
                if (entry.get("user_id").getAsLong() == id) {
                    list.add(entry);
                }
            }
        }
        return list;
    }
}
