/*
 * Tests the network layer against the running server and checks what reaches the app's callbacks.
 * It covers the token and the authentication error, multipart photo upload, diary fetch and
 * refresh by time, logout, and caching of fetched messages. It also covers how peer API success,
 * refusal and HTTP error replies are split. Each test signs in on a fresh process, calls the app's
 * API helpers, and records callback results in lists or one-element arrays. waitFor then polls
 * those holders, because the replies arrive on other threads.
 */
package com.dalverex.h2;

import static com.dalverex.h2.AppTestSupport.call;
import static com.dalverex.h2.AppTestSupport.registerUser;
import static com.dalverex.h2.AppTestSupport.server;
import static com.dalverex.h2.AppTestSupport.signedIn;
import static com.dalverex.h2.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.google.gson.Gson;
import com.h2.AccountManager;
import com.h2.data.cache.DiaryPhotoRepository;
import com.h2.data.cache.DiaryRepository;
import com.h2.data.cache.MessageCache;
import com.h2.model.api.Comment;
import com.h2.model.api.H2Response;
import com.h2.model.api.PeerInfo;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;
import com.h2.model.db.Message;
import com.h2.network.error.ResponseError;
import com.h2.peer.PeerApiClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The rules of the network layer that every job rests on: the access token and the
 * authentication error, uploads with files, and how Retrofit replies reach the app's callbacks.
 */
@RunWith(H2TestRunner.class)
public class NetworkLayerTest {

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
    }

    /** Only the server's authentication error, for a token it does not know, counts as signed out. */
    @Test
    public void anUnknownAccessTokenGetsTheAuthenticationError() throws Exception {
        signedIn("13800000601");
        List<JSONObject> replies = new ArrayList<>();
        // The error callback adds null, so one wait on the list size covers both outcomes, and a
        // failure shows up as a null reply instead of a timeout.
        H2Api.fetchHelpContent(null, replies::add, error -> replies.add(null));
        waitFor("the launch data", () -> replies.size() == 1);
        assertTrue(H2Api.isAuthValid(replies.get(0)));
        assertEquals("13800000601", replies.get(0).getJSONObject("data").getJSONObject("profile")
                .getString("phone_number"));

        // Replaces the saved token with one the server never issued; the next call sends it as it
        // is.
        AppPreferences.saveAccessToken(RuntimeEnvironment.getApplication(), "no-such-token");
        H2Api.fetchHelpContent(null, replies::add, error -> replies.add(null));
        waitFor("the second answer", () -> replies.size() == 2);
        assertFalse(H2Api.isAuthValid(replies.get(1)));
    }

    /** A diary's photo goes up as a file part; the app keeps the server's copy, served from this machine. */
    @Test
    public void aDiaryPhotoIsUploadedAsAFileAndServedBack() throws Exception {
        signedIn("13800000602");
        Diary diary = new Diary();
        diary.setGlucoseValue(5.8f);
        diary.setUnit("mmol/L");
        diary.setRecordedAt(new Date());
        diary.setState("after_meal");
        // Marked dirty, so saveDiary treats the diary and its photo as not yet uploaded.
        diary.setIsDirty(1);
        DiaryRepository.getInstance().insert(diary);
        DiaryPhoto photo = new DiaryPhoto();
        photo.setDiaryId(diary.getId());
        photo.setFileName("lunch");
        DiaryPhotoRepository.getInstance().insert(photo);
        // The photo file must sit at the app's upload path for the name "lunch", because the
        // upload reads it from there by the DiaryPhoto's file name.
        File file = new File(H2Utils.getUploadPhotoPath("lunch"));
        file.getParentFile().mkdirs();
        // The exact bytes are compared after the download, so any change to the upload or storage
        // would fail the final check.
        byte[] picture = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9};
        Files.write(file.toPath(), picture);

        H2Api.saveDiary(RuntimeEnvironment.getApplication(), diary, null, null);

        waitFor("the photo's server copy", () -> DiaryPhotoRepository.getInstance().findByDiaryId(diary.getId())
                .get(0).getPhotoUri() != null);
        // The stored URI is the server's copy, not the local file. Opening it proves the upload
        // stored those bytes and the server serves them.
        URL url = new URL(DiaryPhotoRepository.getInstance().findByDiaryId(diary.getId()).get(0).getPhotoUri());
        assertEquals("127.0.0.1", url.getHost());
        try (InputStream in = url.openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    /** The diaries are fetched with the time of the fetch; a refresh brings only what changed since. */
    @Test
    public void aRefreshFetchesOnlyTheDiariesChangedSinceTheLastFetch() throws Exception {
        signedIn("13800000605");
        String token = AppPreferences.getAccessToken();
        call("POST", "/api/v5/diary/new", "{\"state\":\"wakeup\",\"glucose_value\":5.1,\"unit\":\"mmol/L\","
                + "\"recorded_at\":\"2024-05-01T07:00:00+0800\"}", token);
        // Waits just over a second so the first diary's change and the fetch time fall in
        // different seconds, which keeps the refresh boundary clear of it.
        Thread.sleep(1100);
        List<List<Diary>> fetched = new ArrayList<>();
        H2Api.fetchDiaries(RuntimeEnvironment.getApplication(), fetched::add, error -> fetched.add(null));
        waitFor("the diaries", () -> fetched.size() == 1);
        assertEquals(1, fetched.get(0).size());
        assertEquals(5.1f, fetched.get(0).get(0).getGlucoseValue(), 0.001f);

        Thread.sleep(1100);
        call("POST", "/api/v5/diary/new", "{\"state\":\"bedtime\",\"glucose_value\":6.3,\"unit\":\"mmol/L\","
                + "\"recorded_at\":\"2024-05-01T22:00:00+0800\"}", token);
        List<JSONObject> refreshed = new ArrayList<>();
        // Unlike fetchDiaries, this helper takes the error callback before the success callback.
        // It gets the saved last refresh time, so only diaries changed after the first fetch come
        // back.
        H2Api.fetchUserByIdentify(RuntimeEnvironment.getApplication(), AppPreferences.getLastDiaryRefreshTime(),
                error -> refreshed.add(null), response -> refreshed.add((JSONObject) response));
        waitFor("the refresh", () -> refreshed.size() == 1);
        // Exactly one diary, the 6.3 one, must be in the refresh; getting the earlier diary as
        // well would mean the time boundary was ignored.
        List<Diary> changed = ApiResponseParser.parseDiaryList(refreshed.get(0), false);
        assertEquals(1, changed.size());
        assertEquals(6.3f, changed.get(0).getGlucoseValue(), 0.001f);
    }

    /** A logout ends the session on the server too: its token then gets the authentication error. */
    @Test
    public void aLogoutEndsTheSessionOnTheServer() throws Exception {
        signedIn("13800000608");
        String token = AppPreferences.getAccessToken();
        // logout needs an Activity, so a bare one is built just for the call.
        AccountManager.getInstance().logout(Robolectric.buildActivity(Activity.class).setup().get());

        // Polls with the old token until the profile call returns status 3, because the
        // server-side logout finishes some time after logout returns.
        waitFor("the session ended", () -> call("GET", "/api/v2/profile", null, token).get("status").getAsInt() == 3);
    }

    /** The message list a login fetches (every conversation) is stored for the chats. */
    @Test
    public void theFetchedMessageListIsStoredForTheChats() throws Exception {
        String friendToken = ChatTest.partners("13800000606", "13800000607");
        call("POST", "/api/moshi/send", "{\"receiver_id\":" + server().accountId("13800000606")
                + ",\"type\":\"friend\",\"content\":\"See you at noon\"}", friendToken);

        // No message call is made directly; the message must reach MessageCache as a result of
        // this fetch.
        H2Api.fetchMedicineList(RuntimeEnvironment.getApplication());

        waitFor("the message in the cache", () -> MessageCache.getInstance().loadAll().size() == 1);
        Message message = MessageCache.getInstance().loadAll().get(0);
        assertEquals("See you at noon", message.getContent());
        assertEquals(server().accountId("13800000607"), (long) message.getSenderId());
        // A message fetched this way is stored as Unread.
        assertEquals(Message.Status.Unread, message.getStatus());
    }

    /**
     * Retrofit replies: a success hands on the data; a refusal (a closed guest book) the whole
     * envelope, whose error the guest book reads; an HTTP error its code and the server's error.
     */
    @Test
    public void peerRepliesReachTheCallbacks() throws Exception {
        String ana = registerUser("13800000604", "secret1");
        // The first call creates the peer profile; the second turns comments off, so the guest
        // book below is closed.
        call("POST", "/api/peer/me", "{}", ana);
        call("POST", "/api/peer/me", "{\"privacy\":{\"comment_enabled\":false}}", ana);
        String anaIdentify = call("GET", "/api/peer/me", null, ana).getAsJsonObject("data").get("identify").getAsString();
        signedIn("13800000603");
        // The signed-in user also needs a peer profile before its own peer info can be fetched.
        call("POST", "/api/peer/me", "{}", AppPreferences.getAccessToken());

        // One-element arrays let the anonymous callbacks store a result, since locals captured by
        // lambdas and inner classes must be effectively final.
        PeerInfo[] mine = new PeerInfo[1];
        PeerApiClient.getInstance().getMyPeerInfo(result -> mine[0] = result);
        waitFor("my peer profile", () -> mine[0] != null);
        assertEquals(server().account(server().accountId("13800000603")).getAsJsonObject("user")
                .get("peer_identify").getAsString(), mine[0].getIdentify());

        ResponseError[] refused = new ResponseError[1];
        Comment comment = Comment.newBuilder().withAttribute(Comment.ATTR_RAW_MESSAGE).withContent("Hi Ana").build();
        // The success callback throws, so a comment accepted by a closed guest book fails the test
        // through the callback.
        PeerApiClient.getInstance().postPeerComment(anaIdentify, comment, new com.h2.network.callback.ApiCallback<java.util.HashMap<String, Long>>() {
            @Override
            public void onSuccess(java.util.HashMap<String, Long> result) {
                throw new AssertionError("a closed guest book took a comment");
            }

            @Override
            public void onError(ResponseError error) {
                refused[0] = error;
            }
        });
        waitFor("the refusal", () -> refused[0] != null);
        // A refusal arrives as code 4, and its message is the whole JSON envelope, which Gson
        // parses back to read the error field.
        assertEquals(4, refused[0].getCode());
        assertEquals("comment_board_closed", new Gson().fromJson(refused[0].getMessage(), H2Response.class).getError());

        ResponseError[] missing = new ResponseError[1];
        // An unknown identify gives an HTTP error: the code is the HTTP status (404) and the
        // message is the server's bare error string, not JSON.
        PeerApiClient.getInstance().getPeerInfo("nobody", new com.h2.network.callback.ApiCallback<PeerInfo>() {
            @Override
            public void onSuccess(PeerInfo result) {
                throw new AssertionError("an unknown peer was found");
            }

            @Override
            public void onError(ResponseError error) {
                missing[0] = error;
            }
        });
        waitFor("the missing peer", () -> missing[0] != null);
        assertEquals(404, missing[0].getCode());
        assertEquals("peer_not_found", missing[0].getMessage());
    }
}
