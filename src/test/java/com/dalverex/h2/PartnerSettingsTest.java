/*
 * Drives a friend's and a clinic's notification settings through the chat screens and checks every
 * change by reading it back from the server with the signed-in user's token. Each test builds its
 * accounts first, opens the partners tab with PartnersTest.openPartnersTab, enters a chat through
 * ChatTest, and then taps the action bar's right button to reach the settings. Every click is
 * followed by waitFor, because fragment changes and server saves finish asynchronously, and a view
 * read too early would belong to the previous screen.
 */
package com.dalverex.h2;

import static com.dalverex.h2.AppTestSupport.call;
import static com.dalverex.h2.AppTestSupport.server;
import static com.dalverex.h2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.dalverex.h2.fragment.partners.NotificationSettingsFragment;
import com.dalverex.h2.fragment.partners.SelectDayFragment;
import com.dalverex.h2.fragment.partners.revamp.ChatFragment;
import com.dalverex.h2.fragment.partners.revamp.ClinicNotificationSettingsFragment;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.gson.JsonObject;
import com.h2.server.H2Server;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A partner's and a clinic's notification settings, reached from their chats. */
@RunWith(H2TestRunner.class)
public class PartnerSettingsTest {

    /**
     * Runs before every test, so each test starts from freshProcess whatever order JUnit picks.
     */
    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
    }

    @Test
    public void aFriendsNotificationSettingsAreChangedFromTheChat() throws Exception {
        // The friend is the second account, and its server id keys both the chat that is opened
        // and the settings endpoint that is read back.
        ChatTest.partners("13800000951", "13800000952");
        long friend = server().accountId("13800000952");
        MainActivity main = PartnersTest.openPartnersTab();
        ChatFragment chat = ChatTest.openChat(main, friend);

        // Two clicks in order, the action bar's right button and then the chat view's
        // notifications row; the settings screen is awaited only after both.
        main.getCustomActionBar().findViewById(R.id.btn_right).performClick();
        chat.getView().findViewById(R.id.view_notifications_container).performClick();
        // The fragment type alone is not enough: its view is used right after, so the wait also
        // requires it to be resumed.
        waitFor("the settings", () -> main.getTabAdapter().getCurrentFragment() instanceof NotificationSettingsFragment
                && main.getTabAdapter().getCurrentFragment().isResumed());
        NotificationSettingsFragment settings = (NotificationSettingsFragment) main.getTabAdapter().getCurrentFragment();
        Switch beyondRange = settings.getView().findViewById(R.id.swBeyondTargetRange);
        // The switch shows checked once the partner's settings have loaded, so waiting for it
        // keeps the click below from racing the load.
        waitFor("the partner's settings loaded", () -> beyondRange.isChecked());

        beyondRange.performClick();
        // The server stores the switch as the string "off", not as a boolean, so the poll compares
        // strings.
        waitFor("the setting saved", () -> "off".equals(setting(friend).get("beyond_target_range").getAsString()));

        // Row 5 of the day list saves 5 days, so the list position and the stored day count match:
        // position 5 gives not_updated_for_days 5 and the label R.array.days[5].
        settings.getView().findViewById(R.id.txtNotUpdatedDays).performClick();
        waitFor("the day list", () -> main.getTabAdapter().getCurrentFragment() instanceof SelectDayFragment
                && main.getTabAdapter().getCurrentFragment().isResumed());
        ListView days = main.getTabAdapter().getCurrentFragment().getView().findViewById(R.id.list);
        days.performItemClick(days.getChildAt(5), 5, 5);
        waitFor("the days saved", () -> setting(friend).get("not_updated_for_days").getAsInt() == 5);
        // Back on the settings screen the row's label shows the chosen entry, and the earlier
        // switch is still "off", so saving the days did not reset it.
        assertEquals(main.getResources().getStringArray(R.array.days)[5],
                ((android.widget.TextView) settings.getView().findViewById(R.id.txtNotUpdatedDays)).getText().toString());
        assertEquals("off", setting(friend).get("beyond_target_range").getAsString());
    }

    @Test
    public void theClinicsNotificationSwitchesAreSavedFromItsChat() throws Exception {
        // The clinic is joined by accepting an invitation with H2Server.H2_CLINIC_CODE through the
        // API before the app starts, so the clinic is already in the list at first load; clinic id
        // 1 is used for both the chat and the settings query.
        AppTestSupport.signedIn("13800000953");
        String token = AppPreferences.getAccessToken();
        call("POST", "/api/v3/invitation", "{\"invite_code\":\"" + H2Server.H2_CLINIC_CODE + "\",\"status\":\"accepted\"}", token);
        MainActivity main = PartnersTest.openPartnersTab();
        ChatTest.openClinicChat(main, 1);

        main.getCustomActionBar().findViewById(R.id.btn_right).performClick();
        waitFor("the clinic settings", () -> main.getTabAdapter().getCurrentFragment() instanceof ClinicNotificationSettingsFragment
                && main.getTabAdapter().getCurrentFragment().isResumed());
        View settings = main.getTabAdapter().getCurrentFragment().getView();
        Switch notifications = settings.findViewById(R.id.switch_notification);
        waitFor("the clinic's settings loaded", () -> notifications.isChecked());

        notifications.performClick();
        // Turning the one switch off must save notification_enabled as false, while the next
        // assertion shows automated_analysis_enabled stays true.
        waitFor("the switch saved", () -> !call("GET", "/api/v2/user/clinic_notification_setting?clinic_id=1", null, token)
                .getAsJsonObject("data").get("notification_enabled").getAsBoolean());
        assertEquals(true, call("GET", "/api/v2/user/clinic_notification_setting?clinic_id=1", null, token)
                .getAsJsonObject("data").get("automated_analysis_enabled").getAsBoolean());
    }

    /**
     * Fetches the friend's settings object under the current token; it is called inside waitFor,
     * so every poll fetches it again.
     */
    private static JsonObject setting(long friend) throws Exception {
        return call("GET", "/api/v4/friend_notification_settings/" + friend, null, AppPreferences.getAccessToken())
                .getAsJsonObject("data");
    }
}
