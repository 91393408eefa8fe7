package com.dalverex.h2;

import static com.dalverex.h2.AppTestSupport.call;
import static com.dalverex.h2.AppTestSupport.server;
import static com.dalverex.h2.AppTestSupport.signedIn;
import static com.dalverex.h2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.StandInStore;
import com.dalverex.h2.launch.LaunchApiManager;
import com.dalverex.h2.launch.SubscriptionCallback;
import com.dalverex.h2.region.ServerConfig;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.android.cameraview.StandInCamera;
import com.google.android.gms.StandInDevice;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.h2.activity.CameraActivity;
import com.h2.activity.FoodPhotoItem;
import com.h2.activity.GoogleFitActivity;
import com.h2.activity.H2ContainerActivity;
import com.h2.activity.ImageSliderActivity;
import com.h2.activity.InvitationCodeActivity;
import com.h2.activity.PremiumSavedContentActivity;
import com.h2.fragment.InvitationJoinedFragment;
import com.h2.util.UserPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The invitation code from onboarding, premium (buying, saved content), the camera and photo
 * slider, in-app web pages and Google Fit, each from where the app opens it, against the server
 * stand-in and the store, camera and Play services stand-ins.
 */
@RunWith(H2TestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PremiumMediaJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.phoneWithoutPlayServices();
        AppTestSupport.freshProcess();
        StandInStore.reset();
        StandInDevice.reset();
    }

    @After
    public void tearDown() {
        StandInStore.reset();
        StandInDevice.reset();
        StandInCamera.setPicture(null);
    }

    @Test
    public void anInvitationCodeJoinsTheClinicAfterThePersonalIdCheck() throws Exception {
        signedIn("13800000309");
        long clinic = server().addClinic("Sunny Clinic", "clinic", "SUN12", "^[0-9]{4}$");
        InvitationCodeActivity invitation = open(InvitationCodeActivity.class, InvitationCodeActivity.createIntent(app()));
        tap(invitation.findViewById(R.id.tv_btn_yes));
        waitFor("the code input", () -> invitation.findViewById(R.id.edit_text) != null);

        ((TextView) invitation.findViewById(R.id.edit_text)).setText("SUN12");
        tap(invitation.findViewById(R.id.tv_btn_next));
        TextView name = invitation.findViewById(R.id.tv_name);
        waitFor("the personal id step", () -> name.getVisibility() == View.VISIBLE);
        assertEquals("Sunny Clinic", name.getText().toString());

        ((TextView) invitation.findViewById(R.id.edit_text)).setText("1234");
        tap(invitation.findViewById(R.id.tv_btn_next));
        waitFor("the joined screen", () -> joined(invitation) != null && joined(invitation).getView() != null);
        TextView message = joined(invitation).getView().findViewById(R.id.tv_joined_message);
        assertEquals(invitation.getString(R.string.join_clinic_succesful, "Sunny Clinic"), message.getText().toString());
        JsonArray clinics = server().account(server().accountId("13800000309")).getAsJsonArray("clinics");
        assertEquals(clinic, clinics.get(0).getAsLong());

        tap(joined(invitation).getView().findViewById(R.id.tv_btn_next));
        assertEquals(Activity.RESULT_OK, shadowOf(invitation).getResultCode());
        assertTrue(invitation.isFinishing());
    }

    @Test
    public void premiumIsBoughtOnlyWhenTheStoreConfirmsThePurchase() throws Exception {
        signedIn("13800000311");
        StandInStore.setProducts(Arrays.asList(
                sku("premium_1_month", 3000000L, "Premium 1 month (H2)"),
                sku("premium_12_months", 30000000L, "Premium 12 months (H2)")));
        H2ContainerActivity benefits = open(H2ContainerActivity.class,
                H2ContainerActivity.createPremiumBenefitsIntent(app(), "slide"));
        RecyclerView prices = benefits.findViewById(R.id.recycler_view);
        waitFor("the plans", () -> prices.getAdapter() != null && prices.getAdapter().getItemCount() == 2);

        tap(benefits.findViewById(R.id.tv_btn_upgrade));
        AlertDialog plans = ShadowAlertDialog.getLatestAlertDialog();
        plans.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the payment page", () -> benefits.findViewById(R.id.tv_btn_purchase) != null);

        // The store answers unpaid: nothing bought, premium stays off.
        tap(benefits.findViewById(R.id.tv_btn_purchase));
        idle();
        assertFalse(UserPreferences.getPremium() != null && UserPreferences.getPremium().isActive());

        // Once the user really paid the store, the purchase is verified by the server and kept.
        String receipt = "{\"productId\":\"premium_1_month\",\"purchaseToken\":\"token-311\",\"orderId\":\"o-311\"}";
        StandInStore.setPurchases(Collections.singletonList(new Purchase(receipt, "signature-311")));
        server().registerPaid(receipt);
        tap(benefits.findViewById(R.id.tv_btn_purchase));
        waitFor("premium", () -> UserPreferences.getPremium() != null && UserPreferences.getPremium().isActive());
        assertTrue(call("GET", "/api/launch", null, token()).toString().contains("\"active\":true"));
    }

    @Test
    public void savedPremiumContentIsListedAndOpened() throws Exception {
        signedIn("13800000321");
        buyPremiumOnTheServer("token-321");
        call("POST", "/api/premium/collections", "{\"slug\":\"monthly_report-2024-05\",\"saved\":true}", token());
        H2ContainerActivity favorites = open(H2ContainerActivity.class,
                H2ContainerActivity.createPremiumFavoriteContentIntent(app()));
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.layout_collection).getVisibility());
        tap(favorites.findViewById(R.id.item_monthly_report));
        Intent list = next(favorites);
        assertEquals(PremiumSavedContentActivity.class.getName(), list.getComponent().getClassName());

        PremiumSavedContentActivity saved = open(PremiumSavedContentActivity.class, list);
        waitFor("the saved report", () -> saved.findViewById(R.id.tv_text1) != null);
        tap(findRow(saved.findViewById(R.id.tv_text1)));
        Intent page = next(saved);
        assertEquals(ServerConfig.getPremiumUrl() + "monthly_report-2024-05", page.getStringExtra("web_view_url"));
        assertTrue(page.getBooleanExtra("is_authorized", false));
    }

    @Test
    public void aWebPageIsLoadedWithTheAccessTokenWhenAuthorized() throws Exception {
        signedIn("13800000331");
        String url = ServerConfig.getSiteUrl() + "/premium/report/preview";
        H2ContainerActivity page = open(H2ContainerActivity.class, H2ContainerActivity.createWebViewIntent(app(), url, true));
        WebView webView = (WebView) ((FrameLayout) page.findViewById(R.id.web_view_container_layout)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(AppPreferences.getAccessToken(), shadowOf(webView).getLastAdditionalHttpHeaders().get("X-Access-Token"));

        H2ContainerActivity open = open(H2ContainerActivity.class, H2ContainerActivity.createWebViewIntent(app(), url, false));
        WebView plain = (WebView) ((FrameLayout) open.findViewById(R.id.web_view_container_layout)).getChildAt(0);
        assertFalse(shadowOf(plain).getLastAdditionalHttpHeaders().containsKey("X-Access-Token"));
    }

    @Test
    public void theCameraHandsItsPictureToThePreviewAndTheSliderReportsAPhoto() throws Exception {
        signedIn("13800000341");
        StandInCamera.setPicture(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        CameraActivity camera = open(CameraActivity.class, new Intent(app(), CameraActivity.class));
        camera.findViewById(R.id.take_picture_layout).performClick();
        Intent preview = next(camera);
        assertEquals("picture_preview", preview.getStringExtra("launch_page"));
        String path = preview.getStringExtra("picture_uri");
        assertEquals(4, new java.io.File(path).length());

        ArrayList<FoodPhotoItem> photos = new ArrayList<>();
        photos.add(new FoodPhotoItem(7, "Lunch", "diary", "http://127.0.0.1/photo7.jpg", "http://127.0.0.1/thumb7.jpg"));
        ImageSliderActivity slider = open(ImageSliderActivity.class,
                ImageSliderActivity.createIntent(app(), "Food_Photo_Enlarged", photos, 0, false, true));
        tap(slider.findViewById(R.id.tv_report));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        assertEquals(slider.getString(R.string.have_reported_non_food),
                ((TextView) slider.findViewById(R.id.tv_report)).getText().toString());
    }

    @Test
    public void googleFitConnectsWithTheDeviceAccountAndDisconnects() throws Exception {
        signedIn("13800000351");
        StandInDevice.account = new GoogleSignInAccount("g-351", "id-token-351", "mei@example.com", "Mei", "Lin");
        GoogleFitActivity fit = open(GoogleFitActivity.class, new Intent(app(), GoogleFitActivity.class));
        TextView connect = fit.findViewById(R.id.tv_fit_connect);
        waitFor("the connection", () -> fit.getString(R.string.fit_disconnect).contentEquals(connect.getText()));

        tap(connect);
        waitFor("the disconnection", () -> fit.getString(R.string.fit_connect).contentEquals(connect.getText()));
        assertEquals("", UserPreferences.getConnectedAccount(com.h2.AccountManager.getInstance().getCurrentUserId()));
    }

    // --- what the tests share ---

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String token() {
        return AppPreferences.getAccessToken();
    }

    private static SkuDetails sku(String id, long micros, String title) throws Exception {
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"price\":\"$" + micros / 1000000
                + "\",\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"USD\",\"title\":\"" + title
                + "\",\"description\":\"" + title + "\"}");
    }

    /** A store purchase the user paid, registered with the server; then the app's launch data. */
    private static void buyPremiumOnTheServer(String purchaseToken) throws Exception {
        String receipt = "{\"productId\":\"premium_1_month\",\"purchaseToken\":\"" + purchaseToken + "\"}";
        server().registerPaid(receipt);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("receipt", receipt);
        purchase.addProperty("signature", "signature");
        purchase.addProperty("title", "Premium 1 month");
        purchase.addProperty("price", 3);
        purchase.addProperty("currency_code", "USD");
        call("POST", "/api/premium/purchase", purchase.toString(), token());
        new LaunchApiManager(app(), new SubscriptionCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception exception) {
                throw new AssertionError(exception);
            }
        }).parseLaunchResponse(new JSONObject(call("GET", "/api/launch", null, token()).toString()));
        assertNotNull(UserPreferences.getPremium());
        assertTrue(UserPreferences.getPremium().isActive());
    }

    private static Fragment joined(InvitationCodeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(InvitationJoinedFragment.class.getName());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap as a user makes it: more than the throttled buttons' second after the last one. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        idle();
    }

    private static Intent next(Activity activity) throws Exception {
        waitFor("a new screen from " + activity.getClass().getSimpleName(),
                () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View findRow(View view) {
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
