/*
 * Robolectric tests run the partners tab of MainActivity, and H2ContainerActivity, against a test
 * server reached through AppTestSupport. Each test signs in its own phone number, so accounts from
 * different tests do not share messages. The helpers come in three groups. partners and join build
 * relations through the invitation API. openChat and openClinicChat find a partner's row and click
 * it. shown and sentCount read the chat list's adapter, while contents, photosAt and unreadFor
 * read what the server lists for a given token. Checks pair what is on screen (adapters, view
 * bounds, started intents) with what the server stored.
 */
package com.dalverex.h2;

import static com.dalverex.h2.AppTestSupport.call;
import static com.dalverex.h2.AppTestSupport.server;
import static com.dalverex.h2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalverex.h2.fragment.partners.revamp.ChatFragment;
import com.dalverex.h2.fragment.partners.revamp.PartnersFragment;
import com.dalverex.h2.model.User;
import com.dalverex.h2.revamp.activities.PaymentActivity;
import com.dalverex.h2.revamp.fragment.dashboard.DashBoardWrapperFragment;
import com.dalverex.h2.revamp.fragment.diaries.DiaryWrapperFragment;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.h2.activity.CameraActivity;
import com.h2.activity.H2ContainerActivity;
import com.h2.activity.SelectImageActivity;
import com.h2.model.db.DiaryPhoto;
import com.h2.model.db.Message;
import com.h2.model.db.Partner;
import com.h2.server.H2Server;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chatting with a partner: text, stickers, photos and voice go out, the partner's replies come in
 * through the long poll, the panel leads to the partner's records, and the clinic's bot offers its choices;
 * a clinic's chat follows what the clinic set for its users (payment, current plan, report upload).
 */
@RunWith(H2TestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        // This runs before every test, so each test begins from the state freshProcess sets up
        // rather than from what an earlier test left behind.
        AppTestSupport.freshProcess();
    }

    @Test
    public void twoMessagesGoOutAndThePartnersReplyArrivesThroughThePoll() throws Exception {
        // The phone is signed in as the first number, and the returned token belongs to the
        // partner, who is used to read and send from the other side.
        String friendToken = partners("13800000921", "13800000922");
        long me = server().accountId("13800000921");
        long friend = server().accountId("13800000922");
        MainActivity main = PartnersTest.openPartnersTab();
        ChatFragment chat = openChat(main, friend);
        // The action bar title must name the partner as soon as the chat opens, before anything is
        // sent.
        assertEquals("Mei Lin", ((TextView) main.getCustomActionBar().findViewById(R.id.title)).getText().toString());

        EditText input = chat.getView().findViewById(R.id.msg_edit);
        // The text box lies between the sticker button and the send button, which ends the row.
        View send = chat.getView().findViewById(R.id.tv_send_btn);
        // The send button's right edge must equal its parent's width minus the right padding,
        // which puts it flush with the padded end of the row.
        assertTrue(input.getWidth() > 0 && input.getRight() <= send.getLeft()
                && send.getRight() == ((View) send.getParent()).getWidth() - ((View) send.getParent()).getPaddingRight());
        input.setText("Hello there");
        // Both sends happen before any wait, and sentCount counts only messages in the Sent
        // status, so the wait covers both round trips.
        chat.getView().findViewById(R.id.tv_send_btn).performClick();
        input.setText("Are you free today?");
        chat.getView().findViewById(R.id.tv_send_btn).performClick();
        ListView list = chat.getView().findViewById(R.id.message_list);
        waitFor("both messages sent", () -> sentCount(list) == 2);
        // The partner's listing must keep the order in which the messages were sent.
        assertEquals(Arrays.asList("Hello there", "Are you free today?"), contents(friendToken));

        Thread.sleep(1000); // the server's clock counts in seconds: the reply comes a moment later

        // The reply goes through the API with the partner's token and is addressed to this
        // account, so it can only reach the screen through the app's polling.
        call("POST", "/api/moshi/send", "{\"receiver_id\":" + me + ",\"type\":\"friend\",\"content\":\"Yes, at noon\"}",
                friendToken);
        waitFor("the reply in the chat", () -> shown(list).contains("Yes, at noon"));
        assertEquals(Arrays.asList("Hello there", "Are you free today?", "Yes, at noon"), shown(list));
        // Own bubbles end at the list's right edge; the partner's starts at the left, after the avatar.
        View mine = list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.chat_content);
        // Child indexes count only the laid-out rows, so the adapter position has the first
        // visible position subtracted from it.
        View reply = list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.chat_content);
        View avatar = ((View) reply.getParent()).findViewById(R.id.chat_header);
        int[] m = new int[2], r = new int[2], l = new int[2];
        mine.getLocationOnScreen(m); reply.getLocationOnScreen(r); list.getLocationOnScreen(l);
        // For a list 1000 px wide starting at x = 0, the own bubble must end past x = 900 and
        // begin past x = 500.
        assertTrue(list.getWidth() > 0 && m[0] + mine.getWidth() > l[0] + list.getWidth() * 9 / 10 && m[0] > l[0] + list.getWidth() / 2);
        // The reply must begin before x = 250 and end before the own bubble begins, with the
        // partner's avatar shown to its left.
        assertTrue(avatar.isShown() && avatar.getRight() <= reply.getLeft() && r[0] < l[0] + list.getWidth() / 4 && r[0] + reply.getWidth() < m[0]);
        // unreadFor uses this account's token, so reaching zero shows that opening the chat marked
        // the partner's reply as read.
        waitFor("the reply marked read", () -> unreadFor(AppPreferences.getAccessToken()) == 0);

        // A burst from the partner arrives whole, however the messages fall between the polls.
        Thread.sleep(1000); // a second after the reply, so that paging by time tells them apart
        // Thirty messages on top of the three already shown gives the 33 the next wait expects.
        for (int i = 1; i <= 30; i++) {
            call("POST", "/api/moshi/send", "{\"receiver_id\":" + me + ",\"type\":\"friend\",\"content\":\"News " + i
                    + "\"}", friendToken);
        }
        waitFor("the burst in the chat", () -> shown(list).size() == 33);

        // Opened again, the chat shows the newest page; scrolled to the top, it pages in the older messages.
        main.onBackPressed();
        ChatFragment again = openChat(main, friend);
        ListView paged = again.getView().findViewById(R.id.message_list);
        // The newest page holds exactly the 30 burst messages, so the three earlier ones, the
        // reply among them, must be missing until older pages load.
        waitFor("the newest page", () -> shown(paged).size() == 30 && !shown(paged).contains("Yes, at noon"));
        scrollToTop(paged);
        waitFor("the older messages", () -> shown(paged).size() == 33);
        // After paging, the three earlier messages must sit at the top, ahead of the burst.
        assertTrue(shown(paged).subList(0, 3).containsAll(Arrays.asList("Hello there", "Are you free today?", "Yes, at noon")));
    }

    @Test
    public void aStickerAndACameraPhotoGoOutAndThePanelLeadsToThePartnersDashboardAndDiary() throws Exception {
        String friendToken = partners("13800000923", "13800000924");
        long friend = server().accountId("13800000924");
        MainActivity main = PartnersTest.openPartnersTab();
        ChatFragment chat = openChat(main, friend);

        // The first sticker URL is only known once the sticker set has been saved to preferences,
        // so the test waits for it before opening the panel.
        waitFor("the sticker set", () -> !AppPreferences.getStickerUrls().isEmpty());
        chat.getView().findViewById(R.id.sticker_icon).performClick();
        GridView stickers = chat.getView().findViewById(R.id.sticker_gridview);
        waitFor("the sticker panel", () -> stickers.isShown() && stickers.getChildCount() > 0);
        stickers.performItemClick(stickers.getChildAt(0), 0, 0);
        // A sticker goes out with the sticker's URL as its content, so the partner's listing must
        // contain that URL.
        waitFor("the sticker at the partner", () -> contents(friendToken).contains(AppPreferences.getStickerUrls().get(0)));

        // A photo from the phone's camera app.
        ResolveInfo cameraApp = new ResolveInfo();
        // The shadow package manager is given an activity that handles ACTION_IMAGE_CAPTURE, so
        // resolving the app's capture intent finds a camera app.
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        chat.getView().findViewById(R.id.function_icon).performClick();
        chat.getView().findViewById(R.id.camera_button).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        // A 64 by 48 JPEG is written at the path the app put in EXTRA_OUTPUT before RESULT_OK is
        // delivered, so the file exists when the app reads it.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // photosAt counts only photo messages whose URL starts with the test server's URL, so a
        // count of one means the upload reached the server.
        waitFor("the photo at the partner", () -> photosAt(friendToken) == 1);

        // The right action bar button opens the panel that holds the dashboard and diary entries.
        main.getCustomActionBar().findViewById(R.id.btn_right).performClick();
        chat.getView().findViewById(R.id.view_dashboard_container).performClick();
        waitFor("the partner's dashboard", () -> main.getTabAdapter().getCurrentFragment() instanceof DashBoardWrapperFragment);
        // The dashboard must be opened for the partner's account, which is checked through the
        // User passed in the fragment arguments.
        assertEquals(friend, ((User) main.getTabAdapter().getCurrentFragment().getArguments().getSerializable("user")).getId());
        main.onBackPressed();
        // Going back must return to the same chat fragment instance, not a new one.
        waitFor("the chat again", () -> main.getTabAdapter().getCurrentFragment() == chat);

        main.getCustomActionBar().findViewById(R.id.btn_right).performClick();
        chat.getView().findViewById(R.id.view_diary_container).performClick();
        waitFor("the partner's diary", () -> main.getTabAdapter().getCurrentFragment() instanceof DiaryWrapperFragment);
        Bundle diary = main.getTabAdapter().getCurrentFragment().getArguments();
        assertEquals(friend, ((User) diary.getSerializable("user")).getId());
        // The diary is opened with is_friend set, as well as with the partner's User.
        assertTrue(diary.getBoolean("is_friend"));
    }

    @Test
    public void aHeldRecordingGoesOutAsVoiceAndPlaysBack() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a length of 3000 ms, which the sent voice message must carry
        // as 3 in its numbers field.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The shadow of each MediaPlayer created is kept, so the test can later find one that has
        // started playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String friendToken = partners("13800000925", "13800000926");
        MainActivity main = PartnersTest.openPartnersTab();
        ChatFragment chat = openChat(main, server().accountId("13800000926"));

        chat.getView().findViewById(R.id.function_icon).performClick();
        chat.getView().findViewById(R.id.audio_button).performClick();
        View record = chat.getView().findViewById(R.id.btn_record);
        // Pressing the button starts a recording. The file the fragment keeps in audioFile is read
        // by reflection and given a few bytes before the release, so it is not empty when
        // ACTION_UP sends it.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // What the microphone recorded while the button was held.
        Field recording = ChatFragment.class.getDeclaredField("audioFile");
        recording.setAccessible(true);
        Files.write(((File) recording.get(chat)).toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));

        ListView list = chat.getView().findViewById(R.id.message_list);
        waitFor("the voice message sent", () -> sentCount(list) == 1);
        // Only one message was sent, so element 0 of the partner's listing is the voice message.
        // %2B carries the plus sign of the time-zone offset through the query string.
        JsonObject voice = call("GET", "/api/v2/moshi/list?after=2000-01-01T00:00:00%2B0000", null, friendToken)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("audio", voice.get("attribute").getAsString());
        assertEquals(3, voice.get("numbers").getAsInt());
        assertTrue(voice.get("url").getAsString().startsWith(server().getUrl()));

        // The voice message is the only row, so child 0 holds its audio layout.
        list.getChildAt(0).findViewById(R.id.audio_layout).performClick();
        waitFor("the playback", () -> players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));
    }

    @Test
    public void theClinicsBotOffersChoicesAndAnswersTheOnePicked() throws Exception {
        AppTestSupport.signedIn("13800000927");
        join(H2Server.H2_CLINIC_CODE);
        MainActivity main = PartnersTest.openPartnersTab();
        ChatFragment chat = openClinicChat(main, 1);

        chat.getView().findViewById(R.id.iv_bot_btn).performClick();
        RecyclerView options = chat.getView().findViewById(R.id.rv_ondemand_options);
        // The wait needs all three choices in the adapter and at least one row laid out, because
        // the first row is read next.
        waitFor("the bot's choices", () -> options.isShown() && options.getAdapter().getItemCount() == 3
                && options.getChildCount() > 0);
        TextView premium = options.getChildAt(0).findViewById(R.id.tv_option);
        assertEquals("My premium benefits", premium.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a moment to read the choices
        premium.performClick();

        ListView list = chat.getView().findViewById(R.id.message_list);
        // The answer must be shown and the choice list hidden before the link check runs.
        waitFor("the bot's answer", () -> shown(list).contains("You find it here.") && !options.isShown());
        // The picked choice shows as the user's own message.
        assertTrue(shown(list).contains("My premium benefits"));
        // The answer leads to the app's premium page.
        boolean linked = false;
        // Every adapter item is scanned, not only the visible rows, so a destination of "/premium"
        // on any message passes.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            linked |= "/premium".equals(((Message) list.getAdapter().getItem(i)).getDestination());
        }
        assertTrue(linked);
    }

    @Test
    public void anUnpaidClinicHidesTheInputAndOpensItsPlansButNotForItsOldUsers() throws Exception {
        AppTestSupport.signedIn("13800000928");
        // Both clinics get the same plan, so only the arguments they were added with differ
        // between them.
        long unpaid = server().addClinic("Care Clinic", "clinic", "CARE1", null);
        long old = server().addClinic("Old Clinic", "clinic", "OLD01", null, true, true, null);
        server().addPlan(unpaid, "Care plan", 900, "3");
        server().addPlan(old, "Care plan", 900, "3");
        join("CARE1");
        join("OLD01");
        MainActivity main = PartnersTest.openPartnersTab();

        ChatFragment chat = openClinicChat(main, unpaid);
        // In the first clinic's chat the input row is gone, and PaymentActivity is the next
        // activity started.
        assertEquals(View.GONE, chat.getView().findViewById(R.id.message_input_layout).getVisibility());
        assertEquals(PaymentActivity.class.getName(), AppTestSupport.next(main).getComponent().getClassName());
        main.onBackPressed();
        ChatFragment oldChat = openClinicChat(main, old);
        // The second clinic's chat keeps its input row.
        assertTrue(oldChat.getView().findViewById(R.id.message_input_layout).isShown());

        // The chat screen of com.h2 (H2ChatFragment, opened by its intent) does alike.
        main.onBackPressed();
        // partnerOf needs the partners list to be the current fragment, which is why the chat is
        // left first. The same Partner then opens the stand-alone chat through createChatIntent.
        H2ContainerActivity alone = AppTestSupport.open(H2ContainerActivity.class,
                H2ContainerActivity.createChatIntent(AppTestSupport.app(), "slide", partnerOf(main, unpaid)));
        assertEquals(View.GONE, alone.findViewById(R.id.message_input_layout).getVisibility());
        assertEquals(PaymentActivity.class.getName(), AppTestSupport.next(alone).getComponent().getClassName());
        H2ContainerActivity aloneOld = AppTestSupport.open(H2ContainerActivity.class,
                H2ContainerActivity.createChatIntent(AppTestSupport.app(), "slide", partnerOf(main, old)));
        assertTrue(aloneOld.findViewById(R.id.message_input_layout).isShown());
    }

    @Test
    public void aCameraPhotoStaysOnThePhoneWhenTheAlbumIsLeftWithoutAPick() throws Exception {
        AppTestSupport.signedIn("13800000939");
        long clinic = server().addClinic("Photo Clinic", "clinic", "PHOT1", null, true, true, null);
        join("PHOT1");
        MainActivity main = PartnersTest.openPartnersTab();
        H2ContainerActivity chat = AppTestSupport.open(H2ContainerActivity.class,
                H2ContainerActivity.createChatIntent(AppTestSupport.app(), "slide", partnerOf(main, clinic)));

        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        chat.findViewById(R.id.camera_button).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        // The File is kept so that the test can check it still exists after the album is
        // cancelled.
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        chat.findViewById(R.id.album_button).performClick();
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        // Cancelling the album after the camera shot must not delete the photo the camera saved.
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        assertTrue(shot.exists());
    }

    @Test
    public void photosPickedFromTheAlbumKeepTheirMarksWhenTheGridScrolls() throws Exception {
        AppTestSupport.signedIn("13800000940");
        long clinic = server().addClinic("Album Clinic", "clinic", "ALBM1", null, true, true, null);
        join("ALBM1");
        MainActivity main = PartnersTest.openPartnersTab();
        H2ContainerActivity chat = AppTestSupport.open(H2ContainerActivity.class,
                H2ContainerActivity.createChatIntent(AppTestSupport.app(), "slide", partnerOf(main, clinic)));
        // A provider registered at MediaStore.AUTHORITY answers the album's queries, and it is
        // filled with 45 JPEGs so the grid has more rows than fit on screen.
        Robolectric.setupContentProvider(AppTestSupport.PhonePhotos.class, MediaStore.AUTHORITY);
        for (int i = 0; i < 45; i++) {
            AppTestSupport.picture(photo(chat, "album" + i + ".jpg").getPath(), "Camera", "image/jpeg");
        }

        chat.findViewById(R.id.album_button).performClick();
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        // Touch mode is switched on before the album opens, so the taps behave as a finger's
        // would.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger works the screen
        SelectImageActivity gallery = AppTestSupport.open(SelectImageActivity.class, album.intent);
        GridView grid = gallery.findViewById(R.id.gridview);
        waitFor("the album", () -> grid.getAdapter().getCount() == 45 && grid.getChildCount() > 0);
        // The grid is settled before the taps, so the cells tapped already show their photos.
        settle(grid);
        AppTestSupport.tap(grid.getChildAt(0).findViewById(R.id.iv_photo));
        AppTestSupport.tap(grid.getChildAt(1).findViewById(R.id.iv_photo));

        // Scrolled to the end and back, the cells show the two picks marked, and no other photo.
        scroll(grid, 1);
        // The first visible position must be past 2, so the picked cells leave the screen and
        // their views can be reused for other positions.
        assertTrue(grid.getFirstVisiblePosition() > 2);
        scroll(grid, -1);
        // After scrolling back, only positions 0 and 1 may show the pick mark.
        assertEquals(Arrays.asList(0, 1), marked(grid));
        AppTestSupport.tap(gallery.findViewById(R.id.tv_right));
        // The gallery's own result code and intent are handed back to the chat, as the system does
        // when an activity finishes.
        shadowOf(chat).receiveResult(album.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // token() is the signed-in account, whose listing includes the photos sent to the clinic.
        waitFor("the two photos at the clinic", () -> photosAt(AppTestSupport.token()) == 2);
    }

    /** Scrolls the grid step by step, as a finger's drags do, to its end (1) or its top (-1). */
    private static void scroll(GridView grid, int direction) throws Exception {
        // The loop stops after 100 steps or when the grid can scroll no further. Each step is a
        // quarter of the grid height, so a grid 800 px tall moves 200 px per step.
        for (int i = 0; i < 100 && grid.canScrollVertically(direction); i++) {
            grid.scrollListBy(direction * grid.getHeight() / 4);
            settle(grid);
        }
    }

    /** Waits until the shown cells hold their photos instead of the loading picture. */
    private static void settle(GridView grid) throws Exception {
        // The loading picture is recognised by its constant state. A missing drawable also counts
        // as not loaded, and the wait ends only once no layout is pending.
        Drawable.ConstantState loading = grid.getResources().getDrawable(R.drawable.loading_photo, null).getConstantState();
        waitFor("the photos in the grid", () -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                Drawable shown = ((ImageView) grid.getChildAt(i).findViewById(R.id.iv_photo)).getDrawable();
                if (shown == null || shown.getConstantState() == loading) {
                    return false;
                }
            }
            return !grid.isLayoutRequested();
        });
    }

    /** The positions of the shown cells that carry the pick mark. */
    private static List<Integer> marked(GridView grid) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.iv_selected).getVisibility() == View.VISIBLE) {
                // Child indexes count from the first visible cell: with position 12 first on
                // screen, child 1 is position 13.
                positions.add(grid.getFirstVisiblePosition() + i);
            }
        }
        return positions;
    }

    @Test
    public void aClinicThatCannotBeRemovedOffersItsCurrentPlan() throws Exception {
        AppTestSupport.signedIn("13800000929");
        // After the clinic's chat opens, the right text of the action bar must read the
        // current-plan string.
        long clinic = server().addClinic("Firm Clinic", "clinic", "FIRM1", null, false, false, null);
        server().addPlan(clinic, "Care plan", 900, "3");
        join("FIRM1");
        MainActivity main = PartnersTest.openPartnersTab();
        openClinicChat(main, clinic);

        TextView plan = main.getCustomActionBar().findViewById(R.id.txt_right);
        assertTrue(plan.isShown());
        assertEquals(main.getString(R.string.current_plan), plan.getText().toString());
    }

    @Test
    public void aMetlifeClinicsChatTakesAReportFromTheCameraAndTheAlbum() throws Exception {
        AppTestSupport.signedIn("13800000930");
        // This clinic's chat hides the input row and shows the report upload view in its place.
        long clinic = server().addClinic("MetLife", "clinic", "METL1", null, true, false, "metlife");
        join("METL1");
        MainActivity main = PartnersTest.openPartnersTab();
        ChatFragment chat = openClinicChat(main, clinic);
        assertEquals(View.GONE, chat.getView().findViewById(R.id.message_input_layout).getVisibility());
        View upload = chat.getView().findViewById(R.id.upload_report_view);
        assertTrue(upload.isShown());

        upload.findViewById(R.id.ib_take_picture).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        // The camera button opens the app's own CameraActivity, and its result carries the photo's
        // URI in picture_uri.
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("picture_uri", Uri.fromFile(photo(main, "report1.jpg")).toString()));
        waitFor("the camera's report at the clinic", () -> photosAt(AppTestSupport.token()) == 1);

        upload.findViewById(R.id.ib_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectImageActivity.class.getName(), album.intent.getComponent().getClassName());
        DiaryPhoto picked = new DiaryPhoto();
        picked.setLocalUri(Uri.fromFile(photo(main, "report2.jpg")).toString());
        // The album result carries DiaryPhoto entries with local URIs in an ArrayList under
        // SELECTED_IMAGE_URI_ARRAY.
        shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_IMAGE_URI_ARRAY", new ArrayList<>(Arrays.asList(picked))));
        // The count is cumulative: one report from the camera plus one from the album.
        waitFor("the album's report at the clinic", () -> photosAt(AppTestSupport.token()) == 2);
    }

    /** Accepts an invitation or joins a clinic with its code, as the add-partner screen does. */
    static void join(String code) throws Exception {
        // The code is accepted with the signed-in account's token, which serves both a partner's
        // invite code and a clinic's code.
        call("POST", "/api/v3/invitation", "{\"invite_code\":\"" + code + "\",\"status\":\"accepted\"}",
                AppPreferences.getAccessToken());
    }

    private static Partner partnerOf(MainActivity main, long clinicId) throws Exception {
        // After a back press the partners list may not be current yet, so the test waits for
        // PartnersFragment before reading its adapter.
        waitFor("the partners list", () -> main.getTabAdapter().getCurrentFragment() instanceof PartnersFragment);
        ListView list = main.getTabAdapter().getCurrentFragment().getView().findViewById(R.id.list_friends);
        return (Partner) list.getAdapter().getItem(clinicRow(list, clinicId));
    }

    /** A photo on the phone, as the camera saves it. */
    private static File photo(Activity activity, String name) throws Exception {
        // The file goes in the activity's cache directory, and a repeated name overwrites the
        // earlier file.
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static ChatFragment openClinicChat(MainActivity main, long clinicId) throws Exception {
        ListView list = main.getTabAdapter().getCurrentFragment().getView().findViewById(R.id.list_friends);
        // getChildAt indexes laid-out rows, so the wait needs the row both in the adapter and
        // among the children. This relies on the list not having been scrolled.
        waitFor("the clinic's row", () -> clinicRow(list, clinicId) >= 0 && list.getChildCount() > clinicRow(list, clinicId));
        int row = clinicRow(list, clinicId);
        list.performItemClick(list.getChildAt(row), row, row);
        // The wait needs the fragment to be resumed, not merely current, so its view is ready to
        // use.
        waitFor("the chat", () -> main.getTabAdapter().getCurrentFragment() instanceof ChatFragment
                && main.getTabAdapter().getCurrentFragment().isResumed());
        return (ChatFragment) main.getTabAdapter().getCurrentFragment();
    }

    static int clinicRow(ListView list, long clinicId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Partner partner = (Partner) list.getAdapter().getItem(i);
            // isClinic is checked as well as the id, so a person partner with the same id is not
            // matched; -1 means no such clinic is listed.
            if (partner.isClinic() && partner.getPartnerId() == clinicId) {
                return i;
            }
        }
        return -1;
    }

    /** Two accounts that are partners; the phone is signed in as the first. Returns the second's token. */
    static String partners(String myPhone, String friendPhone) throws Exception {
        // The partner registers first and creates an invitation for this phone, and this phone,
        // once signed in, accepts it with the returned code.
        String friendToken = AppTestSupport.registerUser(friendPhone, "secret1");
        AppTestSupport.signedIn(myPhone);
        String code = call("POST", "/api/invitation/new", "{\"invitee_phone\":\"" + myPhone + "\"}", friendToken)
                .getAsJsonObject("data").get("invite_code").getAsString();
        join(code);
        return friendToken;
    }

    static ChatFragment openChat(MainActivity main, long partnerId) throws Exception {
        ListView list = main.getTabAdapter().getCurrentFragment().getView().findViewById(R.id.list_friends);
        waitFor("the partner's row", () -> PartnersTest.rowOf(list, partnerId) >= 0
                && list.getChildCount() > PartnersTest.rowOf(list, partnerId));
        int row = PartnersTest.rowOf(list, partnerId);
        list.performItemClick(list.getChildAt(row), row, row);
        waitFor("the chat", () -> main.getTabAdapter().getCurrentFragment() instanceof ChatFragment
                && main.getTabAdapter().getCurrentFragment().isResumed());
        return (ChatFragment) main.getTabAdapter().getCurrentFragment();
    }

    /** Drags the list down, as a finger does, until its first message shows at the top. */
    private static void scrollToTop(ListView list) {
        // Each pass drags from 10 px below the top to 10 px above the bottom over one second,
        // which pulls earlier messages into view. Idling after each pass lets older pages load,
        // and there are at most 30 passes.
        for (int i = 0; i < 30 && list.canScrollVertically(-1); i++) {
            long at = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            list.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, 10, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(at, at + 500, MotionEvent.ACTION_MOVE, x, list.getHeight() - 10, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(at, at + 1000, MotionEvent.ACTION_UP, x, list.getHeight() - 10, 0));
            AppTestSupport.idle();
        }
    }

    private static int sentCount(ListView list) {
        int sent = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only messages in the Sent status count, so pending or failed sends are left out.
            sent += ((Message) list.getAdapter().getItem(i)).getStatus() == Message.Status.Sent ? 1 : 0;
        }
        return sent;
    }

    static List<String> shown(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item is read, including rows that are not laid out, so the list order
            // matches the adapter's.
            texts.add(((Message) list.getAdapter().getItem(i)).getContent());
        }
        return texts;
    }

    private static List<String> contents(String token) throws Exception {
        List<String> texts = new ArrayList<>();
        // The listing starts at a date well before any test message, so it returns everything the
        // token's account can see.
        for (JsonElement m : call("GET", "/api/v2/moshi/list?after=2000-01-01T00:00:00%2B0000", null, token)
                .getAsJsonArray("data")) {
            texts.add(m.getAsJsonObject().get("content").getAsString());
        }
        return texts;
    }

    private static int photosAt(String token) throws Exception {
        int photos = 0;
        for (JsonElement m : call("GET", "/api/v2/moshi/list?after=2000-01-01T00:00:00%2B0000", null, token)
                .getAsJsonArray("data")) {
            JsonObject message = m.getAsJsonObject();
            // A photo counts only if its URL starts with the test server's URL, which shows the
            // image was uploaded and not merely referenced.
            photos += "photo".equals(message.get("attribute").getAsString())
                    && message.get("url").getAsString().startsWith(server().getUrl()) ? 1 : 0;
        }
        return photos;
    }

    private static int unreadFor(String token) throws Exception {
        int unread = 0;
        for (JsonElement m : call("GET", "/api/v2/moshi/list?after=2000-01-01T00:00:00%2B0000", null, token)
                .getAsJsonArray("data")) {
            JsonObject message = m.getAsJsonObject();
            // Only messages whose status is the literal "unread" count.
            unread += "unread".equals(message.get("status").getAsString()) ? 1 : 0;
        }
        return unread;
    }
}
