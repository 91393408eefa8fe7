/*
 * Drives the app's invitation, premium, camera, gallery, web page and Google Fit screens end to
 * end under Robolectric, checking both the views and the account JSON held by server(). Each test
 * signs a user in, seeds server(), StandInStore, StandInDevice or StandInCamera with the state it
 * needs, opens activities with open() and taps their views. Because the app answers on background
 * work, each result is awaited with waitFor() before any assertion. Started activities are not
 * launched by Robolectric, so they are read with next() or the shadow and opened by hand, and
 * results are handed back with receiveResult. setUp and tearDown clear the shared static state, so
 * no test depends on the order the tests run in.
 */
package com.dalverex.h2;

import static com.dalverex.h2.AppTestSupport.app;
import static com.dalverex.h2.AppTestSupport.call;
import static com.dalverex.h2.AppTestSupport.findRow;
import static com.dalverex.h2.AppTestSupport.findText;
import static com.dalverex.h2.AppTestSupport.idle;
import static com.dalverex.h2.AppTestSupport.next;
import static com.dalverex.h2.AppTestSupport.open;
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
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.StandInStore;
import com.dalverex.h2.launch.LaunchApiManager;
import com.dalverex.h2.launch.SubscriptionCallback;
import com.dalverex.h2.region.ServerConfig;
import com.dalverex.h2.revamp.activities.InteractiveFormActivity;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.android.cameraview.StandInCamera;
import com.google.android.gms.StandInDevice;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.h2.GsonHelper;
import com.h2.activity.CameraActivity;
import com.h2.activity.DietAnalysisActivity;
import com.h2.activity.DietAnalysisData;
import com.h2.activity.FoodPhotoItem;
import com.h2.activity.GoogleFitActivity;
import com.h2.activity.H2ContainerActivity;
import com.h2.activity.ImageSliderActivity;
import com.h2.activity.InvitationCodeActivity;
import com.h2.activity.PremiumSavedContentActivity;
import com.h2.activity.SelectImageActivity;
import com.h2.fragment.InvitationJoinedFragment;
import com.h2.model.api.DietAttachment;
import com.h2.model.db.DiaryPhoto;
import com.h2.server.H2Server;
import com.h2.util.UserPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The invitation code from onboarding, premium (buying, saved content), the camera, gallery and
 * photo slider, in-app web pages and Google Fit, each from where the app opens it, against the server
 * stand-in and the store, camera and Play services stand-ins.
 */
@RunWith(H2TestRunner.class)
public class PremiumMediaJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
        // StandInStore and StandInDevice keep their state in static members (StandInDevice.account
        // is assigned directly below), so they are cleared here and again in tearDown to stop
        // products, purchases, accounts or steps from carrying over between tests.
        StandInStore.reset();
        StandInDevice.reset();
    }

    @After
    public void tearDown() {
        StandInStore.reset();
        StandInDevice.reset();
        // Only the camera test sets a picture; clearing it afterwards keeps a later CameraActivity
        // in another test from being handed that JPEG.
        StandInCamera.setPicture(null);
    }

    @Test
    public void anInvitationCodeJoinsTheClinicAfterThePersonalIdCheck() throws Exception {
        signedIn("13800000309");
        // The clinic is added with code SUN12 and a four-digit regular expression; the personal id
        // typed later, "1234", is four digits, and the returned id is what the server's clinics
        // list is compared against.
        long clinic = server().addClinic("Sunny Clinic", "clinic", "SUN12", "^[0-9]{4}$");
        InvitationCodeActivity invitation = open(InvitationCodeActivity.class, InvitationCodeActivity.createIntent(app()));
        // Answering yes swaps in the code-entry view, which appears only after pending work runs,
        // so the input is awaited rather than read at once.
        tap(invitation.findViewById(R.id.tv_btn_yes));
        waitFor("the code input", () -> invitation.findViewById(R.id.edit_text) != null);
        // An unknown code is refused in words, whether checked as a code or by its statement.
        TextInputLayout input = invitation.findViewById(R.id.layout_text_input);
        ((TextView) invitation.findViewById(R.id.edit_text)).setText("ZZZ99");
        tap(invitation.findViewById(R.id.tv_btn_next));
        // A five-character unknown code is rejected with the app's own invitation_confirm_error
        // string in the TextInputLayout's error.
        waitFor("the refused code", () -> invitation.getString(R.string.invitation_confirm_error).equals(String.valueOf(input.getError())));
        ((TextView) invitation.findViewById(R.id.edit_text)).setText("ZZZ999");
        tap(invitation.findViewById(R.id.tv_btn_next));
        // A six-character unknown code is rejected with the literal text "This code is not valid"
        // instead, so the two paths show different wording in the same error slot.
        waitFor("the refused statement", () -> "This code is not valid".equals(String.valueOf(input.getError())));

        ((TextView) invitation.findViewById(R.id.edit_text)).setText("SUN12");
        tap(invitation.findViewById(R.id.tv_btn_next));
        TextView name = invitation.findViewById(R.id.tv_name);
        // A known code moves on to the personal id step, which is shown by tv_name becoming
        // visible and carrying the clinic's name.
        waitFor("the personal id step", () -> name.getVisibility() == View.VISIBLE);
        assertEquals("Sunny Clinic", name.getText().toString());

        ((TextView) invitation.findViewById(R.id.edit_text)).setText("1234");
        tap(invitation.findViewById(R.id.tv_btn_next));
        // The fragment is looked up by tag and may be attached before its view is inflated, so
        // both the fragment and its view must be non-null before reading from it.
        waitFor("the joined screen", () -> joined(invitation) != null && joined(invitation).getView() != null);
        TextView message = joined(invitation).getView().findViewById(R.id.tv_joined_message);
        assertEquals(invitation.getString(R.string.join_clinic_succesful, "Sunny Clinic"), message.getText().toString());
        // The join is checked on the server side as well: the account's clinics array must start
        // with the id that addClinic returned.
        JsonArray clinics = server().account(server().accountId("13800000309")).getAsJsonArray("clinics");
        assertEquals(clinic, clinics.get(0).getAsLong());

        tap(joined(invitation).getView().findViewById(R.id.tv_btn_next));
        // Next on the joined screen ends the flow with RESULT_OK and finishes the activity, which
        // is what a caller waiting for a result relies on.
        assertEquals(Activity.RESULT_OK, shadowOf(invitation).getResultCode());
        assertTrue(invitation.isFinishing());

        // A friend's invitation code makes the two partners, and the joined step says so.
        String friendToken = call("POST", "/api/v2/register", "{\"email\":\"tao.ma@example.com\",\"password\":\"secret1\","
                + "\"first_name\":\"Tao\",\"last_name\":\"Ma\"}", null).getAsJsonObject("data").get("access_token").getAsString();
        // A second account is registered through the API and creates an invitation addressed to
        // this user's phone; the code comes back under data.invite_code.
        String code = call("POST", "/api/invitation/new", "{\"invitee_phone\":\"13800000309\"}", friendToken)
                .getAsJsonObject("data").get("invite_code").getAsString();
        // A new InvitationCodeActivity is opened for the same signed-in user, so the earlier
        // clinic join stays in place while the partner code is tried.
        InvitationCodeActivity friend = open(InvitationCodeActivity.class, InvitationCodeActivity.createIntent(app()));
        tap(friend.findViewById(R.id.tv_btn_yes));
        waitFor("the code input", () -> friend.findViewById(R.id.edit_text) != null);
        ((TextView) friend.findViewById(R.id.edit_text)).setText(code);
        tap(friend.findViewById(R.id.tv_btn_next));
        waitFor("the joined screen", () -> joined(friend) != null && joined(friend).getView() != null);
        // For a partner code the joined message is invitation_key_confirmed formatted with the
        // inviter's first and last name joined by a space, not the clinic message.
        assertEquals(friend.getString(R.string.invitation_key_confirmed, "Tao Ma"),
                ((TextView) joined(friend).getView().findViewById(R.id.tv_joined_message)).getText().toString());
        // The partnership is confirmed through PartnersTest.friendsOf, which must list the
        // inviter's account among this user's friends.
        assertTrue(PartnersTest.friendsOf(server().accountId("13800000309")).contains(server().accountId("tao.ma@example.com")));

        // A clinic whose plans are paid for hands over to the payment screen.
        long paid = server().addClinic("Paid Clinic", "clinic", "PAY12", null);
        // Unlike SUN12, this clinic has a plan and no id pattern, and entering its code leads to
        // PaymentActivity instead of the personal id step.
        server().addPlan(paid, "Care plan", 1200, "12");
        InvitationCodeActivity second = open(InvitationCodeActivity.class, InvitationCodeActivity.createIntent(app()));
        tap(second.findViewById(R.id.tv_btn_yes));
        waitFor("the code input", () -> second.findViewById(R.id.edit_text) != null);
        ((TextView) second.findViewById(R.id.edit_text)).setText("PAY12");
        tap(second.findViewById(R.id.tv_btn_next));
        // peekNextStartedActivityForResult leaves the intent queued while polling;
        // getNextStartedActivityForResult below then takes it, so the assertion reads the same
        // intent.
        waitFor("the payment screen", () -> shadowOf(second).peekNextStartedActivityForResult() != null);
        assertEquals(com.dalverex.h2.revamp.activities.PaymentActivity.class.getName(),
                shadowOf(second).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void premiumIsBoughtOnlyWhenTheStoreConfirmsThePurchase() throws Exception {
        signedIn("13800000311");
        // Prices are given in micros and sku() turns them into whole-dollar labels: 3000000
        // becomes "$3" and 30000000 becomes "$30".
        StandInStore.setProducts(Arrays.asList(
                sku("premium_1_month", 3000000L, "Premium 1 month (H2)"),
                sku("premium_12_months", 30000000L, "Premium 12 months (H2)")));
        H2ContainerActivity benefits = open(H2ContainerActivity.class,
                H2ContainerActivity.createPremiumBenefitsIntent(app(), "slide"));
        RecyclerView prices = benefits.findViewById(R.id.recycler_view);
        // The plans list is filled from the store's products after an asynchronous query, so the
        // test waits until both products are in the adapter.
        waitFor("the plans", () -> prices.getAdapter() != null && prices.getAdapter().getItemCount() == 2);

        tap(benefits.findViewById(R.id.tv_btn_upgrade));
        // Upgrade opens a plan dialog; pressing its positive button accepts the plan it offers and
        // moves to the payment page.
        AlertDialog plans = ShadowAlertDialog.getLatestAlertDialog();
        plans.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the payment page", () -> benefits.findViewById(R.id.tv_btn_purchase) != null);

        // The store answers unpaid: nothing bought, premium stays off.
        tap(benefits.findViewById(R.id.tv_btn_purchase));
        // With no purchase set in StandInStore, idle() lets the purchase attempt run to the end
        // before asserting; the check also passes when no premium record exists at all.
        idle();
        assertFalse(UserPreferences.getPremium() != null && UserPreferences.getPremium().isActive());

        // Once the user really paid the store, the purchase is verified by the server and kept.
        String receipt = "{\"productId\":\"premium_1_month\",\"purchaseToken\":\"token-311\",\"orderId\":\"o-311\"}";
        // The store now reports a purchase carrying a receipt and a signature, so the next tap
        // finds something paid to verify.
        StandInStore.setPurchases(Collections.singletonList(new Purchase(receipt, "signature-311")));
        // The server learns of the same receipt first, so its check of the purchase succeeds when
        // the app sends it.
        server().registerPaid(receipt);
        tap(benefits.findViewById(R.id.tv_btn_purchase));
        // Premium must become active both in the local preferences and in the server's launch
        // response, which shows the purchase was kept on both sides.
        waitFor("premium", () -> UserPreferences.getPremium() != null && UserPreferences.getPremium().isActive());
        assertTrue(call("GET", "/api/launch", null, token()).toString().contains("\"active\":true"));
    }

    @Test
    public void aPremiumPlanIsRefundedWithTheReasonPicked() throws Exception {
        signedIn("13800000322");
        // buyPremiumOnTheServer leaves an active premium subscription on the server and in
        // UserPreferences, which the refund screen needs to act on.
        buyPremiumOnTheServer("token-322");
        // The refund screen is opened for the id of the account's first subscription, the one just
        // bought.
        long subscription = premiumSubscriptionOf("13800000322").get("id").getAsLong();
        H2ContainerActivity refund = open(H2ContainerActivity.class,
                H2ContainerActivity.createPremiumRefundIntent(app(), subscription));

        // The reason is picked by its visible label inside quit_reason_group, so a change of
        // wording breaks this lookup.
        tap(findText(refund.findViewById(R.id.quit_reason_group), "I don't need the benefits"));
        // The first press of the bottom button moves from reason picking to the explanation step,
        // whose field starts empty.
        tap(refund.findViewById(R.id.tv_bottom_btn));
        TextView explanation = refund.findViewById(R.id.et_edit_reason);
        assertEquals("", explanation.getText().toString());
        explanation.setText("I rarely use it");
        tap(refund.findViewById(R.id.tv_bottom_btn));
        // The second press asks for confirmation in a platform AlertDialog; its positive button
        // sends the refund.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("the refund", () -> "refunded".equals(premiumSubscriptionOf("13800000322").get("status").getAsString()));
        // The label picked on screen is stored on the server as the slug dont_need_the_benefit,
        // and the typed text is kept as feedback.
        assertEquals("dont_need_the_benefit", premiumSubscriptionOf("13800000322").get("reason").getAsString());
        assertEquals("I rarely use it", premiumSubscriptionOf("13800000322").get("feedback").getAsString());
        TextView ack = refund.findViewById(R.id.tv_refund_ack);
        waitFor("the acknowledgement", () -> ack.isShown());
        assertEquals(refund.getString(R.string.premium_refund_acknowledgement), ack.getText().toString());
    }

    @Test
    public void anAnalysisIsSavedOnlyWithPremiumThenListedOpenedAndRemoved() throws Exception {
        signedIn("13800000321");
        // The analysis data holds one DietAttachment with no periods, parsed with the app's own
        // Gson, plus the slug the saved collection is keyed by.
        Intent analysis = DietAnalysisActivity.createIntent(app(), new DietAnalysisData(new ArrayList<>(Collections.singletonList(
                GsonHelper.getInstance().fromJson("{\"date\":\"2024-05-03T00:00:00+0000\",\"periods\":[]}",
                        DietAttachment.class))), "analysis-2024-05-03", false));
        // Without premium there is nothing to save it with.
        assertEquals(View.GONE, open(DietAnalysisActivity.class, analysis).findViewById(R.id.btn_save).getVisibility());

        // The first DietAnalysisActivity, opened without premium, hid btn_save; once premium is
        // bought the same intent is opened again so the button is there.
        buyPremiumOnTheServer("token-321");
        DietAnalysisActivity diet = open(DietAnalysisActivity.class, analysis);
        tap(diet.findViewById(R.id.btn_save));
        TextView saveLabel = diet.findViewById(R.id.tv_btn_save);
        // The label switches to unsave_analysis_result when the server confirms the save;
        // contentEquals is used because getText returns a CharSequence.
        waitFor("the saved analysis", () -> diet.getString(R.string.unsave_analysis_result).contentEquals(saveLabel.getText()));
        assertEquals(1, savedAnalyses().size());

        H2ContainerActivity favorites = open(H2ContainerActivity.class,
                H2ContainerActivity.createPremiumFavoriteContentIntent(app()));
        // With premium the favorites page shows its collection layout, whose analysis item leads
        // to the saved-content list.
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.layout_collection).getVisibility());
        tap(favorites.findViewById(R.id.item_analysis));
        Intent list = next(favorites);
        assertEquals(PremiumSavedContentActivity.class.getName(), list.getComponent().getClassName());

        PremiumSavedContentActivity saved = open(PremiumSavedContentActivity.class, list);
        waitFor("the saved analysis listed", () -> saved.findViewById(R.id.tv_text1) != null);
        // findRow gives the list row holding the first tv_text1, so the row itself takes the tap
        // and the long press.
        View row = findRow(saved.findViewById(R.id.tv_text1));
        tap(row);
        Intent page = next(saved);
        assertEquals(DietAnalysisActivity.class.getName(), page.getComponent().getClassName());

        // A long press removes it from the collection once confirmed.
        row.performLongClick();
        // This confirmation is a support-library AlertDialog, unlike the platform one in the
        // refund test, so the cast must match or it throws ClassCastException.
        tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // The server's collection empties first; the list in the open screen is then checked
        // separately below.
        waitFor("the removal", () -> savedAnalyses().size() == 0);
        // The row goes once the app has the server's answer; its month's header is left.
        waitFor("the row removed", () -> ((RecyclerView) saved.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);

        // A monthly report saved from its web page opens as that page, signed in.
        call("POST", "/api/premium/collections", "{\"slug\":\"monthly_report-2024-04\",\"saved\":true}", token());
        // The report was saved straight through the collections API, so the monthly report list
        // shows it without the web page ever being opened.
        tap(favorites.findViewById(R.id.item_monthly_report));
        PremiumSavedContentActivity reports = open(PremiumSavedContentActivity.class, next(favorites));
        waitFor("the saved report listed", () -> reports.findViewById(R.id.tv_text1) != null);
        tap(findRow(reports.findViewById(R.id.tv_text1)));
        Intent report = next(reports);
        // The page opened is the premium base URL followed by the saved slug, and is_authorized
        // asks for the signed-in load checked in the web page test.
        assertEquals(ServerConfig.getPremiumUrl() + "monthly_report-2024-04", report.getStringExtra("web_view_url"));
        assertTrue(report.getBooleanExtra("is_authorized", false));

        // A form the clinic sent in chat is educational content and opens as that form.
        call("POST", "/api/v3/invitation", "{\"invite_code\":\"" + H2Server.H2_CLINIC_CODE + "\",\"status\":\"accepted\"}", token());
        // The invitation accepted just above joins the user to the clinic; the form has one text
        // question with id 1, which is the next_question_id the opened form is expected to start
        // from.
        long form = server().addForm(1, JsonParser.parseString("{\"form_connect_id\":5,\"form\":{\"title\":\"Week 1\","
                + "\"message\":\"Your week 1 check-in\"},\"questions\":[{\"question_id\":1,\"title\":\"How was it?\","
                + "\"type\":\"text\",\"default_routing_id\":null,\"summary\":{\"rule\":{\"routing_id\":null}}}],\"articles\":[]}")
                .getAsJsonObject());
        // Sending the form from clinic 1 to this account is what puts it under educational
        // content.
        server().sendClinicForm(1, server().accountId("13800000321"), form);
        tap(favorites.findViewById(R.id.item_educational));
        PremiumSavedContentActivity articles = open(PremiumSavedContentActivity.class, next(favorites));
        waitFor("the form listed", () -> articles.findViewById(R.id.tv_text1) != null);
        tap(findRow(articles.findViewById(R.id.tv_text1)));
        Intent opened = next(articles);
        assertEquals(InteractiveFormActivity.class.getName(), opened.getComponent().getClassName());
        // The form page gets the id returned by addForm; 0 is only the default if the extra is
        // missing.
        assertEquals(form, opened.getLongExtra("form_id", 0));
        assertEquals(1, opened.getIntExtra("next_question_id", 0));
    }

    @Test
    public void aWebPageIsLoadedWithTheAccessTokenWhenAuthorized() throws Exception {
        signedIn("13800000331");
        String url = ServerConfig.getSiteUrl() + "/premium/report/preview";
        H2ContainerActivity page = open(H2ContainerActivity.class, H2ContainerActivity.createWebViewIntent(app(), url, true));
        // The WebView is added at runtime as the first child of the container, not declared in the
        // layout, so it is fetched by position.
        WebView webView = (WebView) ((FrameLayout) page.findViewById(R.id.web_view_container_layout)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // With authorization requested, the page is loaded with the stored access token in the
        // X-Access-Token header.
        assertEquals(AppPreferences.getAccessToken(), shadowOf(webView).getLastAdditionalHttpHeaders().get("X-Access-Token"));

        H2ContainerActivity open = open(H2ContainerActivity.class, H2ContainerActivity.createWebViewIntent(app(), url, false));
        WebView plain = (WebView) ((FrameLayout) open.findViewById(R.id.web_view_container_layout)).getChildAt(0);
        // Without authorization the same URL is loaded with no X-Access-Token header, so the token
        // is not sent to the page.
        assertFalse(shadowOf(plain).getLastAdditionalHttpHeaders().containsKey("X-Access-Token"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCameraHandsItsPictureToThePreviewAndTheSliderReportsAPhoto() throws Exception {
        signedIn("13800000341");
        // The camera is given a 40 by 30 JPEG; native graphics mode lets it decode to those real
        // sizes.
        StandInCamera.setPicture(jpeg(40, 30));
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        // The CAMERA permission is granted before opening, so the activity does not stop to ask
        // for it.
        CameraActivity camera = open(CameraActivity.class, new Intent(app(), CameraActivity.class));
        camera.findViewById(R.id.take_picture_layout).performClick();
        // Taking a picture starts the preview screen, whose intent carries the saved file's path
        // in picture_uri.
        Intent previewIntent = next(camera);
        H2ContainerActivity preview = open(H2ContainerActivity.class, previewIntent);
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) preview.findViewById(R.id.photo_view)).getDrawable();
        // The preview's drawable has the JPEG's 40 by 30 size, showing that the bytes from the
        // camera were decoded and not a placeholder.
        assertEquals(40, shown.getIntrinsicWidth());
        assertEquals(30, shown.getIntrinsicHeight());

        // Done hands the picture back through the camera to the camera's caller.
        tap(preview.findViewById(R.id.tv_right));
        assertTrue(preview.isFinishing());
        // Robolectric does not pass results between activities, so the preview's result code and
        // intent are handed to the camera by hand.
        shadowOf(camera).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        String picture = shadowOf(camera).getResultIntent().getStringExtra("picture_uri");
        assertEquals(Uri.fromFile(new java.io.File(previewIntent.getStringExtra("picture_uri"))).toString(), picture);

        ArrayList<FoodPhotoItem> photos = new ArrayList<>();
        // Two photos are given to the slider so that deleting one leaves another on screen.
        photos.add(new FoodPhotoItem(7, "Lunch", "diary", "http://127.0.0.1/photo7.jpg", "http://127.0.0.1/thumb7.jpg"));
        photos.add(new FoodPhotoItem(8, "Dinner", "diary", "http://127.0.0.1/photo8.jpg", "http://127.0.0.1/thumb8.jpg"));
        ImageSliderActivity slider = open(ImageSliderActivity.class,
                ImageSliderActivity.createIntent(app(), "Food_Photo_Enlarged", photos, 0, true, true));
        tap(slider.findViewById(R.id.tv_report));
        // Reporting asks for confirmation in a dialog; after its done button the report label
        // changes to have_reported_non_food.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        assertEquals(slider.getString(R.string.have_reported_non_food),
                ((TextView) slider.findViewById(R.id.tv_report)).getText().toString());

        // Deleting a photo and closing hands back which of the caller's photos to remove.
        tap(slider.findViewById(R.id.iv_delete));
        tap(slider.findViewById(R.id.iv_close));
        assertTrue(slider.isFinishing());
        // The slider was opened at position 0, so deleting the shown photo hands back index 0 in
        // REMOVE_INDEX_LIST_DESC.
        assertEquals(Arrays.asList(0), shadowOf(slider).getResultIntent().getIntegerArrayListExtra("REMOVE_INDEX_LIST_DESC"));
    }

    @Test
    public void theGalleryListsThePhonesPicturesAndHandsBackTheOnesPicked() throws Exception {
        signedIn("13800000342");
        // Registering PhonePhotos under the MediaStore authority makes the gallery's image queries
        // read the pictures added below.
        Robolectric.setupContentProvider(AppTestSupport.PhonePhotos.class, MediaStore.AUTHORITY);
        AppTestSupport.picture("/sdcard/DCIM/a.jpg", "Camera", "image/jpeg");
        AppTestSupport.picture("/sdcard/DCIM/b.png", "Camera", "image/png");
        // This picture sits in the H2uploadPhoto bucket, which the gallery leaves out, so only
        // a.jpg and b.png remain.
        AppTestSupport.picture("/sdcard/H2/c.jpg", "H2uploadPhoto", "image/jpeg");
        SelectImageActivity gallery = open(SelectImageActivity.class, SelectImageActivity.createIntent(app(), true));
        GridView grid = gallery.findViewById(R.id.gridview);
        // The app's own uploads are left out; the newest picture comes first.
        waitFor("the pictures", () -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);

        // The first cell holds the newest picture, b.png; the second cell, a.jpg, is tapped twice,
        // which picks and then unpicks it.
        tap(grid.getChildAt(0).findViewById(R.id.iv_photo));
        tap(grid.getChildAt(1).findViewById(R.id.iv_photo));
        tap(grid.getChildAt(1).findViewById(R.id.iv_photo));
        // After the two taps on the second cell only b.png is still picked, so the result list
        // holds one photo.
        tap(gallery.findViewById(R.id.tv_right));
        assertTrue(gallery.isFinishing());
        List<DiaryPhoto> picked = (List<DiaryPhoto>) shadowOf(gallery).getResultIntent()
                .getSerializableExtra("SELECTED_IMAGE_URI_ARRAY");
        assertEquals(1, picked.size());
        // The picked photo comes back as a file URI of its MediaStore path.
        assertEquals("file:///sdcard/DCIM/b.png", picked.get(0).getLocalUri());
    }

    @Test
    public void googleFitConnectsAfterSignInTheMainScreenUploadsStepsAndItDisconnects() throws Exception {
        signedIn("13800000351");
        GoogleFitActivity fit = open(GoogleFitActivity.class, new Intent(app(), GoogleFitActivity.class));
        TextView connect = fit.findViewById(R.id.tv_fit_connect);
        // Before sign-in the button offers to connect.
        assertEquals(fit.getString(R.string.fit_connect), connect.getText().toString());

        // Connecting needs a Google sign-in; the user picks the phone's account there.
        tap(connect);
        // Connecting starts Google sign-in for a result; the request is taken here so a result can
        // be returned for it.
        ShadowActivity.IntentForResult signIn = shadowOf(fit).getNextStartedActivityForResult();
        // The account is set on StandInDevice before the result is returned, so the app finds it
        // when it handles the sign-in.
        StandInDevice.account = new GoogleSignInAccount("g-351", "id-token-351", "mei@example.com", "Mei", "Lin");
        shadowOf(fit).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        waitFor("the connection", () -> fit.getString(R.string.fit_disconnect).contentEquals(connect.getText()));
        long user = com.h2.AccountManager.getInstance().getCurrentUserId();
        // The connected account's email is kept per user id, so it is read back for the current
        // user.
        assertEquals("mei@example.com", UserPreferences.getConnectedAccount(user));

        // The main screen reads the steps the phone counted and uploads them.
        long twoHoursAgo = System.currentTimeMillis() - 2 * 3600 * 1000;
        // The steps cover a 10-minute span (600 × 1000 ms) starting two hours ago: 1234 steps.
        StandInDevice.addSteps(twoHoursAgo, twoHoursAgo + 600 * 1000, 1234);
        // Opening the main screen is what reads the counted steps and uploads them.
        open(MainActivity.class, new Intent(app(), MainActivity.class));
        long id = server().accountId("13800000351");
        // The upload is asynchronous, so the test waits for the server's steps array to fill
        // before checking for the 1234 count.
        waitFor("the steps on the server", () -> server().account(id).getAsJsonArray("steps").size() > 0);
        assertTrue(server().account(id).getAsJsonArray("steps").toString().contains("\"steps\":1234"));

        tap(connect);
        waitFor("the disconnection", () -> fit.getString(R.string.fit_connect).contentEquals(connect.getText()));
        // Disconnecting clears the stored account to an empty string, not null.
        assertEquals("", UserPreferences.getConnectedAccount(user));
    }

    // --- what the tests share ---

    private static SkuDetails sku(String id, long micros, String title) throws Exception {
        // Integer division drops the cents in the price label: 2990000 micros would read "$2";
        // price_amount_micros keeps the exact amount.
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"price\":\"$" + micros / 1000000
                + "\",\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"USD\",\"title\":\"" + title
                + "\",\"description\":\"" + title + "\"}");
    }

    private static JsonArray savedAnalyses() throws Exception {
        // Reads the server's data array of saved analyses with the current token, as the app
        // itself would.
        return call("GET", "/api/premium/collections/analysis", null, token()).getAsJsonArray("data");
    }

    private static JsonObject premiumSubscriptionOf(String phone) {
        // Takes the account's first subscription and fails if the account has none.
        return server().account(server().accountId(phone)).getAsJsonArray("subscriptions").get(0).getAsJsonObject();
    }

    /** A store purchase the user paid, registered with the server; then the app's launch data. */
    private static void buyPremiumOnTheServer(String purchaseToken) throws Exception {
        // Unlike the receipt in the purchase test, this one has no orderId; registerPaid must see
        // it before the POST so the server accepts it.
        String receipt = "{\"productId\":\"premium_1_month\",\"purchaseToken\":\"" + purchaseToken + "\"}";
        server().registerPaid(receipt);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("receipt", receipt);
        purchase.addProperty("signature", "signature");
        purchase.addProperty("title", "Premium 1 month");
        purchase.addProperty("price", 3);
        purchase.addProperty("currency_code", "USD");
        // The purchase is posted straight to the API, skipping the store screens the purchase test
        // covers.
        call("POST", "/api/premium/purchase", purchase.toString(), token());
        // Parsing the launch response is what writes premium into UserPreferences; onError
        // rethrows so a parse failure fails the test.
        new LaunchApiManager(app(), new SubscriptionCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception exception) {
                throw new AssertionError(exception);
            }
        }).parseLaunchResponse(new JSONObject(call("GET", "/api/launch", null, token()).toString()));
        // Both checks confirm the launch data really switched premium on before the caller relies
        // on it.
        assertNotNull(UserPreferences.getPremium());
        assertTrue(UserPreferences.getPremium().isActive());
    }

    /** A small real JPEG, as a phone's camera hands it over. */
    private static byte[] jpeg(int width, int height) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // A new TYPE_INT_RGB image is all black, which is enough because only its size matters to
        // the camera test.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    private static Fragment joined(InvitationCodeActivity activity) {
        // The joined fragment is added under its class name as tag; the lookup returns null until
        // it has been added.
        return activity.getSupportFragmentManager().findFragmentByTag(InvitationJoinedFragment.class.getName());
    }
}
