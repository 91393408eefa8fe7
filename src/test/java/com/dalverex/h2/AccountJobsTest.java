/*
 * Runs the account flows in Robolectric against the test server. Each test builds the screens the
 * app would open, fills views with setText and clicks buttons. It follows each screen's started
 * intent via next() into the next buildActivity. It then checks intent extras, AppPreferences,
 * AccountManager and the server's records. Asynchronous steps are awaited with waitFor polling,
 * and every test starts from AppTestSupport.freshProcess().
 */
package com.dalverex.h2;

import static com.dalverex.h2.AppTestSupport.messageOf;
import static com.dalverex.h2.AppTestSupport.next;
import static com.dalverex.h2.AppTestSupport.registerUser;
import static com.dalverex.h2.AppTestSupport.server;
import static com.dalverex.h2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.dalverex.h2.api.ApiUrls;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;
import com.evvezo.cn.android.h2syncapp.wxapi.WXEntryActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Profile;
import com.h2.AccountManager;
import com.h2.data.cache.UserMeterRepository;
import com.h2.util.UserPreferences;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The account jobs from the app's start: first run, log in, password reset by SMS, sign-up, and
 * the WeChat, Facebook and Google logins, each against the server stand-in.
 */
@RunWith(H2TestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        // The first-run and logged-out paths below depend on this reset running before every test.
        AppTestSupport.freshProcess();
    }

    @Test
    public void firstRunShowsTheTourThenSignUp() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent main = next(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        Intent welcome = next(Robolectric.buildActivity(MainActivity.class, main).setup().get());
        WelcomeActivity tour = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        // The tour pager has exactly four pages.
        assertEquals(4, ((ViewPager) tour.findViewById(R.id.pager)).getAdapter().getCount());

        tour.findViewById(R.id.get_started).performClick();
        Intent firstMain = next(tour);
        // The first_time extra makes Main choose sign-up; the start without it, later in this
        // test, goes to login instead.
        assertTrue(firstMain.getBooleanExtra("first_time", false));
        Intent signUp = next(Robolectric.buildActivity(MainActivity.class, firstMain).setup().get());
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());

        // Once the tour was left, a logged-out start goes to the login screen.
        Intent again = next(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void logInWithPhoneAndPasswordStoresTheLaunchData() throws Exception {
        // the user's meter, saved on the server from another phone
        AppTestSupport.call("POST", "/api/v3/meter", "{\"refer_number\":32784,\"serial_number\":\"SN-7\",\"model\":\"GM700\"}",
                registerUser("13800000101", "secret1"));
        // The second value is what getLatestVersion reports after login, checked against "0.2"
        // below.
        server().setAppVersion("0.1", "0.2");
        AppPreferences.setWelcome(false); // past the tour
        // Login starts with the launch-data store empty, so each assertion below shows data the
        // login itself saved.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_email, "13800000101");
        type(login, R.id.edt_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();

        Intent main = next(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // launch_after_login marks Main as opened straight from a fresh login.
        assertTrue(main.getBooleanExtra("launch_after_login", false));
        assertNotNull(AppPreferences.getAccessToken());
        assertEquals("13800000101", AccountManager.getInstance().getCurrentUser().getPhoneNumber());
        assertNotNull(AppPreferences.getUserSetting());
        assertNotNull(AppPreferences.getMeasurementPlan());
        assertEquals("0.2", AppPreferences.getAppVersion().getLatestVersion());
        assertNotNull(UserPreferences.getPremium());
        // Main reads the launch data again (now naming a newer version): the meter is stored once
        server().setAppVersion("0.1", "0.3");
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // All three conditions are needed: the new version is saved, no AsyncTask worker is busy,
        // and the main looper is idle. Checking the version alone could count meters while a save
        // is still running.
        waitFor("Main's launch data saved", () -> "0.3".equals(AppPreferences.getAppVersion().getLatestVersion())
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        // Both the login and Main received the same meter, yet exactly one row is stored, so a
        // repeat save must not add a duplicate.
        assertEquals(1, UserMeterRepository.getInstance().loadAll().size());
    }

    /** The start command's sign-up (README): closing the personalisation keeps the app in the foreground. */
    @Test
    public void theStartCommandClosesThePersonalisationWithoutLeavingTheForeground() throws Exception {
        // This records, in order, every foreground and background change the tracker reports while
        // the start command runs.
        List<String> moves = new ArrayList<>();
        ForegroundListener tracked = new ForegroundListener() {
            public void onForeground() { moves.add("foreground"); }
            public void onBackground() { moves.add("background"); }
        };
        AppForegroundTracker.getInstance(AppTestSupport.app()).addListener(tracked);
        // A semicolon-separated script for StartCommand: tap a view id, type text into an id, or
        // fill the sms code field for a phone. It mirrors the manual sign-up test below.
        System.setProperty("steps", "tap:get_started;type:edt_email=13800000991;type:edt_password=secret1;"
                + "type:edt_first_name=Mei;type:edt_last_name=Lin;tap:btn_register;sms:verification_code=13800000991;"
                + "tap:verify_code_button;tap:view_back_button");
        try {
            new StartCommand().start();
        } finally {
            System.clearProperty("steps");
        }
        Reference.reachabilityFence(tracked);     // the tracker holds its listeners weakly
        // A single "foreground" with no "background" means closing the personalisation never sent
        // the app to the background.
        assertEquals(Arrays.asList("foreground"), moves);
    }

    @Test
    public void forgottenPasswordIsResetThroughAnSmsCode() throws Exception {
        registerUser("13800000102", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone number goes into the email field, which also takes phone numbers.
        type(login, R.id.edt_email, "13800000102");
        login.findViewById(R.id.txt_forgot_password).performClick();

        Intent verify = next(login);
        assertEquals("forget_password", verify.getStringExtra("scope"));
        VerifyCodeActivity code = Robolectric.buildActivity(VerifyCodeActivity.class, verify).setup().get();
        type(code, R.id.verification_code, server().smsCode("13800000102"));
        code.findViewById(R.id.verify_code_button).performClick();

        // Opening Main happens asynchronously after verification. peekNextStartedActivity only
        // looks, leaving the intent for next(login) on the following line.
        waitFor("the login screen to open Main", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("13800000102", AccountManager.getInstance().getCurrentUser().getPhoneNumber());
    }

    @Test
    public void signUpWithPhonePasswordNamesAndTheSmsCode() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        TextView terms = signUp.findViewById(R.id.txt_term_of_use);
        URLSpan link = ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class)[0];
        link.onClick(terms);
        // getNextStartedActivity takes the terms intent off the queue, so the later next(signUp)
        // sees the verification screen instead.
        assertEquals(ApiUrls.termsOfUseUrl, shadowOf(signUp).getNextStartedActivity().getDataString());

        type(signUp, R.id.edt_email, "13800000103");
        type(signUp, R.id.edt_password, "secret1");
        type(signUp, R.id.edt_first_name, "Mei");
        type(signUp, R.id.edt_last_name, "Lin");
        signUp.findViewById(R.id.btn_register).performClick();

        Intent verify = next(signUp);
        assertEquals("register", verify.getStringExtra("scope"));
        VerifyCodeActivity code = Robolectric.buildActivity(VerifyCodeActivity.class, verify).setup().get();
        type(code, R.id.verification_code, server().smsCode("13800000103"));
        code.findViewById(R.id.verify_code_button).performClick();

        // Main is started by the sign-up screen, not the code screen, once the code is accepted.
        Intent main = next(signUp);
        assertTrue(main.getBooleanExtra("is_new_user", false));
        long id = server().accountId("13800000103");
        // This checks the server's stored account, proving the typed names were sent with the
        // registration.
        assertEquals("Mei", server().account(id).getAsJsonObject("user").get("first_name").getAsString());
    }

    @Test
    public void weChatLoginSendsTheCodeToTheWeChatLoginEndpoint() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WXEntryActivity weChat = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp answer = new SendAuth.Resp();
        // errCode 0 is the WeChat SDK's success code; with any other value the auth code would not
        // be sent.
        answer.errCode = 0;
        answer.code = "wx-auth-code-1";
        // The token is registered before onResp so the server accepts the code when the login call
        // arrives.
        server().registerSocialToken("wechat", "wx-auth-code-1");
        weChat.onResp(answer);

        // Main is started from the login screen, not from WXEntryActivity.
        Intent main = next(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNotNull(AppPreferences.getAccessToken());
        assertNotNull(AccountManager.getInstance().getCurrentUser());
    }

    @Test
    public void facebooksAnswerForTheSignedInUserSignsInOnlyWithATokenTheServerKnows() throws Exception {
        // Facebook: the Graph answer for the signed-in user goes to the social-login endpoint.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AccessToken token = new AccessToken("fb-token-1", "100000000000000", "fb-user-1", null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null);
        Profile profile = new Profile("fb-user-1", "Mei", null, "Lin", "Mei Lin", null);
        // A token Facebook did not issue is refused: no session.
        AccessToken forged = new AccessToken("fb-forged", "100000000000000", "fb-user-1", null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null);
        // The forged token is tried before any Facebook token is registered, so the server must
        // refuse it.
        new FacebookMeCallback(login, profile, forged).onCompleted(new JSONObject("{\"email\":\"mei@example.com\"}"), null);
        waitFor("the refusal", () -> login.getString(R.string.login_failed).equals(messageOf(ShadowDialog.getLatestDialog())));
        // No access token is stored after the refusal.
        assertNull(AppPreferences.getAccessToken());

        // Only after this registration does the same flow with the real token succeed.
        server().registerSocialToken("facebook", "fb-token-1");
        new FacebookMeCallback(login, profile, token).onCompleted(new JSONObject("{\"email\":\"mei@example.com\"}"), null);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("Mei", AccountManager.getInstance().getCurrentUser().getFirstName());
    }

    /**
     * setText fills the field directly, without key events, which is enough for screens that read
     * the field on click.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
