/*
 * Runs one glucose-meter sync session on screen, from choosing the connection to showing the
 * result. setupMeter resolves the meter model from the user settings and shows the instruction
 * popup. startSyncByMethod and startSync then pick an audio, OTG or Bluetooth connection through
 * getConnectionType, start the SDK MeterSyncManager and register a local broadcast receiver for
 * SDK messages. handleCommand reads the COMMAND extra of such intents and moves through cable
 * ready, meter ready (unit check, last date time, clock gap), one syncDiary call per record,
 * completion or error. finishSyncing stops and drops the manager and unregisters the receiver; on
 * completion it first builds a DiaryBatch and hands it to an upload task. Per-session state
 * (counters, diary lists, lastCommand, lastErrorCode) lives in fields that command 1 and command 2
 * reset.
 */
package com.dalverex.h2.revamp.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.AnalyticsItem;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.api.SyncMethod;
import com.dalverex.h2.customview.ActionCallback;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.event.CrashEvent;
import com.dalverex.h2.event.DiaryUpdatedEvent;
import com.dalverex.h2.sync.PostCableJob;
import com.dalverex.h2.model.AndroidPattern;
import com.dalverex.h2.model.DiaryApiLog;
import com.dalverex.h2.model.Model;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.service.UploadQueueManager;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DateTimeUtils;
import com.dalverex.h2.util.DiaryHelper;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.MeterModelManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.h2.data.cache.CableRepository;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;
import com.h2.data.cache.UserMeterRepository;
import com.h2.model.db.Cable;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryBatch;
import com.h2.model.db.DiaryPhoto;
import com.h2.model.db.UserMeter;
import com.h2.util.LogUtils;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;
import com.evvezo.h2synclib.audio.detect.AutoDetector;
import com.evvezo.h2synclib.audio.detect.PatternEntry;
import com.evvezo.h2synclib.sync.MeterSyncManager;
import com.evvezo.h2synclib.usb.OtgUsbManager;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Also serves as an ActionCallback: onAction either re-uploads diaries for a known patientId or
 * closes the sync screen.
 */
public class SyncFragment extends CommonFragment implements ActionCallback {
    static final String TAG = SyncFragment.class.getSimpleName();

    /**
     * Meters whose glucose unit follows the user's unit setting
     */
    private static final int[] METER_REFER_NUMBERS = {58, 64, 65, 314, 32827};

    /**
     * Unit string for a meter that reports unit code 8, and the fallback of unitName for any code
     * other than 0 or 1; it is compared against the user's unit setting.
     */
    private final String unitUnknown = "unit_unknow";
    /**
     * Human-readable connection label ("OTG", "Audio", "Bluetooth"), set in startSync and sent as
     * analytics parameter 1; a result of -1 from getConnectionType leaves it at its earlier value,
     * which starts as the empty string.
     */
    String connectionType = "";
    /**
     * Kept so that finishSyncing can dismiss the clock-gap question if the session ends while it
     * is still showing.
     */
    private AlertDialog timeGapDialog = null;
    /**
     * UI components
     */
    private ImageView syncImage;
    Button tryAgainButton;
    private Button cancelButton;
    TextView messageField;
    /**
     * Sync progress dialog
     */
    SyncProgressDialog progressDialog;
    /**
     * Sync instruction popup
     */
    Dialog popupDialog;
    /**
     * Meter model
     */
    private Model meter;

    /**
     * Whether a low battery warning is shown when syncing ends
     */
    private boolean isLowBattery = false;

    /**
     * help to access SDK API, can access bluetooth sync too
     */
    MeterSyncManager syncCable = null;
    /**
     * AutoDetector started by startDetecting; while it is non-null, an error command unregisters
     * the receiver, and command 7 sets it back to null.
     */
    private AutoDetector bluetoothHelper = null;

    /**
     * Number of successfully synced records
     */
    int successCount = 0;
    /**
     * Number of discard records
     */
    private int discardCount = 0;

    /**
     * Keep latest diary timestamp
     */
    String lastDateTime = null;
    /**
     * SDK command
     */
    private int lastCommand = -1;
    /**
     * Is synchronizing
     */
    boolean isSyncing = false;
    /**
     * H2Sync meter device
     */
    UserMeter userMeter = null;

    /**
     * Replaced by a new empty list on command 2, filled by syncDiary, cleared on an error, and
     * read by finishSyncing to decide whether there is a batch to build.
     */
    List<Diary> syncedDiaries = null;

    /**
     * Diaries in database
     */
    List<Diary> existingDiaries = null;
    /**
     * Diaries after merged
     */
    private List<Diary> mergedDiaries = null;
    /**
     * Batch of the synced diaries
     */
    private DiaryBatch diaryBatch = null;
    /**
     * Last SDK command, used when reporting errors
     */
    private int lastErrorCode = 0;
    /**
     * Sync receiver
     */
    private BroadcastReceiver syncReceiver = new SyncBroadcastReceiver(this);
    /**
     * meter unit
     */
    String lastUnit;
    /**
     * Patient id
     */
    Long patientId;
    /**
     * current view
     */
    private View rootView;

    /**
     * Wall-clock milliseconds taken when startSync succeeds and when command 4 reaches
     * finishSyncing; their difference is logged as the quantity of the complete_sync analytics
     * item.
     */
    private long syncStartTime;
    private long syncEndTime;
    /**
     * Set once the meter starts sending records
     */
    private boolean isReceiverRegistered;

    /**
     * Meter serial number
     */
    private String meterSerialNumber;
    /**
     * Chooses between the "retry" and "sync" labels of the tap event logged in startSync;
     * startSyncByMethod assigns it after calling startSync.
     */
    private boolean isRetry = false;
    /**
     * Connection flavour of the current session: startSync sets AUDIO for non-Bluetooth starts and
     * BLUETOOTH_CABLE when no paired meter is selected. showLowBatteryWarning switches on it to
     * pick the meter or dongle message.
     */
    private SyncMethod syncMethod = SyncMethod.AUDIO;

    /**
     * Binds the buttons and message field, creates the progress dialog and runs setupMeter, which
     * may open dialogs at once. The root view starts GONE and stays hidden until dismissSyncPopup
     * makes it visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync_layout, null);
        syncImage = (ImageView) view.findViewById(R.id.image_sync);
        tryAgainButton = (Button) view.findViewById(R.id.btn_try_again);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        messageField = (TextView) view.findViewById(R.id.message_field);
        tryAgainButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        progressDialog = new SyncProgressDialog(getActivity());

        H2Utils.applyRegularFont(getActivity(), view);
        setupMeter();

        rootView = view;
        rootView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(Analytics.syncInstructions);
        // Registration is paired with the unregister in onDestroy; while registered, a posted
        // CrashEvent reaches onEvent and cancels any running SDK session.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        Analytics.logScreenLegacy(getActivity(), Analytics.syncInstructions);
        super.onStart();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Hide ActionBar
     */
    @Override
    public void refreshActionBar() {
        // goBack shows the action bar again when leaving this screen.
        getActivity().getActionBar().hide();
    }

    public void onEvent(CrashEvent crashEvent) {
        // Stops the SDK manager and drops the receiver so no SDK messages reach this fragment
        // after a crash event.
        cancelSync();
    }

    /**
     * Prepares the screen for the meter stored in the user settings; with no meter brand set it
     * only clears the message and hides the retry button.
     */
    public void setupMeter() {
        // Keep the screen on while syncing
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        UserSetting userSetting = AppPreferences.getUserSetting();
        tryAgainButton.setVisibility(View.GONE);
        messageField.setText("");
        if (userSetting.meterBrand != null && !userSetting.meterBrand.isEmpty()) {
            // The refer number identifies the meter model and is reused below to decide whether a
            // unit question is needed.
            int referNumber = MeterModelManager.getInstance(getActivity()).getReferNumber(userSetting.meterBrand, userSetting.meterModel);
            meter = MeterModelManager.getInstance(getActivity()).getModelByReferNumber(referNumber);
            // Bluetooth meters get the BLE icon; other meters get a dongle icon that depends on
            // whether the stored sync method is the Bluetooth cable.
            if (meter.isBluetooth()) {
                syncImage.setBackgroundResource(R.drawable.ic_ble);
            } else {
                String syncMethod = AppPreferences.getUserSetting().getSyncMethod();
                syncImage.setBackgroundResource(!TextUtils.isEmpty(syncMethod)
                        && SyncMethod.BLUETOOTH_CABLE.getValue().equals(syncMethod)
                        ? R.drawable.ic_ble_dongle : R.drawable.ic_ble_dongle_current);
            }

            // Meters in METER_REFER_NUMBERS need a unit chosen before the first sync, so a user
            // with no diaries yet is asked for mmol/L or mg/dL first. The unit listeners take over
            // from there; every other case goes straight to the instruction popup.
            if (isSupportedMeter(referNumber)) {
                if (!AppPreferences.hasDiary()) {
                    DialogHelper.showCustomDialogWithInput(getActivity(), 0, getString(R.string.message_select_unit),
                            R.string.unit_mmol, new MmolUnitClickListener(this), R.string.unit_mg, new MgUnitClickListener(this), false);
                } else {
                    showSyncPopup();
                }
            } else {
                showSyncPopup();
            }
        }
    }

    /**
     * Detect meter by headphone
     */
    final void autoDetect() {
        // Audio auto detection needs the wired headset jack in use, so without it only the
        // not-connected message and the retry button are shown.
        boolean isHeadSetOn = isHeadsetPlugged();

        if (isHeadSetOn == true) {
            // Stored detection patterns are turned into the SDK's PatternEntry array and set on
            // the same MeterSyncManager that startSync reuses. getBluetoothHelper creates one only
            // when none exists, so the patterns carry over into the sync that follows.
            List<AndroidPattern> androidPatterns = AppPreferences.getAndroidPatterns();
            if (androidPatterns != null && androidPatterns.size() > 0) {
                LogUtils.logInfo("auto detect", "has pattern...");
                PatternEntry[] patterns = new PatternEntry[androidPatterns.size()];
                for (int i = 0; i < androidPatterns.size(); i++) {
                    AndroidPattern androidPattern = androidPatterns.get(i);
                    patterns[i] = new PatternEntry(androidPattern.getGetPattern(), androidPattern.getSendPattern(), androidPattern.getSendStopBitLen());
                }
                getBluetoothHelper(getActivity()).setPatterns(patterns);
                AppPreferences.setFirstAutoDetect(false);

                // Sync right after auto detect
                startSync();
            } else {
                LogUtils.logInfo("auto detect", "no pattern, start detecting...");
                // With no stored patterns, a full detection run is started instead of a sync; its
                // outcome comes back as command 7.
                startDetecting(getString(R.string.auto_detect_message));
            }
        } else {
            Toast.makeText(getActivity(), R.string.toast_cable_not_connected, Toast.LENGTH_SHORT).show();
            messageField.setText(getResources().getString(R.string.cable_not_connected_text));
            tryAgainButton.setVisibility(View.VISIBLE);
            tryAgainButton.setText(getString(R.string.try_again_btn));
            cancelButton.setText(getString(R.string.done));
        }

    }

    /**
     * Start detecting
     */
    final void startDetecting(String message) {
        // Register receiver and monitor auto detection
        registerSyncReceiver();

        // The receiver is registered before the detector starts, so the detection result broadcast
        // can be received.
        progressDialog.setMessage(message);
        progressDialog.hideSubMessage();
        progressDialog.showWithTimeout(false);

        // The detector gets the application context, so it does not hold on to the activity.
        bluetoothHelper = new AutoDetector(getActivity().getApplicationContext());
        bluetoothHelper.start();

        // Analytics failures are caught and printed only, so detection still proceeds if logging
        // throws.
        try {
            // The flag is read before setHaveRunAutoDetect(true) below, so the very first run is
            // labelled "First Time" and every later run "Repeat".
            String label = AppPreferences.hasRunAutoDetect() ? "Repeat" : "First Time";
            Map<Integer, String> params = new HashMap<>();
            params.put(2, label);
            params.put(5, AppPreferences.getUserSetting().meterDisplayName);
            Analytics.logEventWithParamsLegacy(getActivity(), getTitle(), Analytics.userAction, Analytics.autoDetect, "start", null, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AppPreferences.setHaveRunAutoDetect(true);
    }

    /**
     * Sends the detected send, get and start-bit values with the phone brand and model to the
     * server, then logs a "Success" auto-detect event under parameter key 5.
     */
    private void reportAutoDetectSuccess(String brand, String model, int sendCmd, int getMsg, int startBit) {
        H2Api.submitRemoteControlPattern(getActivity(), brand, model, sendCmd, getMsg, startBit,
                new VoidResponseListener(this), new AutoDetectErrorListener(this));

        Map<Integer, String> params = new HashMap<>();
        params.put(5, "Success");
        Analytics.logEventWithParamsLegacy(getActivity(), getTitle(), Analytics.userAction, Analytics.autoDetect, "start", null, params);
    }

    /**
     * Posts a PhotoSaveRunnable with the detector log path after a 1 second delay on the calling
     * thread's looper, then logs a "Failed" auto-detect event.
     */
    private void reportAutoDetectFailure(String brand, String model, String absoluteLogPath) {
        Handler handler = new Handler();
        handler.postDelayed(new PhotoSaveRunnable(this, absoluteLogPath, brand, model), 1000);

        Map<Integer, String> params = new HashMap<>();
        params.put(5, "Failed");
        Analytics.logEventWithParamsLegacy(getActivity(), getTitle(), Analytics.userAction, Analytics.autoDetect, "end", null, params);
    }

    /**
     * Listen for meter messages from the SDK
     */
    private synchronized void registerSyncReceiver() {
        // SDK meter messages arrive as local broadcasts with this action; register and unregister
        // both synchronize on the fragment.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(syncReceiver, new IntentFilter("com.Health2Sync.SDK.Meter.HandelMsg"));
    }

    private synchronized void unregisterSyncReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(syncReceiver);
    }


    /**
     * Lazily creates the MeterSyncManager. finishSyncing and cancelSync null the field, so the
     * next start gets a new instance.
     */
    private MeterSyncManager getBluetoothHelper(Context context) {
        if (syncCable == null) {
            syncCable = new MeterSyncManager(context);
        }
        return syncCable;
    }

    /**
     * Sync diaries from meter
     */
    final void startSync() {
        // The progress dialog opens before the connection check, and each failing branch below
        // dismisses it again.
        progressDialog.setMessage(getString(R.string.data_sync_in_process));
        progressDialog.setSubMessage("0");
        progressDialog.showWithTimeout(false);

        syncCable = getBluetoothHelper(getActivity());
        UserSetting userSetting = AppPreferences.getUserSetting();
        if (userSetting.meterBrand != null && !userSetting.meterBrand.isEmpty()) {
            boolean startSyncSuccess = false;
            int referNumber = MeterModelManager.getInstance(getActivity().getApplicationContext()).getReferNumber(userSetting.meterBrand, userSetting.meterModel);
            // This local int shadows the connectionType label field, which is why the label is
            // written through this.connectionType.
            int connectionType = getConnectionType();

            // 900 and 999 end the attempt before anything is started: the progress dialog closes
            // and the retry button is shown, with a no-cable or no-OTG message.
            if (connectionType == 900) {
                // No cable found
                progressDialog.dismissDialog();
                tryAgainButton.setVisibility(View.VISIBLE);
                messageField.setText(getString(R.string.cable_not_connected_text));
                Analytics.logEventLegacy(getActivity(), getTitle(), Analytics.systemAction, Analytics.otgSync, "not_found", null);
            } else if (connectionType == 999) {
                // OTG not supported
                progressDialog.dismissDialog();
                tryAgainButton.setVisibility(View.VISIBLE);
                messageField.setText(getString(R.string.otg_not_support));
                Analytics.logEventLegacy(getActivity(), getTitle(), Analytics.systemAction, Analytics.otgSync, "not_support", null);
            } else {
                // Maps the numeric type to the label field, for example 2 becomes "OTG". The tap
                // event is logged before the SDK call, so it is recorded even if the start then
                // fails.
                try {
                    Map<Integer, String> params = new HashMap<>();
                    String label = isRetry ? "retry" : "sync";
                    if (connectionType == 2) {
                        this.connectionType = "OTG";
                    } else if (connectionType == 1) {
                        this.connectionType = "Audio";
                    } else if (connectionType == 3) {
                        this.connectionType = "Bluetooth";
                    }
                    params.put(1, this.connectionType);
                    params.put(5, AppPreferences.getUserSetting().meterDisplayName);
                    Analytics.logEventWithParamsLegacy(getActivity(), getTitle(), Analytics.userAction, Analytics.tap, label, null, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Registered before startSync on the SDK so that the first cable-ready message is
                // not missed.
                registerSyncReceiver();
                switch (connectionType) {
                    // Bluetooth starts need a MAC address: the selected paired meter for this
                    // refer number comes first; otherwise the selected cable's address is used and
                    // the session is marked BLUETOOTH_CABLE.
                    case 3:
                        // Bluetooth
                        UserMeter meter = UserMeterRepository.getInstance().findSelected(referNumber);
                        if (meter != null) {
                            startSyncSuccess = syncCable.startSync(referNumber, connectionType, meter.getMacAddress());
                        } else {
                            syncMethod = SyncMethod.BLUETOOTH_CABLE;
                            Cable cable = getCable();
                            startSyncSuccess = syncCable.startSync(referNumber, connectionType, cable.getMacAddress());
                        }
                        break;
                    // Audio (1), OTG (2) and the unknown result (-1) all start without an address.
                    default:
                        syncMethod = SyncMethod.AUDIO;
                        startSyncSuccess = syncCable.startSync(referNumber, connectionType);
                        break;
                }

                // A successful start sets lastErrorCode to 0, so an error that comes before
                // cable-ready falls through to the sync-method branch of reportSyncError.
                if (startSyncSuccess) {
                    lastErrorCode = 0;
                    syncStartTime = new Date().getTime();

                    try {
                        String label;
                        // The Firebase "syncs_diary" event fires only on a device that has not
                        // synced before. "syncs_after_30" fires once, the first time an account
                        // older than thirty days syncs.
                        if (AppPreferences.hasSync()) {
                            label = "Repeat";

                            if (DiaryHelper.isAccountOlderThanThirtyDays() && !AppPreferences.hasSyncAfterThirtyDays()) {
                                FirebaseAnalytics.getInstance(H2Application.getInstance()).logEvent("syncs_after_30", null);
                                AppPreferences.markSyncAfterThirtyDays();
                            }
                        } else {
                            label = "First Time";
                            FirebaseAnalytics.getInstance(H2Application.getInstance()).logEvent("syncs_diary", null);
                        }

                        Map<Integer, String> params = new HashMap<>();
                        params.put(1, this.connectionType);
                        params.put(2, label);
                        params.put(5, AppPreferences.getUserSetting().meterDisplayName);
                        Analytics.logEventWithParamsLegacy(getActivity(), getTitle(), Analytics.userAction, Analytics.sync, "start", null, params);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Set only after the label is chosen, so the label reflects whether an earlier
                    // sync existed.
                    AppPreferences.setHaveSync(true);
                } else {
                    // A failed start undoes the receiver registration and asks the user to check
                    // that the meter is ready.
                    progressDialog.dismissDialog();
                    tryAgainButton.setVisibility(View.VISIBLE);
                    messageField.setText(getString(R.string.meter_not_ready));
                    unregisterSyncReceiver();
                }
            }
        }
    }

    /**
     * Check headphone connection
     */
    private boolean isHeadsetPlugged() {
        // A plugged wired headset is how this code tells that an audio cable may be attached.
        AudioManager audioManager = ((AudioManager) getActivity().getSystemService((Context.AUDIO_SERVICE)));
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * Create new diary batch to save
     */
    private DiaryBatch createDiaryBatch(MeterSyncManager syncDevice) {
        // Builds the uncommitted batch header from the manager's state; productSN takes the cable
        // serial number and firmware takes the cable version. It must run before finishSyncing
        // stops and nulls the manager.
        Date syncTime = new Date();
        String cableVersion = syncDevice.getCableSerialNumber();
        String firmware = syncDevice.getCableVersion();
        String serialNumber = syncDevice.getMeterSerialNumber();
        String meterSerialNumber = serialNumber != null ? serialNumber : "";
        int referNumber = MeterModelManager.getInstance(getActivity().getApplicationContext()).getReferNumber(AppPreferences.getUserSetting().meterBrand, AppPreferences.getUserSetting().meterModel);
        String meterModel = syncDevice.getMeterModel();

        DiaryBatch batch = new DiaryBatch();
        batch.setProductSN(cableVersion);
        batch.setFirmware(firmware);
        batch.setSyncTime(H2Utils.formatIsoDate(syncTime));
        batch.setMeterReferNumber(referNumber);
        batch.setMeterSerialNumber(meterSerialNumber);
        batch.setMeterModel(meterModel);
        batch.setCommited(false);

        // The time zone offset in minutes is taken at the sync instant, so the server can rebuild
        // local times.
        long tzOffset = DateTimeUtils.getTimeZoneOffsetMinutes(syncTime);
        batch.setTzOffset(tzOffset);

        // Meter different time
        String diffTime = syncDevice.getMeterDateTime();
        // The meter clock difference comes from H2Utils.minutesUntil on the meter's date time; it
        // is 0 when the meter reports none.
        if (!TextUtils.isEmpty(diffTime)) {
            batch.setMeterDiffTime(H2Utils.minutesUntil(diffTime));
        } else {
            batch.setMeterDiffTime(0L);
        }

        return batch;
    }

    /**
     * Handle sync command response
     */
    final void handleCommand(Intent intent) {
        // Decodes one SDK message. COMMAND selects the stage, and PARAM or record extras carry the
        // details.
        Bundle bundle = intent.getExtras();
        LogUtils.logInfo("command:", "command: " + bundle.getInt("COMMAND", 0));
        final int command = bundle.getInt("COMMAND", 0);

        // Every command, handled or not, is stored; finishSyncing and onSyncFailed branch on it.
        lastCommand = command;

        switch (command) {
            // Cable ready starts a new session: counters, patient id, last date time and the user
            // meter are reset. lastErrorCode becomes 1, so a later error is reported as a
            // cable-ready failure.
            case 1:
                // Cable ready
                successCount = 0;
                discardCount = 0;
                patientId = null;
                isReceiverRegistered = false;
                lastDateTime = null;
                userMeter = null;
                progressDialog.setSubMessage("" + successCount);
                lastErrorCode = command;

                isLowBattery = false;
                // A cable battery value of 3 or lower marks the session for the low-battery
                // warning that finishSyncing shows at the end.
                if (syncCable.getBatteryValue() <= 3) {
                    isLowBattery = true;
                }

                // The cable's firmware and serial are posted through a background job with empty
                // name and MAC.
                Cable cable = new Cable();
                String firmWareVersion = this.syncCable.getCableVersion();
                cable.setFirmware(firmWareVersion);
                LogUtils.logInfo("CABLE_INFO", "BatteryValue:" + syncCable.getBatteryValue() + "\n");
                LogUtils.logInfo("CABLE_INFO", "GetCableVersion" + firmWareVersion + "\n");
                String serialNumber = syncCable.getCableSerialNumber();
                LogUtils.logInfo("CABLE_INFO", "GetCableSerialNumber:" + serialNumber + "\n");
                cable.setSerialNumber(serialNumber);
                cable.setName("");
                cable.setMacAddress("");
                H2Application.getInstance().getCableJobManager().addJob(new PostCableJob(cable));
                // Characters 6 and 7 of the cable serial form a check code; for example a serial
                // "ABCDEFBY12" gives "BY". Shorter serials throw, and the code stays "" after the
                // exception is caught.
                String SNCheckNum = "";
                if (!TextUtils.isEmpty(serialNumber)) {
                    try {
                        SNCheckNum = serialNumber.substring(6, 8);
                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }

                LogUtils.logInfo("TYPE", SNCheckNum);

                // Bayer cable cannot used to sync a meter other than Bayer's
                if (SNCheckNum.equals("BY") && !AppPreferences.getUserSetting().meterBrand.equalsIgnoreCase("Bayer")) {
                    // A locked cable paired with a meter of another brand ends the session at
                    // once. lastCommand is 1 here, so finishSyncing only closes the progress
                    // dialog and stops the manager before the notice appears.
                    finishSyncing();
                    DialogHelper.showDialog(getActivity(), 0, getString(R.string.notice_lock_bayer_cable),
                            android.R.string.ok, new SyncFragmentClickListener(this));
                }
                break;
            // Meter ready: the diary lists and batch start empty for this session, and
            // lastErrorCode becomes 2, so a later error is reported as a meter-ready failure.
            case 2:
                // Meter starts sending records
                isReceiverRegistered = true;
                syncedDiaries = new ArrayList<>();
                existingDiaries = new ArrayList<>();
                mergedDiaries = new ArrayList<>();
                diaryBatch = new DiaryBatch();

                lastErrorCode = command;

                // A meter battery of 3 or lower also triggers the warning; a value of -1 is left
                // out of this check.
                int battery = this.syncCable.getMeterBattery();

                if (battery <= 3 && battery != -1) {
                    isLowBattery = true;
                }

                // Meter unit codes map to unit strings: 0 is mg/dL, 1 is mmol/L and 8 is the
                // unknown-unit sentinel. Any other code leaves the string empty and shows a toast.
                String unitTypeStr = "";
                if (this.syncCable.getUnit() == 0) {
                    unitTypeStr = "mg/dL";
                } else if (this.syncCable.getUnit() == 1) {
                    unitTypeStr = "mmol/L";
                } else if (this.syncCable.getUnit() == 8) {
                    unitTypeStr = unitUnknown;
                } else {
                    Toast.makeText(getActivity(), "Cannot resolve meter unit", 1000).show();
                }


                // Serial and model are set to "" when null, so the meter lookup and the new
                // UserMeter get non-null strings.
                this.meterSerialNumber = this.syncCable.getMeterSerialNumber();
                if (meterSerialNumber == null) {
                    meterSerialNumber = "";
                }
                String modelString = this.syncCable.getMeterModel();
                if (modelString == null) {
                    modelString = "";
                }



                int referNumber = MeterModelManager.getInstance(getActivity()).getReferNumber(AppPreferences.getUserSetting().meterBrand, AppPreferences.getUserSetting().meterModel);

                UserSetting userSetting = AppPreferences.getUserSetting();

                // If diary already existed, check if sync unit is equal to unit in userSetting
                if (AppPreferences.hasDiary() && this.syncCable.getUnit() != 8) {
                    // A user who already has diaries must sync in the same unit: with a setting of
                    // mg/dL and a meter reporting mmol/L, the alert shows and the method returns
                    // before readRecords. No records are requested in that case.
                    if (!unitTypeStr.equals(userSetting.getUnitType()) || !AppPreferences.hasDiary()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(String.format(getString(R.string.notice_unit_type_different), unitTypeStr)).setCancelable(false).setPositiveButton("OK", new SyncFailDialogListener(this));
                        AlertDialog alert = builder.create();
                        alert.show();
                        return;
                    }
                }

                // The meter's stored last date time is passed to the SDK through setLastDateTime
                // before records are read. This local lastDateTime shadows the field that
                // syncDiary updates.
                userMeter = getOrCreateMeter(referNumber, meterSerialNumber, modelString);
                String lastDateTime = null;
                if (userMeter.getLastDateTime() != null) {
                    lastDateTime = userMeter.getLastDateTime();
                }
                LogUtils.logVerbose(TAG, "last date time " + lastDateTime);
                if (lastDateTime != null) {
                    syncCable.setLastDateTime(lastDateTime);
                }

                // checkTimeGap decides whether records are read now or only after the user
                // confirms a clock gap.
                checkTimeGap();
                break;
            case 5:
                // Error
                if (bundle.getInt("PARAM") == 165) {
                    // PARAM 165 restarts in auto-detect mode: the manager stops, the receiver is
                    // dropped and a retest task runs 1 second later. The break skips the failure
                    // UI below.
                    LogUtils.logInfo("auto detect", "meter error start auto detect");

                    getBluetoothHelper(getActivity()).stop();
                    unregisterSyncReceiver();

                    Handler handler = new Handler();
                    handler.postDelayed(new SyncRetestMessageTask(this), 1000);
                    break;
                } else if (bundle.getInt("PARAM") == 168) {
                    // PARAM 168, logged as a lost pattern, stops the session the same way and runs
                    // a pause task after 1 second.
                    getBluetoothHelper(getActivity()).stop();
                    unregisterSyncReceiver();
                    Handler handler = new Handler();
                    handler.postDelayed(new SyncPauseTask(this), 1000);
                    LogUtils.logError("sync error", "pattern lost");
                    break;
                } else {
                    // The isAdded check guards the getString calls, which need an attached
                    // fragment.
                    if (isAdded()) {
                        int errorCode = bundle.getInt("PARAM");

                        // PARAM 166 gets its own volume message and is not passed to
                        // reportSyncError, so no SDK log or analytics event is sent for it.
                        if (errorCode == 166) {
                            messageField.setText(getString(R.string.volume_detect_error));
                        } else {
                            // Report sync error
                            reportSyncError(lastErrorCode, errorCode);
                        }
                    }
                }
                // Failure cleanup for every other error: lastCommand is 5, so finishSyncing only
                // closes the dialog and stops the manager, and the cleared list means nothing is
                // saved.
                isSyncing = false;
                isLowBattery = false;
                tryAgainButton.setVisibility(View.VISIBLE);
                tryAgainButton.setText(getString(R.string.try_again_btn));
                cancelButton.setText(getString(R.string.done));
                // If a detection run was active, its reference is dropped and the receiver is
                // unregistered here, because finishSyncing unregisters only when a manager still
                // exists.
                if (bluetoothHelper != null) {
                    bluetoothHelper = null;
                    unregisterSyncReceiver();
                }

                if (syncedDiaries != null) {
                    syncedDiaries.clear();
                }
                finishSyncing();
                break;

            // All records are in; finishSyncing sees lastCommand 4 and builds and uploads the
            // batch.
            case 4:
                // All records received
                finishSyncing();
                isSyncing = true;
                break;

            // Only PARAM 197 adds to discardCount, which showSyncResult reports next to the
            // success count.
            case 6:
                // Record discarded
                int isHighGlucose = bundle.getInt("PARAM");
                if (isHighGlucose == 197) {
                    discardCount++;
                }
                break;

            case 7:
                // Auto detect result
                int autoDetectStatus = bundle.getInt("PARAM");
                // On success the first-detect flag is cleared, so later audio syncs skip
                // detection. The pattern goes to the server only when a network is available, and
                // a stop task runs after 1 second.
                if (autoDetectStatus == 208) {
                    // Success
                    LogUtils.logInfo("auto detect", "AutoDetect success , get:" + bundle.getInt("getMsg") + " send:" + bundle.getInt("sendCmd") + " startBit:" + bundle.getInt("startbit"));
                    bluetoothHelper = null;
                    AppPreferences.setFirstAutoDetect(false);
                    unregisterSyncReceiver();

                    int sendCmd = bundle.getInt("sendCmd");
                    int getMsg = bundle.getInt("getMsg");
                    int startBit = bundle.getInt("startbit");
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        reportAutoDetectSuccess(Build.BRAND, Build.MODEL, sendCmd, getMsg, startBit);
                    }

                    Handler handler = new Handler();
                    handler.postDelayed(new SyncStopTask(this), 1000);
                } else if (autoDetectStatus == 209) {
                    // Failed
                    LogUtils.logInfo("auto detect", "AutoDetect not success ," + bundle.getString("LogPath"));
                    // On failure the first-detect flag is set again, so the next audio start
                    // through startSyncByMethod tries detection once more.
                    bluetoothHelper = null;
                    AppPreferences.setFirstAutoDetect(true);
                    messageField.setText(R.string.auto_detect_not_support);
                    unregisterSyncReceiver();
                    progressDialog.dismissDialog();

                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        reportAutoDetectFailure(Build.BRAND, Build.MODEL, bundle.getString("LogPath"));
                    }
                }
                break;
            // Each record sets lastErrorCode to 32, so an error in the middle of the transfer is
            // reported as a meter-ready failure.
            case 32:
                // Record received
                lastErrorCode = command;
                LogUtils.logVerbose(TAG, "current " + lastErrorCode);
                syncDiary(bundle);
                break;
        }
    }

    private Cable getCable() {
        return CableRepository.getInstance().findSelected();
    }

    /**
     * Looks up the user meter by refer number, serial and model. When none matches, it builds an
     * unsaved UserMeter from the refer number, the meterSerialNumber field and the model.
     */
    private UserMeter getOrCreateMeter(int referNumber, String serialNumber, String modelString) {
        UserMeter meter = UserMeterRepository.getInstance().findByReferAndSerial(referNumber, serialNumber, modelString);
        if (meter == null) {
            meter = new UserMeter();
            meter.setSerialNumber(meterSerialNumber);
            meter.setReferNumber(referNumber);
            meter.setModel(modelString);
        }
        return meter;
    }

    /**
     * Chooses the message and analytics category from the stage of the last command. For example,
     * an error right after cable ready (lastErrorCode 1) shows meter-not-ready, and one during
     * records (32) shows sync-failed. Before either stage, the Bluetooth sync method splits on
     * error codes 248, 250 and 252, and any other method shows no-cable.
     */
    private void reportSyncError(int lastErrorCode, int errorCode) {
        String errorMessage;
        if (lastErrorCode == 1) {
            // Error sync receive error
            Toast.makeText(getActivity(), R.string.toast_meter_not_ready, Toast.LENGTH_SHORT).show();
            messageField.setText(getString(R.string.meter_not_ready));
            errorMessage = "Failed - Cable Ready";
        } else if ((lastErrorCode == 32) || (lastErrorCode == 2)) {
            messageField.setText(getString(R.string.sync_fail));
            errorMessage = "Failed - Meter Ready";
        } else {
            String syncMethod = AppPreferences.getUserSetting().getSyncMethod();
            if (SyncMethod.BLUETOOTH.getValue().equals(syncMethod)) {
                if(errorCode == 248) {
                    if(meter.isBluetooth()) {
                        messageField.setText(getString(R.string.no_matching_bluetooth_meter));
                    } else {
                        messageField.setText(getString(R.string.no_matching_bluetooth_cable));
                    }
                    errorMessage = "Failed - BLE_ERROR_NOT_FIND_DEVICE";
                } else if(errorCode == 250) {
                    messageField.setText(getString(R.string.ble_connection_timeout));
                    errorMessage = "Failed - BLE_ERROR_CONNECT_TIMEOUT";
                } else if(errorCode == 252) {
                    // Crashlytics is called only when Fabric is initialized; the refer number of
                    // the session's user meter is added to the message when known.
                    if(io.fabric.sdk.android.Fabric.isInitialized()) {
                        String message = "(Sync) BLE_ERROR_DISCONNECT ";

                        if (userMeter != null) {
                            message += userMeter.getReferNumber();
                        }

                        com.crashlytics.android.Crashlytics.logException(new Exception(message));
                    }
                    messageField.setText(getString(R.string.bond_fail));
                    errorMessage = "Failed - BLE_ERROR_BOND_FAIL";
                } else {
                    messageField.setText(getString(R.string.bond_fail));
                    errorMessage = "Failed - BLE_ERROR_BOND_FAIL";
                }
            } else {
                messageField.setText(getString(R.string.cable_not_connected_text));
                errorMessage = "Failed - No Cable";
            }
        }

        LogUtils.logError(TAG, "Sync method : " + AppPreferences.getUserSetting().getSyncMethod() + " Error : " + errorMessage);

        // A non-empty SDK log is queued for upload with the error category, so the failure reaches
        // the server with the device trace.
        if (this.syncCable != null) {
            String log = this.syncCable.getLog();
            if (log != null && !log.isEmpty()) {
                DiaryApiLog diaryApiLog = new DiaryApiLog();
                diaryApiLog.setLog(log);
                diaryApiLog.setCategory(errorMessage);
                UploadQueueManager.getInstance(getActivity().getApplicationContext()).enqueue(diaryApiLog);
            }
        }

        try {
            Map<Integer, String> params = new HashMap<>();
            params.put(1, connectionType);
            params.put(2, errorMessage);
            params.put(5, AppPreferences.getUserSetting().meterDisplayName);
            Analytics.logEventWithParamsLegacy(getActivity(), getTitle(), Analytics.userAction, Analytics.sync, "end", null, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Check current time gap with meter time
     */
    private void checkTimeGap() {
        // Compares the meter clock, shifted by parseDateTime, with the phone clock. For example, a
        // 45 minute gap is more than the 1,800,000 ms limit, so the user is asked to cancel or
        // continue, and those listeners decide whether records are read. A missing meter time or a
        // gap within 30 minutes reads records at once.
        String now = syncCable.getMeterDateTime();
        if (!TextUtils.isEmpty(now)) {
            Date nowDate = parseDateTime(now);
            long diff = Math.abs(nowDate.getTime() - System.currentTimeMillis());

            if (diff > 30 * 60 * 1000) {
                timeGapDialog = DialogHelper.showCustomDialogWithInput(getActivity(), R.string.alert, getString(R.string.sync_time_gap),
                        R.string.cancel, new SyncRetryClickListener(this), R.string.continue_sync, new SyncRecordClickListener(this), false);
            } else {
                syncCable.readRecords();
            }
        } else {
            syncCable.readRecords();
        }
    }

    /**
     * Public failure hook that does nothing if no command arrived yet (-1) or the session already
     * completed (4) or errored (5). It sets lastCommand to 5, so repeated calls return early and
     * finishSyncing skips the batch.
     */
    public void onSyncFailed() {
        isLowBattery = false;
        if (lastCommand == -1 || lastCommand == 4 || lastCommand == 5) {
            return;
        }

        if (messageField != null) {
            messageField.setText(getString(R.string.sync_fail));
        }
        if (tryAgainButton != null) {
            tryAgainButton.setVisibility(View.VISIBLE);
            tryAgainButton.setText(getString(R.string.try_again_btn));
        }
        if (cancelButton != null) {
            cancelButton.setText(getString(R.string.done));
        }

        lastCommand = 5;
        finishSyncing();
    }


    /**
     * Merge synced diaries with database
     */
    final void mergeDiaries(List<Diary> diariesToMerge) {
        // Each synced diary is matched against a manual diary with the same glucose value within 5
        // minutes either side. On a match, the user-entered fields are copied onto the synced
        // diary, which then goes into mergedDiaries for upload. existingDiaries records matched
        // ids, so one manual diary is merged into at most one synced diary.
        for (Diary diaryNeedProcess : diariesToMerge) {
            boolean isBackupValueDiary = true;
            // find in database
            Diary diary = findMatchingDiary(diaryNeedProcess.getRecordedAt(), 5,
                    diaryNeedProcess.getGlucoseValue());
            if (diary != null) {
                for (Diary existing : existingDiaries) {
                    if (existing.getId() == diary.getId()) {
                        isBackupValueDiary = false;
                        break;
                    }
                }

                if (isBackupValueDiary) {
                    copyDiaryFields(diaryNeedProcess, diary);
                    existingDiaries.add(diary);
                    mergedDiaries.add(diaryNeedProcess);
                }
            }

            // A callback is made for every synced diary; the flag passed is true when no manual
            // diary matched.
            SyncCounterDecrementCallbackA callback = new SyncCounterDecrementCallbackA(this, getActivity());
            callback.setDiaryFlag(diaryNeedProcess, diary == null);
        }
    }

    /**
     * To find a diary is existed or not
     */
    private Diary findMatchingDiary(Date recordedTime, int interval,
                                    final Float glucoseValue) {
        // Search from interval minutes before to interval minutes after the recorded time
        Date previousTime = new Date(recordedTime.getTime() - interval * 60 * 1000);
        // The window spans interval minutes either side; for example 08:00 with interval 5
        // searches 07:55 to 08:05 for a manual diary with an equal glucose value.
        Date nextTime = new Date(recordedTime.getTime() + interval * 60 * 1000);
        return DiaryRepository.getInstance().findManualInRange(DiaryMeasure.GlucoseValue, glucoseValue, previousTime, nextTime);
    }

    /**
     * State and meal are copied only when non-empty, so the synced diary keeps its own otherwise;
     * every other field is copied as is, nulls included. The photos of the manual diary get their
     * ids set to null and are flagged fromManualMerge before the list is moved onto the synced
     * diary.
     */
    private void copyDiaryFields(Diary diaryNeedProcess, Diary diary) {
        if (diary.getState() != null && !diary.getState().isEmpty()) {
            diaryNeedProcess.setState(diary.getState());
        }
        if (diary.getMeal() != null && !diary.getMeal().isEmpty()) {
            diaryNeedProcess.setMeal(diary.getMeal());
        }
        diaryNeedProcess.setCustomExerciseArray(diary.getCustomExerciseArray());
        diaryNeedProcess.setExerciseArray(diary.getExerciseArray());
        diaryNeedProcess.setSportDuration(diary.getSportDuration());
        diaryNeedProcess.setFoodArray(diary.getFoodArray());
        diaryNeedProcess.setCustomFoodArray(diary.getCustomFoodArray());
        diaryNeedProcess.setFeelingArray(diary.getFeelingArray());
        diaryNeedProcess.setCarb(diary.getCarb());
        diaryNeedProcess.setCustomList(diary.getCustomList());
        diaryNeedProcess.setInsulinList(diary.getInsulinList());
        diaryNeedProcess.setOralList(diary.getOralList());
        diaryNeedProcess.setDetail(diary.getDetail());
        if (diary.getDiaryPhotoList() != null && diary.getDiaryPhotoList().size() != 0) {
            for (DiaryPhoto diaryPhoto : diary.getDiaryPhotoList()) {
                diaryPhoto.setId(null);
                diaryPhoto.setFromManualMerge(true);
            }
            diaryNeedProcess.setDiaryPhotoList(diary.getDiaryPhotoList());
        }
        diaryNeedProcess.setSystolic(diary.getSystolic());
        diaryNeedProcess.setDiastolic(diary.getDiastolic());
        diaryNeedProcess.setPulse(diary.getPulse());
        diaryNeedProcess.setWeight(diary.getWeight());
        diaryNeedProcess.setBodyFat(diary.getBodyFat());
        diaryNeedProcess.setHeight(diary.getHeight());
    }

    /**
     * Reset all diary properties
     */
    final void clearDiaryValues(List<Diary> diaries) {
        // Sets each measurement field to -2 and hands every diary to a callback that refreshes and
        // saves it.
        for (Diary diary : diaries) {
            diary.setGlucoseValue(-2.0f);
            diary.setSystolic(-2.0f);
            diary.setDiastolic(-2.0f);
            diary.setPulse(-2);
            diary.setWeight(-2.0f);
            diary.setBodyFat(-2.0f);

            SyncCounterDecrementCallbackB callback = new SyncCounterDecrementCallbackB(this, getActivity());
            callback.refreshAndSave(diary);
        }
    }

    /**
     * End sync process
     */
    final void finishSyncing() {
        // Only a completed session (lastCommand 4) saves data; any other command just closes the
        // progress dialog. The clock-gap dialog, manager and receiver are torn down in every case.
        if (lastCommand == 4) {
            syncEndTime = new Date().getTime();
            // request to save diary when all records were received

            // get diaries to process
            if (syncedDiaries != null && syncedDiaries.size() > 0) {
                // update unit if it has not synced diaries
                if (!AppPreferences.hasDiary()) {
                    // new sync will return unit, try to save to userSettings
                    String syncUnit = syncedDiaries.get(0).getUnit();
                    // The first sync for a user with no diaries adopts the unit of the first
                    // record. For example, a mmol/L record with a mg/dL setting resets the glucose
                    // target range to mmol/L and saves the setting.
                    UserSetting userSetting = AppPreferences.getUserSetting();

                    if (!syncUnit.equalsIgnoreCase(userSetting.getUnitType())) {
                        userSetting.getTargetRange().getBloodGlucoseTargetRange().resetTargetRange(syncUnit);
                        AppPreferences.saveUserSetting(userSetting);
                    }
                }

                // The batch is built here, before the manager is stopped and nulled further down,
                // because createDiaryBatch reads the cable and meter details from it.
                DiaryBatch newDiaryBatch = createDiaryBatch(syncCable);
                new DiaryBatchUploadTask(this, newDiaryBatch).execute();
            } else {
                // no diary, show result
                showSyncResult();
            }

            // The success event carries the record count; the item event carries the duration in
            // milliseconds as quantity and the count as brand. Exceptions here are only printed.
            try {
                Map<Integer, String> params = new HashMap<>();
                params.put(1, String.valueOf(syncedDiaries.size()));
                params.put(2, "Success");
                params.put(5, AppPreferences.getUserSetting().meterDisplayName);
                //send event
                Analytics.logEventWithParamsLegacy(getActivity(), getTitle(), Analytics.userAction, Analytics.sync, "end", null, params);

                AnalyticsItem item = new AnalyticsItem();
                item.setItemId(Analytics.userAction);
                item.setQuantity(syncEndTime - syncStartTime);
                item.setCategory("complete_sync");
                item.setBrand(String.valueOf(syncedDiaries.size()));
                Analytics.logItemEventLegacy(getActivity(), getTitle(), item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (progressDialog != null) {
            progressDialog.dismissDialog();
        }
        if (timeGapDialog != null) {
            timeGapDialog.dismiss();
        }

        // Stopping and nulling the manager makes getBluetoothHelper create a new one for the next
        // attempt; the receiver goes with it.
        if (this.syncCable != null) {
            this.syncCable.stop();
            this.syncCable = null;
            unregisterSyncReceiver();
        }


        // The warning appears after teardown; the error path and onSyncFailed clear the flag
        // first.
        if (isLowBattery) {
            showLowBatteryWarning();
        }

    }

    /**
     * Stops the manager and blocks the calling thread for 500 ms before dropping it and the
     * receiver.
     */
    final void cancelSync() {
        if (this.syncCable != null) {
            this.syncCable.stop();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.syncCable = null;
            unregisterSyncReceiver();
        }
    }

    /**
     * after synced, processed and uploaded to server, show result to user
     */
    final void showSyncResult() {
        // For example, 12 successes with 2 discards use the with-discard message, 12 with none use
        // the plain completion message, and 0 successes show no-new-reading whatever the discards.
        if (progressDialog != null) {
            progressDialog.dismissDialog();
        }

        String _msg;
        if (successCount > 0) {
            if (discardCount > 0) {
                _msg = String.format(getString(R.string.sync_completed_with_discard_readings), successCount, discardCount);
            } else {
                _msg = String.format(getString(R.string.sync_completed), successCount);
            }
        } else {
            _msg = getString(R.string.no_new_reding);
        }

        messageField.setText(_msg);
        tryAgainButton.setVisibility(View.GONE);
        cancelButton.setText(getString(R.string.done));
    }

    final void saveBatch() {
        uploadBatch();
    }

    /**
     * Queue batch for upload to server
     */
    private void uploadBatch() {
        // The batch is queued only if it holds diaries; merged diaries are queued one by one after
        // it.
        DiaryBatch batch = getDiaryBatch();
        if (batch != null && batch.getDiaries() != null && batch.getDiaries().size() > 0) {
            UploadQueueManager.getInstance(getActivity().getApplicationContext()).enqueue(batch);
        }

        if (mergedDiaries != null) {
            queueDiaries();
        }
    }

    /**
     * Queue diaries change after merge
     */
    private void queueDiaries() {
        for (Diary diary : mergedDiaries) {
            // Each merged diary is stamped with the current time as its queue time just before it
            // is queued.
            diary.setQueueTime(new Date());
            UploadQueueManager.getInstance(getActivity().getApplicationContext()).enqueue(diary);
        }
    }

    /**************************************************** Diary *****************************************************************/

    private Diary fillDiaryDefaults(Diary diary) {
        // Only diaries without a state get defaults: a measurement tag is derived from the
        // recording time, and an empty meal category becomes a null state, while the meal type is
        // always set from the tag.
        if (diary.getState() == null || diary.getState().isEmpty()) {
            String tag = H2Utils.getMeasurementTag(diary.recordedAt);
            String category = H2Utils.toMealCategory(tag);
            String mealType = H2Utils.getMealTypeFor(tag);

            diary.setState(!category.isEmpty() ? category : null);
            diary.setMeal(mealType);
        }
        return diary;
    }

    /**
     * Starts from the cable message. When the stored method is Bluetooth, the session's syncMethod
     * picks the meter or dongle message instead; the dialog has a close button with no listener.
     */
    private void showLowBatteryWarning() {
        String message = getString(R.string.warning_battery_cable_low);
        UserSetting userSetting = AppPreferences.getUserSetting();
        if (SyncMethod.BLUETOOTH.getValue().equals(userSetting.getSyncMethod())) {
            switch (syncMethod) {
                case BLUETOOTH:
                    message = getString(R.string.ble_meter_low_battery_message);
                    break;
                case BLUETOOTH_CABLE:
                    message = getString(R.string.warning_battery_dongle_low);
                    break;
            }
        }

        DialogHelper.showDialog(getActivity(), 0, message, R.string.close, null).show();
    }

    /**
     * Convert datetime to Date object and add timezone
     */
    private Date parseDateTime(String dateTimeString) {
        // parse as utc first
        Date originDate = H2Utils.parseUtcDate(dateTimeString);
        // The meter string is parsed as UTC and then moved by the local offset. For example, an
        // offset of 480 minutes adds 28,800,000 ms, so the stored instant carries the meter's
        // wall-clock reading.
        long utcTime = originDate.getTime();

        long localTimeOffsetMinutes = DateTimeUtils.getTimeZoneOffsetMinutes(originDate);
        long localTimeOffsetTime = localTimeOffsetMinutes * 60 * 1000L;

        long localTime = utcTime + localTimeOffsetTime;

        return new Date(localTime);
    }

    /**
     * Convert a record received from the meter to a diary and add it to the synced diaries.
     */
    private void syncDiary(Bundle bundle) {
        // Turns one record broadcast (DateTime, Value, Unit, Status) into a dirty diary with batch
        // id -1 and adds it to syncedDiaries.
        Diary diary = null;

        String dateTimeString = bundle.getString("DateTime");
        LogUtils.logVerbose(TAG, "syncDiary) time: " + dateTimeString);
        LogUtils.logVerbose(TAG, "syncDiary) value: " + bundle.getFloat("Value"));

        diary = new Diary();
        diary.recordedAt = parseDateTime(dateTimeString);
        diary.setBatchId(-1L);

        // Tracks the latest record time of the session as the meter's raw string, comparing the
        // parsed times so that the order of arrival does not matter.
        if (this.lastDateTime == null) {
            this.lastDateTime = dateTimeString;
        } else {

            Date sensoDateTime = parseDateTime(dateTimeString);
            Date lastDatetime = parseDateTime(this.lastDateTime);

            // latest diary on the meter
            if (sensoDateTime.after(lastDatetime)) {
                this.lastDateTime = dateTimeString;
            }
        }

        int syncUnit = bundle.getInt("Unit");

        int referNumber = MeterModelManager.getInstance(getActivity()).getReferNumber(
                AppPreferences.getUserSetting().meterBrand,
                AppPreferences.getUserSetting().meterModel);

        // Unit code 8 at session level means each record's own unit decides. Supported meters
        // convert into the user's unit. Users with diaries must match their setting, and a
        // mismatch shows a dialog that also unregisters the receiver. First-time users take the
        // record's unit as it is.
        if (this.syncCable.getUnit() == 8) {
            if (isSupportedMeter(referNumber)) {
                diary.unit = AppPreferences.getUserSetting().getUnitType();
                diary.glucoseValue = convertGlucose(
                        referNumber,
                        unitName(syncUnit),
                        diary.unit,
                        bundle.getFloat("Value"));
            } else if (AppPreferences.hasDiary()) {
                String sensoCardUnit = AppPreferences.getUserSetting().getUnitType();
                String bundleUnit = unitName(syncUnit);

                if (!bundleUnit.equalsIgnoreCase(sensoCardUnit)) {
                    showUnitMismatch(bundleUnit);
                } else {
                    diary.unit = sensoCardUnit;
                    diary.glucoseValue = convertGlucose(
                            referNumber,
                            unitName(syncUnit),
                            diary.unit,
                            bundle.getFloat("Value"));
                }
            } else {
                diary.unit = unitName(syncUnit);
                diary.glucoseValue = convertGlucose(
                        referNumber,
                        unitName(syncUnit),
                        diary.unit,
                        bundle.getFloat("Value"));
            }
        } else {
            // With a known session unit, the diary takes that unit and the value is converted from
            // the record's own unit code.
            diary.unit = unitName(this.syncCable.getUnit());
            diary.glucoseValue = convertGlucose(
                    referNumber,
                    unitName(syncUnit),
                    diary.unit,
                    bundle.getFloat("Value"));
        }

        // Status characters A, B and N map to after_meal, before_meal and empty; any other
        // character leaves the status unset.
        char status = bundle.getChar("Status");

        if (status == 'A') {
            diary.status = "after_meal";
        } else if (status == 'B') {
            diary.status = "before_meal";
        } else if (status == 'N') {
            diary.status = "";
        }

        // Meal defaults are filled only until the first sync has succeeded.
        if (!AppPreferences.isFirstSyncSuccessful()) {
            // Fill default values for first sync
            diary = fillDiaryDefaults(diary);
        }

        diary.setIsDirty(1);
        diary.setDiaryPhotoList(new ArrayList<DiaryPhoto>());


        if (diary != null) {
            this.lastUnit = diary.unit;
            // Add diary to list
            successCount++;
            Log.e("TEST", "b");

            // The progress sub-message shows the running record count, which showSyncResult
            // reuses.
            this.progressDialog.setSubMessage("" + successCount);

            this.syncedDiaries.add(diary);
        }
    }

    /**
     * Show popup that contains the sync instructions
     */
    final void showSyncPopup() {
        // Shows the instructions as a full-screen dialog sliding from the bottom. Its top bar is
        // sized to the theme's action bar height when that attribute resolves.
        popupDialog = new Dialog(getActivity());
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.sync_popup_layout, null);

        final TypedValue tv = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            View layout = view.findViewById(R.id.sync_action_bar);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionBarHeight);
            layout.setLayoutParams(params);
        }

        H2Utils.applyRegularFont(getActivity(), view);
        popupDialog.setContentView(view);
        popupDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupDialog.getWindow().getAttributes().windowAnimations = R.style.PopupBottom;
        popupDialog.getWindow().setBackgroundDrawableResource(R.drawable.content_bg);

        // This local shadows the messageField field and refers to the popup's own text view.
        TextView messageField = (TextView) popupDialog.findViewById(R.id.sync_info_popup_message);
        setNoticeMessage(messageField);
        popupDialog.setOnCancelListener(new SyncCancelListener(this));
        popupDialog.findViewById(R.id.sync_info_popup_cancel).setOnClickListener(new SyncBackClickListener(this));
        popupDialog.findViewById(R.id.sync_info_popup_button).setOnClickListener(new SyncRetryClickListener2(this));
        popupDialog.show();
    }

    /**
     * Closes the popup if it is showing and reveals the sync screen that onCreateView hid.
     */
    final void dismissSyncPopup() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }

        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Non-audio methods need BLE support and an enabled adapter. A disabled adapter starts the
     * enable request with code 1 and returns false, and onActivityResult resumes the sync. The
     * audio method runs auto detection first when it is pending and the connection is audio (1);
     * otherwise it starts the sync and returns true.
     */
    final boolean startSyncByMethod(boolean isRetryRequest) {
        boolean isSuccess = false;

        if (!SyncMethod.AUDIO.getValue().equals(AppPreferences.getUserSetting().getSyncMethod())) {
            if (!H2Utils.isBluetoothLeSupported()) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    DialogHelper.showDialog(getActivity(), 0, getString(R.string.not_support_ble), R.string.close, null);
                }
            } else {
                final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 1);
                } else {
                    startSync();
                    isRetry = isRetryRequest;
                    isSuccess = true;
                }
            }
        } else {
            if (AppPreferences.isFirstAutoDetect()) {
                if (getConnectionType() == 1) {
                    autoDetect();
                } else {
                    startSync();
                }
            } else {
                startSync();
                isRetry = isRetryRequest;
            }

            isSuccess = true;
        }

        return isSuccess;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // After the user enables Bluetooth for request 1, the sync starts and the
                    // popup is closed; a refusal is only logged.
                    startSync();
                    dismissSyncPopup();
                } else {
                    LogUtils.logInfo("Bluetooth TAG", "BT not enabled");
                }
                break;
        }
    }

    /**
     * Drops the receiver so no further records arrive, then shows the mismatch with the meter's
     * unit; the close listener handles the failure.
     */
    private void showUnitMismatch(String bundleUnit) {
        unregisterSyncReceiver();
        String message = String.format(getString(R.string.notice_unit_type_different), bundleUnit);

        DialogHelper.showDialog(getActivity(), 0, message, R.string.close, new SyncFailClickListener(this));
    }

    final void closeSyncScreen() {
        // DiaryUpdatedEvent is posted before the activity finishes, so registered subscribers can
        // refresh their diaries.
        DiaryUpdatedEvent event = new DiaryUpdatedEvent();
        event.setUpdated(true);
        EventBus.getDefault().post(event);

        this.getActivity().finish();
        this.getActivity().overridePendingTransition(0, R.anim.slide_down);
    }

    @Override
    public boolean goBack() {
        // Restores the action bar hidden by refreshActionBar before normal back handling.
        this.getActivity().getActionBar().show();
        return super.goBack();
    }

    /**
     * Set notice message
     */
    private void setNoticeMessage(TextView textView) {
        // Fills the notice with the meter's display name and its instruction label. The text is
        // parsed as HTML only for zh_TW or zh_CN locales with refer numbers 152 or 408, and set as
        // plain text otherwise.
        UserSetting userSetting = AppPreferences.getUserSetting();
        int referNumber = MeterModelManager.getInstance(getActivity()).getReferNumber(userSetting.meterBrand,
                userSetting.meterModel);

        String syncMethod = getMeterDisplayLabel();
        String meterModel = userSetting.meterDisplayName;

        String message = String.format(getActivity().getString(R.string.notice_message), meterModel, syncMethod);
        // Special case for Taiwan and China, guide by link
        String locale = Locale.getDefault().toString();

        if ((locale.contains("zh_TW") || locale.contains("zh_CN")) &&
                (referNumber == 152 || referNumber == 408)) {
            textView.setText(Html.fromHtml(message));
        } else {
            textView.setText(message);
        }
    }

    /**
     * The instruction string resource depends on both the refer number and the stored sync method.
     */
    private String getMeterDisplayLabel() {
        UserSetting userSetting = AppPreferences.getUserSetting();
        int referNumber = MeterModelManager.getInstance(getActivity()).getReferNumber(userSetting.meterBrand,
                userSetting.meterModel);

        int instructionResourceId = MeterModelManager.getInstance(H2Application.getInstance()).getInstructionResId(
                referNumber, userSetting.getSyncMethod());

        return getString(instructionResourceId);
    }

    private String unitName(int syncUnit) {
        // 0 gives mg/dL, 1 gives mmol/L and any other code gives the unknown-unit sentinel.
        return syncUnit == 0 ? "mg/dL" : syncUnit == 1 ? "mmol/L" : unitUnknown;
    }

    /**
     * Converts with the factor 18.0182. For example, 180 mg/dL becomes about 9.9899 mmol/L, and
     * refer number 19 rounds that to one decimal; 5.5 mmol/L becomes about 99.1001 mg/dL.
     * Unmatched unit pairs, such as the unknown sentinel, keep the value, rounded only for refer
     * number 19.
     */
    private float convertGlucose(int referNumber, String fromUnit, String toUnit, float value) {
        // For this meter the value is rounded to 1 decimal digit,
        // with or without a mg/dL or mmol/L conversion.
        if (referNumber == 19) {
            if (fromUnit.equals(toUnit)) {
                value = H2Utils.roundFloat(value, 1);
            } else if (fromUnit.equals("mg/dL") && toUnit.equals("mmol/L")) {
                value = H2Utils.roundFloat((float) (value / 18.0182), 1);
            } else if (fromUnit.equals("mmol/L") && toUnit.equals("mg/dL")) {
                value = H2Utils.roundFloat((float) (value * 18.0182), 1);
            } else {
                value = H2Utils.roundFloat(value, 1);
            }
        } else { // For other meter
            if (!fromUnit.equals(toUnit)) {
                if (fromUnit.equals("mg/dL") && toUnit.equals("mmol/L")) {
                    value = (float) (value / 18.0182);
                } else if (fromUnit.equals("mmol/L") && toUnit.equals("mg/dL")) {
                    value = (float) (value * 18.0182);
                }
            }
        }
        return value;
    }

    @Override
    public void onAction() {
        // With a patient id, diaries of that patient with backup value 1 get meal defaults, are
        // set on the current batch and uploaded; an empty result just closes the dialog. Without
        // one, the screen closes.
        if (patientId != null) {
            progressDialog.setMessage(getString(R.string.dialog_update_status));
            progressDialog.hideSubMessage();
            progressDialog.showWithTimeout(false);

            List<Diary> diaries = DiaryRepository.getInstance().findByBatchBackupValue(patientId, (byte) 1, 0);
            List<Diary> diariesUpdate = new ArrayList<>();
            for (Diary diary : diaries) {
                diariesUpdate.add(fillDiaryDefaults(diary));
            }

            DiaryBatch diaryBatch = getDiaryBatch();
            diaryBatch.setDiaries(diariesUpdate);

            if (diariesUpdate.size() != 0) {
                DiaryUploadTask syncDiaryTask = new DiaryUploadTask(this);
                syncDiaryTask.execute(diariesUpdate);
            }
            else {
                progressDialog.dismissDialog();
            }

        } else {
            closeSyncScreen();
        }
    }

    private DiaryBatch getDiaryBatch() {
        return diaryBatch;
    }

    /**
     * Lets code outside this class replace the batch that uploadBatch and onAction read.
     */
    final void setDiaryBatch(DiaryBatch diaryBatch) {
        this.diaryBatch = diaryBatch;
    }

    /**
     * Connection type: 1 audio, 2 OTG, 3 Bluetooth, 900 no cable, 999 OTG not supported, -1 unknown
     */
    private int getConnectionType() {
        // Starts as audio (1). With an audio or empty setting, the OTG probe decides: result 1
        // means OTG (2); result 0 or 32 with no headset means 900 or 999; with a headset either
        // stays audio; any other result gives -1. Any other setting returns Bluetooth (3) without
        // probing.
        int connectionType = 1;
        UserSetting meter = AppPreferences.getUserSetting();

        if (TextUtils.isEmpty(meter.getSyncMethod()) || meter.getSyncMethod().equals(SyncMethod.AUDIO.getValue())) {
            OtgUsbManager otgUsbManager = new OtgUsbManager(getActivity());
            int otgResult = otgUsbManager.findOtgCable();
            if (otgResult == 1) {
                connectionType = 2;
            } else if (otgResult == 0) {
                // check if audio cable exist
                if (!isHeadsetPlugged()) {
                    connectionType = 900;
                }
            } else if (otgResult == 32) {
                // check if audio cable exist
                if (!isHeadsetPlugged()) {
                    connectionType = 999;
                }
            } else {
                connectionType = -1;
            }
        } else {
            connectionType = 3;
        }

        return connectionType;
    }

    /**
     * Linear scan of METER_REFER_NUMBERS; these meters have records with no unit converted into
     * the user's chosen unit.
     */
    private boolean isSupportedMeter(int referNumber) {
        boolean isSupported = false;
        for (int supportedrefer : METER_REFER_NUMBERS) {
            if (referNumber == supportedrefer) {
                isSupported = true;
                break;
            }
        }

        return isSupported;
    }

    /**
     * Field initializers run when the fragment is constructed, so this listener exists before
     * onCreateView attaches it to both buttons.
     */
    private View.OnClickListener clickListener = new SyncActionClickListener(this);
}
