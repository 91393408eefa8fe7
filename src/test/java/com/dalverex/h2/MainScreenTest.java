/*
 * Runs the real launch path, SplashScreen then MainActivity, for a signed-in user and checks
 * main-screen behaviour against the shared H2Server: tab stacks and badges, log out, the forced
 * update, push handling and the diary refetch. Each test uses its own phone number, so accounts on
 * the server do not collide. Asynchronous results are awaited with waitFor conditions. Server
 * settings a test changes are restored in finally blocks because the server outlives every test.
 */
package com.dalverex.h2;

import static com.dalverex.h2.AppTestSupport.server;
import static com.dalverex.h2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.GridView;
import android.widget.TextView;

import com.dalverex.h2.event.UnreadCountEvent;
import com.dalverex.h2.fragment.SettingsFragment;
import com.dalverex.h2.fragment.partners.revamp.PartnersFragment;
import com.dalverex.h2.fragment.settings.HelpFragment;
import com.dalverex.h2.revamp.fragment.dashboard.DashBoardWrapperFragment;
import com.dalverex.h2.service.UploadQueueManager;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.service.GetuiIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;

/**
 * Main's jobs for a signed-in user: the five tabs with their own screen stacks, log out with the
 * unsynced-data warning, the update prompt, pushes and the diary refetch.
 */
@RunWith(H2TestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        // Called before every test so each one starts the app from the same state.
        AppTestSupport.freshProcess();
    }

    @Test
    public void theFiveTabsKeepTheirOwnScreenStacks() throws Exception {
        AppTestSupport.signedIn("13800000301");
        MainActivity main = openMain();
        assertEquals(5, main.getTabAdapter().getCount());
        // Tab 0, the dashboard, is the one shown on launch.
        assertTrue(main.getTabAdapter().getCurrentFragment() instanceof DashBoardWrapperFragment);

        tapTab(main, 4);
        SettingsFragment settings = (SettingsFragment) main.getTabAdapter().getCurrentFragment();
        settings.getView().findViewById(R.id.setting_help).performClick();
        waitFor("the help page", () -> main.getTabAdapter().getCurrentFragment() instanceof HelpFragment);
        // Help was pushed on the settings tab's own stack, while tab 0 still holds its dashboard.
        assertTrue(main.getTabAdapter().getFragment(0) instanceof DashBoardWrapperFragment);

        // Back pops the help page off the settings stack instead of leaving the activity.
        main.onBackPressed();
        waitFor("settings again", () -> main.getTabAdapter().getCurrentFragment() == settings);
        assertFalse(main.isFinishing());

        // The unread count arrives over EventBus and is shown as the badge of tab 3.
        EventBus.getDefault().post(new UnreadCountEvent(5));
        assertEquals(5, ((com.dalverex.h2.revamp.adapter.TabAdapter) ((GridView) main.findViewById(R.id.indicator))
                .getAdapter()).getTab(3).getBadgeCount());
    }

    @Test
    public void logOutWarnsAboutUnsyncedDataFirst() throws Exception {
        AppTestSupport.signedIn("13800000302");
        MainActivity main = openMain();
        // A new account sees a hint dialog on first launch. It is cancelled so later dialogs are
        // not confused with it.
        waitFor("the Google Fit hint of a first launch", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

        // A measurement plan changed offline is not on the server yet.
        AppPreferences.needsDataSync = true;
        tapTab(main, 4);
        // The flag is reset in finally so that a failing click cannot leave later tests seeing
        // unsynced data.
        try {
            main.getTabAdapter().getCurrentFragment().getView().findViewById(R.id.setting_logout).performClick();
        } finally {
            AppPreferences.needsDataSync = false;
        }
        Dialog warning = ShadowDialog.getLatestDialog();
        // Logging out first shows the unsynced-data warning instead of logging out straight away.
        assertEquals(main.getString(R.string.notice_has_data_unsync),
                ((TextView) warning.findViewById(R.id.txt_message)).getText().toString());
        warning.findViewById(R.id.btn_done).performClick();

        // Confirming the warning logs out: the login screen is started with from_logout set, and
        // the access token is cleared.
        waitFor("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("from_logout", false));
        assertNull(AppPreferences.getAccessToken());
    }

    @Test
    public void aVersionBelowTheLowestSupportedForcesTheUpdate() throws Exception {
        // The server reports versions above the installed app's, so the app counts as below the
        // lowest supported one.
        server().setAppVersion("99.0", "99.0");
        try {
            AppTestSupport.signedIn("13800000303");
            MainActivity main = openMain();
            // The first launch's Google Fit hint may show over it.
            String forced = main.getString(R.string.version_upgrade_reminder_forced);
            // The prompt is picked by its message from all shown dialogs, since the hint may be
            // the latest one.
            waitFor("the update prompt", () -> ShadowDialog.getShownDialogs().stream()
                    .anyMatch(d -> forced.equals(AppTestSupport.messageOf(d))));
            Dialog prompt = ShadowDialog.getShownDialogs().stream()
                    .filter(d -> forced.equals(AppTestSupport.messageOf(d))).findFirst().get();
            prompt.findViewById(R.id.btn_done).performClick();

            DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
            // Confirming the forced update queues a download of the server's /apps/android file;
            // the last request queued is the one checked.
            assertEquals(server().getUrl() + "/apps/android",
                    shadowOf(shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1)).getUri().toString());
        } finally {
            // Restored because the server is shared, and later tests would otherwise all get the
            // forced prompt.
            server().setAppVersion("0", "0");
        }
    }

    @Test
    public void pushesRegisterTheTokenShowAsDialogAndRouteByType() throws Exception {
        AppTestSupport.signedIn("13800000304");
        MainActivity main = openMain();
        // The push service is built directly and its callbacks are called by hand, in place of the
        // push library delivering them.
        GetuiIntentService push = Robolectric.buildService(GetuiIntentService.class).create().get();

        push.onReceiveClientId(main, "getui-client-1");
        long id = server().accountId("13800000304");
        // The server keeps device_token as a JSON string, so its text form includes the quotes.
        waitFor("the token on the server", () -> "\"getui-client-1\"".equals(
                String.valueOf(server().account(id).get("device_token"))));

        // In the background a push becomes a system notification.
        ActivityManager activities = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                main.getPackageName(), Process.myPid(), null);
        // A cached process makes the app count as being in the background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activities).setProcesses(Collections.singletonList(process));
        push.onReceiveMessageData(main, new GTTransmitMessage("msg-0", "getui-client-1",
                "{\"notif_type\":\"friend\",\"alert\":\"Lin wants to be your partner\"}".getBytes(StandardCharsets.UTF_8)));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The friend push, received in the background, became exactly one notification.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // In the foreground a push shows as a dialog over the screen on top.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(activities).setProcesses(Collections.singletonList(process));
        // Besides the foreground importance, the running task's top activity is set to
        // MainActivity, the screen the dialog shows over.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(main, MainActivity.class);
        shadowOf(activities).setTasks(Collections.singletonList(task));
        push.onReceiveMessageData(main, new GTTransmitMessage("msg-1", "getui-client-1",
                "{\"notif_type\":\"targetRangeSetted\",\"alert\":\"Your clinic set new target ranges\"}"
                        .getBytes(StandardCharsets.UTF_8)));
        waitFor("the push dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Your clinic set new target ranges",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString());

        // A tap on the friend notification opens the partners tab.
        main.onNewIntent(shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent());
        // Page 3 is the partners tab, where friend pushes lead.
        waitFor("the partners tab", () -> main.getPager().getCurrentItem() == 3);
        assertTrue(main.getTabAdapter().getCurrentFragment() instanceof PartnersFragment);
    }

    @Test
    public void aRefetchReplacesTheDiariesOnThePhoneWithTheServersCopy() throws Exception {
        AppTestSupport.signedIn("13800000306");
        Diary diary = new Diary();
        diary.setGlucoseValue(6.6f);
        diary.setUnit("mmol/L");
        diary.setRecordedAt(new Date(System.currentTimeMillis() - 3600000));
        diary.setState("before_meal");
        diary.setIsDirty(1);
        diary.setBackup((byte) 1);
        DiaryRepository.getInstance().insert(diary);
        // The queue is unpaused before the diary is queued so that the upload runs.
        UploadQueueManager.getInstance(RuntimeEnvironment.getApplication()).setPaused(false);
        UploadQueueManager.getInstance(RuntimeEnvironment.getApplication()).enqueue(diary);
        long id = server().accountId("13800000306");
        // Waits for both the server's copy and the local diary to receive its server diaryId.
        waitFor("the diary on the server", () -> server().account(id).getAsJsonArray("diaries").size() == 1
                && DiaryRepository.getInstance().loadAll().get(0).getDiaryId() != null);
        // Emptying the local store means the one diary found later can only have come from the
        // server.
        DiaryRepository.getInstance().deleteAll();

        // Set before launch so that opening Main runs the refetch.
        AppPreferences.setRefetchDiaryWhenMigration("1.0.2", true);
        openMain();
        waitFor("the server's diary back on the phone", () -> DiaryRepository.getInstance().loadAll().size() == 1);
        assertEquals(6.6f, DiaryRepository.getInstance().loadAll().get(0).getGlucoseValue(), 0.01f);
    }

    /** Opens the app from the launcher: the splash screen, then the main screen it opens. */
    private static MainActivity openMain() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash screen only records the Intent for Main, and Main is then built from it.
        waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // Main is ready once the tab adapter exists and its current fragment is resumed.
        waitFor("the tabs", () -> main.getTabAdapter() != null && main.getTabAdapter().getCurrentFragment().isResumed());
        return main;
    }

    private static void tapTab(MainActivity main, int position) throws Exception {
        GridView tabs = main.findViewById(R.id.indicator);
        // Clicks the indicator cell at the position, using the position as the item id too, then
        // waits for the pager to follow.
        tabs.performItemClick(tabs.getChildAt(position), position, position);
        waitFor("tab " + position, () -> main.getPager().getCurrentItem() == position);
    }
}
