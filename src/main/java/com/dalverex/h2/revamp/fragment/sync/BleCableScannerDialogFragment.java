/*
 * Shows a full-screen dialog that reads a cable's QR code with the camera, checks the text as a
 * serial number and, if it passes, starts a BLE pairing session for the user's meter. Bluetooth
 * must be on first: onActivityCreated either calls setupScanner at once or asks the system to
 * enable Bluetooth and calls setupScanner from onActivityResult. A read detaches the QR listener,
 * then startPairing registers a local broadcast receiver and gives a BleConnect session the
 * meter's reference number and the scanned text. Results arrive in handleMeterMessage, which
 * updates the shared cable and pairedCables fields, posts a CableListChangedEvent on success or
 * shows an error dialog.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.scanner.CustomViewFinderView;
import com.dalverex.h2.event.CableListChangedEvent;
import com.dalverex.h2.event.CableListEventType;
import com.dalverex.h2.launch.ScanSoundPlayer;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.MeterModelManager;
import com.dalverex.h2.k.validation.SerialNumberValidator;
import com.dalverex.h2.k.validation.ValidationResult;
import com.dalverex.h2.k.validation.Validator;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.h2.model.db.Cable;
import com.evvezo.cn.android.h2syncapp.R;
import com.evvezo.h2synclib.ble.SyncCable.BleConnect;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scan Cable Dialog Fragment
 */
public class BleCableScannerDialogFragment extends DialogFragment implements QRCodeReaderView.OnQRCodeReadListener {

    /**
     * Overlay on the camera view; setupScanner sets its instruction text.
     */
    @BindView(R.id.viewFinderView)
    CustomViewFinderView viewFinderView;
    /**
     * Camera decoder: started in onResume and stopped in onPause; its read listener is attached in
     * setupScanner and cleared on each read.
     */
    @BindView(R.id.qrdecoderview)
    QRCodeReaderView mydecoderview;
    @BindView(R.id.fake_action_bar)
    RelativeLayout fakeActionBar;

    /**
     * Null until setupScanner runs; startPairing closes the dialog when it is null or holds no
     * meter.
     */
    private UserSetting userSetting;
    private Validator cableVerifier = new SerialNumberValidator();
    private  SyncProgressDialog loadingDialog;
    /**
     * A new Cable is made for each scan in onQRCodeRead, and handleMeterMessage reads and fills in
     * this same object, so results always apply to the most recent scan.
     */
    private Cable cable;
    private String logTag = BleCableScannerDialogFragment.class.getName();
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Last error dialog shown; showErrorDialog uses it to avoid opening a second one while it is
     * still showing.
     */
    private Dialog dialog;
    /**
     * Replaced by the list from the arguments in setupScanner; handleMeterMessage adds a newly
     * paired cable and updates the selection flags of its entries.
     */
    private List<Cable> pairedCables = new ArrayList<>();

    private ScanSoundPlayer scanFeedback;
    /**
     * Created lazily in startPairing and reused across scans until stopSyncCableSession sets it
     * back to null.
     */
    private BleConnect syncCableSession;

    /**
     * Built with this fragment; registered in startPairing and unregistered in onDestroy.
     */
    private BroadcastReceiver meterMessageReceiver = new BleCableScannerReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // request a window without the title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view =  inflater.inflate(R.layout.fragment_ble_cable_scanner, container, false);
        ButterKnife.bind(this,view);


        // Keeps the bar full width but gives it the activity's action bar height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, H2Utils.getActionBarHeight(getActivity()));
        fakeActionBar.setLayoutParams(params);

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // safety check
        if (getDialog() == null)
            return;

        // onStart runs after the dialog exists, so the window can be set here to full screen, with
        // a black background and no dimming behind it.
        getDialog().getWindow().setWindowAnimations(R.style.PopupBottom);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

    }

    @OnClick(R.id.txt_cancel)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                dismiss();
                Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(),
                        "Cable_QR_Code_Scanner", Analytics.userAction, Analytics.tap, "close", null);
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A new sound player on each resume, matched by the close call in onPause.
        scanFeedback = new ScanSoundPlayer(getActivity());
        mydecoderview.startCamera();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initialize bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Ensures Bluetooth is enabled. If not,
        // displays a dialog requesting user permission to enable Bluetooth.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
        } else {
            setupScanner();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            // Request code 1 comes from onActivityCreated: RESULT_OK finishes setup, and any other
            // result, such as the user declining, closes the dialog.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    setupScanner();
                } else {
                    Log.i("Bluetooth TAG", "BT not enabled");
                    dismiss();
                }
                break;
        }
    }

    private void setupScanner() {
        // retrieve user's setting and paired device list
        userSetting = (UserSetting) getArguments().getSerializable("com.h2.sync.user.setting");
        pairedCables = (List<Cable>) getArguments().getSerializable("com.h2.sync.paired.cables");

        viewFinderView.setText(H2Application.getInstance().getString(R.string.ble_dongle_scan_instructions));
        mydecoderview.setOnQRCodeReadListener(this);
        // Shown by onQRCodeRead when pairing starts and dismissed by each final pairing result in
        // handleMeterMessage.
        loadingDialog = new SyncProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.pairing));
    }

    @Override
    public void onPause() {
        super.onPause();
        scanFeedback.close();
        mydecoderview.stopCamera();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        //stop connecting session
        stopSyncCableSession();
        unregisterMeterReceiver();
    }

    // called with the text of a scanned QR code
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        scanFeedback.playIfNormalMode();
        // Detaching the listener stops later camera frames from starting another validation or
        // pairing while this code is handled.
        mydecoderview.setOnQRCodeReadListener(null);
        cable = new Cable();
        cable.setSerialNumber(text.toString());
        // The whole scanned text is the serial number; on OK it is passed to startPairing as its
        // mac argument, otherwise the validator's message is shown with isError false.
        ValidationResult result = cableVerifier.validate(cable.getSerialNumber());
        if (result == ValidationResult.OK) {
            loadingDialog.showWithTimeout(false);
            startPairing(cable.getSerialNumber());
        } else {
            showErrorDialog(result.getMessage(), false);
        }
    }

    // called when the camera is not available
    public void a() {
            // Passes isError true, which gives the dialog a BleCableScannerDismissListener instead
            // of a QrScanClickListener.
            showErrorDialog("camera not found",true);
    }

    public void b() {

    }

    /**
     * Pairing needs a user setting with a meter; the reference number is looked up from its brand
     * and model. The receiver is registered before setProfile so that no reply from the session is
     * missed.
     */
    private void startPairing(String mac){

        if (userSetting != null && !userSetting.isEmptyUsermeter()) {
            // listen for messages from the meter module
            registerMeterReceiver();
            int referNumber = MeterModelManager.getInstance(getActivity()).getReferNumber(userSetting.getMeterBrand(), userSetting.getMeterModel());

            // Reuses an existing session; a new one is made only after stopSyncCableSession or on
            // the first scan.
            if (syncCableSession == null)
                syncCableSession = new BleConnect(getActivity());

            syncCableSession.setProfile(referNumber,mac);
        }

        else {
            dismiss();
        }
    }

    final void registerMeterReceiver() {
        // LocalBroadcastManager delivers only broadcasts sent inside this app process with the
        // meter-message action.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(meterMessageReceiver, new IntentFilter("com.Health2Sync.SDK.Meter.HandelMsg"));
    }

    private void unregisterMeterReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(meterMessageReceiver);
    }

    /**
     * For COMMAND equal to BLE, handleMeterMessage reads the PARAM extra and matches it against
     * the four result codes below; any other PARAM value does nothing.
     */
    private final static String PARAM = "PARAM";
    private final static int SUCCESS = 0xF3;
    private final static int NO_DEVICE = 0xF4;
    private final static int FAILED = 0xF5;
    private final static int SUCCESS_PAIR = 0xF6;
    private final static int BLE = 0x08;

    /**
     * COMMAND defaults to 0 when missing, which goes to the default branch. Example: a BLE message
     * with SUCCESS_PAIR stores the device name and address, then a later BLE message with SUCCESS
     * ends the session and closes the dialog. dict maps key 1 to the serial number for the
     * analytics events.
     */
    void handleMeterMessage(Intent intent) {
        Bundle bundle = intent.getExtras();
        int cmd = bundle.getInt("COMMAND", 0x00);
        switch (cmd) {
            case BLE:
                Map<Integer, String> dict = new HashMap<>();
                dict.put(1, cable.getSerialNumber());
                switch(bundle.getInt(PARAM)){
                    // Only records the cable's name and MAC address; the loading dialog stays open
                    // until SUCCESS, FAILED or NO_DEVICE arrives.
                    case SUCCESS_PAIR:
                        Log.i(logTag, "Pair successfully");
                        String name = bundle.getString("DeviceName");
                        cable.setName(name);
                        String address = bundle.getString("DeviceAddress");
                        cable.setMacAddress(address);

                        //add to paired list & mark it as selected
                        if ((!isCablePaired(cable))){
                            cable.setIsSelect(true);
                            pairedCables.add(cable);
                        }
                        break;
                    case SUCCESS:
                        loadingDialog.dismissDialog();
                        stopSyncCableSession();

                        // notify that the paired cable list changed
                        if ( getActivity() != null && !getActivity().isFinishing()) {
                            Toast.makeText(getActivity(), getString(R.string.successfully_paired), Toast.LENGTH_SHORT).show();
                            CableListChangedEvent event = new CableListChangedEvent();
                            event.setEventType(CableListEventType.PAIRED_CABLE_LIST);
                            EventBus.getDefault().post(event);
                            dismiss();
                        }
                        Analytics.logEventWithParamsLegacy(H2Application.getInstance().getApplicationContext(),
                                "Cable_QR_Code_Scanner", Analytics.userAction, Analytics.tap, "success", null, dict);
                        break;

                    // FAILED and NO_DEVICE take the same steps and differ only in the message
                    // shown; both log "failed".
                    case FAILED:
                        loadingDialog.dismissDialog();
                        stopSyncCableSession();
                        showErrorDialog(H2Application.getInstance().getString(R.string.ble_dongle_pair_failed),false);
                        Analytics.logEventWithParamsLegacy(H2Application.getInstance().getApplicationContext(),
                                "Cable_QR_Code_Scanner", Analytics.userAction, Analytics.tap, "failed", null, dict);
                        break;

                    case NO_DEVICE:
                        loadingDialog.dismissDialog();
                        stopSyncCableSession();
                        showErrorDialog( H2Application.getInstance().getString(R.string.ble_dongle_scan_power_off),false);
                        Analytics.logEventWithParamsLegacy(H2Application.getInstance().getApplicationContext(),
                                "Cable_QR_Code_Scanner", Analytics.userAction, Analytics.tap, "failed", null, dict);
                        break;
                }

                break;

            // Any other COMMAND, including a message without one, shows the system failure
            // message.
            default:
                showErrorDialog(H2Application.getInstance().getString(R.string.ble_dongle_system_failed),false);
        }
    }

    /**
     * Compares MAC addresses and updates selection flags while it searches. Example: for entries
     * A, B, C and a new MAC equal to B's, A is deselected, B is selected and true is returned,
     * while C keeps its flag. With no match every entry is deselected and the result is false; an
     * empty list gives false.
     */
    private boolean isCablePaired(Cable pairedCable) {
        for (Cable cableItem : pairedCables){
            if(cableItem.getMacAddress().equals(pairedCable.getMacAddress())) {
                cableItem.setIsSelect(true);
                return true;
            }
            else{
                cableItem.setIsSelect(false);
            }
        }

        return false;
    }

    private void showErrorDialog(String message, boolean isError)
    {
        // Skipped when the activity is gone or finishing, or when an earlier dialog is still
        // showing, so such messages are dropped rather than queued.
        if (getActivity() != null && !getActivity().isFinishing() && ( dialog == null || ( dialog != null && !dialog.isShowing() )))
        {
            // isError true uses BleCableScannerDismissListener and false uses QrScanClickListener,
            // both built with this fragment.
            View.OnClickListener listener = (isError) ? new BleCableScannerDismissListener(this) : new QrScanClickListener(this);
            dialog = DialogHelper.showDialog(
                    getActivity(),
                    0,
                    message,
                    R.string.okay,
                    listener);
            // The user cannot close it by tapping outside, so the OK button and its listener
            // always handle it.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Can be called more than once; clearing the field lets startPairing build a fresh session on
     * the next scan.
     */
    private void stopSyncCableSession()
    {
        if ( syncCableSession != null )
        {
            syncCableSession.stopConnecting();
            syncCableSession = null;
        }
    }
}
