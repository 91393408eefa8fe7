/*
 * Gives the Robolectric tests one place to reach the H2Server that H2TestRunner provides, to reset
 * the process-wide singletons between tests, and to drive the app the way a user and a second
 * device would. A test normally calls freshProcess first. It then calls signedIn or signedInAs,
 * which put an account on the server and its session into the app's preferences. After that it
 * uses open to start screens through the shared controllers map, and tap, waitFor and next to move
 * through them. Server calls go over real HTTP on other threads, which is why waitFor both runs
 * the main looper and sleeps in real time between checks.
 */
package com.dalverex.h2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.net.Uri;
import android.database.sqlite.SQLiteDatabase;
import android.database.Cursor;
import android.content.ContentValues;
import android.content.ContentUris;
import android.content.ContentProvider;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.api.RequestQueueManager;
import com.dalverex.h2.fragment.partners.revamp.LongPollingManager;
import com.dalverex.h2.launch.LaunchApiManager;
import com.dalverex.h2.launch.SubscriptionCallback;
import com.dalverex.h2.service.UploadQueueManager;
import com.dalverex.h2.service.UploadQueueThread;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DateTimeUtils;
import com.evvezo.cn.android.h2syncapp.R;
import com.h2.AccountManager;
import com.h2.server.H2Server;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowView;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * What the job tests share: the server stand-in, running the main looper while the app waits for
 * it, accounts set up on the server the way a user of another phone would, and a user's screens,
 * taps and texts.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    static H2Server server() {
        return H2TestRunner.server();
    }

    /**
     * The phone has no Play services, so their ad-id service can't be bound (the Facebook SDK asks
     * for it when the app starts). H2TestRunner calls it before each test, before the app starts.
     */
    public static void phoneWithoutPlayServices() {
        ShadowInstrumentation instrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        // Once the action is in this set, a bindService for an intent with that action fails
        // instead of connecting.
        instrumentation.getUnbindableActions().add("com.google.android.gms.ads.identifier.service.START");
    }

    /** Clears what the last test's app left in this process: the signed-in user and its data. */
    static void freshProcess() {
        // A process holds one app: drop the last test's app from the statics that keep it (its
        // event subscribers, request queue with its long poll, foreground tracker, the upload
        // worker that waits for the answers its looper no longer delivers, with its queue)...
        forget(EventBus.class, "defaultInstance");
        forget(RequestQueueManager.class, "instance");
        forget(LongPollingManager.class, "instance");
        forget(AppForegroundTracker.class, "INSTANCE");
        // forget hands back the worker it removed, so it can be stopped after the static no longer
        // points at it; null means no worker had been started.
        Thread worker = (Thread) forget(UploadQueueThread.class, "instance");
        if (worker != null) {
            worker.stop();
        }
        forget(UploadQueueManager.class, "instance");
        // The last test's controllers are dropped without being destroyed; open only pauses, stops
        // and destroys controllers it finds in this map.
        controllers.clear();
        // These static flags outlive the instances nulled above, so they are set back by hand to
        // the values a new run starts from.
        UploadQueueManager.paused = false;
        UploadQueueThread.idle = true;
        AppPreferences.needsSettingSync = false;
        // ...then boot this test's app, so the app singletons work on its files and not the last one's.
        UploadQueueManager.getInstance(RuntimeEnvironment.getApplication()).clear();
        AccountManager.getInstance().clearAllUserData();
    }

    /** Sets a static field to null; returns what it held. */
    private static Object forget(Class<?> owner, String field) {
        try {
            // getDeclaredField sees only fields declared by owner itself, not inherited ones. A
            // renamed or missing field ends in IllegalStateException, so every test fails at setUp
            // instead of carrying state over.
            Field declared = owner.getDeclaredField(field);
            declared.setAccessible(true);
            // get and set with a null receiver work only for static fields; on an instance field
            // they throw NullPointerException.
            Object held = declared.get(null);
            declared.set(null, null);
            return held;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper and its clock until the condition holds, as the phone would while the
     * app waits.
     */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is twenty seconds of real time. Each round advances the looper's clock 20
        // ms and runs what falls due, then checks the condition, then sleeps 20 ms so server
        // threads and HTTP replies can progress. At 20 ms or more per round there are at most 1000
        // rounds. The condition is first checked after one idle, and an exception it throws ends
        // the wait at once.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws AssertionError, so a timeout never returns normally to the caller.
        fail("Timed out waiting for " + what);
    }

    /** A call to the server stand-in, as another device would make it. */
    static JsonObject call(String method, String path, String body, String token) throws Exception {
        // A real HTTP request to the server's URL, made on the calling thread, which blocks until
        // the reply; the app's own requests do not pass through here.
        HttpURLConnection connection = (HttpURLConnection) new URL(server().getUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            // A null token sends the request without authentication, as the sign-up calls below
            // do.
            connection.setRequestProperty("X-Access-Token", token);
        }
        if (body != null) {
            // A null body sends no content and no Content-Type; doOutput has to be set before
            // getOutputStream is asked for.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws IOException for a status of 400 or more, so any failed call fails
        // the test. The \A delimiter matches only the start of input, so next returns the whole
        // body as one token. An empty body makes next throw, and a body that isn't a JSON object
        // makes getAsJsonObject throw.
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** The app as a signed-in user of that phone number left it: the session and launch data saved. */
    static void signedIn(String phone) throws Exception {
        // Every account created through signedIn gets the same password.
        signedInAs(registerUser(phone, "secret1"));
    }

    /** The app as the user of that access token left it, signed in. */
    static void signedInAs(String token) throws Exception {
        AppPreferences.setWelcome(false);
        AppPreferences.saveAccessToken(RuntimeEnvironment.getApplication(), token);
        // The profile under data is turned back into text because ApiResponseParser takes an
        // org.json object, not a Gson one. The user it builds becomes the current user before the
        // launch data is parsed.
        JsonObject profile = call("GET", "/api/v2/profile", null, token).getAsJsonObject("data");
        AccountManager.getInstance().setCurrentUser(ApiResponseParser.parseUser(new JSONObject(profile.toString())));
        JsonObject launch = call("GET", "/api/launch", null, token);
        // The launch reply is fed straight to the parser instead of being fetched by the app; any
        // error the parser reports becomes an AssertionError that fails the test.
        new LaunchApiManager(RuntimeEnvironment.getApplication(), new SubscriptionCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception exception) {
                throw new AssertionError(exception);
            }
        }).parseLaunchResponse(new JSONObject(launch.toString()));
        // What a login leaves besides the launch data (ConfigLoadListener): no migration pending.
        AppPreferences.setRefetchDiaryWhenMigration("1.0.2", false);
        AppPreferences.setRefetchMessageList("1.0.0", false);
        AppPreferences.setRefetchProfile("1.0.0", false);
        AppPreferences.setMigratePreference("1.0.0", true);
    }

    /** Signs a phone number up and through onboarding on the server; returns its access token. */
    static String registerUser(String phone, String password) throws Exception {
        String token = registerWithoutOnboarding(phone, password);
        // What the phone's onboarding and first launch sent: no profile update is left pending.
        String locale = Locale.getDefault().toString();
        // The JSON is written by hand. lang and locale both carry the default locale's string
        // form, such as en_US, and tzoffset is what DateTimeUtils.getTimeZoneOffsetMinutes gives
        // for the current moment.
        call("POST", "/api/me", "{\"is_onboard\":true,\"diabetes_type\":\"2\",\"lang\":\"" + locale
                + "\",\"locale\":\"" + locale + "\",\"tzoffset\":"
                + DateTimeUtils.getTimeZoneOffsetMinutes(new Date()) + "}", token);
        return token;
    }

    /** Signs a phone number up on the server, as the sign-up screens do; returns its access token. */
    static String registerWithoutOnboarding(String phone, String password) throws Exception {
        // The phone number and password are spliced into the JSON unescaped, so they must hold no
        // quote or backslash. The code sent to verify is read from the server's record of the SMS,
        // so the SMS request has to come first.
        call("POST", "/api/v3/sms", "{\"phone_number\":\"" + phone + "\",\"scope\":\"register\"}", null);
        call("POST", "/api/v3/sms/verify", "{\"phone_number\":\"" + phone + "\",\"identify\":\""
                + server().smsCode(phone) + "\"}", null);
        JsonObject registered = call("POST", "/api/v2/register", "{\"phone_number\":\"" + phone
                + "\",\"password\":\"" + password + "\",\"first_name\":\"Mei\",\"last_name\":\"Lin\"}", null);
        // The token is read from data.access_token; a reply without it makes this line throw.
        return registered.getAsJsonObject("data").get("access_token").getAsString();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String token() {
        return AppPreferences.getAccessToken();
    }

    /**
     * Maps each screen that open started to its controller, so later opens can pause, stop and
     * destroy it; freshProcess empties it between tests.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /**
     * Opens a screen as the system does: the screens that finished (all of them for a CLEAR_TASK
     * intent) are paused first, and taken down once the new one shows.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        for (ActivityController<?> closing : controllers.values()) {
            // Only finishing screens are paused before the new one is created, or all of them with
            // CLEAR_TASK; the others are left as they are.
            if (clearTask || closing.get().isFinishing()) {
                closing.pause();
            }
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup runs create, start, postCreate, resume and visible, so the new activity is on
        // screen when this returns.
        T activity = controller.setup().get();
        // The iterator's remove is used because removing from the map inside a for-each over its
        // values would throw ConcurrentModificationException. A screen that began finishing during
        // the new one's setup is taken down here as well.
        for (Iterator<ActivityController<?>> i = controllers.values().iterator(); i.hasNext(); ) {
            ActivityController<?> finished = i.next();
            if (clearTask || finished.get().isFinishing()) {
                finished.stop().destroy();
                i.remove();
            }
        }
        controllers.put(activity, controller);
        // Idling afterwards runs the work the new screen posted while starting, before the caller
        // inspects it.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tap as a user makes it: more than the throttled buttons' second after the last one, and
     * only on a view that shows and is enabled.
     */
    static void tap(View view) {
        // Two seconds of looper time pass first, so a button that ignores clicks within a second
        // of the last one takes this one. Posted work that falls due in that time runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowView.clickOn(view);
        idle();
    }

    /** The next screen the activity opens, once the app got there. */
    static Intent next(Activity activity) throws Exception {
        // peek leaves the intent in place so the check can repeat; getNextStartedActivity then
        // consumes it, so a later call to next waits for a further screen.
        waitFor("a new screen from " + activity.getClass().getSimpleName(),
                () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static TextView findText(View root, String text) {
        // contentEquals compares characters, so styled text matches too. The search is depth first
        // in child order and returns the first match, or null if nothing matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that holds the view: the child of its RecyclerView. */
    static View findRow(View view) {
        View row = view;
        // Returns the view itself when its parent is already the RecyclerView. The view must sit
        // inside one; otherwise the walk reaches a parent that is not a View and the cast fails.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The message of the app's dialog, or "" when none shows. */
    static String messageOf(Dialog dialog) {
        // A null dialog and a dialog without a txt_message view both give the empty string.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.txt_message);
        return message == null ? "" : message.getText().toString();
    }

    /** A picture in the phone's photo library, as its camera app saves it. */
    static void picture(String path, String album, String type) {
        ContentValues values = new ContentValues();
        // _data, bucket_display_name and mime_type are columns of PhonePhotos' images table, so
        // the values land there when that provider answers the images URI.
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.MIME_TYPE, type);
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The phone's photo library (MediaStore's images), kept in a database as the phone keeps it. */
    public static class PhonePhotos extends ContentProvider {
        /**
         * Opened in onCreate and used by every query and insert for the provider's life.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so the library starts empty each time the
            // provider is created.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id INTEGER, bucket_display_name TEXT,"
                    + " mime_type TEXT, title TEXT, datetaken INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored: every query reads the images table, with the caller's
            // projection, selection, arguments and order passed straight through.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the uri given; db.insert returns -1 when the insert
            // fails, so the uri then ends in -1.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
