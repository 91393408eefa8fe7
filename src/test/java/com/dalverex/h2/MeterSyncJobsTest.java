/*
 * Runs the meter sync flows under Robolectric with simulated peers: pairing a Bluetooth meter or a
 * QR-found BLE cable from Settings, a Bluetooth sync from the glucose entry page, and pattern
 * detection on a first audio sync. It also covers music volume around audio detection and sync,
 * and a USB cable sync that waits for permission. Each test puts its peers on the air, audio jack
 * or USB port before the app looks for them. It then checks the server account reached through
 * AppTestSupport.server(). The private helpers open the Settings meter screen, find the dialog
 * fragment, tap list items by label and read registered receivers.
 */
package com.dalverex.h2;

import static com.dalverex.h2.AppTestSupport.server;
import static com.dalverex.h2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalverex.h2.api.SyncMethod;
import com.dalverex.h2.fragment.SettingsFragment;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.activities.BluetoothActivity;
import com.dalverex.h2.revamp.activities.NewEntryActivity;
import com.dalverex.h2.revamp.fragment.sync.BleCableScannerDialogFragment;
import com.dalverex.h2.revamp.model.Choice;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;
import com.evvezo.devices.AudioCablePeer;
import com.evvezo.devices.AudioJack;
import com.evvezo.devices.BleCablePeer;
import com.evvezo.devices.BluetoothAir;
import com.evvezo.devices.GlucoseMeterPeer;
import com.evvezo.devices.SyncCable;
import com.evvezo.devices.UsbCablePeer;
import com.evvezo.devices.UsbPort;
import com.evvezo.h2synclib.audio.detect.AutoDetector;
import com.evvezo.h2synclib.sync.MeterSyncManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.h2.data.cache.CableRepository;
import com.h2.data.cache.UserMeterRepository;
import com.h2.model.db.UserMeter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The meter sync jobs from their entries, Settings' meter row and the glucose entry page's sync
 * button, against the server stand-in and the device stand-ins.
 */
@RunWith(H2TestRunner.class)
public class MeterSyncJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each starts from AppTestSupport.freshProcess rather than
        // whatever an earlier test left in preferences or repositories.
        AppTestSupport.freshProcess();
    }

    @Test
    public void choosesTheMeterAndPairsItFromSettings() throws Exception {
        AppTestSupport.signedIn("13800000401");
        // Two meters share name and model but differ in address and serial; the one switched on
        // with -48 is expected first in the scan list, ahead of the -80 one.
        GlucoseMeterPeer meter = new GlucoseMeterPeer("NiproBGM", "00:11:22:33:44:55", "TMA-1", "SN77001", -1);
        BluetoothDevice device = BluetoothAir.switchOn(meter, -48, false);
        BluetoothAir.switchOn(new GlucoseMeterPeer("NiproBGM", "00:11:22:33:44:66", "TMA-1", "SN77002", -1), -80, false);

        BluetoothActivity settings = openMeterSettings();

        // the meter model, from the list of models
        settings.findViewById(R.id.layout_model).performClick();
        // dialog() waits for the fragment tagged "dialog" to have a view, so getView is not null
        // here.
        ListView models = dialog(settings).getView().findViewById(R.id.list_item);
        tap(models, "Nipro TRUE METRIX AIR");
        waitFor("the model on the screen", () -> "Nipro TRUE METRIX AIR".equals(text(settings, R.id.txt_model_name)));

        // scan: the meters in reach, the nearest first; pair the nearest
        settings.findViewById(R.id.txt_scan_device).performClick();
        DialogFragment scan = dialog(settings);
        // btn_pair_now starts the scan; the device list then fills in the background, hence the
        // wait for two entries.
        scan.getView().findViewById(R.id.btn_pair_now).performClick();
        ListView found = scan.getView().findViewById(R.id.listview_devices);
        waitFor("both meters listed", () -> found.getAdapter().getCount() == 2);
        assertEquals(meter.address, ((UserMeter) found.getAdapter().getItem(0)).getMacAddress());
        found.performItemClick(found.getChildAt(0), 0, 0);
        // bondRequested is true once the app has a receiver for bond state changes; acceptPairing
        // is only sent after that, so the answer has a listener.
        waitFor("the phone's pairing request", () -> bondRequested());
        BluetoothAir.acceptPairing(settings, device);
        // Pairing counts as done when the scan dialog is removed and the paired list's adapter
        // exists with one entry; the adapter can be null before that.
        waitFor("the paired meter on the screen", () -> !scan.isAdded()
                && ((ListView) settings.findViewById(R.id.listview_bluetooth_items)).getAdapter() != null
                && ((ListView) settings.findViewById(R.id.listview_bluetooth_items)).getAdapter().getCount() == 1);

        settings.onBackPressed();
        long id = server().accountId("13800000401");
        // The server gets the meter in the background, so meterOnServer's null result is polled
        // until SN77001 appears in user_meters.
        waitFor("the meter on the server", () -> meterOnServer(id, "SN77001") != null);
        // 32928 is the meter number used for this model in the sync test below; here it must show
        // up on the server meter, as the key for the local selected meter, and in the account's
        // meter setting.
        assertEquals(32928, meterOnServer(id, "SN77001").get("refer_number").getAsInt());
        UserMeter saved = UserMeterRepository.getInstance().findSelected(32928);
        assertNotNull(saved);
        assertEquals(meter.address, saved.getMacAddress());
        JsonObject setting = server().account(id).getAsJsonObject("settings").getAsJsonObject("meter");
        assertEquals(32928, setting.get("refer_number").getAsInt());
    }

    @Test
    public void choosesACableMeterAndPairsTheBleCableFromSettings() throws Exception {
        AppTestSupport.signedIn("13800000404");
        BleCablePeer cable = new BleCablePeer("XX1234YY567890", "00:11:22:33:44:77", "FW-2.10", 3100);
        BluetoothAir.switchOn(cable, -55, false);
        // the phone's camera, for the cable's QR code
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        BluetoothActivity settings = openMeterSettings();

        settings.findViewById(R.id.layout_model).performClick();
        tap((ListView) dialog(settings).getView().findViewById(R.id.list_item), "Omnis Embrace");
        waitFor("the model on the screen", () -> "Omnis Embrace".equals(text(settings, R.id.txt_model_name)));
        settings.findViewById(R.id.layout_sync_method).performClick();
        // The sync method list is a plain Dialog, not the "dialog" fragment, so it is read with
        // getLatestDialog; the label comes from BLUETOOTH_CABLE's string resource.
        tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.option_listview),
                settings.getString(SyncMethod.BLUETOOTH_CABLE.getLabelResId()));
        // The cable section, id spelled layout_bluetoon_section, is only shown once the cable sync
        // method is chosen.
        waitFor("the cable section", () -> settings.findViewById(R.id.layout_bluetoon_section).isShown());

        // the cable's QR code, read by the camera, finds the cable by its name
        settings.findViewById(R.id.txt_scan_device).performClick();
        BleCableScannerDialogFragment scanner = (BleCableScannerDialogFragment) dialog(settings);
        // The QR result is fed straight to the scanner as the cable's serial, with no corner
        // points, instead of coming from a camera frame.
        scanner.onQRCodeRead("XX1234YY567890", new PointF[0]);
        waitFor("the paired cable on the screen", () -> !scanner.isAdded()
                && ((ListView) settings.findViewById(R.id.listview_bluetooth_items)).getAdapter() != null
                && ((ListView) settings.findViewById(R.id.listview_bluetooth_items)).getAdapter().getCount() == 1);

        settings.onBackPressed();
        long id = server().accountId("13800000404");
        // The cable reaches the server in the background; afterwards the local selected cable, the
        // server's serial and the saved sync method must all match this cable.
        waitFor("the cable on the server", () -> server().account(id).getAsJsonArray("cables").size() == 1);
        assertEquals("XX1234YY567890", server().account(id).getAsJsonArray("cables").get(0).getAsJsonObject()
                .get("serial_number").getAsString());
        assertEquals(cable.address, CableRepository.getInstance().findSelected().getMacAddress());
        assertEquals(SyncMethod.BLUETOOTH_CABLE.getValue(), AppPreferences.getUserSetting().getSyncMethod());
    }

    @Test
    public void syncsTheBleMetersNewReadingsFromTheGlucoseEntryPage() throws Exception {
        AppTestSupport.signedIn("13800000402");
        // the meter as pairing and an earlier sync left it: the user's meter, selected, synced up to
        // 1 March 08:00
        UserSetting setting = AppPreferences.getUserSetting();
        setting.setMeterBrand("Nipro");
        setting.setMeterModel("TRUE METRIX AIR");
        setting.setMeterNumber(32928);
        setting.setMeterDisplayName("Nipro TRUE METRIX AIR");
        setting.setSyncMethod(SyncMethod.BLUETOOTH.getValue());
        AppPreferences.saveUserSetting(setting);
        GlucoseMeterPeer meter = new GlucoseMeterPeer("NiproBGM", "00:11:22:33:44:55", "TMA-1", "SN77001", -1);
        UserMeter paired = new UserMeter();
        paired.setReferNumber(32928);
        paired.setSerialNumber("SN77001");
        paired.setModel("TMA-1");
        paired.setName(meter.name);
        paired.setMacAddress(meter.address);
        paired.setSelect(true);
        paired.setLastDateTime("2024-03-01 08:00:00 +0000");
        UserMeterRepository.getInstance().insertOrReplace(paired);
        AppPreferences.setFirstSyncSuccessful(false);
        // Of the four readings, 07:00 is before the last sync and tomorrow's lies in the future;
        // only 142 and 88 are expected on the server, and the result message reports 2 and 1.
        meter.addReading(new GregorianCalendar(2024, Calendar.MARCH, 1, 7, 0, 0), 101);
        meter.addReading(new GregorianCalendar(2024, Calendar.MARCH, 1, 9, 30, 0), 142);
        meter.addReading(new GregorianCalendar(2024, Calendar.MARCH, 2, 12, 5, 0), 88);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        meter.addReading(tomorrow, 120);
        BluetoothAir.switchOn(meter, -50, true);

        // The entry activity opens with no extras; the glucose page is ready once its cable sync
        // button exists.
        NewEntryActivity entry = Robolectric.buildActivity(NewEntryActivity.class).setup().get();
        waitFor("the glucose page", () -> entry.findViewById(R.id.cable_sync_button_layout) != null);
        entry.findViewById(R.id.cable_sync_button_layout).performClick();
        // Tapping the sync button shows an instructions dialog; its button starts the sync.
        waitFor("the sync instructions", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.sync_info_popup_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.sync_info_popup_button).performClick();

        long id = server().accountId("13800000402");
        waitFor("the new readings on the server", () -> server().account(id).getAsJsonArray("diaries").size() == 2);
        List<Float> values = new ArrayList<>();
        for (JsonElement diary : server().account(id).getAsJsonArray("diaries")) {
            values.add(diary.getAsJsonObject().get("glucose_value").getAsFloat());
        }
        // The upload order of the diaries is not assumed, so values are sorted before comparing:
        // 88 first, then 142.
        Collections.sort(values);
        assertEquals(88f, values.get(0), 0.01f);
        assertEquals(142f, values.get(1), 0.01f);
        waitFor("the result", () -> String.format(entry.getString(R.string.sync_completed_with_discard_readings), 2, 1)
                .equals(text(entry, R.id.message_field)));
        // The meter's last sync time moves to the newest uploaded reading, 12:05 on 2 March, not
        // to tomorrow's reading.
        assertEquals("2024-03-02 12:05:00 +0000", UserMeterRepository.getInstance().findSelected(32928).getLastDateTime());
    }

    /**
     * Robolectric uses AudioJack.Track as a shadow for this test only.
     */
    @Test
    @Config(shadows = AudioJack.Track.class)
    public void findsThePhonesAudioPatternOnTheFirstAudioSync() throws Exception {
        AppTestSupport.signedIn("13800000403");
        UserSetting setting = AppPreferences.getUserSetting();
        setting.setMeterBrand("Omnis");
        setting.setMeterModel("Embrace");
        setting.setMeterNumber(144);
        setting.setMeterDisplayName("Omnis Embrace");
        setting.setSyncMethod(SyncMethod.AUDIO.getValue());
        AppPreferences.saveUserSetting(setting);
        // the audio cable in the headset plug, no meter on it yet; it takes sync bursts of 31 to 33
        SyncCable cable = new SyncCable("XX1234YY567890", "H2-AC 1.3", 0);
        cable.meterAttached = false;
        AudioCablePeer jack = new AudioCablePeer(cable);
        jack.syncMin = 31;
        jack.syncMax = 33;
        AudioJack.plugIn(RuntimeEnvironment.getApplication(), jack);
        try {
            NewEntryActivity entry = Robolectric.buildActivity(NewEntryActivity.class).setup().get();
            waitFor("the glucose page", () -> entry.findViewById(R.id.cable_sync_button_layout) != null);
            entry.findViewById(R.id.cable_sync_button_layout).performClick();
            waitFor("the sync instructions", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.sync_info_popup_button) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.sync_info_popup_button).performClick();

            // the detection sweeps for about 50 s of the phone's clock, which runs with the sound's
            // real time
            String token = AppPreferences.getAccessToken();
            // Brand and model are URL-encoded because Build values can contain spaces or other
            // reserved characters.
            String query = "/api/android/patterns?brand=" + URLEncoder.encode(Build.BRAND, "UTF-8")
                    + "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8");
            JsonArray found = new JsonArray();
            // At most 800 rounds, each moving the main looper's clock 100 ms, which is 80 s in
            // all. Each round sleeps 1 ms for the first 100 rounds and 30 ms after. Every 20th
            // round (i = 19, 39, ...) asks the server for success patterns, and the loop stops
            // once one is found.
            for (int i = 0; i < 800 && found.size() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(i < 100 ? 1 : 30);
                if (i % 20 == 19) {
                    found = AppTestSupport.call("GET", query, null, token).getAsJsonObject("data")
                            .getAsJsonArray("success_patterns");
                }
            }
            // Exactly one pattern is stored; a stop bit length of 32 lies inside the 31 to 33
            // range the jack accepts.
            assertEquals(1, found.size());
            JsonObject pattern = found.get(0).getAsJsonObject();
            assertEquals(0, pattern.get("send_pattern").getAsInt());
            assertEquals(0, pattern.get("get_pattern").getAsInt());
            assertEquals(32, pattern.get("send_stop_bit_len").getAsInt());
            assertFalse(AppPreferences.isFirstAutoDetect());
        } finally {
            // Unplugging in finally keeps the jack from staying in place for later tests when an
            // assertion fails.
            AudioJack.unplug();
        }
    }

    @Test
    public void autoDetectAndAudioSyncWithNoHeadsetLeaveTheMusicVolumeAsItWas() {
        Context app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume 7 is the reference value; both the detector and the sync are started and stopped
        // with nothing in the headset plug, and the value must still be 7 after each.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        // the detection as the sync page starts it, with no cable in the headset plug, then ended
        AutoDetector detector = new AutoDetector(app);
        detector.start();
        detector.stop();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // an audio sync started and ended the same way
        MeterSyncManager sync = new MeterSyncManager(app);
        // 144 is the meter number the audio test above uses for Omnis Embrace; startSync returns
        // true even with no headset present.
        assertTrue(sync.startSync(144, 1));
        sync.stop();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    @Config(shadows = UsbPort.Connection.class)
    public void usbCableConnectsOnceTheUserAllowsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<Integer> commands = new ArrayList<>();
        // Records the COMMAND extra of every local broadcast on the SDK's message action, or 0
        // when the extra is absent.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                commands.add(intent.getIntExtra("COMMAND", 0));
            }
        }, new IntentFilter("com.Health2Sync.SDK.Meter.HandelMsg"));
        // the USB cable plugged in, and the app not allowed to use it yet
        UsbPort.plugIn(app, new UsbCablePeer(new SyncCable("XX1234YY567890", "H2-OTG 2.0", 0)));
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        UsbDevice device = usb.getDeviceList().values().iterator().next();
        // Revoking permission means startSync cannot open the cable right away and has to ask for
        // permission first.
        shadowOf(usb).revokePermission(device, app.getPackageName());
        try {
            // the sync as the app starts it over the USB cable
            MeterSyncManager manager = new MeterSyncManager(app);
            assertTrue(manager.startSync(0x1B, 2));

            // the user allows it, and the phone answers the app's request
            shadowOf(usb).addOrUpdateUsbDevice(device, true);
            app.sendBroadcast(new Intent(usbPermissionAction()).putExtra(UsbManager.EXTRA_DEVICE, device)
                    .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
            shadowOf(Looper.getMainLooper()).idle();

            // A command 1 broadcast and the cable's serial read back show the connection went
            // ahead after permission was given.
            assertTrue(commands.contains(1));
            assertEquals("XX1234YY567890", manager.getCableSerialNumber());
        } finally {
            UsbPort.unplug();
        }
    }

    /** Settings tab, meter row. */
    private static BluetoothActivity openMeterSettings() throws Exception {
        // Builds the main activity with an empty intent and waits until its tab adapter's current
        // fragment is resumed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        waitFor("the tabs", () -> main.getTabAdapter() != null && main.getTabAdapter().getCurrentFragment().isResumed());
        GridView tabs = main.findViewById(R.id.indicator);
        // Item 4 of the indicator grid is the Settings tab; its meter row starts
        // BluetoothActivity.
        tabs.performItemClick(tabs.getChildAt(4), 4, 4);
        waitFor("the settings tab", () -> main.getTabAdapter().getCurrentFragment() instanceof SettingsFragment);
        main.getTabAdapter().getCurrentFragment().getView().findViewById(R.id.setting_meter_sync_settings).performClick();
        // The shadow captures the started intent instead of launching it; building
        // BluetoothActivity with that same intent keeps its extras.
        Intent meterRow = shadowOf(main).getNextStartedActivity();
        assertEquals(BluetoothActivity.class.getName(), meterRow.getComponent().getClassName());
        return Robolectric.buildActivity(BluetoothActivity.class, meterRow).setup().get();
    }

    private static DialogFragment dialog(FragmentActivity activity) throws Exception {
        // Also waits for the fragment's view, because callers call getView right away.
        waitFor("the dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null
                && activity.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        return (DialogFragment) dialog;
    }

    private static void tap(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Matches a Choice by its label and any other item by String.valueOf; the item click
            // is sent with a null view, by position only.
            if (text.equals(item instanceof Choice ? ((Choice) item).getLabel() : String.valueOf(item))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A missing label fails the test with the text that was looked for.
        throw new AssertionError(text + " is not listed");
    }

    private static String text(FragmentActivity activity, int id) {
        // Casts the view found by id to TextView; a missing id gives a NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The app waits for the bond: it listens for the bond state. */
    private static boolean bondRequested() {
        // Any registered receiver whose filter lists the bond state action counts, whichever
        // component registered it.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                return true;
            }
        }
        return false;
    }

    /** The action the app listens on for the answer to its USB permission request. */
    private static String usbPermissionAction() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // The app's USB receiver is recognised by also listening for device detach. Its first
            // other action is taken as the permission action; for a filter of [DETACHED, X], X is
            // returned. Null comes back if no such receiver exists.
            if (wrapper.intentFilter.hasAction(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                for (int i = 0; i < wrapper.intentFilter.countActions(); i++) {
                    if (!UsbManager.ACTION_USB_DEVICE_DETACHED.equals(wrapper.intentFilter.getAction(i))) {
                        return wrapper.intentFilter.getAction(i);
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject meterOnServer(long account, String serial) {
        // Searches the account's user_meters by serial_number and returns null when absent, so
        // waitFor can poll on it.
        for (JsonElement meter : server().account(account).getAsJsonObject("user").getAsJsonArray("user_meters")) {
            if (serial.equals(meter.getAsJsonObject().get("serial_number").getAsString())) {
                return meter.getAsJsonObject();
            }
        }
        return null;
    }
}
