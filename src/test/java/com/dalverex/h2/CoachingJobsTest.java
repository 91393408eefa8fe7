/*
 * End-to-end tests that drive the coaching, onboarding, form, payment, subscription and refund
 * screens under Robolectric, then check both what the screens show and what the server recorded.
 * Each test first seeds the server through server() with clinics, courses, plans and discount
 * codes. It then opens activities with open() and follows the intents they start with next(), or
 * with Robolectric's shadows when they are started for a result. Views are driven through tap,
 * type and choose, each of which runs the main looper afterwards. top() re-reads the current
 * container fragment after each step, and the server is queried back through subscriptions(),
 * waitForProfile() and waitForList().
 */
package com.dalverex.h2;

import static com.dalverex.h2.AppTestSupport.app;
import static com.dalverex.h2.AppTestSupport.call;
import static com.dalverex.h2.AppTestSupport.idle;
import static com.dalverex.h2.AppTestSupport.messageOf;
import static com.dalverex.h2.AppTestSupport.next;
import static com.dalverex.h2.AppTestSupport.open;
import static com.dalverex.h2.AppTestSupport.registerWithoutOnboarding;
import static com.dalverex.h2.AppTestSupport.server;
import static com.dalverex.h2.AppTestSupport.signedIn;
import static com.dalverex.h2.AppTestSupport.signedInAs;
import static com.dalverex.h2.AppTestSupport.tap;
import static com.dalverex.h2.AppTestSupport.token;
import static com.dalverex.h2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalverex.h2.fragment.partners.revamp.AddPartnerFragment;
import com.dalverex.h2.revamp.activities.CoachingActivity;
import com.dalverex.h2.revamp.activities.InteractiveFormActivity;
import com.dalverex.h2.revamp.activities.OnBoardingActivity;
import com.dalverex.h2.revamp.activities.PaymentActivity;
import com.dalverex.h2.revamp.activities.SubscriptionActivity;
import com.dalverex.h2.revamp.activities.payment.RefundActivity;
import com.dalverex.h2.revamp.fragment.TermsOfServiceDialog;
import com.dalverex.h2.revamp.fragment.coaching.CoachingPaymentFragment;
import com.dalverex.h2.revamp.fragment.payment.AcknowledgeFragment;
import com.dalverex.h2.revamp.fragment.payment.CoacherInfoFragment;
import com.dalverex.h2.revamp.fragment.refund.RefundCompleteFragment;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.InteractiveFormManager;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.h2.AccountManager;
import com.h2.activity.InvitationCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

/**
 * Onboarding, interactive forms, coaching courses and payment, clinic plans, subscriptions,
 * refunds and the terms of service, each from the screen the app opens, against the server
 * stand-in.
 */
@RunWith(H2TestRunner.class)
public class CoachingJobsTest {

    /**
     * Each test starts from whatever state AppTestSupport.freshProcess sets up, not from the
     * screens, session or preferences left by the test that ran before it.
     */
    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
    }

    /**
     * The taps come in the onboarding's question order, and top() is read again for each one
     * because every step puts a new fragment in the container. If one step is skipped or
     * reordered, the later findViewById calls land on the wrong question's views.
     */
    @Test
    public void onboardingAnswersAreSavedAndSent() throws Exception {
        // A user who has not been through onboarding logs in: the main screen sends her there.
        registerWithoutOnboarding("13800001401", "secret1");
        // The welcome flag is turned off before the login screen opens; the test then expects the
        // login to start MainActivity, whose intent next(login) returns.
        AppPreferences.setWelcome(false);
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        type(login.findViewById(R.id.edt_email), "13800001401");
        type(login.findViewById(R.id.edt_password), "secret1");
        tap(login.findViewById(R.id.btn_login));
        MainActivity main = open(MainActivity.class, next(login));
        // MainActivity is opened from the intent the login started, and the intent MainActivity
        // starts in turn is taken to be the onboarding.
        OnBoardingActivity onboarding = open(OnBoardingActivity.class, next(main));
        tap(onboarding.findViewById(R.id.btn_end_question_layout));
        // The invitation code step comes first; skipping it returns here.
        ShadowActivity.IntentForResult invitation = shadowOf(onboarding).getNextStartedActivityForResult();
        assertEquals(InvitationCodeActivity.class.getName(), invitation.intent.getComponent().getClassName());
        shadowOf(onboarding).receiveResult(invitation.intent, Activity.RESULT_OK, null);
        idle();

        choose(onboarding, 1);                 // gender: female
        // Each img_end_question tap moves on to the next question; the fragment found through
        // top() before the tap is not the one found after it.
        tap(top(onboarding).getView().findViewById(R.id.img_end_question));
        android.widget.NumberPicker age = top(onboarding).getView().findViewById(R.id.age_picker);
        // NumberPicker.setValue does not fire its listeners, so on its own the fragment would
        // never see the new age.
        age.setValue(52);                      // the wheel comes to rest on 52
        ((android.widget.NumberPicker.OnScrollListener) org.robolectric.util.ReflectionHelpers.getField(age,
                "mOnScrollListener")).onScrollStateChange(age, android.widget.NumberPicker.OnScrollListener.SCROLL_STATE_IDLE);
        tap(top(onboarding).getView().findViewById(R.id.img_end_question));
        choose(onboarding, 1);                 // type 2, so duration and medication are asked
        tap(top(onboarding).getView().findViewById(R.id.img_end_question));
        // Option 0 of the duration question is the one the server later holds as less_than_a_year.
        choose(onboarding, 0);
        tap(top(onboarding).getView().findViewById(R.id.img_end_question));
        choose(onboarding, 3);                 // no medication
        tap(top(onboarding).getView().findViewById(R.id.img_end_question));
        // The height unit is set to centimetres before typing, so 168 is stored as 168.0 on the
        // server (checked below).
        AppPreferences.setHeightUnitType("cm");
        type(top(onboarding).getView().findViewById(R.id.editText_first_field), "168");
        tap(top(onboarding).getView().findViewById(R.id.img_end_question));
        // The weight step reuses the editText_first_field id; its 61 is checked both on the local
        // user and, indirectly, through the finished onboarding.
        type(top(onboarding).getView().findViewById(R.id.editText_first_field), "61");
        tap(top(onboarding).getView().findViewById(R.id.img_end_question));
        // The goals step is accepted with btn_end_question_layout instead of img_end_question, and
        // the closing text needs one more tap before the activity finishes.
        tap(top(onboarding).getView().findViewById(R.id.btn_end_question_layout));   // goals as they are
        tap(top(onboarding).getView().findViewById(R.id.img_end_question));          // the closing text

        assertTrue(onboarding.isFinishing());
        assertTrue(AccountManager.getInstance().getCurrentUser().isOnBoarded());
        assertEquals(61.0, AccountManager.getInstance().getCurrentUser().getWeight(), 0.01);
        // Waiting for gender to read female means the profile upload has reached the server; the
        // other fields are then read from that same user object.
        JsonObject user = waitForProfile("13800001401", "gender", "female");
        assertEquals("female", user.get("gender").getAsString());
        assertEquals(52, user.get("age").getAsInt());
        // diabetes_type arrives as the string "2", not as a number, so it is compared as a string.
        assertEquals("2", user.get("diabetes_type").getAsString());
        assertEquals("less_than_a_year", user.get("diabetes_duration").getAsString());
        assertEquals("none", user.get("diabetes_medication").getAsString());
        assertEquals(168.0, user.get("height").getAsDouble(), 0.01);
        assertTrue(user.get("is_onboard").getAsBoolean());
    }

    @Test
    public void anEmailAccountNotOnboardedStartsBehindTheTermsShownOnce() throws Exception {
        // Signed up by e-mail and never onboarded, its session on the phone; the app starts from
        // the launcher and gets the launch data twice (the start and the return to the foreground),
        // both answers handled together, as on a busy phone.
        signedInAs(call("POST", "/api/v2/register", "{\"email\":\"mei@example.com\",\"password\":\"secret1\"}",
                null).getAsJsonObject("data").get("access_token").getAsString());
        // The splash screen is built and taken through its lifecycle; the intent it starts is the
        // one MainActivity is opened with.
        Intent start = next(Robolectric.buildActivity(SplashScreen.class).setup().get());
        MainActivity main = open(MainActivity.class, start);
        // Three rounds of a 500 ms sleep followed by idle() give the launch answers 1.5 seconds to
        // arrive and let their posted callbacks run on the main looper.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(500);
            idle();
        }
        // Exactly one TermsOfServiceDialog among the fragments shows that the two launch answers
        // did not each add a dialog.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TermsOfServiceDialog).count());
        assertTrue(main.termsDialog.getDialog().isShowing());
        // A non-cancelable dialog cannot be dismissed with Back, so the user must answer it.
        assertFalse(main.termsDialog.isCancelable());
        assertNull(shadowOf(main).peekNextStartedActivity());     // no onboarding before the terms

        // Disagree, then Log out: the session ends on the server and here, and the login opens.
        String token = token();
        // The left button is the disagree choice; the dialog it brings up offers the log out
        // button tapped next.
        tap(main.termsDialog.getView().findViewById(R.id.textview_left_button));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        Intent login = next(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        open(LoginActivity.class, login);
        assertTrue(main.isDestroyed());
        assertNull(token());
        // The profile is polled with the old token until the server's status field equals 3.
        waitFor("the session ended", () -> call("GET", "/api/v2/profile", null, token).get("status").getAsInt() == 3);
    }

    @Test
    public void anInteractiveFormRoutesByTheAnswersAndSendsThem() throws Exception {
        signedIn("13800001402");
        // The form's routes, traced for the answers given below: question 1 "Yes" routes to 2. On
        // question 2, "Street" is option 1, not in the any_of list [0], so default_routing_id 3
        // applies. Question 3 routes to 5. Question 5 is skipped and routes to 4, the article
        // question whose article_id 9 selects the "Walking" article. That makes five answers, for
        // questions 1, 2, 3, 5 and 4 in that order.
        JsonObject form = JsonParser.parseString("{\"form_connect_id\":77,\"form\":{\"title\":\"Week 1\"},"
                + "\"questions\":["
                + "{\"question_id\":1,\"title\":\"Did you walk?\",\"type\":\"multiple_choice\",\"default_routing_id\":null,"
                + "\"summary\":{\"rules\":[{\"routing_id\":2,\"option\":\"Yes\"},{\"routing_id\":4,\"option\":\"No\"}]}},"
                + "{\"question_id\":2,\"title\":\"Where?\",\"type\":\"check_box\",\"default_routing_id\":3,"
                + "\"summary\":{\"options\":[\"Park\",\"Street\"],\"rules\":[{\"type\":\"any_of\",\"options\":[0],\"routing_id\":4}]}},"
                + "{\"question_id\":3,\"title\":\"How was it?\",\"type\":\"text\",\"default_routing_id\":null,"
                + "\"summary\":{\"rule\":{\"routing_id\":5}}},"
                + "{\"question_id\":5,\"title\":\"Anything else?\",\"type\":\"text\",\"default_routing_id\":4,"
                + "\"summary\":{\"rule\":{\"routing_id\":4}}},"
                + "{\"question_id\":4,\"title\":\"Read this\",\"type\":\"article\",\"default_routing_id\":null,"
                + "\"summary\":{\"rule\":{\"routing_id\":4,\"article_id\":9}}}],"
                + "\"articles\":[{\"article_id\":9,\"name\":\"Walking\",\"content\":\"<p>Walk daily.</p>\"}]}")
                .getAsJsonObject();
        InteractiveFormManager forms = InteractiveFormManager.getInstance(app());
        // The same manager that checks this form rejects one whose single question has type slider
        // and an empty summary.
        assertTrue(forms.validateSchema(form.toString()));
        assertFalse(forms.validateSchema("{\"questions\":[{\"question_id\":1,\"type\":\"slider\",\"summary\":{}}],\"articles\":[]}"));
        // The coach is added as a clinic of kind coach with join code WALK1 and no identity rule;
        // the user joins it by that code before the form is sent to her account.
        long coach = server().addClinic("Walk Coach", "coach", "WALK1", null);
        ChatTest.join("WALK1");
        server().sendClinicForm(coach, server().accountId("13800001402"), server().addForm(coach, form));

        // The coach's form comes as a bubble in the coaching chat; a tap on it opens the form.
        MainActivity main = PartnersTest.openPartnersTab();
        ListView messages = ChatTest.openClinicChat(main, coach).getView().findViewById(R.id.message_list);
        waitFor("the form's bubble", () -> messages.getChildCount() > 0);
        TextView bubble = messages.getChildAt(0).findViewById(R.id.message_text);
        // The bubble must be on screen, and its text must end with the tap_to_begin string, before
        // it is touched.
        assertTrue(bubble.isShown() && bubble.getText().toString().endsWith(main.getString(R.string.tap_to_begin)));
        // A real tap produces a down event followed by an up event at the same point; both are
        // dispatched to the bubble so that the form's intent is started.
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        InteractiveFormActivity activity = open(InteractiveFormActivity.class, next(main));
        // The cover over the next button is visible while the required question 1 has no answer,
        // and is gone once an option is chosen.
        View required = top(activity).getView().findViewById(R.id.cover_img_end_question);
        assertEquals(View.VISIBLE, required.getVisibility());     // question 1 must be answered
        choose(activity, 0);                                      // "Yes" leads to question 2
        assertEquals(View.GONE, required.getVisibility());
        tap(top(activity).getView().findViewById(R.id.img_end_question));
        // On question 2 the cover is gone before anything is chosen, unlike question 1.
        assertEquals(View.GONE, top(activity).getView().findViewById(R.id.cover_img_end_question).getVisibility());
        choose(activity, 1);                                      // "Street" matches no rule: default route
        tap(top(activity).getView().findViewById(R.id.img_end_question));
        type(top(activity).getView().findViewById(R.id.answer_edittext), "Too much rain");
        tap(top(activity).getView().findViewById(R.id.img_end_question));
        // Question 5 is passed with its text left empty; its answer is still sent, with a JSON
        // null text.
        tap(top(activity).getView().findViewById(R.id.img_end_question));        // question 5 may be skipped
        WebView article = top(activity).getView().findViewById(R.id.content_webview);
        // The article's HTML content is loaded into the WebView with loadDataWithBaseURL, so its
        // text is found in the last loaded data.
        assertTrue(shadowOf(article).getLastLoadDataWithBaseURL().data.contains("Walk daily."));
        tap(top(activity).getView().findViewById(R.id.img_end_question));

        assertTrue(activity.isFinishing());
        // The first entry of the account's answers list on the server is the submission for this
        // form.
        JsonObject sent = waitForList("13800001402", "answers", 1).get(0).getAsJsonObject();
        assertEquals(77, sent.get("form_connect_id").getAsInt());
        JsonArray answers = sent.getAsJsonArray("answers");
        assertEquals(5, answers.size());
        // multiple_choice holds the option index: 0 is "Yes". check_box holds the chosen indexes:
        // [1] is "Street".
        assertEquals(0, content(answers, 0).get("multiple_choice").getAsInt());
        assertEquals("[1]", content(answers, 1).get("check_box").toString());
        assertEquals("Too much rain", content(answers, 2).get("text").getAsString());
        assertEquals(5, answers.get(3).getAsJsonObject().get("question_id").getAsInt());
        assertTrue(content(answers, 3).get("text").isJsonNull());                // skipped
        assertEquals(4, answers.get(4).getAsJsonObject().get("question_id").getAsInt());
    }

    @Test
    public void coachingCoursesAreBrowsedAskedAboutAndAClosedOneOffersTheWaitlist() throws Exception {
        signedIn("13800001403");
        // Two courses are set up: one left open with a single plan, and one set to the CLOSE
        // state, which should offer only the waitlist.
        long open = server().addClinic("Low Carb Course", "coach", "CARB1", null);
        long openPlan = server().addPlan(open, "3 months", 1500, "3");
        long closed = server().addClinic("Marathon Course", "coach", "RUN01", null);
        server().addPlan(closed, "1 month", 600, "1");
        server().setCourseState(closed, "CLOSE");

        CoachingActivity coaching = open(CoachingActivity.class, new Intent(app(), CoachingActivity.class));
        tap(courseRow(coaching, "Low Carb Course"));
        waitFor("the course page", () -> top(coaching) != null && top(coaching).getView() != null
                && top(coaching).getView().findViewById(R.id.coaching_detail_webview) != null);
        WebView page = top(coaching).getView().findViewById(R.id.coaching_detail_webview);
        // The course's detail page is a web page whose URL ends with the app_device=android query.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("?app_device=android"));

        // Ask a question about the course.
        tap(top(coaching).getView().findViewById(R.id.textview_ask_question));
        // The question form is shown as a fragment tagged "dialog" in the activity's fragment
        // manager.
        Fragment question = coaching.getSupportFragmentManager().findFragmentByTag("dialog");
        type(question.getView().findViewById(R.id.edittext_comment), "Is it for type 1 too?");
        tap(question.getView().findViewById(R.id.textview_complete));
        waitFor("the thank-you", () -> messageOf(ShadowDialog.getLatestDialog())
                .equals(coaching.getString(R.string.coaching_success_submit_comment)));
        JsonObject asked = waitForList("13800001403", "feedback", 1).get(0).getAsJsonObject();
        assertEquals("question", asked.get("type").getAsString());
        assertEquals("Is it for type 1 too?", asked.get("comment").getAsString());
        // The question carries the id of the course's only plan.
        assertEquals(openPlan, asked.get("plan_id").getAsLong());

        // Back from the payment page, the course asks once why it was not bought.
        tap(top(coaching).getView().findViewById(R.id.textview_purchase_course));
        waitFor("the payment page", () -> top(coaching) instanceof CoachingPaymentFragment);
        // Leaving the payment page through the action bar's back view brings up the survey
        // fragment, which is also tagged "dialog".
        tap(coaching.getActionBar().getCustomView().findViewById(R.id.view_back_button));
        Fragment why = coaching.getSupportFragmentManager().findFragmentByTag("dialog");
        ListView options = why.getView().findViewById(R.id.listview_options);
        // The option at position 1 of the survey reaches the server as a feedback entry with value
        // 2.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        waitFor("the survey to close", () -> !why.isAdded());
        // The survey's answer is the second feedback entry, after the earlier question.
        JsonObject feedback = waitForList("13800001403", "feedback", 2).get(1).getAsJsonObject();
        assertEquals("feedback", feedback.get("type").getAsString());
        assertEquals(2, feedback.get("value").getAsInt());

        // A closed course takes no payment: only the waitlist.
        coaching.finish();
        CoachingActivity second = open(CoachingActivity.class, new Intent(app(), CoachingActivity.class));
        tap(courseRow(second, "Marathon Course"));
        waitFor("the closed course", () -> top(second) != null && top(second).getView() != null
                && top(second).getView().findViewById(R.id.textview_purchase_course) != null);
        TextView join = top(second).getView().findViewById(R.id.textview_purchase_course);
        // For a closed course the purchase button carries the waiting label instead of a purchase
        // label.
        assertEquals(second.getString(R.string.coaching_button_purchase_waiting), join.getText().toString());
        tap(join);
        assertEquals(second.getString(R.string.coaching_add_to_waitlist_dialog_content),
                messageOf(ShadowDialog.getLatestDialog()));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        waitFor("the waitlist confirmation", () -> messageOf(ShadowDialog.getLatestDialog())
                .equals(second.getString(R.string.coaching_add_to_waitlist_success_dialog_content)));
        // The waitlist entry holds the id of the closed course, and no subscription is created.
        assertEquals(closed, waitForList("13800001403", "waitlist", 1).get(0).getAsJsonObject().get("course_id").getAsLong());
        assertFalse(top(second) instanceof CoachingPaymentFragment);
        assertEquals(0, subscriptions().size());
    }

    @Test
    public void aCardPaymentNeedsTheCardProcessorAndADiscountCodeCanMakeItFree() throws Exception {
        signedIn("13800001404");
        long course = server().addClinic("Sleep Course", "coach", "SLEEP", null);
        long plan = server().addPlan(course, "1 month", 900, "1");
        // The discount code brings the plan's price to 0, which the final_price check below relies
        // on.
        server().addDiscountCode(plan, "FREESLEEP", 0);
        CoachingPaymentFragment payment = paymentPage("Sleep Course");
        View page = payment.getView();

        type(field(page, R.id.card_name_field), "Mei Lin");
        type(field(page, R.id.card_number_field), "4242424242424242");
        type(field(page, R.id.card_expire_date_field), "12/30");
        type(field(page, R.id.card_cvc_field), "123");
        // Tapping the service-term layout accepts the terms, so the purchase is refused only by
        // the card processor and not by the terms check.
        tap(page.findViewById(R.id.layout_service_term));
        tap(page.findViewById(R.id.btn_complete));
        // The card goes to the card processor, which this machine cannot reach: nothing is charged.
        waitFor("the card processor's answer", () -> ShadowDialog.getLatestDialog() != null
                && messageOf(ShadowDialog.getLatestDialog()).equals(payment.getString(R.string.processing_error)));
        // The failed card payment created no subscription on the server.
        assertEquals(0, subscriptions().size());

        tap(page.findViewById(R.id.textview_discount_question));
        // The discount code form is shown as a fragment tagged "dialog" on the payment page's
        // activity.
        Fragment code = payment.getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        type(code.getView().findViewById(R.id.edittext_discount_code), "WRONG");
        tap(code.getView().findViewById(R.id.btn_complete));
        TextView invalid = code.getView().findViewById(R.id.text_invalid_tip);
        waitFor("the refusal", () -> invalid.getVisibility() == View.VISIBLE);
        // The lowercase "freesleep" is accepted for the code FREESLEEP, while "WRONG" shows the
        // invalid tip.
        type(code.getView().findViewById(R.id.edittext_discount_code), "freesleep");
        tap(code.getView().findViewById(R.id.btn_complete));
        waitFor("the discount", () -> page.findViewById(R.id.layout_discounted_price).getVisibility() == View.VISIBLE);
        // With the discounted price shown, the card fields are hidden, and the next complete tap
        // buys without a card.
        assertEquals(View.GONE, page.findViewById(R.id.layout_credit_card).getVisibility());

        FragmentActivity host = payment.getActivity();
        tap(page.findViewById(R.id.btn_complete));
        // The purchase ends by finishing the activity that holds the payment page.
        waitFor("the purchase", () -> host.isFinishing());
        JsonObject bought = subscriptions().get(0).getAsJsonObject();
        assertEquals(0, bought.get("final_price").getAsInt());
        assertEquals(plan, bought.getAsJsonObject("plan").get("id").getAsLong());

        // A course joined before cannot be bought again: its button stays off.
        CoachingActivity again = open(CoachingActivity.class, new Intent(app(), CoachingActivity.class));
        tap(courseRow(again, "Sleep Course"));
        TextView join = top(again).getView().findViewById(R.id.textview_purchase_course);
        assertEquals(again.getString(R.string.coaching_button_purchase_has_joined_before), join.getText().toString());
        tap(join);
        assertFalse(top(again) instanceof CoachingPaymentFragment);
    }

    @Test
    public void aClinicPlanIsJoinedOnlyWithItsCodeAndAValidIdentity() throws Exception {
        signedIn("13800001405");
        // The clinic's last argument is its identity rule: an A followed by exactly five digits.
        long clinic = server().addClinic("Kind Clinic", "clinic", "KIND1", "^A[0-9]{5}$");
        long plan = server().addPlan(clinic, "Care plan", 1200, "12");
        server().addDiscountCode(plan, "KINDFREE", 0);
        PaymentActivity payment = clinicPayment("KIND1");

        // The terms are accepted on the plan page first, since without them btn_next stays blocked
        // (see the terms test below).
        tap(payment.findViewById(R.id.term_of_service_layout));
        tap(payment.findViewById(R.id.btn_next));
        View info = top(payment).getView();
        View cover = info.findViewById(R.id.cover_img_end_question);
        type(info.findViewById(R.id.identify_edit_text), "A１２３４５");     // full-width digits are accepted
        // The identity matches the rule, yet the cover stays visible until a code is applied.
        assertEquals(View.VISIBLE, cover.getVisibility());                  // no code yet
        tap(info.findViewById(R.id.apply_code_text));
        Fragment code = payment.getSupportFragmentManager().findFragmentByTag("apply_code_dialog");
        // The code is typed in lowercase for KINDFREE, as in the course payment test.
        type(code.getView().findViewById(R.id.discount_code), "kindfree");
        tap(code.getView().findViewById(R.id.submit_apply_code_button));
        // The wait ends on the dialog that has a done button and whose message contains a dollar
        // sign, the one that reports the saving.
        waitFor("the code's price", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_done) != null
                && messageOf(ShadowDialog.getLatestDialog()).contains("$"));
        String saved = messageOf(ShadowDialog.getLatestDialog());
        // With a 1200 plan whose last argument is "12" and a code price of 0, the message reports
        // a saving of 1200 every 12 months, followed by a slash-separated date.
        assertTrue(saved, saved.matches("You save \\$1200 every 12 months until [0-9/]+\\."));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        assertEquals(View.VISIBLE, info.findViewById(R.id.final_price_layout).getVisibility());
        assertEquals(View.GONE, cover.getVisibility());

        // B12345 fails the rule because it starts with B, which brings the cover back; A12345
        // matches and clears it.
        type(info.findViewById(R.id.identify_edit_text), "B12345");           // against the clinic's rule
        assertEquals(View.VISIBLE, cover.getVisibility());
        type(info.findViewById(R.id.identify_edit_text), "A12345");
        tap(info.findViewById(R.id.btn_next));
        waitFor("the acknowledgement", () -> top(payment) instanceof AcknowledgeFragment);
        JsonObject joined = subscriptions().get(0).getAsJsonObject();
        // The joined subscription names the clinic and has final_price 0, because of the applied
        // code.
        assertEquals(clinic, joined.get("clinic_id").getAsLong());
        assertEquals(0, joined.get("final_price").getAsInt());
    }

    @Test
    public void subscriptionsAreListedByCategoryTakeACouponAndRenew() throws Exception {
        signedIn("13800001406");
        // With none yet, a Traditional Chinese phone offers the course list, opened over the partners tab.
        Locale locale = Locale.getDefault();
        // The default locale is switched to Traditional Chinese (Taiwan) for this part only; the
        // finally block restores it even if an assertion fails, so later code is not affected.
        Locale.setDefault(Locale.TAIWAN);
        try {
            SubscriptionActivity none = open(SubscriptionActivity.class, new Intent(app(), SubscriptionActivity.class));
            View courses = none.findViewById(R.id.goto_coaching_list_button);
            waitFor("the course list button", () -> courses.getVisibility() == View.VISIBLE);
            tap(courses);
            // The course list button leads to MainActivity, which then starts CoachingActivity
            // itself; the wait polls its started intents until that one appears.
            MainActivity main = open(MainActivity.class, next(none));
            waitFor("the course list", () -> {
                Intent started = shadowOf(main).getNextStartedActivity();
                return started != null && CoachingActivity.class.getName().equals(started.getComponent().getClassName());
            });
            assertEquals(3, main.getPager().getCurrentItem());
        } finally {
            Locale.setDefault(locale);
        }
        long clinic = server().addClinic("Open Clinic", "clinic", "OPEN1", null);
        long clinicPlan = server().addPlan(clinic, "Basic", 300, "1");
        server().addDiscountCode(clinicPlan, "OPENFREE", 0);
        long course = server().addClinic("Yoga Course", "coach", "YOGA1", null);
        long coursePlan = server().addPlan(course, "1 month", 500, "1", "USD");
        server().addPlan(course, "3 months", 1200, "3");
        // Two subscriptions are made through the API: the clinic plan with its free code, and the
        // course's USD plan paid by card, one per category.
        call("POST", "/api/v3/payment/submit", "{\"plan_id\":" + clinicPlan + ",\"code\":\"OPENFREE\"}", token());
        paidByCard(coursePlan, "tok_1406");

        SubscriptionActivity screen = open(SubscriptionActivity.class, new Intent(app(), SubscriptionActivity.class));
        se.emilsjolander.stickylistheaders.StickyListHeadersListView list = screen.findViewById(R.id.listview_subscriptions);
        // The list is read only after both rows have loaded.
        waitFor("the subscriptions", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        se.emilsjolander.stickylistheaders.StickyListHeadersAdapter adapter = list.getAdapter();
        // The coaching section header comes first and the clinic section second.
        assertEquals(screen.getString(R.string.subscription_section_coaching), header(adapter, 0, list));
        assertEquals(screen.getString(R.string.subscription_section_clinic), header(adapter, 1, list));
        // subscriptions() puts COACH before CLINIC, so index 0 is the course, whose plan was added
        // with USD as its fifth argument.
        assertEquals("USD", subscriptions().get(0).getAsJsonObject().get("currency_code").getAsString());
        // Both rows show the day paid alike.
        String coursePaid = ((TextView) adapter.getView(0, null, list).findViewById(R.id.text_next_billing_date)).getText().toString();
        // The date has the form four digits, slash, two digits, slash, two digits, and the clinic
        // row shows the same text.
        assertTrue(coursePaid.matches("\\d{4}/\\d\\d/\\d\\d"));
        assertEquals(coursePaid, ((TextView) adapter.getView(1, null, list).findViewById(R.id.text_next_billing_date)).getText().toString());

        // A coupon on the clinic plan.
        list.getWrappedList().performItemClick(null, 1, 1);
        idle();
        CoacherInfoFragment clinicInfo = (CoacherInfoFragment) top(screen);
        tap(clinicInfo.getView().findViewById(R.id.apply_coupon_layout));
        Fragment code = screen.getSupportFragmentManager().findFragmentByTag("apply_code_dialog");
        type(code.getView().findViewById(R.id.discount_code), "OPENFREE");
        tap(code.getView().findViewById(R.id.submit_apply_code_button));
        waitFor("the coupon's price", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_done) != null
                && messageOf(ShadowDialog.getLatestDialog()).contains("$"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        // After the code is accepted, the coupon text shows the code as typed.
        assertEquals("OPENFREE", ((TextView) clinicInfo.getView().findViewById(R.id.coupon_textview)).getText().toString());
        View finalPrice = clinicInfo.getView().findViewById(R.id.final_price_layout);
        assertEquals(View.VISIBLE, finalPrice.getVisibility());
        tap(screen.getActionBar().getCustomView().findViewById(R.id.view_back_button));
        // The action bar's back view leaves the detail, so its final price view is no longer on
        // screen.
        assertFalse(finalPrice.isShown());                        // back on the list

        // Renewing the course picks a plan and goes to its payment page.
        list.getWrappedList().performItemClick(null, 0, 0);
        idle();
        tap(top(screen).getView().findViewById(R.id.renew_layout));
        waitFor("the plans", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.option_listview) != null);
        ListView plans = ShadowDialog.getLatestDialog().findViewById(R.id.option_listview);
        // Choosing position 1 of the plan list opens the payment page for that course.
        plans.performItemClick(null, 1, 1);
        idle();
        assertTrue(top(screen) instanceof CoachingPaymentFragment);
        assertEquals("Yoga Course", ((TextView) top(screen).getView().findViewById(R.id.textview_coaching_name)).getText().toString());
    }

    @Test
    public void aRefundGoesFromTheReasonThroughTheDetailsToTheConfirmation() throws Exception {
        signedIn("13800001407");
        long course = server().addClinic("Diet Course", "coach", "DIET1", null);
        long plan = server().addPlan(course, "1 month", 800, "1");
        // The course is bought by card through the API, so the subscription list has exactly one
        // row.
        paidByCard(plan, "tok_1407");
        SubscriptionActivity screen = open(SubscriptionActivity.class, new Intent(app(), SubscriptionActivity.class));
        se.emilsjolander.stickylistheaders.StickyListHeadersListView list = screen.findViewById(R.id.listview_subscriptions);
        waitFor("the subscriptions", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getWrappedList().performItemClick(null, 0, 0);
        idle();
        CoacherInfoFragment info = (CoacherInfoFragment) top(screen);
        View refundLink = info.getView().findViewById(R.id.refund_textview);
        // A subscription paid by card shows the refund link in its detail.
        assertEquals(View.VISIBLE, refundLink.getVisibility());
        tap(refundLink);
        // The subscription screen starts the refund for a result, and the RESULT_OK checked at the
        // end goes back to it.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        RefundActivity refund = open(RefundActivity.class, request);

        RecyclerView reasons = refund.findViewById(R.id.reason_list_recyclerview);
        // A RecyclerView has no child rows until it is measured and laid out; the 1080 by 2000
        // bounds give the reason rows room to be created.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1080, 2000);
        // Child 2 is the third reason, and the server stores its text, the refund_reason_3 string.
        tap(reasons.getChildAt(2).findViewById(R.id.reason_row_layout));
        tap(refund.findViewById(R.id.btn_next));
        type(top(refund).getView().findViewById(R.id.detail_reason_edittext), "No time this month");
        tap(top(refund).getView().findViewById(R.id.btn_next));
        // Sending the details brings up a confirmation dialog; its done button submits the refund.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        waitFor("the confirmation", () -> top(refund) instanceof RefundCompleteFragment);
        JsonObject refunded = subscriptions().get(0).getAsJsonObject();
        // The subscription's status on the server becomes refunded, with the chosen reason's text.
        assertEquals("refunded", refunded.get("status").getAsString());
        assertEquals(refund.getString(R.string.refund_reason_3), refunded.get("reason").getAsString());

        tap(top(refund).getView().findViewById(R.id.button_complete));
        assertEquals(Activity.RESULT_OK, shadowOf(refund).getResultCode());
        assertTrue(refund.isFinishing());
    }

    /** The refund confirmation's button has the fixed 60dp height, not the height of its label. */
    @Test
    public void theRefundConfirmationButtonIsSixtyDpHigh() {
        // The layout is inflated with no parent and measured with an exact 1080 by 1920 px screen,
        // so only the button's own height decides its measured height.
        View page = android.view.LayoutInflater.from(app()).inflate(R.layout.fragment_refund_complete, null);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        float density = app().getResources().getDisplayMetrics().density;
        // The expected height is 60 dp in pixels, truncated: at density 1.5 this is 90, at density
        // 2.0 it is 120.
        assertEquals((int) (60 * density), page.findViewById(R.id.button_complete).getMeasuredHeight());
    }

    @Test
    public void theTermsOfServiceMustBeAcceptedBeforePaying() throws Exception {
        signedIn("13800001408");
        long clinic = server().addClinic("Terms Clinic", "clinic", "TERMS", null);
        server().addPlan(clinic, "Plan", 100, "1");
        PaymentActivity plansPage = clinicPayment("TERMS");
        // Pressing next before the terms are accepted leaves the plan page in place, with its
        // cover still visible.
        tap(plansPage.findViewById(R.id.btn_next));
        assertTrue(top(plansPage) instanceof com.dalverex.h2.revamp.fragment.payment.ServicePlanFragment);
        assertEquals(View.VISIBLE, plansPage.findViewById(R.id.cover_img_end_question).getVisibility());
        tap(plansPage.findViewById(R.id.service_plan_term_of_use));
        // The plan page's terms open as a fragment tagged "terms_of_service", whose WebView loads
        // a URL ending in /coaching-tos.
        Fragment terms = plansPage.getSupportFragmentManager().findFragmentByTag("terms_of_service");
        WebView text = terms.getView().findViewById(R.id.webview_id);
        assertTrue(shadowOf(text).getLastLoadedUrl().endsWith("/coaching-tos"));
        tap(terms.getView().findViewById(R.id.textview_left_button));
        // Tapping the terms layout itself accepts them and clears the cover.
        tap(plansPage.findViewById(R.id.term_of_service_layout));
        assertEquals(View.GONE, plansPage.findViewById(R.id.cover_img_end_question).getVisibility());

        // The clinic payment is finished before the course payment starts, so the two flows do not
        // share a screen.
        plansPage.finish();

        // The coaching payment: disagreeing keeps the purchase off, agreeing lets it go.
        long course = server().addClinic("Terms Course", "coach", "TERM2", null);
        server().addPlan(course, "1 month", 100, "1");
        CoachingPaymentFragment payment = paymentPage("Terms Course");
        View page = payment.getView();
        type(field(page, R.id.card_name_field), "Mei Lin");
        type(field(page, R.id.card_number_field), "4242424242424242");
        type(field(page, R.id.card_expire_date_field), "12/30");
        type(field(page, R.id.card_cvc_field), "123");
        tap(page.findViewById(R.id.textview_service_term));
        // The course payment's terms use another tag, "term_of_service", and another page, one
        // ending in /h2-coaching-tos.
        Fragment coachingTerms = payment.getActivity().getSupportFragmentManager().findFragmentByTag("term_of_service");
        assertTrue(shadowOf((WebView) coachingTerms.getView().findViewById(R.id.webview_id)).getLastLoadedUrl()
                .endsWith("/h2-coaching-tos"));
        // The right button agrees, and the check box then shows black_check; the left button
        // disagrees and switches it back to black_uncheck.
        tap(coachingTerms.getView().findViewById(R.id.textview_right_button));
        View checkBox = page.findViewById(R.id.img_service_term_check_box);
        assertEquals(R.drawable.black_check, shadowOf(((android.widget.ImageView) checkBox).getDrawable()).getCreatedFromResId());
        tap(page.findViewById(R.id.textview_service_term));
        coachingTerms = payment.getActivity().getSupportFragmentManager().findFragmentByTag("term_of_service");
        tap(coachingTerms.getView().findViewById(R.id.textview_left_button));
        assertEquals(R.drawable.black_uncheck, shadowOf(((android.widget.ImageView) checkBox).getDrawable()).getCreatedFromResId());
        // With the terms refused, the complete button creates no subscription, even though the
        // card fields are filled.
        tap(page.findViewById(R.id.btn_complete));
        assertEquals(0, subscriptions().size());
    }

    // --- what the tests share ---

    /** The payment page of a course's single plan, opened from its detail page. */
    private static CoachingPaymentFragment paymentPage(String course) throws Exception {
        // The course's detail page is opened from its row, then its purchase button; the wait ends
        // once the container holds the payment fragment.
        CoachingActivity coaching = open(CoachingActivity.class, new Intent(app(), CoachingActivity.class));
        tap(courseRow(coaching, course));
        tap(top(coaching).getView().findViewById(R.id.textview_purchase_course));
        waitFor("the payment page", () -> top(coaching) instanceof CoachingPaymentFragment);
        return (CoachingPaymentFragment) top(coaching);
    }

    /** A clinic's plans, opened as the app opens them: its invite code added on the partners tab. */
    private static PaymentActivity clinicPayment(String code) throws Exception {
        // The code is entered on the add-partner page reached from the partners tab, and the
        // activity MainActivity starts next is opened as the payment screen.
        MainActivity main = PartnersTest.openPartnersTab();
        AddPartnerFragment add = AddPartnerTest.openAddPartner(main, R.id.add_code_btn);
        ((TextView) add.getView().findViewById(R.id.invitation_input)).setText(code);
        add.getView().findViewById(R.id.button_send).performClick();
        return open(PaymentActivity.class, next(main));
    }

    /** The row of the course list that shows this course, once the list has loaded. */
    private static View courseRow(CoachingActivity coaching, String course) throws Exception {
        // The wait covers the list's load from the server before any row is read.
        RecyclerView list = coaching.findViewById(R.id.coaching_list_recyclerview);
        waitFor("the courses", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        // A 100000 px tall layout makes the RecyclerView create a child view for every loaded
        // course, so the loop below can find any of them.
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.coaching_program_title_textview);
            if (title.getText().toString().equals(course)) {
                return list.getChildAt(i);
            }
        }
        // A course with no row fails the test at once instead of returning null.
        throw new AssertionError("No course " + course);
    }

    /** A course bought by card on another device: the card processor charged the token. */
    private static void paidByCard(long plan, String cardToken) throws Exception {
        // The card token is registered with the server first, so the payment submitted with it is
        // taken as charged.
        server().registerPaid(cardToken);
        call("POST", "/api/v3/payment/submit", "{\"plan_id\":" + plan + ",\"token_id\":\"" + cardToken
                + "\",\"use_default_source\":false,\"name\":\"Mei Lin\"}", token());
    }

    private static JsonArray subscriptions() throws Exception {
        // Returns all of the user's subscriptions in one array, in the order PREMIUM, COACH,
        // CLINIC, as reported by the v4 endpoint for the current token.
        JsonObject data = call("GET", "/api/v4/payment/subscriptions", null, token()).getAsJsonObject("data");
        JsonArray all = new JsonArray();
        for (String category : new String[] {"PREMIUM", "COACH", "CLINIC"}) {
            all.addAll(data.getAsJsonArray(category));
        }
        return all;
    }

    private static JsonObject waitForProfile(String phone, String key, String value) throws Exception {
        long id = server().accountId(phone);
        // String.valueOf gives the field's JSON text, and the quotes are stripped, so a string
        // field "female" compares as female and a number 52 as 52; an absent field reads as null
        // and keeps the wait going.
        waitFor("the profile on the server", () -> value.equals(
                String.valueOf(server().account(id).getAsJsonObject("user").get(key)).replace("\"", "")));
        return server().account(id).getAsJsonObject("user");
    }

    private static JsonArray waitForList(String phone, String key, int size) throws Exception {
        long id = server().accountId(phone);
        // Waits until the account holds the list under key with at least size entries, then
        // returns the whole list, so callers pick the entry by its index.
        waitFor(key + " on the server", () -> server().account(id).has(key)
                && server().account(id).getAsJsonArray(key).size() >= size);
        return server().account(id).getAsJsonArray(key);
    }

    private static Fragment top(FragmentActivity activity) {
        // Returns the last non-null fragment placed in R.id.container, scanning the fragment list
        // from its end, or null when the container holds none.
        java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) != null && fragments.get(i).getId() == R.id.container) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** Taps the option at position in the question's option list. */
    private static void choose(FragmentActivity activity, int position) {
        ListView options = top(activity).getView().findViewById(R.id.options_listview);
        // The option's view is built fresh from the adapter and passed with its position as both
        // position and id; idle() then lets the question react before the next step.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
        idle();
    }

    private static JsonObject content(JsonArray answers, int i) {
        // Returns the content object of the answer at index i, where the value of each question
        // type is kept under its own key.
        return answers.get(i).getAsJsonObject().getAsJsonObject("content");
    }

    private static TextView field(View page, int cardFieldId) {
        // The card fields are custom views that wrap an EditText; the text is set on that inner
        // field.
        return ((com.dalverex.h2.customview.coaching.CustomCreditCardField) page.findViewById(cardFieldId)).getEditText();
    }

    private static void type(View field, String text) {
        ((TextView) field).setText(text);
        idle();
    }

    private static String header(se.emilsjolander.stickylistheaders.StickyListHeadersAdapter adapter, int position,
                                 View parent) {
        // The header view is made fresh, with no view to reuse, and its header_text gives the
        // section title for that row.
        View header = adapter.getHeaderView(position, null, (android.view.ViewGroup) parent);
        return ((TextView) header.findViewById(R.id.header_text)).getText().toString();
    }
}

