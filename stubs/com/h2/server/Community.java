/*
 * Serves in-memory handlers for the peer community routes: register binds each method and path on
 * the H2Server to a lambda that reads the calling account through c.user(), works on the shared
 * accounts map and the server's comments, bells and feedback lists, and returns a Gson value or
 * throws Fail with a status and code. Comments, alerts and feedback are plain JsonObjects kept in
 * those lists, each accessed while synchronized on its list, and a deleted or reported comment
 * stays in the list with a flag that visible() uses to hide it. Profile and list views are rebuilt
 * from the account's diary, tag, medicine and A1c items on every call. Following is a collection
 * of account ids on each account, and leaving the community clears both the caller's own entries
 * and every other account's entry for the caller.
 */
package com.h2.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.h2.server.H2Server.Call;
import com.h2.server.H2Server.Fail;
import com.h2.server.H2Server.Json;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in (see H2Server): the peer community (profiles, settings, follows,
 * guest-book comments, alerts), feedback and step uploads.
 */
final class Community {

    private static final long WEEK = 7L * 24 * 3600 * 1000;

    private Community() {
    }

    static void register(H2Server s) {
        s.route("GET", "/api/peer/me", c -> peerInfo(s, c.user(), c.user()));
        s.route("POST", "/api/peer/me", c -> {
            Account a = c.user();
            JsonObject body = c.json();
            if (body.size() == 0) {
                a.peerEnabled = true;
            }
            for (String key : new String[] {"notification", "privacy", "preference"}) {
                if (body.has(key) && body.get(key).isJsonObject()) {
                    JsonObject saved = settings(a, key);
                    for (Map.Entry<String, JsonElement> e : body.getAsJsonObject(key).entrySet()) {
                        saved.add(e.getKey(), e.getValue());
                    }
                }
            }
            return peerInfo(s, a, a);
        });
        s.route("DELETE", "/api/peer/me", c -> {
            Account a = c.user();
            a.peerEnabled = false;
            a.following.clear();
            for (Account other : s.accounts.values()) {
                other.following.remove(a.id);
            }
            return new JsonObject();
        });
        s.route("GET", "/api/peer/recommends", c -> {
            Account a = c.user();
            JsonArray list = new JsonArray();
            for (Account other : s.accounts.values()) {
                if (other != a && other.peerEnabled && !a.following.contains(other.id)) {
                    list.add(simpleInfo(s, other));
                }
            }
            return Json.obj("recommends", list, "next_update_time", H2Server.utc(System.currentTimeMillis() + 86400000L));
        });
        s.route("GET", "/api/peer/followings", c -> {
            JsonArray list = new JsonArray();
            for (long id : c.user().following) {
                list.add(simpleInfo(s, s.accountById(id)));
            }
            return list;
        });
        s.route("PUT", "/api/peer/{identify}/follow", c -> {
            Account a = c.user();
            Account peer = peer(s, c.arg(1));
            if (peer != a && a.following.add(peer.id)) {
                bell(s, peer, a, "new_follower", 0);
            }
            return new JsonObject();
        });
        s.route("PUT", "/api/peer/{identify}/unfollow", c -> {
            c.user().following.remove(peer(s, c.arg(1)).id);
            return new JsonObject();
        });
        s.route("GET", "/api/peer/{identify}/profile", c -> peerInfo(s, peer(s, c.arg(1)), c.user()));
        s.route("GET", "/api/peer/{identify}/comments", c -> {
            c.user();
            Account owner = peer(s, c.arg(1));
            List<JsonObject> shown = new ArrayList<>();
            synchronized (s.comments) {
                for (JsonObject comment : s.comments) {
                    if (owner.identify.equals(Json.str(comment, "owner")) && visible(comment)) {
                        shown.add(comment);
                    }
                }
            }
            return commentList(s, owner, shown);
        });
        s.route("GET", "/api/peer/comments/{id}", c -> {
            c.user();
            JsonObject root = comment(s, c.argLong(1));
            List<JsonObject> thread = new ArrayList<>();
            thread.add(root);
            synchronized (s.comments) {
                for (JsonObject comment : s.comments) {
                    if (Partners.num(comment, "parent_id") == Partners.num(root, "id") && visible(comment)) {
                        thread.add(comment);
                    }
                }
            }
            return commentList(s, byIdentify(s, Json.str(root, "owner")), thread);
        });
        s.route("POST", "/api/peer/{identify}/comments", c -> postComment(s, c));
        s.route("DELETE", "/api/peer/comments/{id}", c -> {
            Account a = c.user();
            JsonObject comment = comment(s, c.argLong(1));
            if (!a.identify.equals(Json.str(comment, "identify")) && !a.identify.equals(Json.str(comment, "owner"))) {
                throw new Fail(403, "forbidden", "Only the writer or the owner may delete a comment");
            }
            comment.addProperty("deleted", true);
            return Json.obj("id", Partners.num(comment, "id"));
        });
        s.route("GET", "/api/peer/bells", c -> {
            Account a = c.user();
            long before = H2Server.parseTime(c.query.get("before"));
            long after = H2Server.parseTime(c.query.get("after"));
            JsonArray bells = new JsonArray();
            Map<String, JsonObject> users = new LinkedHashMap<>();
            synchronized (s.bells) {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject bell : s.bells) {
                    long at = H2Server.parseTime(Json.str(bell, "created_at"));
                    if (Partners.num(bell, "user_id") == a.id && (before < 0 || at < before) && (after < 0 || at > after)) {
                        mine.add(bell);
                    }
                }
                mine.sort(Comparator.comparingLong((JsonObject b) -> Partners.num(b, "id")).reversed());
                for (JsonObject bell : mine.subList(0, Math.min(mine.size(), H2Server.PAGE))) {
                    JsonObject shown = bell.deepCopy();
                    shown.remove("user_id");
                    bells.add(shown);
                    Account from = byIdentify(s, Json.str(bell, "identify"));
                    if (from != null) {
                        users.put(from.identify, userInfo(from));
                    }
                }
            }
            return Json.obj("bells", bells, "users", Json.arr(users.values()));
        });
        s.route("POST", "/api/peer/bells/{id}/mark_read", c -> {
            Account a = c.user();
            synchronized (s.bells) {
                for (JsonObject bell : s.bells) {
                    if (Partners.num(bell, "id") == c.argLong(1) && Partners.num(bell, "user_id") == a.id) {
                        bell.addProperty("status", "read");
                        return new JsonObject();
                    }
                }
            }
            throw new Fail(404, "not_found", "No such alert");
        });
        s.route("POST", "/api/feedback", c -> {
            Account a = c.user();
            JsonObject feedback = c.json().deepCopy();
            feedback.addProperty("user_id", a.id);
            feedback.addProperty("created_at", H2Server.now());
            JsonObject values = feedback.has("values") && feedback.get("values").isJsonObject()
                    ? feedback.getAsJsonObject("values") : new JsonObject();
            if ("report_abuse_comment".equals(Json.str(feedback, "type")) && values.has("id")) {
                comment(s, values.get("id").getAsLong()).addProperty("reported", true);
            }
            synchronized (s.feedback) {
                s.feedback.add(feedback);
            }
            return new JsonObject();
        });
        s.route("POST", "/api/steps", c -> {
            Account a = c.user();
            JsonObject steps = c.json().deepCopy();
            a.steps.add(steps);
            String synced = Json.str(steps, "sync_date");
            a.stepsSyncTime = synced != null ? synced : H2Server.now();
            return new JsonObject();
        });
    }

    static Account byIdentify(H2Server s, String identify) {
        for (Account a : s.accounts.values()) {
            if (a.identify.equals(identify)) {
                return a;
            }
        }
        return null;
    }

    private static Account peer(H2Server s, String identify) throws Fail {
        Account a = byIdentify(s, identify);
        if (a == null || !a.peerEnabled) {
            throw new Fail(404, "peer_not_found", "This peer is not in the community");
        }
        return a;
    }

    private static JsonObject settings(Account a, String key) {
        if (!a.peerSettings.has(key)) {
            a.peerSettings.add(key, key.equals("privacy")
                    ? Json.obj("add_partner_enabled", true, "comment_enabled", true, "share_link_enabled", true)
                    : key.equals("notification")
                    ? Json.obj("status_update", true, "received_reply", true, "received_comment", true,
                            "new_recommendations", true, "new_follower", true)
                    : Json.obj("age", new JsonArray(), "diabetes_type", new JsonArray(), "diabetes_duration",
                            new JsonArray(), "diabetes_medication", new JsonArray()));
        }
        return a.peerSettings.getAsJsonObject(key);
    }

    /** A peer's profile as the viewer sees it, with the About-me cards computed from their data. */
    static JsonObject peerInfo(H2Server s, Account a, Account viewer) {
        int count = 0;
        synchronized (s.comments) {
            for (JsonObject comment : s.comments) {
                if (a.identify.equals(Json.str(comment, "owner")) && visible(comment)) {
                    count++;
                }
            }
        }
        int followers = 0;
        for (Account other : s.accounts.values()) {
            followers += other.following.contains(a.id) ? 1 : 0;
        }
        JsonObject simple = simpleInfo(s, a);
        JsonObject info = Json.obj("identify", a.identify, "profile", a.user(), "privacy", settings(a, "privacy"),
                "notification", settings(a, "notification"), "preference", settings(a, "preference"),
                "comment_count", count, "diet_attachments", Payments.dietAttachments(a),
                "follower_count", followers, "is_following", viewer.following.contains(a.id),
                "a1c", simple.get("a1c"), "a1c_unit", "%", "bg_trend_unit", unit(a));
        long now = System.currentTimeMillis();
        JsonArray trend = new JsonArray();
        java.util.Calendar month = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        month.setTimeInMillis(now);
        month.set(java.util.Calendar.DAY_OF_MONTH, 1);
        month.add(java.util.Calendar.MONTH, -11);
        for (int i = 0; i < 12; i++) {
            long start = month.getTimeInMillis();
            month.add(java.util.Calendar.MONTH, 1);
            trend.add(average(a, start, month.getTimeInMillis())[0]);
        }
        info.add("bg_trend", trend);
        Map<String, double[]> carbs = new LinkedHashMap<>();
        Map<String, double[]> calories = new LinkedHashMap<>();
        Map<String, double[]> exercises = new LinkedHashMap<>();
        Map<String, Integer> periods = new LinkedHashMap<>();
        java.util.Set<String> insulins = new java.util.LinkedHashSet<>();
        java.util.Set<String> orals = new java.util.LinkedHashSet<>();
        java.util.Set<String> customs = new java.util.LinkedHashSet<>();
        synchronized (a.diaries) {
            for (Account.Item d : a.diaries.values()) {
                if (d.recorded < now - 30L * 86400000L) {
                    continue;
                }
                String meal = Json.str(d.json, "meal_type");
                if (meal != null && d.json.has("carbs") && !d.json.get("carbs").isJsonNull()) {
                    add(carbs, meal, d.json.get("carbs").getAsDouble());
                }
                double kcal = 0;
                for (Map.Entry<String, JsonElement> food : d.json.getAsJsonObject("custom_foods").entrySet()) {
                    Account.Item tag = a.tags.get(Long.parseLong(food.getKey()));
                    String per = tag == null ? null : Json.str(tag.json.getAsJsonObject("data"), "calories");
                    kcal += per == null ? 0 : Double.parseDouble(per) * food.getValue().getAsDouble();
                }
                if (meal != null && kcal > 0) {
                    add(calories, meal, kcal);
                }
                for (String key : new String[] {"sports", "custom_sports"}) {
                    for (Map.Entry<String, JsonElement> sport : d.json.getAsJsonObject(key).entrySet()) {
                        add(exercises, key + ":" + sport.getKey(), sport.getValue().getAsDouble());
                    }
                }
                String state = String.valueOf(Json.str(d.json, "state"));
                String period = state.endsWith("_meal") && meal != null && !meal.equals("snacks")
                        ? state.replace("_meal", "_" + meal) : state;
                if (d.recorded >= now - 7L * 86400000L) {   // the card counts the last 7 days
                    periods.merge(period, 1, Integer::sum);
                }
                for (JsonElement dose : d.json.getAsJsonArray("insulins")) {
                    insulins.add(Json.str(dose.getAsJsonObject(), "uid"));
                }
                for (JsonElement dose : d.json.getAsJsonArray("oral_medicines")) {
                    orals.add(Json.str(dose.getAsJsonObject(), "uid"));
                }
                for (String id : d.json.getAsJsonObject("custom_medicines").keySet()) {
                    Account.Item m = a.medicines.get(Long.parseLong(id));
                    customs.add(m == null ? id : Json.str(m.json, "name"));
                }
            }
        }
        info.add("average_carbohydrate", meals(carbs));
        info.add("average_calorie", meals(calories));
        JsonArray exerciseList = new JsonArray();
        exercises.forEach((key, sum) -> {
            long id = Long.parseLong(key.substring(key.indexOf(':') + 1));
            Account.Item tag = key.startsWith("custom") ? a.tags.get(id) : null;
            exerciseList.add(Json.obj("name", tag == null ? null : Json.str(tag.json, "name"), "id", id,
                    "average", Math.round(sum[0] / sum[1]), "times", (int) sum[1]));
        });
        info.add("exercise_frequency", exerciseList);
        JsonArray periodList = new JsonArray();
        periods.forEach((period, times) -> periodList.add(Json.obj("period", period, "times", times)));
        info.add("measurement_frequency", periodList);
        info.add("medication_frequency", Json.obj("insulins", Json.arr(insulins), "oral_medicines", Json.arr(orals),
                "custom_medicines", Json.arr(customs)));
        return info;
    }

    private static void add(Map<String, double[]> sums, String key, double value) {
        double[] sum = sums.computeIfAbsent(key, k -> new double[2]);
        sum[0] += value;
        sum[1]++;
    }

    /** Average per meal: {breakfast, lunch, dinner, snacks}, 0 where none. */
    private static JsonObject meals(Map<String, double[]> sums) {
        JsonObject o = new JsonObject();
        for (String meal : new String[] {"breakfast", "lunch", "dinner", "snacks"}) {
            double[] sum = sums.get(meal);
            o.addProperty(meal, sum == null ? 0 : Math.round(sum[0] / sum[1]));
        }
        return o;
    }

    static JsonObject peerFlags(H2Server s, Account a) {
        boolean unread = false;
        synchronized (s.bells) {
            for (JsonObject bell : s.bells) {
                unread |= Partners.num(bell, "user_id") == a.id && "unread".equals(Json.str(bell, "status"));
            }
        }
        boolean others = false;
        for (Account other : s.accounts.values()) {
            others |= other != a && other.peerEnabled && !a.following.contains(other.id);
        }
        return Json.obj("new_recommendation", a.peerEnabled && others, "new_notification", unread, "new_updated", false);
    }

    private static JsonObject userInfo(Account a) {
        return Json.obj("picture", Json.str(a.profile, "picture"), "nickname", Json.str(a.profile, "nickname"),
                "identify", a.identify, "gender", Json.str(a.profile, "gender"));
    }

    /** A peer as lists show it, with the averages computed from their diaries and A1c. */
    static JsonObject simpleInfo(H2Server s, Account a) {
        long now = System.currentTimeMillis();
        double[] week = average(a, now - WEEK, now);
        double[] before = average(a, now - 2 * WEEK, now - WEEK);
        JsonObject glucose = a.settings.getAsJsonObject("target_range").getAsJsonObject("glucose");
        String state = week[1] == 0 ? "normal" : week[0] < glucose.get("before_meal_from").getAsDouble() ? "hypo"
                : week[0] > glucose.get("after_meal_to").getAsDouble() ? "hyper" : "normal";
        String unit = unit(a);
        List<Account.Item> a1cs = new ArrayList<>(a.a1cs.values());
        a1cs.removeIf(i -> !"active".equals(Json.str(i.json, "status")));
        a1cs.sort(Comparator.comparingLong(i -> i.recorded));
        JsonObject status = null;
        if (a1cs.size() > 1 && value(a1cs.get(a1cs.size() - 1)) < value(a1cs.get(a1cs.size() - 2))) {
            status = Json.obj("type", "a1c_decline", "from", value(a1cs.get(a1cs.size() - 2)),
                    "to", value(a1cs.get(a1cs.size() - 1)), "unit", "%", "value", value(a1cs.get(a1cs.size() - 1)),
                    "content", null);
        } else if (week[1] > 0 && before[1] > 0 && week[0] < before[0]) {
            status = Json.obj("type", "average_bg_decline", "from", before[0], "to", week[0], "unit", unit,
                    "value", week[0], "content", null);
        }
        JsonObject profile = Json.obj("age", a.profile.get("age"), "gender", Json.str(a.profile, "gender"),
                "nickname", Json.str(a.profile, "nickname"), "picture", Json.str(a.profile, "picture"),
                "diabetes_type", Json.str(a.profile, "diabetes_type"));
        return Json.obj("identify", a.identify, "a1c", a1cs.isEmpty() ? 0 : value(a1cs.get(a1cs.size() - 1)),
                "a1c_unit", "%", "profile", profile,
                "average_bg", Json.obj("state", state, "unit", unit, "value", week[0]), "recent_status", status);
    }

    private static double value(Account.Item a1c) {
        return a1c.json.get("value").getAsDouble();
    }

    private static String unit(Account a) {
        synchronized (a.diaries) {
            for (Account.Item d : a.diaries.values()) {
                if (Json.str(d.json, "unit") != null && !Json.str(d.json, "unit").isEmpty()) {
                    return Json.str(d.json, "unit");
                }
            }
        }
        return "mg/dL";
    }

    /** {average glucose, number of readings} recorded in [from, to). */
    private static double[] average(Account a, long from, long to) {
        double sum = 0;
        int n = 0;
        synchronized (a.diaries) {
            for (Account.Item d : a.diaries.values()) {
                double value = d.json.get("glucose_value").getAsDouble();
                if (value > 0 && d.recorded >= from && d.recorded < to) {
                    sum += value;
                    n++;
                }
            }
        }
        return new double[] {n == 0 ? 0 : Math.round(sum / n * 10) / 10.0, n};
    }

    private static boolean visible(JsonObject comment) {
        return !comment.has("deleted") && !comment.has("reported");
    }

    private static JsonObject comment(H2Server s, long id) throws Fail {
        synchronized (s.comments) {
            for (JsonObject comment : s.comments) {
                if (Partners.num(comment, "id") == id) {
                    return comment;
                }
            }
        }
        throw new Fail(404, "not_found", "No such comment");
    }

    private static JsonObject commentList(H2Server s, Account owner, List<JsonObject> comments) {
        Map<String, JsonObject> users = new LinkedHashMap<>();
        users.put(owner.identify, userInfo(owner));
        JsonArray shown = new JsonArray();
        for (JsonObject comment : comments) {
            JsonObject copy = comment.deepCopy();
            copy.remove("owner");
            shown.add(copy);
            Account author = byIdentify(s, Json.str(comment, "identify"));
            if (author != null) {
                users.put(author.identify, userInfo(author));
            }
        }
        return Json.obj("users", Json.arr(users.values()), "comments", shown, "owner_identify", owner.identify,
                "owner_privacy", settings(owner, "privacy"));
    }

    private static Object postComment(H2Server s, Call c) throws Fail {
        Account a = c.user();
        Account owner = peer(s, c.arg(1));
        JsonObject body = c.json();
        if (!settings(owner, "privacy").get("comment_enabled").getAsBoolean()) {
            throw new Fail(4, "comment_board_closed", "The guest book is closed", null);
        }
        long parent = Partners.num(body, "parent_id");
        JsonObject parentComment = null;
        if (parent != 0) {
            parentComment = comment(s, parent);
            if (parentComment.has("deleted")) {
                throw new Fail(4, "comment_deleted", "The comment was deleted", null);
            }
            if (parentComment.has("reported")) {
                throw new Fail(4, "comment_reported", "The comment was reported", null);
            }
        }
        if (Json.str(body, "content") == null || Json.str(body, "content").trim().isEmpty()) {
            throw new Fail(4, "content_required", "The comment is empty", null);
        }
        long id = s.nextId();
        JsonObject comment = Json.obj("id", id, "owner", owner.identify, "identify", a.identify,
                "attribute", Json.str(body, "attribute") == null ? "raw_message" : Json.str(body, "attribute"),
                "content", Json.str(body, "content"), "mention_identify", Json.str(body, "mention_identify"),
                "parent_id", parent == 0 ? null : parent, "created_at", H2Server.now());
        synchronized (s.comments) {
            s.comments.add(comment);
        }
        if (owner != a) {
            bell(s, owner, a, "new_comment", id);
        }
        Account parentAuthor = parentComment == null ? null : byIdentify(s, Json.str(parentComment, "identify"));
        if (parentAuthor != null && parentAuthor != a && parentAuthor != owner) {
            bell(s, parentAuthor, a, "new_reply", id);
        }
        return Json.obj("id", id);
    }

    private static void bell(H2Server s, Account to, Account from, String type, long commentId) {
        synchronized (s.bells) {
            s.bells.add(Json.obj("id", s.nextId(), "user_id", to.id, "identify", from.identify,
                    "nickname", Json.str(from.profile, "nickname"), "type", type, "status", "unread",
                    "created_at", H2Server.now(), "comment_id", commentId, "from", 0, "to", 0, "value", 0, "unit", null));
        }
    }
}
