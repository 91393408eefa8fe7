/*
 * Registers the partner, invitation, chat, sticker and notification-setting routes on the server,
 * and all of them work on state the server holds: accounts with their friend and clinic id sets,
 * the clinic map, the invitation list and the message list. A friendship is always added or
 * removed on both accounts together. Each message is stored once with its sender, receiver or
 * clinic ids, and messagesOf derives each user's view of it, marking the ones not yet read. post
 * assigns the id and time under the messages lock and wakes any long poll waiting on that lock.
 * poll waits up to 55 seconds for messages newer than the account's last handed-over id, and skips
 * bot replies that postback has already returned directly.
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
import java.util.List;

/**
 * Part of the server stand-in (see H2Server): partners (friends and clinics), invitations and QR
 * codes, chat messages with their long poll and read marks, stickers and partner notification
 * settings.
 */
final class Partners {

    private static final int[] STICKER_COLOURS = {0xE53935, 0xFB8C00, 0xFDD835, 0x43A047, 0x1E88E5, 0x8E24AA};

    private Partners() {
    }

    static void register(H2Server s) {
        s.route("GET", "/api/partner/list", c -> partners(s, c.user()));
        s.route("POST", "/api/partner/delete", c -> {
            Account a = c.user();
            long id = c.json().has("id") ? c.json().get("id").getAsLong() : -1;
            if ("clinic".equals(c.str("type")) && a.clinics.remove(id)) {
                return new JsonObject();
            }
            Account friend = s.accountById(id);
            if (!"clinic".equals(c.str("type")) && friend != null && a.friends.remove(id)) {
                friend.friends.remove(a.id);
                return new JsonObject();
            }
            throw Fail.user("not_partner", "This is not one of your partners");
        });
        s.route("POST", "/api/invitation/new", c -> invite(s, c));
        s.route("POST", "/api/invitation/qrcode_info", c -> {
            c.user();
            String code = c.str("qrcode_identify");
            Account user = byQrcode(s, code);
            if (user != null) {
                return Json.obj("type", "user", "first_name", Json.str(user.profile, "first_name"),
                        "last_name", Json.str(user.profile, "last_name"));
            }
            JsonObject clinic = clinicByCode(s, code);
            if (clinic != null) {
                return Json.obj("type", "clinic", "clinic_name", Json.str(clinic, "name"),
                        "invite_code", Json.str(clinic, "invite_code"));
            }
            throw Fail.user("qrcode_invalid", "This QR code is not known");
        });
        s.route("POST", "/api/v3/invitation", c -> answer(s, c));
        s.route("POST", "/api/invitation/confirm", c -> {
            Account a = c.user();
            long id = c.json().has("clinic_id") ? c.json().get("clinic_id").getAsLong()
                    : c.json().has("affiliate_id") ? c.json().get("affiliate_id").getAsLong() : -1;
            JsonObject clinic = s.clinics.get(id);
            if (clinic == null) {
                throw Fail.user("not_found", "No such clinic");
            }
            String rule = Json.str(clinic, "identify_rule");
            String identify = c.str("identify");
            if (rule != null && (identify == null || !identify.matches(rule))) {
                throw Fail.user("identify_invalid", "This " + Json.str(clinic, "identify_label") + " is not valid");
            }
            a.clinics.add(id);
            return Json.obj("clinic_id", id, "name", Json.str(clinic, "name"));
        });
        s.route("POST", "/api/invitation/statement", c -> {
            c.user();
            JsonObject clinic = clinicByCode(s, c.str("invite_code"));
            if (clinic == null) {
                throw new Fail(4, null, "This code is not valid", null);
            }
            return Json.obj("content", "By joining " + Json.str(clinic, "name")
                    + " you share your diaries, settings and messages with its staff.");
        });
        s.route("GET", "/api/v2/moshi/list", c -> list(s, c));
        s.route("GET", "/api/v2/moshi/chat", c -> poll(s, c.user()));
        s.route("POST", "/api/moshi/send", c -> send(s, c));
        s.route("POST", "/api/moshi/send_media", c -> send(s, c));
        s.route("POST", "/api/v3/moshi/mark_all_read", c -> {
            Account a = c.user();
            long partner = c.json().has("partner_id") ? c.json().get("partner_id").getAsLong() : -1;
            long until = H2Server.parseTime(c.str("last_date_time"));
            boolean clinic = "clinic".equals(c.str("type"));
            int marked = 0;
            synchronized (s.messages) {
                for (JsonObject m : s.messages) {
                    boolean fromPartner = clinic ? partner == num(m, "clinic_id") : partner == num(m, "sender_id");
                    if (fromPartner && num(m, "receiver_id") == a.id
                            && (until < 0 || H2Server.parseTime(Json.str(m, "created_at")) <= until)
                            && !m.has("read")) {
                        m.addProperty("read", true);
                        marked++;
                    }
                }
            }
            return Json.obj("marked", marked);
        });
        s.route("GET", "/api/stickers", c -> {
            c.user();
            synchronized (s.stickers) {
                if (s.stickers.isEmpty()) {
                    for (int i = 0; i < STICKER_COLOURS.length; i++) {
                        s.stickers.add(s.store("sticker" + (i + 1) + ".png", Files.square(STICKER_COLOURS[i])));
                    }
                }
                return Json.arr(s.stickers);
            }
        });
        s.route("GET", "/api/v4/friend_notification_settings/{id}", c -> {
            Account a = c.user();
            long friend = friendId(s, a, c.argLong(1));
            JsonObject setting = a.friendNotifications.get(friend);
            return setting != null ? setting : Json.obj("beyond_target_range", "on", "bp_beyond_target_range", "on",
                    "new_data_synced", true, "not_updated_for_days", 3, "bp_not_updated_for_days", 3);
        });
        s.route("PUT", "/api/v4/friend_notification_settings/{id}", c -> {
            Account a = c.user();
            a.friendNotifications.put(friendId(s, a, c.argLong(1)), c.json().deepCopy());
            return c.json();
        });
        s.route("GET", "/api/v2/user/clinic_notification_setting", c -> {
            Account a = c.user();
            long clinic = Long.parseLong(String.valueOf(c.query.get("clinic_id")));
            JsonObject setting = a.clinicNotifications.get(clinic);
            return setting != null ? setting : Json.obj("clinic_id", clinic, "user_id", a.id,
                    "notification_enabled", true, "automated_analysis_enabled", true);
        });
        s.route("POST", "/api/v2/user/update_clinic_notification_setting", c -> {
            Account a = c.user();
            JsonObject setting = c.json().deepCopy();
            setting.addProperty("user_id", a.id);
            long clinic = setting.has("clinic_id") ? setting.get("clinic_id").getAsLong() : -1;
            if (!a.clinics.contains(clinic)) {
                throw Fail.user("not_partner", "You have not joined this clinic");
            }
            a.clinicNotifications.put(clinic, setting);
            return setting;
        });
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    /** The account whose data the user may see: the user or a friend of theirs. */
    static Account partnerOf(H2Server s, Account a, long id) throws Fail {
        Account partner = s.accountById(id);
        if (partner == null || (id != a.id && !a.friends.contains(id))) {
            throw Fail.user("not_partner", "This user is not your partner");
        }
        return partner;
    }

    private static long friendId(H2Server s, Account a, long id) throws Fail {
        if (!a.friends.contains(id)) {
            throw Fail.user("not_partner", "This user is not your partner");
        }
        return id;
    }

    private static Account byQrcode(H2Server s, String code) {
        for (Account a : s.accounts.values()) {
            if (a.qrcode.equalsIgnoreCase(String.valueOf(code))) {
                return a;
            }
        }
        return null;
    }

    static JsonObject clinicByCode(H2Server s, String code) {
        for (JsonObject clinic : s.clinics.values()) {
            if (Json.str(clinic, "invite_code").equalsIgnoreCase(String.valueOf(code))) {
                return clinic;
            }
        }
        return null;
    }

    static long addClinic(H2Server s, String name, String category, String inviteCode, String identifyRule,
            boolean allowDelete, boolean isOldUser, String belongs) {
        long id = s.clinicIds.incrementAndGet();
        s.clinics.put(id, Json.obj("id", id, "name", name, "category", category, "invite_code", inviteCode,
                "identify_rule", identifyRule, "identify_label", identifyRule == null ? null : "member number",
                "picture", null, "allow_delete", allowDelete, "is_old_user", isOldUser, "belongs", belongs));
        return id;
    }

    static JsonObject partners(H2Server s, Account a) {
        JsonArray clinics = new JsonArray();
        for (long id : a.clinics) {
            JsonObject clinic = s.clinics.get(id);
            clinics.add(Json.obj("id", id, "name", Json.str(clinic, "name"), "category", Json.str(clinic, "category"),
                    "allow_delete", clinic.get("allow_delete"), "payment_required", Payments.paymentRequired(s, a, id),
                    "is_old_user", clinic.get("is_old_user"), "picture", Json.str(clinic, "picture"),
                    "belongs", clinic.get("belongs")));
        }
        JsonArray friends = new JsonArray();
        for (long id : a.friends) {
            friends.add(s.accountById(id).asFriend());
        }
        JsonArray invitations = new JsonArray();
        synchronized (s.invitations) {
            for (JsonObject invitation : s.invitations) {
                if (isFor(s, invitation, a)) {
                    JsonObject shown = invitation.deepCopy();
                    shown.remove("invitee_id");
                    invitations.add(shown);
                }
            }
        }
        return Json.obj("clinics", clinics, "friends", friends, "invitations", invitations,
                "peer", Community.peerFlags(s, a));
    }

    private static boolean isFor(H2Server s, JsonObject invitation, Account a) {
        long invitee = num(invitation, "invitee_id");
        return invitee == a.id || (invitee == 0 && ((a.email != null && a.email.equalsIgnoreCase(
                Json.str(invitation, "invitee_email"))) || (a.phone != null && a.phone.equals(
                Json.str(invitation, "invitee_phone")))));
    }

    private static Object invite(H2Server s, Call c) throws Fail {
        Account a = c.user();
        JsonObject body = c.json();
        Account target = null;
        if (body.has("qrcode_identify") || body.has("invitation_code")) {
            target = byQrcode(s, body.has("qrcode_identify") ? c.str("qrcode_identify") : c.str("invitation_code"));
            if (target == null) {
                throw new Fail(1, "invalid_code", "Invitation failed", "No user has this code");
            }
        } else if (body.has("peer_identify")) {
            target = Community.byIdentify(s, c.str("peer_identify"));
            if (target == null) {
                throw new Fail(1, "invalid_code", "Invitation failed", "No such peer");
            }
        } else if (c.str("invitee_email") == null && c.str("invitee_phone") == null) {
            throw new Fail(1, "invalid", "Invitation failed", "An email or phone number is needed");
        } else {
            target = s.findAccount(c.str("invitee_email") != null ? c.str("invitee_email") : c.str("invitee_phone"));
        }
        if (target == a) {
            throw new Fail(1, "invalid", "Invitation failed", "You cannot invite yourself");
        }
        if (target != null && a.friends.contains(target.id)) {
            throw new Fail(1, "already_partner", "Invitation failed", "You are already partners");
        }
        JsonObject invitation = Json.obj("id", s.nextId(), "invite_code", "F" + s.nextId(), "created_at", H2Server.now(),
                "status", "pending",
                "invitee_email", c.str("invitee_email"), "invitee_phone", c.str("invitee_phone"),
                "inviter", a.asFriend(), "invitee_id", target == null ? null : target.id);
        synchronized (s.invitations) {
            s.invitations.add(invitation);
        }
        return Json.obj("invite_code", Json.str(invitation, "invite_code"));
    }

    /** Accepts or declines a friend's invitation, or joins a clinic by its invite code. */
    private static Object answer(H2Server s, Call c) throws Fail {
        Account a = c.user();
        String code = c.str("invite_code");
        boolean accept = "accepted".equals(c.str("status"));
        synchronized (s.invitations) {
            for (JsonObject invitation : s.invitations) {
                if (String.valueOf(code).equalsIgnoreCase(Json.str(invitation, "invite_code")) && isFor(s, invitation, a)) {
                    s.invitations.remove(invitation);
                    Account inviter = s.accountById(num(invitation.getAsJsonObject("inviter"), "id"));
                    if (accept && inviter != null) {
                        a.friends.add(inviter.id);
                        inviter.friends.add(a.id);
                    }
                    return Json.obj("type", "user", "name", inviter == null ? null : inviter.displayName(),
                            "message", accept ? "You are now partners" : "Invitation declined");
                }
            }
        }
        JsonObject clinic = clinicByCode(s, code);
        if (clinic == null) {
            throw new Fail(4, null, "This code is not valid", Json.obj("invite_code", "invalid"));
        }
        long id = clinic.get("id").getAsLong();
        boolean affiliate = "affiliate".equals(Json.str(clinic, "category"));
        if (a.clinics.contains(id)) {
            throw new Fail(4, null, "Already joined", affiliate ? Json.obj("affiliate", "already_join_this_affiliate")
                    : Json.obj("clinic", "already_join_this_clinic"));
        }
        if (accept && Json.str(clinic, "identify_rule") == null) {
            a.clinics.add(id);
        }
        return Json.obj("type", affiliate ? "affiliate" : "clinic", "name", Json.str(clinic, "name"),
                "message", "Welcome to " + Json.str(clinic, "name"), "identify_rule", Json.str(clinic, "identify_rule"),
                "identify_label", Json.str(clinic, "identify_label"),
                "payment_required", Payments.paymentRequired(s, a, id), "plans", Payments.plansOf(s, id),
                affiliate ? "affiliate_id" : "clinic_id", id, "endpoint", "/api/invitation/confirm");
    }

    /** The user's messages, as the user sees them (own messages sent, others' unread until read). */
    static List<JsonObject> messagesOf(H2Server s, Account a) {
        List<JsonObject> result = new ArrayList<>();
        synchronized (s.messages) {
            for (JsonObject m : s.messages) {
                long clinic = num(m, "clinic_id");
                boolean mine = num(m, "sender_id") == a.id || num(m, "receiver_id") == a.id;
                if (mine && (clinic == 0 || a.clinics.contains(clinic))) {
                    JsonObject shown = m.deepCopy();
                    shown.remove("read");
                    shown.addProperty("status", num(m, "receiver_id") == a.id && !m.has("read") ? "unread" : "sent");
                    result.add(shown);
                }
            }
        }
        return result;
    }

    private static Object list(H2Server s, Call c) throws Fail {
        Account a = c.user();
        List<JsonObject> all = messagesOf(s, a);
        JsonArray result = new JsonArray();
        if (c.query.containsKey("before")) {
            long before = H2Server.parseTime(c.query.get("before"));
            long friend = c.query.containsKey("sender_id") ? Long.parseLong(c.query.get("sender_id")) : 0;
            long clinic = c.query.containsKey("clinic_id") ? Long.parseLong(c.query.get("clinic_id")) : 0;
            all.sort(Comparator.comparingLong((JsonObject m) -> num(m, "id")).reversed());
            for (JsonObject m : all) {
                boolean inChat = clinic != 0 ? num(m, "clinic_id") == clinic
                        : num(m, "clinic_id") == 0 && (num(m, "sender_id") == friend || num(m, "receiver_id") == friend);
                if (inChat && H2Server.parseTime(Json.str(m, "created_at")) < before && result.size() < H2Server.PAGE) {
                    result.add(m);
                }
            }
            return result;
        }
        long after = H2Server.parseTime(c.query.get("after"));
        for (JsonObject m : all) {
            if (H2Server.parseTime(Json.str(m, "created_at")) > after) {
                result.add(m);
            }
        }
        return result;
    }

    /** Holds the request until a message reaches the user, for at most 55 seconds. */
    private static Object poll(H2Server s, Account a) throws InterruptedException {
        long lastId;
        synchronized (s.messages) {
            // From the last message handed over, so that none sent between two polls is missed.
            lastId = a.polled != 0 ? a.polled : s.ids.get();
            long until = System.currentTimeMillis() + 55000;
            while (true) {
                JsonArray fresh = new JsonArray();
                for (JsonObject m : messagesOf(s, a)) {
                    if (num(m, "id") > lastId && num(m, "receiver_id") == a.id && !a.answered.contains(num(m, "id"))) {
                        fresh.add(m);
                        a.polled = Math.max(a.polled, num(m, "id"));
                    }
                }
                long left = until - System.currentTimeMillis();
                if (fresh.size() > 0 || left <= 0) {
                    a.polled = Math.max(a.polled, lastId);
                    return fresh;
                }
                s.messages.wait(left);
            }
        }
    }

    private static Object send(H2Server s, Call c) throws Fail {
        Account a = c.user();
        JsonObject body = c.json();
        if (body.has("postback")) {
            return postback(s, a, body);
        }
        JsonObject m = new JsonObject();
        m.addProperty("sender_id", a.id);
        long clinic = num(body, "clinic_id");
        if (clinic != 0 || "clinic".equals(Json.str(body, "type"))) {
            if (!a.clinics.contains(clinic)) {
                throw Fail.user("not_partner", "You have not joined this clinic");
            }
            m.addProperty("clinic_id", clinic);
            m.addProperty("type", "clinic");
            m.add("receiver_id", null);
        } else {
            long receiver = num(body, "receiver_id");
            if (!a.friends.contains(receiver)) {
                throw Fail.user("not_partner", "This user is not your partner");
            }
            m.addProperty("receiver_id", receiver);
            m.add("clinic_id", null);
            m.addProperty("type", "friend");
        }
        String attribute = Json.str(body, "attribute");
        m.addProperty("attribute", attribute == null ? "raw_message" : attribute);
        m.addProperty("content", Json.str(body, "content"));
        m.add("url", null);
        m.add("thumbnail", null);
        m.add("numbers", body.has("numbers") ? body.get("numbers") : null);
        for (H2Server.Part file : c.files.values()) {
            String url = s.store(file.filename, file.bytes);
            m.addProperty("url", url);
            m.addProperty("thumbnail", s.thumbnail(file.filename, file.bytes, url));
        }
        if (c.path.endsWith("send_media") && !m.has("url") || c.path.endsWith("send_media") && m.get("url").isJsonNull()) {
            throw Fail.user("file_required", "No file was sent");
        }
        return post(s, m);
    }

    static JsonObject post(H2Server s, JsonObject m) {
        synchronized (s.messages) {
            m.addProperty("id", s.nextId());
            m.addProperty("created_at", H2Server.now());
            m.addProperty("status", "sent");
            s.messages.add(m);
            s.messages.notifyAll();
        }
        JsonObject shown = m.deepCopy();
        shown.remove("read");
        return shown;
    }

    /**
     * The app's own clinic (id 1) answers a choice in its bot conversation: "intro" with the
     * topics to choose from, a topic with the page of the app that covers it.
     */
    private static Object postback(H2Server s, Account a, JsonObject body) throws Fail {
        if (!a.clinics.contains(1L)) {
            throw Fail.user("not_partner", "You have not joined this clinic");
        }
        String choice = Json.str(body, "postback");
        JsonObject reply = Json.obj("sender_id", 0, "receiver_id", a.id, "clinic_id", 1, "type", "clinic",
                "attribute", "raw_message", "url", null, "thumbnail", null, "numbers", null);
        if ("intro".equals(choice)) {
            reply.addProperty("content", "Hello " + a.displayName() + "! What can I help you with?");
            reply.add("postbacks", Json.arr(java.util.Arrays.asList(
                    Json.obj("label", "My premium benefits", "data", "premium"),
                    Json.obj("label", "A report of my readings", "data", "report"),
                    Json.obj("label", "Nothing, thanks", "data", "bye"))));
        } else if ("premium".equals(choice) || "report".equals(choice)) {
            String page = "premium".equals(choice) ? "/premium" : "/premium/report";
            reply.addProperty("content", "You find it here.");
            reply.add("action", Json.obj("key", page, "message", "premium".equals(choice)
                    ? "Open your premium benefits" : "Get a report of your readings"));
        } else {
            reply.addProperty("content", "Thank you! Write to us any time.");
        }
        synchronized (s.messages) {
            JsonObject shown = post(s, reply);
            // Handed over in this response, so the long poll does not hand it over again.
            a.answered.add(num(shown, "id"));
            return shown;
        }
    }

    static void clinicMessage(H2Server s, long clinicId, long userId, String content) {
        post(s, Json.obj("sender_id", 0, "receiver_id", userId, "clinic_id", clinicId, "type", "clinic",
                "attribute", "raw_message", "content", content, "url", null, "thumbnail", null, "numbers", null));
    }
}
