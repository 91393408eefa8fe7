/*
 * Dialog that finds nearby Bluetooth LE meters for the user's chosen model, lists them strongest
 * signal first, and pairs the one the user taps. Once Bluetooth is on, checkPairedState either
 * shows a pairing notice or calls showDeviceList, which sets the adapter, registers scanReceiver
 * and starts a scan through BleConnect. Scan and pairing results come back as local broadcasts,
 * which ScanningBleReceiver passes to handleSyncCommand; that method either fills scannedDevices
 * or finishes a pairing. A tap either reselects an already paired meter or pairs through
 * BlePairing. A known meter or a successful pairing ends with a CableListChangedEvent being posted
 * and the dialog dismissed.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.event.CableListChangedEvent;
import com.dalverex.h2.event.CableListEventType;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.MeterModelManager;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.adapter.sync.BluetoothItemAdapter;
import com.dalverex.h2.revamp.adapter.sync.BluetoothItemMode;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;
import com.h2.model.BaseProduct;
import com.h2.model.db.UserMeter;
import com.evvezo.cn.android.h2syncapp.R;
import com.evvezo.h2synclib.ble.SyncCable.BleConnect;
import com.evvezo.h2synclib.model.BlePairing;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanningBleDevicesDialogFragment extends DialogFragment {

    /**
     * These view fields are filled by ScanningBleDevicesDialogFragment_ViewBinding when
     * ButterKnife.bind runs in onCreateView, and its unbind clears them again.
     */
    @BindView(R.id.fake_action_bar)
    RelativeLayout mFakeActionBar;

    @BindView(R.id.txt_pairing_notice)
    TextView mPairingNoticeTextView;

    @BindView(R.id.txt_pair_instruction)
    TextView mPairInstructionTextView;

    @BindView(R.id.layout_pair_instruction)
    RelativeLayout mPairInstructionLayout;

    @BindView(R.id.listview_devices)
    ListView mDevicesListView;

    @BindView(R.id.txt_scanning)
    TextView mScanningTextView;

    @BindView(R.id.layout_not_found)
    RelativeLayout mNotFoundLayout;

    @BindView(R.id.layout_refresh)
    FrameLayout mRefreshLayout;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private BluetoothItemAdapter devicesAdapter;
    private BluetoothAdapter bluetoothAdapter;
    private UserSetting userSetting;

    /**
     * Meters already paired; the list is replaced by the one in the arguments. onMeterSelected
     * flips their select flags, and a successful pairing appends to the list before the change is
     * posted.
     */
    private List<BaseProduct> pairedMeters = new ArrayList<>();
    /**
     * Devices found by the current scan, cleared at each startScan and kept sorted by
     * rssiComparator; the list backs the adapter, and list row positions index into it.
     */
    private List<BaseProduct> scannedDevices = new ArrayList<>();

    /**
     * Re-sorts scannedDevices, strongest signal first, after every device that is found.
     */
    private Comparator<BaseProduct> rssiComparator = new RssiComparator(this);

    /**
     * Registered in showDeviceList and unregistered in onDestroy; it passes each broadcast to
     * handleSyncCommand.
     */
    private BroadcastReceiver scanReceiver = new ScanningBleReceiver(this);

    /**
     * Current pairing session, created lazily by getPairingSession and nulled by releasePairing;
     * handleSyncCommand reads the serial number and model from it.
     */
    private BlePairing blePairing = null;

    /**
     * Created and shown by startPairing and dismissed by releasePairing.
     */
    private SyncProgressDialog loadingDialog;

    /**
     * Scanner created on demand by startScan; stopBleScan stops it and nulls it, so the next scan
     * gets a new instance.
     */
    private BleConnect bleCableScanner;

    /**
     * Device the user tapped; createPairedMeter copies its address and name once pairing reports
     * back.
     */
    private UserMeter selectedMeter;

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied only when a dialog exists. The full-screen layout and null
        // background let it cover the screen, and the screen view is logged only in that case.
        if (getDialog() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.PopupBottom);
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(null);

            Analytics.logScreenLegacy(getActivity(), "Meter_Detection");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the view is returned, while the dialog window has no content yet, so
        // the dialog shows without a title.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.fragment_scanning_devices_dialog, container, false);

        ButterKnife.bind(this, rootView);

        // Gives the fake action bar view the full width and the activity's action bar height.
        RelativeLayout.LayoutParams actionBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                H2Utils.getActionBarHeight(getActivity()));

        mFakeActionBar.setLayoutParams(actionBarParams);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // If Bluetooth is off, this asks the user to turn it on with request code 1, which
        // onActivityResult matches; otherwise setup continues at once.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);

        } else {
            checkPairedState();
        }
    }

    /**
     * Loads the user setting and the paired meters from the arguments, then picks the first
     * screen. Brands that need a pairing notice get the notice, which stays until the pair-now
     * button calls showDeviceList. Other brands get the device list, with a scan started straight
     * away.
     */
    private void checkPairedState() {
        Bundle bundle = getArguments();
        // Without arguments there is no user setting to scan for, so the dialog closes.
        if (bundle == null) {
            dismiss();
            return;
        }
        userSetting = (UserSetting) bundle.getSerializable("com.h2.sync.user.setting");
        pairedMeters = (List<BaseProduct>) bundle.getSerializable("com.h2.sync.paired.meters");

        if (userSetting.isEmptyUsermeter()) {
            dismiss();
        }

        MeterModelManager meterModelManager = MeterModelManager.getInstance(getActivity());
        int meterBrand = userSetting.getMeterNumber();

        if (meterModelManager.requiresPairingNotice(meterBrand)) {
            mDevicesListView.setVisibility(View.GONE);
            mPairInstructionLayout.setVisibility(View.VISIBLE);

            String pairingNotice = meterModelManager.getPairingNoticeText(meterBrand);
            // An empty notice text leaves whatever text the layout already holds.
            if (!TextUtils.isEmpty(pairingNotice)) {
                mPairInstructionTextView.setText(pairingNotice);
            }
        } else {
            showDeviceList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Answer to the enable-Bluetooth request; a refusal closes the dialog because no scan
            // can run.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    checkPairedState();

                } else {
                    LogUtils.logInfo("Bluetooth TAG", "BT not enabled");
                    dismiss();
                }
                break;
        }
    }

    /**
     * Shared handler for the three bound controls, told apart by view id; the pair-now button
     * leaves the notice screen for the device list.
     */
    @OnClick({R.id.txt_cancel, R.id.layout_refresh, R.id.btn_pair_now})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancel:
                dismiss();
                trackEvent("close", Analytics.tap, null);
                break;

            case R.id.layout_refresh:
                startScan();
                trackEvent("re-scan", Analytics.tap, null);
                break;

            case R.id.btn_pair_now:
                showDeviceList();
                break;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running scan and drops the receiver, so broadcasts no longer reach the
        // fragment once it is destroyed.
        stopBleScan();
        unregisterScanReceiver();
    }

    /**
     * Swaps the notice for the list, binds a new adapter over scannedDevices, registers for
     * results and starts scanning; the receiver is in place before startScan so results from the
     * new scan are delivered.
     */
    private void showDeviceList() {
        mDevicesListView.setVisibility(View.VISIBLE);
        mPairInstructionLayout.setVisibility(View.GONE);

        devicesAdapter = new BluetoothItemAdapter(getActivity(), scannedDevices, BluetoothItemMode.SCAN);

        mDevicesListView.setAdapter(devicesAdapter);

        registerScanReceiver();

        startScan();
    }

    /**
     * Resets the screen and data for a new scan and hands the scanner the refer number for the
     * user's brand and model; it needs devicesAdapter, which showDeviceList sets.
     */
    private void startScan() {
        setScanning(true);

        mNotFoundLayout.setVisibility(View.GONE);
        mScanningTextView.setVisibility(View.VISIBLE);

        // Old results are dropped and the adapter is told, so a refresh starts from an empty list.
        scannedDevices.clear();
        devicesAdapter.notifyDataSetChanged();

        int referNumber = MeterModelManager.getInstance(getActivity())
                .getReferNumber(userSetting.getMeterBrand(), userSetting.getMeterModel());

        // Reuses an existing scanner; after stopBleScan the field is null and a new one is built.
        if (bleCableScanner == null) {
            bleCableScanner = new BleConnect(getActivity());
        }
        bleCableScanner.setProfile(referNumber, null);
    }

    /**
     * Listens on the app's local broadcasts for this one action only; that action carries both the
     * scan messages and the pairing messages that handleSyncCommand handles.
     */
    private void registerScanReceiver() {
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(scanReceiver, new IntentFilter("com.Health2Sync.SDK.Meter.HandelMsg"));
    }

    private void unregisterScanReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(scanReceiver);
    }

    /**
     * Reacts to one message from the scanner or the pairing session, chosen by the COMMAND extra.
     * A missing COMMAND reads as 0, and like any value other than 2, 5 or 8 it is only logged.
     */
    void handleSyncCommand(Intent intent) {
        Bundle extras = intent.getExtras();
        int command = extras.getInt("COMMAND", 0);

        LogUtils.logInfo(ScanningBleDevicesDialogFragment.class.getSimpleName(), "H2Def.H2_SYNC.COMMAND : " + command);

        String analyticResult;
        // Every analytics event from this method carries the meter model under key 1.
        Map<Integer, String> analyticInfo = new HashMap<>();
        analyticInfo.put(1, userSetting.getMeterModel());

        switch (command) {
            // Pairing reply: the result is read from the session that startPairing stored, so
            // blePairing must still be set when this arrives.
            case 2: {
                String serialNumber = blePairing.getSerialNumber();
                String model = blePairing.getModelName();

                LogUtils.logInfo(ScanningBleDevicesDialogFragment.class.getSimpleName(), "serialNumber : " + serialNumber);
                LogUtils.logInfo(ScanningBleDevicesDialogFragment.class.getSimpleName(), "model : " + model);

                // An empty serial number counts as a failed pairing. On success the new meter
                // joins pairedMeters before the list change is posted and the dialog closes.
                if (!serialNumber.isEmpty()) {
                    showToast(getString(R.string.successfully_paired));

                    pairedMeters.add(createPairedMeter(userSetting, selectedMeter, serialNumber, model));
                    postPairedListAndClose();
                    analyticResult = "success";
                } else {
                    showToast(getString(R.string.paired_failed));
                    analyticResult = "failed";
                }
                trackEvent(analyticResult, Analytics.pair, analyticInfo);
                // Runs for both outcomes: it closes the progress dialog and frees the session, so
                // the next tap pairs with a new one.
                releasePairing();
                break;
            }

            // Reported as a pairing failure; the dialog stays open so another device can be
            // tapped.
            case 5: {
                showToast(getString(R.string.paired_failed));
                trackEvent("failed", Analytics.pair, analyticInfo);
                releasePairing();
                break;
            }

            // Scan messages, told apart by the PARAM extra; any of them hides the scanning text.
            case 8: {
                mScanningTextView.setVisibility(View.GONE);

                int h2SyncParam = extras.getInt("PARAM");
                LogUtils.logInfo(ScanningBleDevicesDialogFragment.class.getSimpleName(), "h2SyncParam : " + h2SyncParam);

                switch (h2SyncParam) {
                    // One found device: it is wrapped as a UserMeter and the list is re-sorted so
                    // the strongest signal stays on top, e.g. existing -50 and -80 plus a new -60
                    // give -50, -60, -80.
                    case 246:
                        String deviceName = extras.getString("DeviceName");
                        String deviceAddr = extras.getString("DeviceAddress");
                        int Rssi = extras.getInt("Rssi");
                        UserMeter meter = new UserMeter();
                        meter.setName(deviceName);
                        meter.setMacAddress(deviceAddr);
                        meter.setRssi(Rssi);
                        scannedDevices.add(meter);
                        Collections.sort(scannedDevices, rssiComparator);
                        devicesAdapter.notifyDataSetChanged();
                        LogUtils.logInfo("Scan bluetooth", deviceName + "  ,Addr=[" + deviceAddr + "] ");
                        break;

                    case 245:
                        trackEvent("failed_ble_not_match", Analytics.scan, analyticInfo);
                        // a mismatch also ends the scan, so fall through to the end handling

                    case 244:
                        // Scan ended: the scanner is stopped and the refresh control shown. The
                        // not-found layout appears only when nothing was found, together with the
                        // notice text for the model's refer number.
                        stopBleScan();
                        setScanning(false);

                        if (CollectionUtils.isEmpty(scannedDevices)) {
                            MeterModelManager meterModelManager = MeterModelManager.getInstance(getActivity());
                            int referNumber = meterModelManager.getReferNumber(userSetting.getMeterBrand(), userSetting.getMeterModel());
                            String pairingNotice = meterModelManager.getPairingNoticeText(referNumber);
                            if (!TextUtils.isEmpty(pairingNotice)) {
                                mPairingNoticeTextView.setText(pairingNotice);
                            }
                            mNotFoundLayout.setVisibility(View.VISIBLE);
                        }
                        trackEvent("failed_ble_not_found", Analytics.scan, analyticInfo);
                        break;

                    case 243:
                        // Hides the not-found layout only when at least one device is listed.
                        if (CollectionUtils.isNotEmpty(scannedDevices)) {
                            mNotFoundLayout.setVisibility(View.GONE);
                        }
                        trackEvent("success", Analytics.scan, analyticInfo);
                        break;
                }
                break;
            }
        }
    }

    private void releasePairing() {
        Activity activity = getActivity();
        // The progress dialog is only dismissed while the activity is alive, because the message
        // can arrive while the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            loadingDialog.dismissDialog();
        }

        // Nulled so that getPairingSession builds a new session for the next attempt.
        if (blePairing != null) {
            blePairing.release();
            blePairing = null;
        }
    }

    @OnItemClick(R.id.listview_devices)
    public void onItemClick(int position) {
        // Scanning stops first, and the row position then indexes scannedDevices directly, the
        // list handed to the adapter.
        stopBleScan();

        selectedMeter = (UserMeter) scannedDevices.get(position);

        onMeterSelected(selectedMeter);

        trackEvent("pair", Analytics.tap, null);
    }

    private void showToast(String message) {
        // Skipped when the fragment is detached or its activity is finishing, so late messages
        // raise no toast.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Compares the tapped device's MAC address with every paired meter and marks only the match as
     * selected. For example, with paired A and B and A tapped, A ends up selected, B cleared, and
     * the updated list is posted without pairing. With no match, every flag is cleared and pairing
     * starts instead.
     */
    private void onMeterSelected(UserMeter meter) {
        boolean paired = false;

        for (BaseProduct pairedDevice : pairedMeters) {
            if (pairedDevice.getMacAddress().equals(meter.getMacAddress())) {
                pairedDevice.setSelect(true);
                paired = true;
            } else {
                pairedDevice.setSelect(false);
            }

        }

        if (!paired) {
            startPairing(meter);
        } else {
            postPairedListAndClose();
        }
    }

    /**
     * Shows the pairing progress dialog, then asks the stored session to pair with the device's
     * MAC address for the user's refer number.
     */
    private void startPairing(UserMeter meter) {
        loadingDialog = new SyncProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.pairing));
        loadingDialog.showWithTimeout(false);

        // getPairingSession also stores the session in the field, where handleSyncCommand and
        // releasePairing find it.
        BlePairing blePairing = getPairingSession(getActivity());

        int referNumber = MeterModelManager.getInstance(getActivity())
                .getReferNumber(userSetting.getMeterBrand(), userSetting.getMeterModel());

        blePairing.pair(referNumber, 3, meter.getMacAddress());
    }

    /**
     * Tells subscribers on the default EventBus that the paired meter list changed, then closes
     * the dialog; the event carries only its type, not the list.
     */
    private void postPairedListAndClose() {
        CableListChangedEvent event = new CableListChangedEvent();
        event.setType(CableListEventType.PAIRED_METER_LIST);
        EventBus.getDefault().post(event);

        dismiss();
    }

    /**
     * Builds the stored meter from the tapped device's address and name, the serial number and
     * model that pairing reported, and the refer number for the user's brand and model, already
     * marked selected.
     */
    private UserMeter createPairedMeter(UserSetting userSetting, UserMeter meter,
                                             String serialNumber, String model) {
        UserMeter newMeter = new UserMeter();
        newMeter.setReferNumber(MeterModelManager.getInstance(getActivity())
                .getReferNumber(userSetting.getMeterBrand(), userSetting.getMeterModel()));
        newMeter.setModel(model);
        newMeter.setSerialNumber(serialNumber);
        newMeter.setMacAddress(meter.getMacAddress());
        newMeter.setName(meter.getName());
        newMeter.setIsSelect(true);
        return newMeter;
    }

    /**
     * Shows either the progress bar or the refresh control, never both.
     */
    private void setScanning(boolean isScanning) {
        if (isScanning) {
            mProgressBar.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check lets onItemClick, the end of a scan and onDestroy all call this even when no
     * scanner exists.
     */
    private void stopBleScan() {
        if (bleCableScanner != null) {
            bleCableScanner.stopConnecting();
            bleCableScanner = null;
        }
    }

    /**
     * Returns the current session, or creates and stores one when none exists, so a single session
     * serves each pairing attempt.
     */
    private BlePairing getPairingSession(Context context) {
        if (blePairing == null) {
            blePairing = new BlePairing(context);
        }
        return blePairing;
    }

    /**
     * Logs under the Meter_Detection screen with the user-action type; events that have an info
     * map go through the call that takes parameters.
     */
    private void trackEvent(String detail, String category, Map<Integer, String> info) {
        if (info != null) {
            Analytics.logEventWithParamsLegacy(H2Application.getInstance().getApplicationContext(),
                    "Meter_Detection", Analytics.userAction, category, detail, null, info);

        } else {
            Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(),
                    "Meter_Detection", Analytics.userAction, category, detail, null);
        }
    }
}
