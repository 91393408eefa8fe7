package com.h2.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.h2.server.H2Server.Call;
import com.h2.server.H2Server.Fail;
import com.h2.server.H2Server.Json;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Part of the server stand-in (see H2Server): clinic and coaching plans, discount codes,
 * subscriptions and refunds, interactive forms, and premium (products, purchases, saved
 * content). It charges no card and verifies no store purchase: a payment or purchase is only
 * accepted when the price comes to 0 or a test registered it as paid.
 */
final class Payments {

    private Payments() {
    }

    static void register(H2Server s) {
        s.route("GET", "/api/v3/payment/plans", c -> {
            c.user();
            JsonObject clinic = clinic(s, c.query.get("clinic_id"));
            return Json.obj("plans", plansOf(s, clinic.get("id").getAsLong()), "name", Json.str(clinic, "name"),
                    "identify_rule", Json.str(clinic, "identify_rule"), "message", "Choose a plan",
                    "identify_label", Json.str(clinic, "identify_label"));
        });
        s.route("GET", "/api/v3/payment/subscription", c -> {
            Account a = c.user();
            long clinic = clinic(s, c.query.get("clinic_id")).get("id").getAsLong();
            for (int i = a.subscriptions.size() - 1; i >= 0; i--) {
                JsonObject sub = a.subscriptions.get(i);
                if (Partners.num(sub, "clinic_id") == clinic) {
                    JsonObject shown = sub.deepCopy();
                    shown.addProperty("state", "active".equals(Json.str(sub, "status"))
                            ? (H2Server.parseTime(Json.str(sub, "due_date")) > System.currentTimeMillis() ? "OPEN" : "REMAIN")
                            : "CLOSE");
                    return shown;
                }
            }
            throw Fail.user("no_subscription", "There is no subscription for this clinic");
        });
        s.route("GET", "/api/v4/payment/subscriptions", c -> {
            Map<String, JsonArray> byCategory = new LinkedHashMap<>();
            for (String category : new String[] {"PREMIUM", "COACH", "CLINIC"}) {
                byCategory.put(category, new JsonArray());
            }
            for (JsonObject sub : c.user().subscriptions) {
                byCategory.get(Json.str(sub, "category")).add(sub);
            }
            JsonObject data = new JsonObject();
            byCategory.forEach(data::add);
            return data;
        });
        s.route("GET", "/api/v4/coach/plans", c -> coachPlans(s, c.user(), null));
        s.route("GET", "/api/v4/coach/plans/{id}", c -> coachPlans(s, c.user(), c.argLong(1)));
        s.route("POST", "/api/v3/payment/discount", c -> {
            c.user();
            JsonObject plan = plan(s, c.json());
            int price = discounted(s, plan, c.str("code"));
            return Json.obj("final_price", price, "due_date", dueDate(plan, System.currentTimeMillis()));
        });
        s.route("POST", "/api/v3/payment/submit", c -> submit(s, c));
        s.route("POST", "/api/v3/payment/waiting/{id}", c -> {
            Account a = c.user();
            JsonObject course = s.clinics.get(Partners.num(plan(s, Json.obj("plan_id", c.argLong(1))), "clinic_id"));
            synchronized (s.waitlist) {
                s.waitlist.add(Json.obj("user_id", a.id, "course_id", course.get("id"), "created_at", H2Server.now()));
            }
            return new JsonObject();
        });
        s.route("POST", "/api/v3/payment/refund/{id}", c -> refund(c.user(), c.argLong(1), c.json()));
        s.route("POST", "/api/v3/payment/feedback/{id}", c -> {
            Account a = c.user();
            JsonObject feedback = c.json().deepCopy();
            feedback.addProperty("user_id", a.id);
            feedback.addProperty("plan_id", c.argLong(1));
            synchronized (s.feedback) {
                s.feedback.add(feedback);
            }
            return new JsonObject();
        });
        s.route("GET", "/api/v3/payment/forms", c -> {
            Account a = c.user();
            JsonObject courses = new JsonObject();
            for (JsonObject sub : a.subscriptions) {
                if ("COACH".equals(Json.str(sub, "category")) && "active".equals(Json.str(sub, "status"))) {
                    long course = Partners.num(sub, "clinic_id");
                    JsonArray forms = new JsonArray();
                    s.forms.forEach((id, form) -> {
                        if (Partners.num(form, "course_id") == course) {
                            forms.add(Json.obj("id", id, "title", Json.str(form.getAsJsonObject("form"), "title")));
                        }
                    });
                    courses.add(Json.str(sub.getAsJsonObject("plan"), "id"),
                            Json.obj("name", Json.str(sub, "clinic_name"), "materials", forms));
                }
            }
            return courses;
        });
        s.route("GET", "/api/v3/payment/forms/{id}", c -> {
            c.user();
            return form(s, c.argLong(1));
        });
        s.route("POST", "/api/v2/interactive_form/answer", c -> {
            Account a = c.user();
            if (!c.json().has("form_connect_id")) {
                throw Fail.user("invalid", "No form was answered");
            }
            a.answers.add(c.json().deepCopy());
            return new JsonObject();
        });
        s.route("GET", "/api/premium/products", c -> {
            c.user();
            return s.products;
        });
        s.route("POST", "/api/premium/purchase", c -> purchase(s, c));
        s.route("POST", "/api/premium/refund/{id}", c -> refund(c.user(), c.argLong(1), c.json()));
        s.route("GET", "/api/premium/collections/educational/{id}", c -> {
            c.user();
            return form(s, c.argLong(1));
        });
        s.route("GET", "/api/premium/collections/{type}", c -> collections(s, c.user(), c.arg(1)));
        s.route("POST", "/api/premium/collections", c -> {
            Account a = c.user();
            String slug = c.str("slug");
            if (slug == null || !slug.contains("-")) {
                throw new Fail(400, "invalid_slug", "No such content");
            }
            if (Boolean.TRUE.equals(Accounts.bool(c.json(), "saved"))) {
                if (!premium(s, a).get("active").getAsBoolean()) {
                    throw new Fail(403, "premium_required", "Saving content needs an active premium plan");
                }
                a.saved.put(slug, Json.obj("id", s.nextId(), "slug", slug, "created_at", H2Server.now()));
            } else if (a.saved.remove(slug) == null) {
                throw new Fail(404, "not_found", "This content is not saved");
            }
            return new JsonObject();
        });
    }

    static long addPlan(H2Server s, long clinicId, String name, int price, String subscriptionType, String currencyCode) {
        long id = s.nextId();
        s.plans.put(id, Json.obj("id", id, "clinic_id", clinicId, "name", name, "price", price, "special_price", price,
                "subscription_type", subscriptionType, "details", new JsonArray(), "syllabus", null,
                "coordinates", new JsonArray(), "selected", false, "currency_code", currencyCode));
        return id;
    }

    static void addDiscountCode(H2Server s, long planId, String code, int finalPrice) {
        s.discountCodes.put(code.toUpperCase(), Json.obj("plan_id", planId, "final_price", finalPrice));
    }

    static JsonArray plansOf(H2Server s, long clinicId) {
        JsonArray plans = new JsonArray();
        for (JsonObject plan : s.plans.values()) {
            if (Partners.num(plan, "clinic_id") == clinicId) {
                plans.add(plan);
            }
        }
        return plans;
    }

    static boolean paymentRequired(H2Server s, Account a, long clinicId) {
        if (plansOf(s, clinicId).size() == 0) {
            return false;
        }
        for (JsonObject sub : a.subscriptions) {
            if (Partners.num(sub, "clinic_id") == clinicId && "active".equals(Json.str(sub, "status"))) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject clinic(H2Server s, String id) throws Fail {
        JsonObject clinic = null;
        try {
            clinic = s.clinics.get(Long.parseLong(String.valueOf(id)));
        } catch (NumberFormatException e) {
            // not a number: no such clinic
        }
        if (clinic == null) {
            throw Fail.user("not_found", "No such clinic");
        }
        return clinic;
    }

    private static JsonObject plan(H2Server s, JsonObject body) throws Fail {
        JsonObject plan = body.has("plan_id") ? s.plans.get(body.get("plan_id").getAsLong()) : null;
        if (plan == null) {
            throw Fail.user("plan_not_found", "No such plan");
        }
        return plan;
    }

    /** The price with the code applied; an unknown code or one for another plan is refused. */
    private static int discounted(H2Server s, JsonObject plan, String code) throws Fail {
        JsonElement special = plan.get("special_price");
        int price = special == null || special.isJsonNull() ? plan.get("price").getAsInt() : special.getAsInt();
        if (code == null || code.isEmpty()) {
            return price;
        }
        JsonObject discount = s.discountCodes.get(code.toUpperCase());
        if (discount == null || Partners.num(discount, "plan_id") != plan.get("id").getAsLong()) {
            throw Fail.user("discount_code_invalid", "This discount code is not valid");
        }
        return Math.min(price, discount.get("final_price").getAsInt());
    }

    private static String dueDate(JsonObject plan, long start) {
        Calendar due = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        due.setTimeInMillis(start);
        int months;
        try {
            months = Integer.parseInt(String.valueOf(Json.str(plan, "subscription_type")));
        } catch (NumberFormatException e) {
            months = 1;
        }
        due.add(Calendar.MONTH, months);
        return H2Server.utc(due.getTimeInMillis());
    }

    /** All coaching courses, or (planId given) the course that offers that plan. */
    private static Object coachPlans(H2Server s, Account a, Long planId) throws Fail {
        Long id = planId == null ? null : Partners.num(plan(s, Json.obj("plan_id", planId)), "clinic_id");
        JsonArray courses = new JsonArray();
        for (JsonObject clinic : s.clinics.values()) {
            long courseId = clinic.get("id").getAsLong();
            if ("coach".equals(Json.str(clinic, "category")) && (id == null || id == courseId)) {
                boolean joined = false;
                for (JsonObject sub : a.subscriptions) {
                    joined |= Partners.num(sub, "clinic_id") == courseId;
                }
                courses.add(Json.obj("id", courseId, "title", Json.str(clinic, "name"), "name", Json.str(clinic, "name"),
                        "description", Json.str(clinic, "name"), "slug", "course-" + courseId, "cover_url", null,
                        "url", s.getUrl() + "/courses/" + courseId, "state", Json.str(clinic, "state") == null ? "OPEN"
                                : Json.str(clinic, "state"),
                        "disallow_join_again", joined, "plans", plansOf(s, courseId)));
            }
        }
        if (id != null && courses.size() == 0) {
            throw Fail.user("not_found", "No such course");
        }
        // No card is ever saved here, so there is no payment info.
        return Json.obj("courses", courses, "next_course_available_date", null, "payment_info", null);
    }

    /** Joins a plan: free or discounted to 0, or paid with a card token a test registered. */
    private static Object submit(H2Server s, Call c) throws Fail {
        Account a = c.user();
        JsonObject plan = plan(s, c.json());
        long clinicId = Partners.num(plan, "clinic_id");
        JsonObject clinic = s.clinics.get(clinicId);
        int price = discounted(s, plan, c.str("code"));
        String rule = Json.str(clinic, "identify_rule");
        if (rule != null && (c.str("identify") == null || !c.str("identify").matches(rule))) {
            throw Fail.user("identify_invalid", "This " + Json.str(clinic, "identify_label") + " is not valid");
        }
        String token = c.str("token_id");
        if (price > 0 && (token == null || !s.paidReceipts.contains(token))) {
            throw Fail.user("payment_failed", "The payment was not made");
        }
        long now = System.currentTimeMillis();
        JsonObject sub = Json.obj("id", s.nextId(), "clinic_id", clinicId, "clinic_name", Json.str(clinic, "name"),
                "category", "coach".equals(Json.str(clinic, "category")) ? "COACH" : "CLINIC", "plan", plan,
                "title", Json.str(plan, "name"), "start_date", H2Server.utc(now), "due_date", dueDate(plan, now),
                // The app shows a clinic's paid dates as they come, and reads the day of the others.
                "next_billing_date", dueDate(plan, now), "paid_dates", Json.arr(java.util.Collections.singletonList(
                        "coach".equals(Json.str(clinic, "category")) ? H2Server.utc(now) : H2Server.day(now).replace('-', '/'))),
                "final_price", price, "price", plan.get("price"), "status", "active",
                "can_refund", price > 0, "can_renew", true, "reason", null, "details", plan.get("details"),
                "os", "android", "currency_code", Json.str(plan, "currency_code"));
        a.subscriptions.add(sub);
        a.clinics.add(clinicId);
        return Json.obj("start_date", Json.str(sub, "start_date"), "final_price", price, "due_date", Json.str(sub, "due_date"));
    }

    private static Object refund(Account a, long id, JsonObject body) throws Fail {
        for (JsonObject sub : a.subscriptions) {
            if (Partners.num(sub, "id") == id) {
                if (!"active".equals(Json.str(sub, "status")) || !sub.get("can_refund").getAsBoolean()) {
                    throw Fail.user("refund_not_allowed", "This subscription cannot be refunded");
                }
                sub.addProperty("status", "refunded");
                sub.addProperty("can_refund", false);
                sub.addProperty("can_renew", false);
                sub.addProperty("reason", Json.str(body, "reason"));
                sub.addProperty("feedback", Json.str(body, "feedback"));
                if (!"PREMIUM".equals(Json.str(sub, "category"))) {
                    a.clinics.remove(Partners.num(sub, "clinic_id"));
                }
                return new JsonObject();
            }
        }
        throw Fail.user("not_found", "No such subscription");
    }

    private static JsonObject form(H2Server s, long id) throws Fail {
        JsonObject form = s.forms.get(id);
        if (form == null) {
            throw new Fail(404, "not_found", "No such form");
        }
        JsonObject shown = form.deepCopy();
        shown.remove("course_id");
        return shown;
    }

    static JsonObject premium(H2Server s, Account a) {
        JsonObject current = null;
        boolean joined = false;
        for (JsonObject sub : a.subscriptions) {
            if ("PREMIUM".equals(Json.str(sub, "category"))) {
                joined = true;
                if ("active".equals(Json.str(sub, "status"))
                        && H2Server.parseTime(Json.str(sub, "due_date")) > System.currentTimeMillis()) {
                    current = sub;
                }
            }
        }
        return Json.obj("active", current != null, "has_joined", joined, "sponsor", null,
                "start_date", current == null ? null : Json.str(current, "start_date"),
                "due_date", current == null ? null : Json.str(current, "due_date"),
                "report_download_remaining", a.reportDownloads, "report_send_remaining", a.reportSends);
    }

    /** A store purchase: accepted only when a test registered its receipt as paid. */
    private static Object purchase(H2Server s, Call c) throws Fail {
        Account a = c.user();
        String receipt = c.str("receipt");
        if (receipt == null || !s.paidReceipts.contains(receipt)) {
            throw new Fail(402, "purchase_not_verified", "The store did not confirm this purchase");
        }
        JsonObject order;
        try {
            order = JsonParser.parseString(receipt).getAsJsonObject();
        } catch (RuntimeException e) {
            order = new JsonObject();
        }
        int months = 1;
        for (JsonElement product : s.products) {
            if (String.valueOf(Json.str(product.getAsJsonObject(), "product_id")).equals(Json.str(order, "productId"))) {
                months = product.getAsJsonObject().get("months").getAsInt();
            }
        }
        long now = System.currentTimeMillis();
        Calendar due = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        due.setTimeInMillis(now);
        due.add(Calendar.MONTH, months);
        JsonObject sub = Json.obj("id", s.nextId(), "clinic_id", null, "clinic_name", null, "category", "PREMIUM",
                "plan", null, "title", c.str("title"), "start_date", H2Server.utc(now),
                "due_date", H2Server.utc(due.getTimeInMillis()), "next_billing_date", null,
                "paid_dates", Json.arr(java.util.Collections.singletonList(H2Server.utc(now))),
                "final_price", c.json().has("price") ? c.json().get("price") : null, "price", c.json().get("price"),
                "status", "active", "can_refund", true, "can_renew", false, "reason", null, "details", new JsonArray(),
                "os", "android", "currency_code", c.str("currency_code"));
        a.subscriptions.add(sub);
        return Json.obj("due_date", Json.str(sub, "due_date"), "purchaseToken", Json.str(order, "purchaseToken"),
                "start_date", Json.str(sub, "start_date"));
    }

    /** The user's saved content of one type, by month, with diet analyses built from their diaries. */
    private static Object collections(H2Server s, Account a, String type) {
        Map<String, JsonArray> byMonth = new LinkedHashMap<>();
        for (JsonObject saved : a.saved.values()) {
            String slug = Json.str(saved, "slug");
            if (!slug.startsWith(type + "-")) {
                continue;
            }
            String when = slug.substring(type.length() + 1);
            // An analysis is named by its day and carries no saving time (the app lists it on one line).
            boolean analysis = "analysis".equals(type);
            JsonObject row = Json.obj("id", saved.get("id"), "name", type.replace('_', ' ') + " " + when, "slug", slug,
                    "created_at", analysis ? null : Json.str(saved, "created_at"),
                    "data", analysis ? dietAnalysis(a, when) : new JsonArray());
            String month = when.length() >= 7 ? when.substring(0, 7) : Json.str(saved, "created_at").substring(0, 7);
            byMonth.computeIfAbsent(month, m -> new JsonArray()).add(row);
        }
        // Educational content also holds the forms sent in chat, named and timed as the app keeps their messages.
        for (JsonObject m : Partners.messagesOf(s, a)) {
            if ("educational".equals(type) && "interactive_form".equals(Json.str(m, "attribute"))
                    && Partners.num(m, "receiver_id") == a.id) {
                String at = Json.str(m, "created_at");
                JsonObject form = JsonParser.parseString(Json.str(m, "content")).getAsJsonObject().getAsJsonObject("form");
                byMonth.computeIfAbsent(at.substring(0, 7), k -> new JsonArray()).add(Json.obj("id", m.get("form_id"),
                        "name", Json.str(form, "message"), "slug", null, "created_at", at, "data", new JsonArray()));
            }
        }
        JsonArray contents = new JsonArray();
        byMonth.forEach((month, rows) -> contents.add(Json.obj("category", month, "rows", rows)));
        return contents;
    }

    /** The last week's days with diary photos, newest first. */
    static JsonArray dietAttachments(Account a) {
        JsonArray days = new JsonArray();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 7; i++) {
            JsonObject day = dietAnalysis(a, H2Server.day(now - i * 86400000L)).get(0).getAsJsonObject();
            if (day.getAsJsonArray("periods").size() > 0) {
                days.add(day);
            }
        }
        return days;
    }

    /** The photos of one day's diaries, by meal period, with the glucose before and after. */
    private static JsonArray dietAnalysis(Account a, String day) {
        Map<String, JsonObject> periods = new LinkedHashMap<>();
        synchronized (a.diaries) {
            for (Account.Item d : a.diaries.values()) {
                if (!H2Server.day(d.recorded).equals(day)) {
                    continue;
                }
                String period = Json.str(d.json, "meal_type") == null ? "other" : Json.str(d.json, "meal_type");
                JsonObject p = periods.computeIfAbsent(period, k -> Json.obj("period", k, "before_meal", null,
                        "after_meal", null, "status", "normal", "images", new JsonArray()));
                String state = String.valueOf(Json.str(d.json, "state"));
                if (state.equals("before_meal") || state.equals("after_meal")) {
                    p.add(state, d.json.get("glucose_value"));
                }
                for (JsonElement photo : d.json.getAsJsonArray("attachments")) {
                    JsonObject image = photo.getAsJsonObject();
                    p.getAsJsonArray("images").add(Json.obj("id", image.get("id"), "source", "diary",
                            "url", Json.str(image, "url"), "thumbnail", Json.str(image, "thumbnail")));
                }
            }
        }
        JsonArray result = new JsonArray();
        result.add(Json.obj("date", day + "T00:00:00+0000", "periods", Json.arr(periods.values())));
        return result;
    }
}
