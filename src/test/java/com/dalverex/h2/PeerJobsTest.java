/*
 * Drives the app's peer-community screens under Robolectric and checks each user action twice: on
 * screen, and in what the test server holds afterwards. Each test first registers members and
 * joins them through the server API. It then opens an activity from its own intent factory and
 * taps views. Each intent that a screen starts is picked up with next() and built with open(), and
 * asynchronous results are polled with waitFor. The private helpers at the bottom create members,
 * read their peer identify from the server's account records, and fetch followings, comments and
 * alert bells as JSON.
 */
package com.dalverex.h2;

import static com.dalverex.h2.AppTestSupport.app;
import static com.dalverex.h2.AppTestSupport.call;
import static com.dalverex.h2.AppTestSupport.findRow;
import static com.dalverex.h2.AppTestSupport.findText;
import static com.dalverex.h2.AppTestSupport.idle;
import static com.dalverex.h2.AppTestSupport.next;
import static com.dalverex.h2.AppTestSupport.open;
import static com.dalverex.h2.AppTestSupport.registerUser;
import static com.dalverex.h2.AppTestSupport.registerWithoutOnboarding;
import static com.dalverex.h2.AppTestSupport.server;
import static com.dalverex.h2.AppTestSupport.signedIn;
import static com.dalverex.h2.AppTestSupport.tap;
import static com.dalverex.h2.AppTestSupport.token;
import static com.dalverex.h2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.h2.AccountManager;
import com.h2.activity.H2ContainerActivity;
import com.h2.activity.PeerLandingActivity;
import com.h2.activity.PeerOnBoardingActivity;
import com.h2.activity.PeerProfileActivity;
import com.h2.model.api.PeerInfo;
import com.h2.peer.PeerApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The peer community jobs, from where the app opens them (the partners tab, the peer home screen,
 * a profile), against the server stand-in: joining, recommendations and followings, a profile's
 * actions, the guest book, alerts, settings and quitting.
 */
@RunWith(H2TestRunner.class)
public class PeerJobsTest {

    /**
     * Each test starts from freshProcess(), and every test uses its own phone numbers, so no test
     * depends on accounts another one made.
     */
    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
    }

    /**
     * Joining is checked end to end: promo, guest profile, peer terms, then the acknowledgement.
     * Both the cached user's flag and the server's profile flag must end up set.
     */
    @Test
    public void joiningGoesFromThePromoThroughTheGuestProfileAndTheTerms() throws Exception {
        signedIn("13800000209");
        PeerOnBoardingActivity promo = open(PeerOnBoardingActivity.class, PeerOnBoardingActivity.createIntent(app()));
        View nextButton = promo.findViewById(R.id.btn_next);
        // The test expects three presses of the next button to page through the promo and leave a
        // recorded intent for PeerProfileActivity, which next(promo) returns.
        nextButton.performClick();
        nextButton.performClick();
        nextButton.performClick();
        // The started intent is only recorded, so the guest profile exists only once open() builds
        // it from this intent.
        Intent guest = next(promo);
        assertEquals(PeerProfileActivity.class.getName(), guest.getComponent().getClassName());

        PeerProfileActivity profile = open(PeerProfileActivity.class, guest);
        // A user who has not joined sees the join layout, which holds the accept button tapped
        // next.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.join_peer_layout).getVisibility());
        // The tap goes to the inner green_rounded_button_layout inside the accept button's layout,
        // not to the outer view.
        tap(profile.findViewById(R.id.accept_button).findViewById(R.id.green_rounded_button_layout));
        Intent terms = next(profile);
        // The terms page is shown by the container activity, and the launch_page extra tells it
        // which page to show.
        assertEquals("tos_peer", terms.getStringExtra("launch_page"));

        H2ContainerActivity termsScreen = open(H2ContainerActivity.class, terms);
        tap(termsScreen.findViewById(R.id.accept_button).findViewById(R.id.green_rounded_button_layout));
        // Accepting is asynchronous: tv_btn_start exists only once the acknowledgement page has
        // replaced the terms, so both flag checks wait for it.
        waitFor("the acknowledgement", () -> termsScreen.findViewById(R.id.tv_btn_start) != null);
        // The local flag and the server flag are both checked, so acceptance must be saved locally
        // and also sent.
        assertTrue(AccountManager.getInstance().getCurrentUser().isPeerEnabled());
        assertTrue(call("GET", "/api/v2/profile", null, token()).getAsJsonObject("data")
                .get("is_peer_enabled").getAsBoolean());

        tap(termsScreen.findViewById(R.id.tv_btn_start));
        // The start button both starts the peer home screen and sets the terms screen's result
        // code, compared here with the literal 55688.
        assertEquals(PeerLandingActivity.class.getName(), next(termsScreen).getComponent().getClassName());
        assertEquals(55688, shadowOf(termsScreen).getResultCode());
    }

    /**
     * The home screen's pager holds recommendations on its first page and followings on its
     * second. Two members are recommended, and only the one followed may appear on the followings
     * page.
     */
    @Test
    public void theHomeScreenListsRecommendedPeersAndThePeopleFollowed() throws Exception {
        // member() registers the member, names them and joins them, then returns the identify the
        // server assigned.
        String ana = member("13800000211", "Ana");
        // Bo signed up without the personalisation: he never set a diabetes type.
        String bo = registerWithoutOnboarding("13800000212", "secret1");
        // member() cannot be used here because it registers through registerUser. This account
        // must keep the no-onboarding registration, so it is named and joined by hand.
        call("POST", "/api/me", "{\"nickname\":\"Bo\"}", bo);
        call("POST", "/api/peer/me", "{}", bo);
        // The signed-in user joins after both members exist, so the recommendations the home
        // screen loads can include them.
        joined("13800000210");
        PeerLandingActivity home = open(PeerLandingActivity.class, PeerLandingActivity.createIntent(app(), false));
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Waiting for both nicknames also proves that a member with no diabetes type is still
        // recommended.
        waitFor("the recommendations", () -> findText(pager, "Ana") != null && findText(pager, "Bo") != null);

        // A tap on a recommended member opens that member's profile, where the user follows her.
        findRow(findText(pager, "Ana")).performClick();
        // The profile intent carries the tapped member's identify under "peer_identify", and it
        // must equal the one the server assigned.
        Intent anaProfile = next(home);
        assertEquals(ana, anaProfile.getStringExtra("peer_identify"));
        PeerProfileActivity profile = open(PeerProfileActivity.class, anaProfile);
        TextView followers = profile.findViewById(R.id.tv_follower_number);
        // "0" followers appears only once the profile data has loaded, so the follow tap cannot
        // come before the profile is ready.
        waitFor("the profile", () -> "0".contentEquals(followers.getText()));
        // On another member's profile, btn_left is the follow button; the count reads "1" once the
        // server has accepted the follow.
        tap(profile.findViewById(R.id.btn_left));
        waitFor("the follow", () -> "1".contentEquals(followers.getText()));
        // Finishing the profile lets the test drive the home screen's pager again.
        profile.finish();

        // Page index 1 is the followings list.
        pager.setCurrentItem(1);
        waitFor("the followed member", () -> {
            // The page is read from the pager's last child. The recommendations page may still be
            // attached, so the absent second member is what tells the two pages apart.
            View page = pager.getChildAt(pager.getChildCount() - 1);
            return findText(page, "Ana") != null && findText(page, "Bo") == null;
        });
    }

    /**
     * One profile takes four actions in order: follow, unfollow through a confirmation, partner
     * invite, then share and report from the more menu. Each action is checked on screen and on
     * the server.
     */
    @Test
    public void aProfileIsFollowedUnfollowedInvitedAsPartnerAndReported() throws Exception {
        String anaToken = memberTokenOf("13800000221", "Ana");
        String ana = identifyOf("13800000221");
        // Ana's readings: the About-me measurement card counts those of the last 7 days.
        java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // The readings are 1, 2 and 10 days old. Only the first two fall inside the last 7 days,
        // so the card must count 2.
        for (long daysAgo : new long[] {1, 2, 10}) {
            // 86400000 ms is one day, so each timestamp is now, moved back by whole days.
            call("POST", "/api/v5/diary/new", "{\"recorded_at\":\"" + iso.format(new java.util.Date(System.currentTimeMillis()
                    - daysAgo * 86400000L)) + "\",\"state\":\"bedtime\",\"glucose_value\":6.1,\"unit\":\"mmol/L\"}", anaToken);
        }
        // The viewer joins only after the member's readings exist, then opens that member's
        // profile through createIntentForPeer.
        joined("13800000220");
        PeerProfileActivity profile = open(PeerProfileActivity.class, PeerProfileActivity.createIntentForPeer(app(), ana));
        TextView followLabel = profile.findViewById(R.id.tv_btn_left);
        TextView followers = profile.findViewById(R.id.tv_follower_number);
        // The "Follow" label appears once the profile shows a member who is not yet followed, so
        // it also serves as the load signal.
        waitFor("the profile", () -> "Follow".contentEquals(followLabel.getText()));
        TextView measured = profile.findViewById(R.id.card_measurement_pattern).findViewById(R.id.tv_title);
        // The expected title is the fixed heading plus the count formatted into number_of_times;
        // with readings 1, 2 and 10 days old, the count is 2.
        assertEquals(profile.getString(R.string.last_7_days_measurement_pattern)
                + String.format(profile.getString(R.string.number_of_times), 2), measured.getText().toString());

        tap(profile.findViewById(R.id.btn_left));
        waitFor("the follow", () -> "1".contentEquals(followers.getText()));
        // followings() reads the list from the server, so the follow must have been sent, not just
        // shown.
        assertEquals(1, followings().size());

        // A second tap on the same button unfollows, but only after a dialog; btn_done is that
        // dialog's confirm button.
        tap(profile.findViewById(R.id.btn_left));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        // Both the count and the label must revert, proving that both views refreshed after the
        // unfollow.
        waitFor("the unfollow", () -> "0".contentEquals(followers.getText()) && "Follow".contentEquals(followLabel.getText()));
        assertEquals(0, followings().size());

        // Ana allows partner invites by default; the invite reaches her partner list.
        tap(profile.findViewById(R.id.btn_right));
        // The invite is also confirmed through a dialog before it is sent.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        TextView partnerLabel = profile.findViewById(R.id.tv_btn_right);
        // The right button's label becomes the invitation-sent text once the invite has gone
        // through.
        waitFor("the invite", () -> profile.getString(R.string.invitation_sent).contentEquals(partnerLabel.getText()));
        // The partner list is read with the invited member's own token, so this checks what the
        // invited member receives.
        JsonObject partners = call("GET", "/api/partner/list", null, anaToken).getAsJsonObject("data");
        assertEquals(1, partners.getAsJsonArray("invitations").size());

        // The more button offers sharing (Ana allows it) and reporting.
        tap(profile.findViewById(R.id.ib_setting));
        android.app.AlertDialog more = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // There are two entries, share then report, because this member allows link sharing; the
        // test picks index 0, then index 1.
        assertEquals(2, more.getListView().getAdapter().getCount());
        shadowOf(more.getListView()).performItemClick(0);
        // Sharing goes through a chooser, so the actual share intent sits inside the started
        // intent's EXTRA_INTENT.
        Intent shared = next(profile).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must hold the profile path built from the member's identify.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("/peer/" + ana));
        tap(profile.findViewById(R.id.ib_setting));
        // Item 1 is the report entry, and the btn_done tap that follows confirms it.
        shadowOf(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        // Reports are stored on the reporting user's own account record, which is looked up by
        // phone number.
        long me = server().accountId("13800000220");
        // Exactly one feedback entry on this new account means exactly one report arrived.
        waitFor("the report on the server", () -> server().account(me).getAsJsonArray("feedback").size() == 1);
        JsonObject report = server().account(me).getAsJsonArray("feedback").get(0).getAsJsonObject();
        // The report records its type, plus the reported member's identify under values.
        assertEquals("report_abuse_profile", report.get("type").getAsString());
        assertEquals(ana, report.getAsJsonObject("values").get("identify").getAsString());
    }

    /**
     * On the user's own profile, privacy set to no partner invites but link sharing allowed turns
     * the right button into a share button.
     */
    @Test
    public void theOwnProfileSharesItsLinkWhenSharingIsAllowedButPartnerInvitesAreNot() throws Exception {
        joined("13800000270");
        // The privacy settings are posted before the profile opens, so its first load already
        // reads them.
        call("POST", "/api/peer/me", "{\"privacy\":{\"add_partner_enabled\":false,\"share_link_enabled\":true}}", token());
        PeerProfileActivity profile = open(PeerProfileActivity.class, PeerProfileActivity.createIntent(app()));
        TextView shareLabel = profile.findViewById(R.id.tv_btn_right);
        // The share label doubles as the wait for the profile to load with these privacy values.
        waitFor("the profile", () -> profile.getString(R.string.course_share).contentEquals(shareLabel.getText()));

        tap(profile.findViewById(R.id.btn_right));
        // As with another member's profile, the share intent sits inside the chooser's
        // EXTRA_INTENT.
        Intent shared = next(profile).getParcelableExtra(Intent.EXTRA_INTENT);
        // The user's own identify is taken from the cached current user.
        String me = AccountManager.getInstance().getCurrentUser().getPeerIdentify();
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("/peer/" + me));
    }

    /**
     * The guest book is the profile pager's second page. The server's comment count moves 2, 3, 4,
     * 5, 4, 3: two seeded comments, then a comment, a reply, a sticker, a report and a deletion.
     */
    @Test
    public void theGuestBookTakesACommentAndItsDeletion() throws Exception {
        String anaToken = memberTokenOf("13800000231", "Ana");
        String ana = identifyOf("13800000231");
        // The root comment's id is kept so the test can later check where a reply-to-a-reply is
        // attached.
        long welcome = call("POST", "/api/peer/" + ana + "/comments", "{\"content\":\"Welcome\"}", anaToken)
                .getAsJsonObject("data").get("id").getAsLong();
        // The second seeded comment replies to the first, giving a thread with a root and one
        // reply.
        call("POST", "/api/peer/" + ana + "/comments", "{\"content\":\"Say hi\",\"parent_id\":" + welcome + "}", anaToken);
        joined("13800000230");
        PeerProfileActivity profile = open(PeerProfileActivity.class, PeerProfileActivity.createIntentForPeer(app(), ana));
        ViewPager pager = profile.findViewById(R.id.viewpager);
        // Index 1 selects the guest book page.
        pager.setCurrentItem(1);
        // The page is ready once its input row is shown and the swipe refresh has stopped, meaning
        // the first comment load has finished.
        waitFor("the guest book loaded", () -> pager.findViewById(R.id.message_input_layout) != null
                && pager.findViewById(R.id.message_input_layout).isShown()
                && !((SwipeRefreshLayout) pager.findViewById(R.id.swipe_refresh_layout)).isRefreshing());

        TextView input = pager.findViewById(R.id.msg_edit);
        // If this empty send reached the server, index 2 below would hold it instead of the typed
        // text.
        tap(pager.findViewById(R.id.tv_send_btn));     // nothing typed: nothing is sent
        input.setText("Hello Ana");
        tap(pager.findViewById(R.id.tv_send_btn));
        waitFor("the comment on the server", () -> comments(ana, token()).size() == 3);
        // Index 2 is the third comment, the first after the two seeded ones.
        assertEquals("Hello Ana", comments(ana, token()).get(2).getAsJsonObject().get("content").getAsString());
        waitFor("the comment shown", () -> findText(pager, "Hello Ana") != null);

        // A reply to Ana's reply goes to the thread's root and mentions her; then a sticker.
        tap(commentRow(pager, "Say hi").findViewById(R.id.reply_comment_text_view));
        // append, not setText, keeps anything the reply tap placed in the input. The sent content
        // still equals only the typed words, and the mention travels separately as
        // mention_identify.
        input.append("Hi Ana");
        tap(pager.findViewById(R.id.tv_send_btn));
        waitFor("the reply on the server", () -> comments(ana, token()).size() == 4);
        JsonObject reply = comments(ana, token()).get(3).getAsJsonObject();
        assertEquals("Hi Ana", reply.get("content").getAsString());
        // The reply was aimed at the reply, but its parent_id is the root's id: replies attach to
        // the thread's root.
        assertEquals(welcome, reply.get("parent_id").getAsLong());
        assertEquals(ana, reply.get("mention_identify").getAsString());
        // The sticker icon shows a grid of stickers, which loads asynchronously.
        tap(pager.findViewById(R.id.sticker_icon));
        android.widget.GridView stickers = pager.findViewById(R.id.sticker_gridview);
        waitFor("the stickers", () -> stickers.getAdapter() != null && stickers.getAdapter().getCount() > 0);
        // Picking item 0 sends the sticker at once, with no send tap.
        stickers.performItemClick(null, 0, 0);
        waitFor("the sticker on the server", () -> comments(ana, token()).size() == 5);
        // A sticker is stored as a comment marked by its attribute.
        assertEquals("sticker", comments(ana, token()).get(4).getAsJsonObject().get("attribute").getAsString());

        // Ana's comment is reported: it leaves the guest book.
        tap(commentRow(pager, "Welcome").findViewById(R.id.comment_setting_image_view));
        // For another member's comment, item 0 of the options list is taken as the report, and
        // tv_btn_positive confirms it.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_positive));
        // The reported comment no longer comes back from the server for this reader, so the count
        // drops from 5 to 4.
        waitFor("the report", () -> comments(ana, token()).size() == 4);

        // The writer may delete the comment through its options.
        tap(commentRow(pager, "Hello Ana").findViewById(R.id.comment_setting_image_view));
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // For the writer's own comment, item 0 is taken as the delete entry, confirmed through the
        // same positive button.
        shadowOf(options.getListView()).performItemClick(0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_positive));
        // The count goes from 4 to 3 once the deletion is saved.
        waitFor("the comment deleted", () -> comments(ana, token()).size() == 3);
    }

    /**
     * A new follower raises an alert for the followed user. Opening the alert starts the
     * follower's profile and marks the alert read on the server.
     */
    @Test
    public void alertsListNewFollowersAndMarkTheOpenedOneRead() throws Exception {
        joined("13800000240");
        String me = AccountManager.getInstance().getCurrentUser().getPeerIdentify();
        // The member follows the signed-in user through the API, which gives the alerts list its
        // entry.
        call("PUT", "/api/peer/" + me + "/follow", null, memberTokenOf("13800000241", "Ana"));
        H2ContainerActivity alerts = open(H2ContainerActivity.class, H2ContainerActivity.createPeerAlertIntent(app()));
        View list = alerts.findViewById(R.id.recycler_view);
        // The event text must contain the follower's nickname.
        waitFor("the alert", () -> list.findViewById(R.id.tv_event) != null
                && ((TextView) list.findViewById(R.id.tv_event)).getText().toString().contains("Ana"));

        ((ViewGroup) list).getChildAt(0).performClick();
        // Clicking the row starts a profile intent that carries an identify.
        assertNotNull(next(alerts).getStringExtra("peer_identify"));
        // Index 0 is the one alert this test creates; its status turning to "read" shows that the
        // open was reported.
        waitFor("the read mark", () -> "read".equals(bells(token()).get(0).getAsJsonObject().get("status").getAsString()));
    }

    /**
     * Privacy, notification and preference pages are each reached from a new settings container.
     * The change made on each page must show up in the user's peer record on the server.
     */
    @Test
    public void peerSettingsAreSavedOnTheServer() throws Exception {
        joined("13800000250");
        // The settings intent needs the current PeerInfo, fetched from the server by myPeerInfo().
        PeerInfo info = myPeerInfo();
        H2ContainerActivity settings = open(H2ContainerActivity.class,
                H2ContainerActivity.createPeerSettingsIntent(app(), info, "slide"));
        // Rows are found by their visible label, and findRow turns that label into the row that is
        // tapped.
        tap(findRow(findText(settings.findViewById(R.id.content_frame), settings.getString(R.string.peer_settings_privacy))));
        String shareLink = settings.getString(R.string.peer_privacy_setting_allow_enable_sharing_link);
        waitFor("the privacy page", () -> findText(settings.findViewById(R.id.content_frame), shareLink) != null);

        // The starting value is kept so the test checks only that the switch flipped it, whatever
        // the default was.
        boolean before = info.getPrivacy().isShareLinkEnabled();
        View row = findRow(findText(settings.findViewById(R.id.content_frame), shareLink));
        tap(row.findViewById(R.id.switch_left));
        // The server is polled until its stored flag differs from the starting value.
        waitFor("the saved privacy", () -> call("GET", "/api/peer/me", null, token()).getAsJsonObject("data")
                .getAsJsonObject("privacy").get("share_link_enabled").getAsBoolean() != before);

        // Notifications: no more alerts about new followers.
        H2ContainerActivity notify = open(H2ContainerActivity.class,
                H2ContainerActivity.createPeerSettingsIntent(app(), myPeerInfo(), "slide"));
        // Each later page opens from a new container with freshly fetched PeerInfo, so each page
        // starts from the main settings list.
        tap(findRow(findText(notify.findViewById(R.id.content_frame), notify.getString(R.string.peer_settings_notification))));
        String newFollowers = notify.getString(R.string.peer_notify_setting_new_follower);
        waitFor("the notifications page", () -> findText(notify.findViewById(R.id.content_frame), newFollowers) != null);
        tap(findRow(findText(notify.findViewById(R.id.content_frame), newFollowers)).findViewById(R.id.switch_left));
        // After the switch, the saved new-follower notification flag must read false.
        waitFor("the saved notifications", () -> !call("GET", "/api/peer/me", null, token()).getAsJsonObject("data")
                .getAsJsonObject("notification").get("new_follower").getAsBoolean());

        // Recommendation preferences: peers with type 2.
        H2ContainerActivity prefs = open(H2ContainerActivity.class,
                H2ContainerActivity.createPeerSettingsIntent(app(), myPeerInfo(), "slide"));
        tap(findRow(findText(prefs.findViewById(R.id.content_frame), prefs.getString(R.string.peer_settings_pref))));
        String type2 = prefs.getString(R.string.peer_type_2);
        waitFor("the preferences page", () -> findText(prefs.findViewById(R.id.content_frame), type2) != null);
        // Tapping the type 2 row selects it; the saved preference then holds the list ["2"].
        tap(findRow(findText(prefs.findViewById(R.id.content_frame), type2)));
        waitFor("the saved preferences", () -> call("GET", "/api/peer/me", null, token()).getAsJsonObject("data")
                .getAsJsonObject("preference").toString().contains("[\"2\"]"));
    }

    /**
     * Quitting is confirmed in a dialog and then leads to the main screen, which opens the reason
     * page. The reason is sent as feedback both when filled in and when left blank.
     */
    @Test
    public void quittingAsksForAReasonAfterwards() throws Exception {
        joined("13800000260");
        H2ContainerActivity settings = open(H2ContainerActivity.class,
                H2ContainerActivity.createPeerSettingsIntent(app(), myPeerInfo(), "slide"));
        tap(findRow(findText(settings.findViewById(R.id.content_frame), settings.getString(R.string.peer_settings_quit_peer))));
        // tv_btn_positive confirms the quit.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_positive));
        Intent main = next(settings);
        // This extra tells the main screen to ask for a quit reason.
        assertTrue(main.getBooleanExtra("bundle.key.show.peer.quit.reason", false));
        // The server already shows the user out of the peer community before any reason is given.
        assertFalse(call("GET", "/api/v2/profile", null, token()).getAsJsonObject("data").get("is_peer_enabled").getAsBoolean());

        // The main activity is built from the intent the settings screen started.
        MainActivity partners = open(MainActivity.class, main);
        // Page 3 is the partners tab.
        assertEquals(3, partners.getPager().getCurrentItem());
        // Given the quit extra, the main activity itself starts the reason screen.
        Intent reasonScreen = next(partners);
        H2ContainerActivity reason = open(H2ContainerActivity.class, reasonScreen);
        RadioButton noLongerNeeded = reason.findViewById(R.id.reason_5);
        noLongerNeeded.performClick();
        // The bottom button is tapped twice, once after the choice and again after the text is
        // typed; only one feedback entry results.
        tap(reason.findViewById(R.id.tv_bottom_btn));
        ((TextView) reason.findViewById(R.id.et_edit_reason)).setText("Doing fine");
        tap(reason.findViewById(R.id.tv_bottom_btn));
        long me = server().accountId("13800000260");
        // The account's feedback holds exactly one entry after both taps.
        waitFor("the reason sent", () -> server().account(me).getAsJsonArray("feedback").size() == 1);
        JsonObject sent = server().account(me).getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("peer_quit_reason", sent.get("type").getAsString());
        assertTrue(sent.getAsJsonObject("values").toString().contains("Doing fine"));

        // Quitting with no reason picked and nothing typed: the box is empty and shows its hint.
        H2ContainerActivity skipped = open(H2ContainerActivity.class, reasonScreen);
        // The first tap with nothing picked sends nothing yet; the box stays empty and shows its
        // hint.
        tap(skipped.findViewById(R.id.tv_bottom_btn));
        TextView box = skipped.findViewById(R.id.et_edit_reason);
        assertEquals("", box.getText().toString());
        assertEquals(skipped.getString(R.string.peer_quit_reason_hint), box.getHint().toString());
        // The second tap sends anyway, and feedback grows from 1 to 2 entries.
        tap(skipped.findViewById(R.id.tv_bottom_btn));
        waitFor("the empty reason sent", () -> server().account(me).getAsJsonArray("feedback").size() == 2);
        JsonObject values = server().account(me).getAsJsonArray("feedback").get(1).getAsJsonObject().getAsJsonObject("values");
        // Both fields are sent as empty strings rather than left out, so get() finds them.
        assertEquals("", values.get("reason").getAsString());
        assertEquals("", values.get("feedback").getAsString());
    }

    // --- what the tests share ---

    /** Another member of the peer community, with a nickname; returns the member's identify. */
    private static String member(String phone, String nickname) throws Exception {
        // The token is dropped here: callers of member() only need the identify.
        memberTokenOf(phone, nickname);
        return identifyOf(phone);
    }

    private static String identifyOf(String phone) {
        // The identify is read from the stored account record, under user.peer_identify.
        return server().account(server().accountId(phone)).getAsJsonObject("user").get("peer_identify").getAsString();
    }

    /**
     * The helper registers the member with a fixed password, sets the nickname, then joins with an
     * empty body. The server's default privacy stays in place, which is what the invite and share
     * steps expect.
     */
    private static String memberTokenOf(String phone, String nickname) throws Exception {
        String token = registerUser(phone, "secret1");
        call("POST", "/api/me", "{\"nickname\":\"" + nickname + "\"}", token);
        call("POST", "/api/peer/me", "{}", token);
        return token;
    }

    /** The signed-in user, who joined the peer community. */
    private static void joined(String phone) throws Exception {
        // The nickname and the join both go through the API with the signed-in token.
        signedIn(phone);
        call("POST", "/api/me", "{\"nickname\":\"Me\"}", token());
        call("POST", "/api/peer/me", "{}", token());
        // The cached user's flag is set by hand so it matches the server, and screens that read it
        // treat the user as joined.
        AccountManager.getInstance().getCurrentUser().setPeerEnabled(true);
    }

    private static PeerInfo myPeerInfo() throws Exception {
        // A one-slot array lets the callback store its result, because a lambda can only capture
        // effectively final locals.
        final PeerInfo[] info = new PeerInfo[1];
        PeerApiClient.getInstance().getMyPeerInfo(result -> info[0] = result);
        // getMyPeerInfo answers through a callback, so the helper waits until the callback has
        // run.
        waitFor("the peer info", () -> info[0] != null);
        return info[0];
    }

    private static JsonArray followings() throws Exception {
        // Read fresh on each call; the array's size is the number of members followed.
        return call("GET", "/api/peer/followings", null, token()).getAsJsonArray("data");
    }

    /** The guest book's row that shows the text, the whole list laid out as on a tall screen. */
    /** The comment's row, scrolled into view as the user scrolls to it. */
    private static View commentRow(View guestBook, String text) {
        // The messages sit in a RecyclerView, which binds only the rows in view, so a row further
        // down may not exist yet.
        android.support.v7.widget.RecyclerView list = guestBook.findViewById(R.id.message_recycler_view);
        // Two seconds of main-looper time let pending loads and layout finish before the first
        // search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The loop scrolls one position at a time and stops when the text appears or when every
        // adapter position has been reached.
        for (int i = 0; findText(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // One second after each scroll lets the new rows bind before the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return findRow(findText(list, text));
    }

    private static JsonArray comments(String identify, String token) throws Exception {
        // The comments come from data.comments, which the tests index oldest first.
        return call("GET", "/api/peer/" + identify + "/comments", null, token).getAsJsonObject("data")
                .getAsJsonArray("comments");
    }

    private static JsonArray bells(String token) throws Exception {
        // Alerts come back in data.bells.
        return call("GET", "/api/peer/bells", null, token).getAsJsonObject("data").getAsJsonArray("bells");
    }
}
