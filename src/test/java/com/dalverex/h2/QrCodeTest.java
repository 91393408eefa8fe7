/*
 * Covers the partner QR code: scanning a partner's code from the camera preview or from an album
 * photo, and showing, saving and sharing the user's own code. Camera frames and album pictures are
 * built with ZXing from the account's qrcode_identify, and codes the app draws are decoded with
 * ZXing and compared with it. setUp gives every media source a 300 ms length and collects each
 * created player's shadow in players, so the scan test can check that a sound started. PhoneImages
 * replaces MediaStore bitmap loading so an album photo decodes to its real pixels.
 */
package com.dalverex.h2;

import static com.dalverex.h2.AppTestSupport.call;
import static com.dalverex.h2.AppTestSupport.messageOf;
import static com.dalverex.h2.AppTestSupport.server;
import static com.dalverex.h2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalverex.h2.fragment.diaries.PhotoSelectFragment;
import com.dalverex.h2.fragment.partners.revamp.PartnersFragment;
import com.dalverex.h2.fragment.partners.revamp.QrCodeFragment;
import com.dalverex.h2.fragment.partners.revamp.QrCodeScannerFragment;
import com.evvezo.cn.android.h2syncapp.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * QR codes: scanning a partner's code with the camera or from an album photo, and showing, saving
 * and sharing my own.
 */
@RunWith(H2TestRunner.class)
public class QrCodeTest {

    /**
     * Filled by the create listener in setUp; JUnit makes a new test instance per test, so each
     * test sees only its own players.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
        // MediaInfo(300, 0) gives every source a 300 ms length and no preparation delay, so sounds
        // can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    @Config(shadows = PhoneImages.class)
    public void aScannedPartnerCodeSendsTheInvitationWithTheSuccessSound() throws Exception {
        // The partner registers and their qrcode_identify becomes the text encoded in the camera
        // frame.
        String friendToken = AppTestSupport.registerUser("13800000942", "secret1");
        String friendCode = server().account(server().accountId("13800000942")).getAsJsonObject("user")
                .get("qrcode_identify").getAsString();
        AppTestSupport.signedIn("13800000941");
        MainActivity main = PartnersTest.openPartnersTab();
        QrCodeFragment qr = openQrCode(main);
        // The scanner is a separate fragment found among the activity's fragments; get() throws if
        // none is attached.
        QrCodeScannerFragment scanner = (QrCodeScannerFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QrCodeScannerFragment).findFirst().get();

        SurfaceView preview = scanner.getView().findViewById(R.id.camera_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric's surface holder never creates a surface itself, so surfaceCreated is
        // invoked by hand; the callbacks are copied first in case handling one changes the list.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The camera field is set only after the surface callback runs, so the test waits until it
        // exists and is previewing.
        waitFor("the camera preview", () -> camera(scanner) != null && shadowOf(camera(scanner)).isPreviewing());
        Camera camera = camera(scanner);
        // Reporting a successful autofocus comes first, then a frame the size of the camera's own
        // preview.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frameShowing(friendCode, size.width, size.height));

        // A player in STARTED state shows the success sound played on a good scan.
        assertTrue(players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));
        // The confirmation names the partner; its done button sends the invitation.
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null
                && messageOf(ShadowDialog.getLatestDialog()).contains("Mei"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        waitFor("the sent notice on the partners tab", () -> main.getTabAdapter().getCurrentFragment() instanceof PartnersFragment
                && messageOf(ShadowDialog.getLatestDialog()).equals(main.getString(R.string.invitation_sent)));
        // The partner's list holds exactly one invitation, which proves the scan sent it.
        assertEquals(1, call("GET", "/api/partner/list", null, friendToken).getAsJsonObject("data")
                .getAsJsonArray("invitations").size());

        // The same from a photo of another partner's code in the album.
        String otherToken = AppTestSupport.registerUser("13800000944", "secret1");
        File photo = new File(main.getCacheDir(), "code.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // The partner's code is saved as a PNG file and added to the album below.
            pictureOf(server().account(server().accountId("13800000944")).getAsJsonObject("user")
                    .get("qrcode_identify").getAsString()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(AppTestSupport.PhonePhotos.class, MediaStore.AUTHORITY);
        AppTestSupport.picture(photo.getPath(), "Camera", "image/png");
        openQrCode(main);
        // The second openQrCode adds another scanner fragment; filtering on isVisible picks the
        // one now on screen.
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof QrCodeScannerFragment && f.isVisible())
                .findFirst().get().getView().findViewById(R.id.btn_select_photo).performClick();
        waitFor("the album", () -> main.getTabAdapter().getCurrentFragment() instanceof PhotoSelectFragment
                && ((GridView) main.findViewById(R.id.photogridView)).getChildCount() == 1);
        ((GridView) main.findViewById(R.id.photogridView)).getChildAt(0).performClick();
        // Back on the action bar leaves the album with the tapped photo, and the confirmation then
        // shows the partner's name.
        main.getCustomActionBar().findViewById(R.id.view_back_button).performClick();
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && messageOf(ShadowDialog.getLatestDialog()).contains("Mei"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        waitFor("the invitation at the other partner", () -> call("GET", "/api/partner/list", null, otherToken)
                .getAsJsonObject("data").getAsJsonArray("invitations").size() == 1);
    }

    @Test
    public void myOwnCodeShowsAndIsSavedAndShared() throws Exception {
        AppTestSupport.signedIn("13800000943");
        String myCode = server().account(server().accountId("13800000943")).getAsJsonObject("user")
                .get("qrcode_identify").getAsString();
        MainActivity main = PartnersTest.openPartnersTab();
        QrCodeFragment qr = openQrCode(main);
        ((ViewPager) qr.getView().findViewById(R.id.qrcode_pager)).setCurrentItem(1);

        ImageView code = main.findViewById(R.id.view_qrcode);
        waitFor("my code", () -> code.getDrawable() instanceof BitmapDrawable);
        // The drawn code must decode back to the account's own qrcode_identify.
        assertEquals(myCode, decode(((BitmapDrawable) code.getDrawable()).getBitmap()));

        // The provider is set up before saving, so the save goes into the MediaStore that the
        // query below reads.
        Robolectric.setupContentProvider(AppTestSupport.PhonePhotos.class, MediaStore.AUTHORITY);
        code.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        // The first row's DATA column holds the saved file's path, which is decoded back to the
        // user's own code.
        try (Cursor saved = main.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(saved.moveToFirst());
            assertEquals(myCode, decode(BitmapFactory.decodeFile(saved.getString(0))));
        }

        main.findViewById(R.id.button_share_qr_code).performClick();
        waitFor("the share chooser", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share goes out as a chooser wrapping an ACTION_SEND intent, so the inner intent is
        // read from EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared stream points to a file that exists and is not empty.
        assertTrue(image.length() > 0);
    }

    /** A phone's MediaStore.Images.Media.getBitmap: it reads the picture (Robolectric's hands back a blank one). */
    @Implements(MediaStore.Images.Media.class)
    public static class PhoneImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws java.io.IOException {
            // The stream comes from the resolver, so pictures added through PhonePhotos decode to
            // their real pixels; the stream is closed after decoding.
            try (java.io.InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private static QrCodeFragment openQrCode(MainActivity main) throws Exception {
        // The action bar's right button leads to the partner-adding screen, whose add_qrcode_btn
        // opens the QR code screen.
        AppTestSupport.tap(main.getCustomActionBar().findViewById(R.id.btn_right));
        AppTestSupport.tap(main.getTabAdapter().getCurrentFragment().getView().findViewById(R.id.add_qrcode_btn));
        // The QR code fragment must also be resumed, since its child fragments and views are not
        // ready before then.
        waitFor("the QR code screen", () -> main.getTabAdapter().getCurrentFragment() instanceof QrCodeFragment
                && main.getTabAdapter().getCurrentFragment().isResumed());
        return (QrCodeFragment) main.getTabAdapter().getCurrentFragment();
    }

    private static Camera camera(QrCodeScannerFragment scanner) throws Exception {
        // The camera is read from the private field named camera; if that field is renamed this
        // throws NoSuchFieldException.
        Field field = QrCodeScannerFragment.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(scanner);
    }

    /** An NV21 preview frame in which the code fills the middle. */
    private static byte[] frameShowing(String text, int width, int height) throws Exception {
        int side = Math.min(width, height);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds width*height luma bytes followed by half as many chroma bytes; filling with
        // 0xFF makes the whole picture white before the code is drawn.
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xFF);
        // The code is a square as big as the shorter side and centred: for a 640 by 480 frame,
        // side is 480, left is 80 and top is 0.
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Only luma bytes are written: dark modules become 0 and light ones 0xFF, while
                // the chroma bytes stay 0xFF.
                frame[(top + y) * width + left + x] = matrix.get(x, y) ? 0 : (byte) 0xFF;
            }
        }
        return frame;
    }

    private static Bitmap pictureOf(String text) throws Exception {
        // A 300 by 300 code is drawn black on white, one pixel per matrix cell, for saving as an
        // album photo.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                picture.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return picture;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // The pixels are read as ARGB ints and binarized by ZXing before decoding; decode throws
        // if no code is found.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
