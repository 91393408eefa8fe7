package com.h2.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.h2.server.H2Server.Call;
import com.h2.server.H2Server.Fail;
import com.h2.server.H2Server.Json;
import com.h2.server.H2Server.Reply;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in (see H2Server): diaries (uploads, meter batches, fetches and
 * partners' diaries), custom foods and exercises, and reports.
 */
final class Diaries {

    private static final String[] FOOD_DATA = {"calories", "protein", "fat", "carbs", "grain_servings",
            "protein_servings", "vegetable_servings", "fruit_servings", "dairy_servings", "oil_servings"};

    private Diaries() {
    }

    static void register(H2Server s) {
        s.route("GET", "/api/v5/diary/fetch", c -> fetch(s, c));
        s.route("GET", "/api/v5/friend/diaries", c -> {
            Account partner = Partners.partnerOf(s, c.user(), idParam(c));
            JsonArray medicines = new JsonArray();
            for (Account.Item m : partner.medicines.values()) {
                medicines.add(m.json);
            }
            return Reply.ok(Json.obj("diaries", page(partner, -1, -1), "custom_medicines", medicines,
                    "settings", partner.settings, "custom_diary_tags", tags(partner)), "fetch_time", H2Server.now());
        });
        s.route("POST", "/api/v5/diary/new", c -> upload(s, c, false));
        s.route("POST", "/api/v5/diary/renew", c -> upload(s, c, true));
        s.route("POST", "/api/diaryBatch", c -> {
            Account a = c.user();
            JsonArray stored = new JsonArray();
            JsonArray list = c.json().has("diaries") ? c.json().getAsJsonArray("diaries") : new JsonArray();
            for (JsonElement e : list) {
                Account.Item item = save(s, a, e.getAsJsonObject(), null, new JsonArray());
                stored.add(Json.obj("id", item.id, "glucose_value", item.json.get("glucose_value"),
                        "recorded_at", Json.str(item.json, "recorded_at")));
            }
            return stored;
        });
        s.route("POST", "/api/logNew", c -> {
            c.user();
            return new JsonObject();
        });
        s.route("POST", "/api/diaryUpdate", c -> saveTag(s, c, null));
        s.route("POST", "/api/v5/custom_diary_tag/{id}", c -> saveTag(s, c, c.argLong(1)));
        s.route("GET", "/api/v5/custom_diary_tag/{id}", c -> tag(c.user(), c.argLong(1)).json);
        s.route("DELETE", "/api/v5/custom_diary_tag/{id}", c -> {
            Account.Item tag = tag(c.user(), c.argLong(1));
            tag.json.addProperty("status", "inactive");
            tag.updated = System.currentTimeMillis();
            return tag.json;
        });
        s.route("POST", "/api/v4/report", c -> report(s, c));
    }

    private static long idParam(Call c) throws Fail {
        try {
            return Long.parseLong(c.query.get("id"));
        } catch (NumberFormatException e) {
            throw Fail.user("not_found", "No such user");
        }
    }

    private static Object fetch(H2Server s, Call c) throws Fail {
        Account a = c.user();
        JsonArray diaries;
        if (c.query.containsKey("id")) {
            diaries = page(Partners.partnerOf(s, a, idParam(c)), -1, -1);
        } else if (c.query.containsKey("last_refresh_time")) {
            diaries = page(a, -1, H2Server.parseTime(c.query.get("last_refresh_time")));
        } else if (c.query.containsKey("oldest_recorded_at")) {
            long before = H2Server.parseTime(c.query.get("oldest_recorded_at"));
            diaries = page(a, before < 0 ? Long.MAX_VALUE : before, -1);
        } else {
            diaries = page(a, -1, -1);
        }
        return Reply.ok(Json.obj("diaries", diaries), "fetch_time", H2Server.now());
    }

    /**
     * Diaries newest first: recorded before {@code before} (a page), or all changed after
     * {@code changedAfter}, or else the newest page.
     */
    static JsonArray page(Account a, long before, long changedAfter) {
        List<Account.Item> items;
        synchronized (a.diaries) {
            items = new ArrayList<>(a.diaries.values());
        }
        items.sort(Comparator.comparingLong((Account.Item i) -> i.recorded).reversed());
        JsonArray result = new JsonArray();
        for (Account.Item item : items) {
            if (changedAfter >= 0) {
                // Times go out to the second, so a change in the second of the last fetch comes again.
                if (item.updated / 1000 >= changedAfter / 1000) {
                    result.add(item.json);
                }
            } else if ((before < 0 || item.recorded < before) && result.size() < H2Server.PAGE) {
                result.add(item.json);
            }
        }
        return result;
    }

    private static Object upload(H2Server s, Call c, boolean renew) throws Fail {
        Account a = c.user();
        JsonObject diary = c.json();
        Long id = null;
        if (renew) {
            id = diary.has("diary_id") && !diary.get("diary_id").isJsonNull() ? diary.get("diary_id").getAsLong() : null;
            if (id == null || !a.diaries.containsKey(id)) {
                throw Fail.user("not_found", "No such diary");
            }
        }
        JsonArray added = new JsonArray();
        for (Map.Entry<String, H2Server.Part> file : c.files.entrySet()) {
            H2Server.Part part = file.getValue();
            String url = s.store(part.filename, part.bytes);
            added.add(Json.obj("id", s.nextId(), "filename", part.filename, "url", url,
                    "thumbnail", s.thumbnail(part.filename, part.bytes, url)));
        }
        Account.Item item = save(s, a, diary, id, added);
        return Json.obj("diary_id", item.id, "attachments", item.json.get("attachments"));
    }

    /** Stores an uploaded diary in the shape the app downloads. */
    static Account.Item save(H2Server s, Account a, JsonObject upload, Long id, JsonArray newAttachments) throws Fail {
        long recorded = H2Server.parseTime(Json.str(upload, "recorded_at"));
        if (recorded < 0 || Json.str(upload, "state") == null) {
            throw Fail.user("invalid", "A diary needs a time and a state");
        }
        JsonObject d = upload.deepCopy();
        long diaryId = id != null ? id : s.nextId();
        d.addProperty("diary_id", diaryId);
        d.addProperty("recorded_at", H2Server.utc(recorded));
        if (!d.has("glucose_value") || d.get("glucose_value").isJsonNull()) {
            d.addProperty("glucose_value", 0);
        }
        for (String key : new String[] {"foods", "custom_foods", "sports", "custom_sports", "custom_medicines"}) {
            if (!d.has(key) || !d.get(key).isJsonObject()) {
                d.add(key, new JsonObject());
            }
        }
        if (!d.has("feelings") || !d.get("feelings").isJsonArray()) {
            d.add("feelings", new JsonArray());
        }
        for (String key : new String[] {"insulins", "oral_medicines"}) {
            JsonArray doses = new JsonArray();
            if (d.has(key) && d.get(key).isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : d.getAsJsonObject(key).entrySet()) {
                    doses.add(Json.obj("uid", Integer.parseInt(e.getKey()), "serving", e.getValue()));
                }
            } else if (d.has(key) && d.get(key).isJsonArray()) {
                doses = d.getAsJsonArray(key);
            }
            d.add(key, doses);
        }
        JsonArray attachments = new JsonArray();
        Account.Item old = a.diaries.get(diaryId);
        if (old != null && upload.has("attachments") && upload.get("attachments").isJsonArray()) {
            for (JsonElement kept : upload.getAsJsonArray("attachments")) {
                for (JsonElement photo : old.json.getAsJsonArray("attachments")) {
                    if (photo.getAsJsonObject().get("id").getAsString().equals(kept.getAsString())) {
                        attachments.add(photo);
                    }
                }
            }
        }
        attachments.addAll(newAttachments);
        d.add("attachments", attachments);
        Account.Item item = new Account.Item(diaryId, d, recorded);
        synchronized (a.diaries) {
            a.diaries.put(diaryId, item);
        }
        return item;
    }

    static JsonArray tags(Account a) {
        JsonArray list = new JsonArray();
        for (Account.Item tag : a.tags.values()) {
            list.add(tag.json);
        }
        return list;
    }

    private static Account.Item tag(Account a, long id) throws Fail {
        Account.Item tag = a.tags.get(id);
        if (tag == null) {
            throw Fail.user("not_found", "No such food or exercise");
        }
        return tag;
    }

    /** Creates (id null) or changes a custom food or exercise, with its picture if one was sent. */
    private static Object saveTag(H2Server s, Call c, Long id) throws Fail {
        Account a = c.user();
        JsonObject body = c.json();
        if (Json.str(body, "name") == null || Json.str(body, "name").trim().isEmpty()) {
            throw new Fail(4, "name_required", "A name is needed", null);
        }
        Account.Item item = id == null ? null : tag(a, id);
        JsonObject tag = item == null ? Json.obj("id", s.nextId(), "status", "active", "picture_url", null,
                "thumbnail_url", null) : item.json;
        tag.addProperty("name", Json.str(body, "name"));
        tag.addProperty("type", "sport".equals(Json.str(body, "type")) ? "sport" : "food");
        if (body.has("status")) {
            tag.add("status", body.get("status"));
        }
        JsonObject data = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data").deepCopy()
                : new JsonObject();
        if ("food".equals(Json.str(tag, "type"))) {
            for (String key : FOOD_DATA) {
                if (!data.has(key)) {
                    data.add(key, null);
                }
            }
        }
        tag.add("data", data);
        String remove = Json.str(body, "remove_picture");
        if ("true".equals(remove) || "1".equals(remove)) {
            tag.add("picture_url", null);
            tag.add("thumbnail_url", null);
        }
        for (H2Server.Part picture : c.files.values()) {
            String url = s.store(picture.filename, picture.bytes);
            tag.addProperty("picture_url", url);
            tag.addProperty("thumbnail_url", s.thumbnail(picture.filename, picture.bytes, url));
        }
        if (item == null) {
            long tagId = tag.get("id").getAsLong();
            a.tags.put(tagId, new Account.Item(tagId, tag, 0));
        } else {
            item.updated = System.currentTimeMillis();
        }
        return tag;
    }

    /** A PDF of the chosen readings to download (is_print), else a mail to the given address. */
    private static Object report(H2Server s, Call c) throws Fail {
        Account a = c.user();
        JsonObject body = c.json();
        boolean print = Boolean.TRUE.equals(Accounts.bool(body, "is_print"));
        boolean excel = Boolean.TRUE.equals(Accounts.bool(body, "is_xls"));
        boolean premium = Payments.premium(s, a).get("active").getAsBoolean();
        // Only PDF downloads and sent reports count; an Excel download is a preview.
        boolean counted = !premium && !(print && excel);
        if (counted && (print ? a.reportDownloads : a.reportSends) <= 0) {
            throw Fail.user("report_quota_exceeded", "No reports are left this month");
        }
        long from = H2Server.parseTime(Json.str(body, "from_date"));
        long to = H2Server.parseTime(Json.str(body, "to_date"));
        String type = Json.str(body, "data_type") == null ? "all" : Json.str(body, "data_type");
        List<String> lines = new ArrayList<>();
        lines.add("Health report for " + a.displayName());
        lines.add("From " + (from < 0 ? "the start" : H2Server.day(from)) + " to " + (to < 0 ? "today" : H2Server.day(to))
                + " (" + type + ")");
        if (Json.str(body, "description") != null) {
            lines.add(Json.str(body, "description"));
        }
        lines.add("");
        int readings = lines.size();
        JsonArray diaries = page(a, -1, 0);
        for (int i = diaries.size() - 1; i >= 0; i--) {
            JsonObject d = diaries.get(i).getAsJsonObject();
            long at = H2Server.parseTime(Json.str(d, "recorded_at"));
            if ((from >= 0 && at < from) || (to >= 0 && at > to + 24L * 3600 * 1000)) {
                continue;
            }
            String line = line(d, type);
            if (line != null) {
                lines.add(Json.str(d, "recorded_at").substring(0, 16).replace('T', ' ') + "  " + line);
            }
        }
        if (lines.size() == readings) {
            lines.add("No readings in this period.");
        }
        if (counted && print) {
            a.reportDownloads--;
        } else if (counted) {
            a.reportSends--;
        }
        byte[] file = excel ? String.join("\n", lines).getBytes(StandardCharsets.UTF_8) : Pages.pdf(lines);
        if (print) {
            return new Reply(200, excel ? "text/csv" : "application/pdf", file);
        }
        String url = s.store(excel ? "report.csv" : "report.pdf", file);
        JsonObject mail = Json.obj("email", Json.str(body, "email"), "subject", "Your health report", "attachment", url,
                "sent_at", H2Server.now());
        a.reports.add(mail);
        return mail;
    }

    private static String line(JsonObject d, String type) {
        StringBuilder b = new StringBuilder();
        double glucose = d.get("glucose_value").getAsDouble();
        if (("all".equals(type) || "glucose".equals(type)) && glucose > 0) {
            b.append("glucose ").append(glucose).append(' ').append(Json.str(d, "unit")).append(' ')
                    .append(Json.str(d, "state")).append("  ");
        }
        if (("all".equals(type) || "pressure".equals(type)) && given(d, "systolic")) {
            b.append("blood pressure ").append(Json.str(d, "systolic")).append('/').append(Json.str(d, "diastolic"))
                    .append(" pulse ").append(Json.str(d, "pulse")).append("  ");
        }
        if (("all".equals(type) || "weight".equals(type)) && given(d, "weight")) {
            b.append("weight ").append(Json.str(d, "weight"));
            if (given(d, "body_fat")) {
                b.append(" body fat ").append(Json.str(d, "body_fat")).append('%');
            }
        }
        return b.length() == 0 ? null : b.toString().trim();
    }

    /** The app sends -1 for a value the reading leaves empty. */
    private static boolean given(JsonObject d, String key) {
        return Json.str(d, key) != null && Double.parseDouble(Json.str(d, key)) > 0;
    }
}
