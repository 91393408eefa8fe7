/*
 * Connects an Android app to a Bluetooth LE meter or cable. It scans for a device by address or by
 * a name pattern, opens a GATT connection and enables notifications or indications on the
 * characteristics chosen for the current profile; it then writes framed commands and reassembles
 * the notifications that come back. profileType, set by start or setProfile, steers most branches:
 * which name pattern is matched, which characteristics connectByProfile looks up, and which parser
 * dispatchValue hands each received value to. Outgoing bytes pass through sendChunk or
 * sendCommand, which record pendingCommand and switch the AccessMode state that handleWriteData
 * reads when replies arrive. Status events go out as local broadcasts carrying COMMAND and PARAM
 * extras, while received data reaches callbackHandler as Handler messages. findCharacteristic
 * calls gatt directly, so every characteristic lookup needs an open gatt.
 */
package com.evvezo.h2synclib.ble.SyncCable;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.evvezo.h2synclib.model.DebugLog;
import com.evvezo.h2synclib.model.InfoType;
import com.evvezo.h2synclib.model.MeterCommand;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.UUID;

/**
 * Holds the state of one device session: scan bookkeeping, the open BluetoothGatt, the
 * characteristics picked for the profile, the pending command and the receive buffer, all shared
 * by the scan, connect and data paths.
 */
public class BleConnect {
    private final static String TAG = "BLE";

    // H2 service UUIDs (AE618100)
    private final static UUID h2ServiceUuid = UUID.fromString("ae618100-3266-4bba-9626-06cbe7657213");
    private final static UUID h2NotifyUuid = UUID.fromString("ae618101-3266-4bba-9626-06cbe7657213");
    private final static UUID h2WriteUuid = UUID.fromString("ae618102-3266-4bba-9626-06cbe7657213");
    // H2 service UUIDs (AE61FFC0)
    private final static UUID h2AltServiceUuid = UUID.fromString("AE61FFC0-3266-4BBA-9626-06CBE7657213");
    private final static UUID h2AltNotifyUuid = UUID.fromString("AE61FFC1-3266-4BBA-9626-06CBE7657213");
    private final static UUID h2AltWriteUuid = UUID.fromString("AE61FFC2-3266-4BBA-9626-06CBE7657213");
    // ForaCare service UUIDs
    private final static UUID foraServiceUuid = UUID.fromString("00001523-1212-efde-1523-785feabcd123");
    /**
     * Only one characteristic is used for this service: enableForaNotifications stores it in
     * writeCharacteristic and enables notifications on that same characteristic.
     */
    private final static UUID foraCharUuid = UUID.fromString("00001524-1212-efde-1523-785feabcd123");
    // Biosys service UUIDs
    private final static UUID btmServiceUuid = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    /**
     * enableBtmNotifications enables notifications on this characteristic only, while btmWriteUuid
     * is looked up and kept as writeCharacteristic for outgoing commands.
     */
    private final static UUID btmNotifyUuid = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private final static UUID btmWriteUuid = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    // CCC descriptor
    private final static UUID cccdUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    // --- Device information, battery and generic attribute service UUIDs ---
    public final static UUID deviceInfoServiceUuid = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    /**
     * These device information characteristics can be read through readCharacteristicByUuid with
     * deviceInfoServiceUuid as the service.
     */
    public final static UUID manufacturerNameUuid = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    public final static UUID modelNumberUuid = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    public final static UUID batteryServiceUuid = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    /**
     * readBatteryLevel looks this characteristic up inside batteryServiceUuid.
     */
    public final static UUID batteryLevelUuid = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    /**
     * Used only by handleServiceChanged, which looks for serviceChangedUuid inside this service on
     * bonded devices.
     */
    private final static UUID genericAttributeServiceUuid = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");
    private final static UUID serviceChangedUuid = UUID.fromString("00002a05-0000-1000-8000-00805f9b34fb");
    // --- Glucose service UUIDs ---
    public final static UUID glucoseServiceUuid = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
    /**
     * runConnectStep step 1 looks up the measurement, context and control point characteristics in
     * glucoseServiceUuid.
     */
    public final static UUID glucoseMeasurementUuid = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");
    public final static UUID glucoseContextUuid = UUID.fromString("00002a34-0000-1000-8000-00805f9b34fb");
    public final static UUID racpUuid = UUID.fromString("00002a51-0000-1000-8000-00805f9b34fb");
    public final static UUID racpControlUuid = UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb"); // RACP control point
    // --- Service and characteristic UUIDs for the BLEsmart profile ---
    public final static UUID syncServiceUuid = UUID.fromString("ECBE3980-C9A2-11E1-B1BD-0002A5D5C51B");
    /**
     * enableSyncNotifications picks from B, E, F, G and H in that order, as indexes 0 to 4.
     */
    public final static UUID syncCharUuidB = UUID.fromString("B305B680-AEE7-11E1-A730-0002A5D5C51B");
    public final static UUID syncCharUuidC = UUID.fromString("DB5B55E0-AEE7-11E1-965E-0002A5D5C51B");
    public final static UUID syncCharUuidD = UUID.fromString("E0B8A060-AEE7-11E1-92F4-0002A5D5C51B");
    public final static UUID syncCharUuidE = UUID.fromString("49123040-AEE8-11E1-A74D-0002A5D5C51B");
    public final static UUID syncCharUuidF = UUID.fromString("4D0BF320-AEE8-11E1-A0D9-0002A5D5C51B");
    public final static UUID syncCharUuidG = UUID.fromString("5128CE60-AEE8-11E1-B84B-0002A5D5C51B");
    public final static UUID syncCharUuidH = UUID.fromString("560F1420-AEE8-11E1-8184-0002A5D5C51B");

    /**
     * write while sendChunk is still sending data chunks, read after the EOH tag or a sendCommand,
     * Normal once a reply has been delivered; handleWriteData branches on write versus the other
     * two.
     */
    private AccessMode state;
    // Timeout and delay constants
    private final int defaultScanTimeout = 20000;
    /**
     * startScan uses this 60 s timeout for profile 0xF002 instead of the 20 s default.
     */
    private final int longScanTimeout = 60000;
    private final int retryDelay = 2000;
    /**
     * Connect timeout used by onDeviceFound when discovery is on, bonding is required and the
     * device is not yet paired.
     */
    private final int pairingTimeout = 90000;
    /**
     * Default connect timeout in onDeviceFound.
     */
    private final int shortTimeout = 20000;

    // Callback related
    Handler callbackHandler = null;
    /**
     * The what code of every data message sent to callbackHandler; tag events in handleWriteData
     * use 241 and 242 instead.
     */
    private int resultMessageWhat = 1;

    /**
     * Each Handler binds to the Looper of the thread that constructs BleConnect, so that thread
     * needs a Looper. timeoutHandler carries the scan timeout, connectHandler the connect timeout
     * and writeHandler writeAckTask; close clears all three.
     */
    protected Handler timeoutHandler = new Handler();
    protected Handler connectHandler = new Handler();
    protected Handler writeHandler = new Handler();

    // BLE name matching
    private String targetName = null;
    /**
     * Only setProfile's default branch sets this, and only to a 14-character name; later calls
     * leave an earlier value in place. targetName, stored by setProfile, skips the filter check in
     * name mode when it is null.
     */
    private String nameFilter = null;
    /**
     * Matched against the whole advertised name with String.matches; name mode in onDeviceFound
     * needs it non-null, since nm.matches(null) throws.
     */
    private String nameRegex = null;
    /**
     * Set by start or setProfile; selects the name pattern, the characteristics enabled in
     * connectByProfile and the parser in dispatchValue.
     */
    int profileType;

    // Message tags for protocol handshake
    byte[] cableInitTag = new byte[]{0x43, 0x41, 0x42, 0x4C, 0x45, 0x20, 0x49, 0x4E}; // "CABLE IN"
    /**
     * Compared whole with Arrays.equals, so a tag only counts when a single notification carries
     * exactly these bytes and nothing more.
     */
    byte[] meterInitTag = new byte[]{0x4D, 0x45, 0x54, 0x45, 0x52, 0x20, 0x49, 0x4E}; // "METER IN"
    byte[] eocTag = new byte[]{0x45, 0x4F, 0x43};       // "EOC"
    byte[] eomTag = new byte[]{0x45, 0x4F, 0x4D};       // "EOM"
    byte[] eohTag = new byte[]{0x45, 0x4F, 0x48};       // "EOH"
    byte[] errTag = new byte[]{0x45, 0x52, 0x52};       // "ERR"
    /**
     * accumulateFrame compares only the last two bytes of the assembled buffer against this pair.
     */
    byte[] crlfTag = new byte[]{0x0D, 0x0A};            // "\r\n" - CR LF terminator

    // BLE framing
    private final int chunkSize = 20;      // BLE chunk size
    /**
     * In address mode, an unpaired target is refused when discovery is off, or given the 90 s
     * pairing timeout when discovery is on.
     */
    boolean requireBond = false;
    /**
     * When true, onDeviceFound runs a one-second classic discovery before connecting and may
     * remove a bond or wait longer for one.
     */
    private boolean discoveryEnabled = false;
    boolean connectOnFind = false;
    /**
     * close unregisters bondReceiver only while this is true.
     */
    boolean receiverRegistered = false;
    /**
     * scannedCount counts distinct devices whose name matched nameRegex, and matchedCount those
     * that also passed the nameFilter check; startScan zeroes both.
     */
    int scannedCount = 0;
    int matchedCount = 0;
    /**
     * Set when a connection is started with a device reported as paired; startScan does not reset
     * it.
     */
    boolean bondedFound = false;
    /**
     * connectByProfile passes this as the step for runConnectStep and as the index for
     * enableSyncNotifications; runConnectStep step 0 advances it when Service Changed cannot be
     * enabled.
     */
    int retryCount = 0;
    /**
     * Devices already handled in the current scan. BluetoothDevice equality compares addresses, so
     * repeated advertisements from one device are ignored; startScan clears the list.
     */
    private ArrayList<BluetoothDevice> seenDevices = new ArrayList<BluetoothDevice>();
    /**
     * A non-null value selects address mode in onDeviceFound, where name patterns are ignored.
     */
    String targetAddress = null;
    // Logging
    protected DebugLog logger = new DebugLog();

    /**
     * Created together with this instance and given a reference to it, so they read and change the
     * same fields.
     */
    BroadcastReceiver bondReceiver = new BondStateReceiver(this);
    final BluetoothGattCallback gattCallback = new GattCallback(this);
    final Runnable writeAckTask = new ScanStopRunnable(this);
    final Runnable scanTimeoutTask = new ScanFinishRunnable(this);
    final Runnable connectTimeoutTask = new ConnectTimeoutRunnable(this);

    Context context;
    BluetoothDevice targetDevice;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * writeCharacteristic and notifyCharacteristic are filled by the profile enablers called from
     * connectByProfile; infoCharacteristic, secondaryCharacteristic and commandCharacteristic are
     * filled by runConnectStep step 1. Each is null when its lookup fails.
     */
    public BluetoothGattCharacteristic writeCharacteristic, notifyCharacteristic, commandCharacteristic, secondaryCharacteristic, infoCharacteristic;
    BluetoothGatt gatt;
    LollipopLeScanner leScanner;
    LegacyLeScanner legacyScanner;

    // Buffers and state
    private byte[] receiveBuffer;        // accumulation buffer for multi-frame responses
    /**
     * Last command passed to sendChunk with serial 0 or to sendCommand; resendCommand,
     * retransmitFirstChunk and resendPending replay it.
     */
    private byte[] pendingCommand;       // currently pending command data
    /**
     * MeterInfo routes chunks to writeCharacteristic; any other value routes them to
     * notifyCharacteristic.
     */
    private InfoType sendCallback;       // selects the characteristic for chunk sending

    /**
     * Serial of the chunk after the last data chunk written; it is not advanced when the EOH tag
     * is sent.
     */
    private int chunkIndex;              // next chunk to send

    // Entry points for the helper classes of this package
    static void sendStatusFrom(BleConnect connect, int command, int param) {
        connect.sendStatus(command, param);
    }

    /**
     * These static pass-throughs let other classes in the package call private methods on a given
     * instance.
     */
    static boolean runConnectStepOf(BleConnect connect, int step) {
        return connect.runConnectStep(step);
    }

    static boolean enableSyncNotificationsOf(BleConnect connect, int index) {
        return connect.enableSyncNotifications(index);
    }

    /**
     * Sends the chunk at chunkIndex, which is the next one rather than the last one written.
     * Example: a 45-byte command sent with serials 0, 1 and 2 leaves chunkIndex at 3; this call
     * computes start 60, past the end, so it sends the EOH tag and sets state to read. With no
     * pending command, sendChunk logs an error and returns.
     */
    public void resendCommand() {
        sendChunk(pendingCommand, chunkIndex, sendCallback);
    }

    /**
     * Starting again at serial 0 also resets state to write and drops any buffered reply, as
     * sendChunk does for every first chunk.
     */
    public void retransmitFirstChunk() {
        sendChunk(pendingCommand, 0, sendCallback);
    }

    /**
     * Writes the whole pending command to writeCharacteristic in a single write, whatever
     * characteristic or chunking was used the first time, and sets state to read.
     */
    public void resendPending() {
        sendCommand(pendingCommand);
    }

    /**
     * Only stores the context; nothing scans or connects until start or setProfile runs.
     */
    public BleConnect(Context context) {
        this.context = context;
        logger.info(TAG, "new BLEConnect");
    }

    public void setCallbackHandler(Handler handler) {
        callbackHandler = handler;
    }

    /**
     * Stores the session settings and begins scanning. Name-matching fields are left as they are,
     * so with a null addr nameRegex must already be set by setProfile or startScanWithDefaults.
     */
    public void start(String addr, int profileType, boolean discoveryEnabled, boolean requireBond, boolean connectOnFind) {
        this.profileType = profileType;
        this.targetAddress = addr;
        this.discoveryEnabled = discoveryEnabled;
        this.requireBond = requireBond;
        this.connectOnFind = connectOnFind;
        startScan();
    }

    /**
     * Returns true only when profile is one of MeterCommand.commandCodes, an adapter exists and no
     * bonded device has addr, compared case-insensitively. An unknown profile returns false
     * without touching Bluetooth; a missing adapter returns false and broadcasts status 5, 161.
     * addr must be non-null. As a side effect it sets bluetoothAdapter, which readCharacteristic
     * and writeCharacteristic require.
     */
    public boolean needsPairing(int profile, String addr) {
        boolean profileMatched = false;
        addr = addr.toUpperCase();

        for (int p = 0; p < MeterCommand.commandCodes.length; p++) {
            if (MeterCommand.commandCodes[p] == profile) {
                profileMatched = true;
                break;
            }
        }
        // profile error
        if (!profileMatched) {
            return false;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        if (bluetoothAdapter != null) {
            Iterator i = bluetoothAdapter.getBondedDevices().iterator();
            while (i.hasNext()) {
                BluetoothDevice device;
                device = (BluetoothDevice) i.next();
                logger.info(TAG, "find Bonded Devices:" + device.getName() + "," + device.getAddress());
                if (addr.equals(device.getAddress().toUpperCase())) {
                    return false;
                }
            }
            return true;
        }
        logger.error(TAG, "CheckNeedPairing - mBluetoothAdapter=null");
        sendStatus(5, 161);
        return false;
    }

    /**
     * Pending tasks are removed from all three handlers first, so no scan, connect or ack task
     * runs after close. gatt is closed and set to null, which makes later reads, writes and
     * notification enables return early.
     */
    public void close() {
        timeoutHandler.removeCallbacksAndMessages(null);
        connectHandler.removeCallbacksAndMessages(null);
        writeHandler.removeCallbacksAndMessages(null);
        stopScan();
        if (receiverRegistered) {
            context.unregisterReceiver(bondReceiver);
        }
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Picks the name pattern for the profile, stores profile and name, then starts a scan.
     * String.matches needs the whole name to match, so a pattern without (.*) accepts only that
     * exact name and rejects the same text followed by a serial number.
     */
    public void setProfile(int profile, String name) {
        switch (profile) {
            case 0x8010:
                nameRegex = "Accu-Chek";
                break;
            case 0x803A:
                nameRegex = "CGM Glucose";
                break;
            case 0x803B:
                nameRegex = "FORA GD40(.*)";
                break;
            case 0x803C:
                nameRegex = "Biosys";
                break;
            case 0x8040:
                nameRegex = "BLEsmart_(.*)";
                break;
            case 0x8093:
                nameRegex = "GlucoLog(.*)";
                break;
            case 0x80A0:
                nameRegex = "NiproBGM";
                break;
            case 0x813B:
                nameRegex = "TAIDOC TD4286(.*)";
                break;
            case 0xA03B:
                nameRegex = "FORA D40(.*)";
                break;
            default:
                nameRegex = "H2BT (.*)";
                // Only a 14-character name is used as name filter
                if ((name != null) && (name.length() == 14)) {
                    // Example: a 14-character name becomes the filter, so only devices whose name
                    // contains it count as matches. A 13-character name leaves nameFilter
                    // unchanged (null on a fresh instance), so every name matching the pattern is
                    // reported.
                    nameFilter = name;
                }
                break;
        }

        // profileType and targetName are stored after the switch; targetName is stored even when
        // it was too short to become the filter.
        profileType = profile;
        targetName = name;

        // nameRegex is never null at this point, so startScanWithDefaults keeps the pattern just
        // chosen.
        startScanWithDefaults();
    }

    /**
     * Stops only the scan and its timeout; the connect timeout on connectHandler and an open gatt
     * are left in place.
     */
    public void stopConnecting() {
        stopScan();
    }

    /**
     * Replaces the pending scan timeout with 60 s for profile 0xF002, or 2 s otherwise. It is
     * called after each new unpaired name match, so the scan timeout task runs 2 s after the
     * latest such match instead of 20 s after startScan.
     */
    private void scheduleRetry() {
        timeoutHandler.removeCallbacks(scanTimeoutTask);
        if (profileType == 0xF002)
            timeoutHandler.postDelayed(scanTimeoutTask, 60000);
        else
            timeoutHandler.postDelayed(scanTimeoutTask, 2000);
    }

    /**
     * Falls back to the default pattern only when no pattern has been set, then scans.
     */
    public void startScanWithDefaults() {
        // Default regex pattern for BLE cable devices
        if (nameRegex == null) {
            nameRegex = "H2BT (.*)";
        }
        startScan();
    }

    /**
     * Resets the counters and seenDevices, arms the scan timeout, then reports bonded devices
     * before starting a live LE scan. A bonded device accepted in address mode ends the method,
     * since its connection is already under way. In name mode every matching bonded device is
     * broadcast and the live scan still starts. When Bluetooth is off this method blocks its
     * thread for 2 s.
     */
    @SuppressLint("InlinedApi")
    public void startScan() {
        scannedCount = 0;
        matchedCount = 0;
        seenDevices.clear();
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // Without an adapter no scan or timeout is started, and status 5, 241 is broadcast
        // instead.
        if (bluetoothAdapter != null) {
            // Schedule the scan timeout, longer for profile 0xF002
            if (profileType == 0xF002)
                timeoutHandler.postDelayed(scanTimeoutTask, longScanTimeout);
            else
                timeoutHandler.postDelayed(scanTimeoutTask, defaultScanTimeout);

            bluetoothAdapter.cancelDiscovery();
            // Enable Bluetooth if needed
            if (!bluetoothAdapter.isEnabled()) {
                // BluetoothAdapter.enable returns before the radio is on, so the fixed 2-second
                // sleep gives it time to start before bonded devices are read and the scan begins.
                bluetoothAdapter.enable();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Check bonded devices first
            Iterator i = bluetoothAdapter.getBondedDevices().iterator();
            while (i.hasNext()) {
                BluetoothDevice device;
                device = (BluetoothDevice) i.next();
                logger.info(TAG, "getBondedDevices:" + device.getName() + "," + device.getAddress());
                // Bonded devices are passed in with rssi 0 and paired true.
                if (onDeviceFound(device, device.getName(), 0, true)) {
                    return;
                }
            }

            // stopScan makes the same SDK-level test, so it stops whichever scanner was created
            // here.
            if (Build.VERSION.SDK_INT < 21) {
                legacyScanner = new LegacyLeScanner(this, bluetoothAdapter);
                legacyScanner.startScan();
            } else {
                leScanner = new LollipopLeScanner(this, bluetoothAdapter);
                leScanner.startScan();
            }
        } else {
            logger.error(TAG, "BLECableScan - mBluetoothAdapter=null");
            sendStatus(5, 241);
        }
    }

    /**
     * Acts only for profiles 0x803B, 0x813B and 0xA03B; any other profile returns false and keeps
     * the bond. For those three it broadcasts status 6, 195 with the address, calls
     * BluetoothDevice's removeBond method through reflection, then polls the bond state once per
     * second until it reads BOND_NONE. It returns true even when reflection throws.
     */
    private boolean removeBond(BluetoothDevice device) {
        boolean result = false;
        switch (profileType) {
            case 0x803B:
            case 0x813B:
            case 0xA03B:
                try {
                    sendStatusWithComment(6, 195, "remove BT bonded:" + device.getAddress());
                    logger.error(TAG, "remove BT bonded:" + device.getAddress());
                    Method removeBond = device.getClass().getMethod("removeBond", (Class[]) null);
                    removeBond.invoke(device, (Object[]) null);

                    // k runs from 1 to 59, so the caller's thread sleeps at most 59 one-second
                    // steps.
                    for (int k = 1; k < 60; k++) {
                        if (device.getBondState() != BluetoothDevice.BOND_NONE) {
                            Thread.sleep(1000);
                            logger.info(TAG, "removeBond->" + k + " sec");
                        } else {
                            break;
                        }
                    }
                } catch (Exception unbond) {
                    logger.error(TAG, unbond.getMessage());
                }
                result = true;
                break;
        }
        return result;
    }

    /**
     * Handles one scan or bonded-device result and returns true only when it has started a
     * connection, which is what ends startScan's bonded loop. Address mode is used when
     * targetAddress is set; otherwise name mode reports matching devices without connecting.
     */
    protected boolean onDeviceFound(BluetoothDevice dev, String nm, int rssi, boolean paired) {
        //by address string
        if (targetAddress != null) {
            // 20 s by default, raised to 90 s only when an unpaired device must be bonded during
            // discovery.
            int connectTimeout = shortTimeout;
            // Only the first sighting of the target address in a scan is handled, and the address
            // comparison ignores case.
            if ((!seenDevices.contains(dev)) && (targetAddress.toUpperCase().equals(dev.getAddress().toUpperCase()))) {
                // The scan timeout is cancelled at first sighting, before the bond checks decide
                // whether to connect.
                timeoutHandler.removeCallbacks(scanTimeoutTask);
                seenDevices.add(dev);
                if (discoveryEnabled) {
                    // The default adapter runs a classic discovery for one second and then cancels
                    // it, blocking this thread for that time.
                    BluetoothAdapter.getDefaultAdapter().startDiscovery();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();

                    // A paired device that needs no bond has its bond removed for three profiles.
                    // Clearing seenDevices then lets the next sighting of the same address be
                    // handled as new. For other profiles removeBond returns false and the paired
                    // device is connected as is.
                    if ((paired) && (!requireBond)) {
                        if (removeBond(dev)) {
                            seenDevices.clear();
                            return false;
                        }
                    } else if ((!paired) && (requireBond)) {
                        connectTimeout = pairingTimeout;
                    }
                }
                else if ((requireBond) && (!paired)) {
                    // Without discovery, an unpaired device is refused when bonding is required:
                    // the scan stops and status 5, 251 is broadcast.
                    stopScan();
                    sendStatus(5, 251);
                    return false;
                }
                // Target found: stop scanning and connect
                stopScan();
                if (paired) bondedFound = true;
                // The connect timeout is armed before the connection is posted, so it covers the
                // whole connection attempt.
                connectHandler.postDelayed(connectTimeoutTask, connectTimeout);
                // The GATT connection is started on the main thread's looper, whatever thread
                // delivered the scan result.
                new Handler(context.getMainLooper()).post(new GattConnectRunnable(this, dev));
                return true;
            }
        }
        // by regex + name filter
        else if ((nm != null) && (nm.matches(nameRegex))) {
            // targetDevice is set on every regex match, repeats included, so it holds the most
            // recent matching device.
            targetDevice = dev;

            // Filter out duplicate addr
            if (!seenDevices.contains(dev)) {
                scannedCount += 1;
                seenDevices.add(dev);

                // Passes when no target name was given, when no filter was set, or when the
                // device's own name contains the filter; devices that fail still count in
                // scannedCount. dev.getName() is read here, not nm.
                if ((targetName == null) || (nameFilter == null) || (dev.getName().indexOf(nameFilter) != -1)) {
                    matchedCount += 1;
                    broadcastDeviceFound(dev.getName(), dev.getAddress(), rssi, paired);
                    // Only unpaired matches push back the scan timeout; bonded devices reported
                    // from startScan leave it at its original delay.
                    if (!paired)
                        scheduleRetry();
                }
            }
        }
        // Name mode never connects, so it always ends here with false.
        return false;
    }

    /**
     * Clears every task on timeoutHandler, the scan timeout included, then stops and drops the
     * scanner for the current SDK level. A second call finds the scanner null and only clears the
     * handler.
     */
    final void stopScan() {
        timeoutHandler.removeCallbacksAndMessages(null);
        if (Build.VERSION.SDK_INT < 21) {
            if (legacyScanner != null) {
                legacyScanner.stopScan();
                legacyScanner = null;
            }
        } else {
            if (leScanner != null) {
                leScanner.stopScan();
                leScanner = null;
            }
        }
    }

    /**
     * Returns true when the battery level characteristic exists and has the read property, and
     * requests a read. The value is not returned here; Android delivers it later to the
     * BluetoothGattCallback. True is returned even if readCharacteristic returns early because
     * bluetoothAdapter is unset.
     */
    public final boolean readBatteryLevel() {
        boolean isSupport = false;
        final BluetoothGattCharacteristic charBatteryVer = findCharacteristic(batteryServiceUuid, batteryLevelUuid);

        if (charBatteryVer != null) {
            final int charProperties = charBatteryVer.getProperties();

            if ((charProperties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                isSupport = true;
                readCharacteristic(charBatteryVer);
            }
        }
        return isSupport;
    }

    /**
     * Sets up notifications for the current profile once services are known and returns whether
     * the needed characteristics were found. Profiles 0x8010, 0x80A0, 0x803A and 0x8093 run one
     * runConnectStep with retryCount as the step, and 0x8040 uses retryCount as the characteristic
     * index, so their result depends on how far retryCount has advanced. Unlisted profiles, 0xF002
     * included, use the AE618100 service.
     */
    final boolean connectByProfile() {
        boolean found;

        switch (profileType) {
            case 0x8010:    // Accu-Chek
            case 0x80A0:    // NiproBGM
                try {
                    // Profiles 0x8010 and 0x80A0 wait one second before their step, blocking this
                    // thread.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                found = runConnectStep(retryCount);
                break;
            case 0x803A:    // CGM Glucose
            case 0x8093:    // GlucoLog
                found = runConnectStep(retryCount);
                break;
            case 0x803B:    // FORA GD40
            case 0x813B:    // TAIDOC TD4286
            case 0xA03B:    // FORA D40
                found = enableForaNotifications();
                break;
            case 0x803C:    // Biosys
                found = enableBtmNotifications();
                break;
            case 0x8040:    // BLEsmart
                found = enableSyncNotifications(retryCount);
                break;
            case 0xF001:    // H2 (AE61FFC0)
                found = enableH2AltNotifications();
                break;
            default:        // H2BT
                found = enableH2Notifications();
                break;
        }
        return found;
    }

    // Enable H2 BLE notifications (service AE618100)
    private boolean enableH2Notifications() {
        // Needs both characteristics; with either missing, nothing is enabled. Android GATT keeps
        // one pending operation at a time and refuses a descriptor write issued while another is
        // pending, so 100 ms pauses separate the two enables. Enabling the write characteristic
        // only takes effect if it has the notify property, and the results of the descriptor
        // writes are not checked.
        boolean success = false;

        notifyCharacteristic = findCharacteristic(h2ServiceUuid, h2NotifyUuid);
        writeCharacteristic = findCharacteristic(h2ServiceUuid, h2WriteUuid);
        if ((writeCharacteristic != null) && (notifyCharacteristic != null)) {
            enableNotification(notifyCharacteristic);
            sleepMillis(100);
            enableNotification(writeCharacteristic);
            sleepMillis(100);
            logger.info(TAG, "H2 BLE enable Notification");
            success = true;
        } else {
            logger.error(TAG, "Get null Characteristic");
        }
        return success;
    }

    // Enable FORA notifications
    private boolean enableForaNotifications() {
        // enableNotification is called before the null check; it returns false at once for a null
        // characteristic. success reflects only the lookup, not whether the descriptor write was
        // accepted.
        boolean success = false;

        writeCharacteristic = findCharacteristic(foraServiceUuid, foraCharUuid);
        enableNotification(writeCharacteristic);
        if (writeCharacteristic != null) {
            success = true;
            logger.info(TAG, "FORA GD40 enable Notification");
        } else {
            logger.error(TAG, "Get null Characteristic");
        }
        return success;
    }

    // Enable Biosys notifications
    private boolean enableBtmNotifications() {
        // Needs both characteristics but enables notifications only on the notify one.
        boolean success = false;

        writeCharacteristic = findCharacteristic(btmServiceUuid, btmWriteUuid);
        notifyCharacteristic = findCharacteristic(btmServiceUuid, btmNotifyUuid);
        if ((writeCharacteristic != null) && (notifyCharacteristic != null)) {
            success = true;
            enableNotification(notifyCharacteristic);
            logger.info(TAG, "BTM SOLUS Pro enable Notification");
        } else {
            logger.error(TAG, "Get null Characteristic");
        }
        return success;
    }

    // Enable H2 BLE notifications (service AE61FFC0)
    private boolean enableH2AltNotifications() {
        // Same lookup and rule as enableH2Notifications but on the AE61FFC0 service, and the two
        // enables follow each other with no pause.
        boolean success = false;
        notifyCharacteristic = findCharacteristic(h2AltServiceUuid, h2AltNotifyUuid);
        writeCharacteristic = findCharacteristic(h2AltServiceUuid, h2AltWriteUuid);

        if ((writeCharacteristic != null) && (notifyCharacteristic != null)) {
            success = true;
            enableNotification(notifyCharacteristic);
            enableNotification(writeCharacteristic);
            logger.info(TAG, "H2 BLE enable Notification");
        } else {
            logger.error(TAG, "Get null Characteristic");
        }
        return success;
    }

    // Enable notifications for the characteristic at the given index of UUIDs B, E, F, G, H
    private boolean enableSyncNotifications(int index) {
        // Index 0 to 4 selects B, E, F, G or H; for example, index 2 enables F. Any other index
        // throws ArrayIndexOutOfBoundsException. The characteristic is not stored in a field, so
        // each call only enables notifications.
        boolean success=false;

        UUID syncChar[] = {syncCharUuidB,syncCharUuidE,syncCharUuidF,syncCharUuidG,syncCharUuidH};

        BluetoothGattCharacteristic writeUuid = findCharacteristic(syncServiceUuid, syncChar[index]);

        if (writeUuid != null){
            enableNotification(writeUuid);
            logger.info(TAG, "H2 BLE enable Notification");
            success=true;
        }else{
            logger.error(TAG, "Get null Characteristic");
        }
        return success;
    }

    /**
     * Turns on delivery locally with setCharacteristicNotification, then writes 0x01 0x00 to the
     * peer's standard Client Characteristic Configuration descriptor. Returns false for a null
     * gatt or characteristic, a characteristic without the notify property, or one without that
     * descriptor. Otherwise it returns whether the descriptor write was queued, not whether the
     * peer accepted it.
     */
    private boolean enableNotification(BluetoothGattCharacteristic characteristic) {
        boolean success = false;
        if (gatt != null && characteristic != null) {
            final int charaProp = characteristic.getProperties();
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                logger.info(TAG, "gatt.setCharacteristicNotification(" + characteristic.getUuid() + ", true)");
                gatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(cccdUuid);
                if(descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    logger.info(TAG, "Enabling notifications for " + characteristic.getUuid());
                    logger.info(TAG, "gatt.writeDescriptor(" + cccdUuid + ", value=0x01-00)");
                    success = gatt.writeDescriptor(descriptor);
                }
            }
        }
        return success;
    }

    /**
     * Same steps as enableNotification, but it checks the indicate property and writes 0x02 0x00,
     * so each value the peer sends is acknowledged by this side.
     */
    private boolean enableIndication(BluetoothGattCharacteristic characteristic) {
        boolean success = false;
        if (gatt != null && characteristic != null) {
            final int charaProp = characteristic.getProperties();
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                logger.info(TAG, "gatt.setCharacteristicNotification(" + characteristic.getUuid() + ", true)");
                gatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(cccdUuid);
                if(descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    logger.info(TAG, "Enabling indications for " + characteristic.getUuid());
                    logger.info(TAG, "gatt.writeDescriptor(" + cccdUuid + ", value=0x02-00)");
                    success = gatt.writeDescriptor(descriptor);
                }
            }
        }
        return success;
    }

    // Step-by-step setup: Service Changed (0), Glucose Measurement (1), Context (2), then RACP (3)
    private boolean runConnectStep(int step) {
        // Runs one step per call, and each step issues at most one descriptor write; Android
        // allows one pending GATT operation, so the next step has to wait until that write
        // finishes. Returns false only when step 1 lacks the measurement or control point
        // characteristic. Any step above 3 does nothing and returns true.
        switch (step) {
            case 0:
                // When Service Changed indications are not started (device not bonded,
                // characteristic missing, or write refused), retryCount is bumped and step 1 runs
                // in the same call. Its result is ignored, so step 0 returns true even when step 1
                // fails. Example: for an unbonded device, retryCount 0 becomes 1 and the
                // measurement notification is enabled at once.
                if (!handleServiceChanged()) {
                    // Continue with the next step
                    retryCount = retryCount + 1;
                    runConnectStep(retryCount);
                }
                break;
            case 1:
                // The context characteristic may be absent; step 2 then enables nothing, because
                // enableNotification returns false for null.
                infoCharacteristic = findCharacteristic(glucoseServiceUuid, glucoseMeasurementUuid);
                secondaryCharacteristic = findCharacteristic(glucoseServiceUuid, glucoseContextUuid);
                commandCharacteristic = findCharacteristic(glucoseServiceUuid, racpControlUuid);
                if (infoCharacteristic != null && commandCharacteristic != null) {
                    enableNotification(infoCharacteristic);
                } else {
                    logger.error(TAG, "Get null Characteristic");
                    return false;
                }
                break;
            case 2:
                enableNotification(secondaryCharacteristic);
                break;
            case 3:
                // The control point is the only characteristic in these steps that is set up with
                // indications.
                enableIndication(commandCharacteristic);
                break;
            default:
                // last step or not defined
                return true;
        }
        return true;
    }

    // Check if the device is bonded and enable Service Changed indications if so
    private boolean handleServiceChanged() {
        // Returns true only when the device is bonded, the Generic Attribute service holds the
        // Service Changed characteristic, and its indication descriptor write is queued; unbonded
        // devices skip the lookup entirely.
        boolean success = false;
        if (gatt != null) {
            // Check if the device is bonded
            if (gatt.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
                BluetoothGattService genericAttributeSvc = gatt.getService(genericAttributeServiceUuid);
                if (genericAttributeSvc != null) {
                    BluetoothGattCharacteristic serviceChangedCharacteristic =
                            genericAttributeSvc.getCharacteristic(serviceChangedUuid);
                    if (serviceChangedCharacteristic != null) {
                        logger.info(TAG, "Service Changed characteristic found on a bonded device");
                        success = enableIndication(serviceChangedCharacteristic);
                    }
                }
            }
        }
        return success;
    }

    /**
     * Sent with LocalBroadcastManager, so only receivers registered in this app process see it;
     * COMMAND and PARAM are plain ints.
     */
    private void sendStatus(int command, int param)
    {
        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", command);
        intent.putExtra("PARAM", param);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Same intent with an added COMMENT text extra, used here by removeBond to report the address.
     */
    protected void sendStatusWithComment(int command, int param,String comment)
    {
        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", command);
        intent.putExtra("PARAM", param);
        intent.putExtra("COMMENT", comment);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // Broadcast discovered device info via LocalBroadcastManager
    private void broadcastDeviceFound(String name, String addr, int rssi, boolean paired)
    {
        // Device reports use COMMAND 8 and PARAM 246; bonded devices passed in from startScan
        // carry rssi 0.
        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", 8);
        intent.putExtra("PARAM", 246);
        intent.putExtra("DeviceName", name);
        intent.putExtra("DeviceAddress", addr);
        intent.putExtra("Rssi", rssi);
        intent.putExtra("bonded", paired);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        logger.info(TAG + " Scan", "[" + name + "],Addr[" + addr + "],rssi[" + rssi + "]");
    }

    /**
     * Blocks the calling thread; an interrupt ends the wait early and is only printed.
     */
    public void sleepMillis(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like readBatteryLevel for any service and characteristic: true means the
     * characteristic exists, is readable and a read was requested. The value arrives later through
     * the GATT callback.
     */
    public final boolean readCharacteristicByUuid(UUID svcUuid, UUID charUuid) {
        boolean isSupport = false;
        final BluetoothGattCharacteristic charVer = findCharacteristic(svcUuid, charUuid);

        logger.info(TAG, "readCharacteristic:(svr)"+svcUuid+" (char)"+charUuid);
        if (charVer != null) {
            final int charProperties = charVer.getProperties();

            if ((charProperties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                isSupport = true;
                readCharacteristic(charVer);
            }
        }
        return isSupport;
    }

    /**
     * Routes a received value by profile. Profiles 0x8010, 0x8093, 0x80A0, 0x8040 and 0xF001 pass
     * each value wrapped with its UUID, and 0x803B, 0x813B and 0xA03B deliver each value alone.
     * 0x803C buffers values until CR-LF. Every other profile, 0x803A included, goes through the
     * tag-driven handleWriteData.
     */
    final void dispatchValue(BluetoothGattCharacteristic characteristic) {
        switch (profileType) {
            case 0x8010:    // Accu-Chek
            case 0x8093:    // GlucoLog
            case 0x80A0:    // NiproBGM
                broadcastData(characteristic.getValue(),characteristic.getUuid().toString());
                break;
            case 0x803B:    // FORA GD40
            case 0x813B:    // TAIDOC TD4286
            case 0xA03B:    // FORA D40
                handleNotification(characteristic.getValue(),characteristic.getUuid());
                break;
            case 0x803C:    // Biosys
                accumulateFrame(characteristic.getValue());
                break;
            case 0x8040:    // BLEsmart
                broadcastData(characteristic.getValue(),characteristic.getUuid().toString());
                break;
            case 0xF001:    // H2 (AE61FFC0)
                broadcastMeterData(characteristic.getValue(),characteristic.getUuid().toString());
                break;
            default:
                handleWriteData(characteristic.getValue());
                break;
        }
    }

    /**
     * Returns null when either the service or the characteristic is absent. gatt is used without a
     * check, so this throws NullPointerException before a connection is open or after close.
     */
    public BluetoothGattCharacteristic findCharacteristic(UUID svcUuid, UUID charUuid) {
        BluetoothGattService service = gatt.getService(svcUuid);
        return (service == null) ? null : service.getCharacteristic(charUuid);
    }

    /**
     * bluetoothAdapter is set only by startScan or needsPairing. Before either runs, reads and
     * writes return early.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || gatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Returns at once; Android queues the read and reports the value to the
        // BluetoothGattCallback.
        gatt.readCharacteristic(characteristic);
    }

    /**
     * Writes whatever value was last set on the characteristic, so callers call setValue first, as
     * sendChunk, sendCommand and writeParams do. It uses the same guards as readCharacteristic.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || gatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * Send data over BLE in 20-byte chunks. Once all chunks are sent, the EOH tag is sent.
     * @param data command or data payload to send
     * @param serial current chunk index (0-based)
     * @param operation selects the characteristic: MeterInfo uses the write characteristic, others the notify characteristic
     */
    public void sendChunk(byte[] data, int serial, InfoType operation) {
        if ((data == null) || (data.length == 0)) {
            logger.error(TAG, "SendCmd_BLE get wrong cmd");
            return;
        }
        // Serial 0 begins a new transfer: the data and characteristic choice are saved for
        // resends, state becomes write so handshake tags are recognized, and the previous reply
        // buffer is dropped.
        if (serial == 0) {
            pendingCommand = data;
            sendCallback = operation;
            state = AccessMode.write;
            receiveBuffer = null;
        }

        // Example with 45 bytes: serial 0 sends bytes 0-19 and serial 1 sends bytes 20-39; serial
        // 2 sends bytes 40-44 and sets chunkIndex to 3. Serial 3 starts at 60, past the end, so
        // the EOH tag is sent instead.
        int start = serial * chunkSize;
        int end = (serial + 1) * chunkSize;
        byte[] chunk;
        // If: send next 20-byte chunk to meter (more data remains)
        if (data.length > start) {
            // Each call writes a single chunk; the next one is sent by a later call with the next
            // serial.
            chunk = Arrays.copyOfRange(data, start, (data.length < end) ? data.length : end);
            chunkIndex = serial + 1;
        }
        // Else: send the EOH tag
        else {
            chunk = eohTag;
            // After EOH the transfer is complete, and state read makes handleWriteData buffer the
            // reply.
            state = AccessMode.read;
        }
        BluetoothGattCharacteristic wc;
        // The chosen characteristic must already be set by a profile enabler; a null one throws at
        // setValue.
        switch (operation) {
            case MeterInfo:
                wc = writeCharacteristic;
                break;
            default:
                wc = notifyCharacteristic;
                break;
        }

        StringBuilder msg = new StringBuilder();

        // equals here is Object.equals, a reference check, which is true only because the else
        // branch assigns the eohTag array itself.
        if (chunk.equals(eohTag)) {
            msg.append("Send BLE end : ").append(new String(eohTag));
        } else {
            msg.append("Send BLE (Lens=" + chunk.length + ")->[ ");

            for (int i = 0; i < chunk.length; i++) {
                msg.append("0x").append(Integer.toHexString((int) chunk[i] & 0xFF)).append(", ");
            }
            msg.append(" ]");
        }
        logger.info(TAG, msg.toString());
        wc.setValue(chunk);
        writeCharacteristic(wc);
    }

    /**
     * Build a command packet: [2B command ID | 1B length | 3 zero bytes | payload... | 1B XOR checksum]
     * @param cmdId 2-byte command identifier (big-endian)
     * @param payload command data bytes
     * @return complete command frame with header and checksum
     */
    public byte[] buildCommand(int cmdId, char[] payload) {
        // Uses the whole payload and a zero byte at offset 4. Example: cmdId 0x1234 with payload
        // {0x01, 0x02} gives 12 34 08 00 00 00 01 02 plus checksum 0x12^0x34^0x08^0x01^0x02 =
        // 0x2D, nine bytes in all.
        return buildCommandWithLength(cmdId, payload, payload.length, (byte) 0);
    }

    /**
     * Build a command packet with an explicit payload length and the byte at offset 4.
     */
    public byte[] buildCommandWithLength(int cmdId, char[] payload, int length, byte extra) {
        // Six header bytes, length payload bytes and one checksum byte. length must not exceed
        // payload.length or the copy throws; a smaller length sends only the leading characters.
        // Byte 2 holds length + 6, the size without the checksum, cut to 8 bits, so a 250-byte
        // payload stores 0x00. Byte 3 is never written and stays zero.
        int totalSize = 6 + length + 1;
        byte[] result = new byte[totalSize];

        // Header bytes 0-1: command ID (big-endian)
        result[0] = (byte) ((cmdId >> 8) & 0xFF);
        result[1] = (byte) (cmdId & 0xFF);
        // Header byte 2: total frame length
        result[2] = (byte) (length + 6);
        // Header byte 4: extra byte
        result[4] = extra;

        // Copy payload starting at offset 6
        int offset = 6;
        for (int i = 0; i < length; i++) {
            // Each char is cast to byte, keeping only its low 8 bits, so 0x0141 is sent as 0x41.
            result[offset] = (byte) payload[i];
            offset++;
        }

        StringBuilder hexLog = new StringBuilder();
        hexLog.append("SendCmd (Lens=" + result.length + ")->[ ");
        // XOR all bytes except the checksum byte; store result in last byte
        for (int i = 0; i < result.length-1; i++) {
            // The checksum byte starts at zero in the new array, so XOR over all the other bytes
            // leaves their combined XOR in it.
            result[result.length - 1] ^= result[i];
            hexLog.append("0x").append(Integer.toHexString((int) result[i] & 0xFF)).append(", ");
        }
        hexLog.append("0x").append(Integer.toHexString((int) result[result.length - 1] & 0xFF)).append(" ]");

        logger.info(TAG, hexLog.toString());
        return result;
    }

    /** Build a command frame with extra bytes at offsets 4 and 5 */
    public byte[] buildReadAllCommand(int cmdId, char[] payload, int length, byte extra1, byte extra2) {
        // Same layout and checksum as buildCommandWithLength, with extra2 also stored in byte 5;
        // only byte 3 stays zero. Example: cmdId 0x0102, extras 0x01 and 0x02, and length 0 give
        // 01 02 06 00 01 02 with checksum 0x01^0x02^0x06^0x01^0x02 = 0x06.
        int totalSize = 6 + length + 1;
        byte[] result = new byte[totalSize];

        // Header bytes 0-1: command ID (big-endian)
        result[0] = (byte) ((cmdId >> 8) & 0xFF);
        result[1] = (byte) (cmdId & 0xFF);
        // Header byte 2: total frame length
        result[2] = (byte) (length + 6);
        // Header bytes 4-5: extra bytes
        result[4] = extra1;
        result[5] = extra2;
        // Copy payload starting at offset 6
        int offset = 6;
        for (int i = 0; i < length; i++) {
            result[offset] = (byte) payload[i];
            offset++;
        }

        StringBuilder hexLog = new StringBuilder();
        hexLog.append("Send-ReadAll (Lens=" + result.length + ")->[ ");
        // XOR all bytes except the checksum byte; store result in last byte
        for (int i = 0; i < result.length-1; i++) {
            result[result.length - 1] ^= result[i];
            hexLog.append("0x").append(Integer.toHexString((int) result[i] & 0xFF)).append(",");
        }
        hexLog.append("0x").append(Integer.toHexString((int) result[result.length - 1] & 0xFF)).append("]");

        logger.info(TAG, hexLog.toString());
        return result;
    }

    /**
     * Write parameters to the command characteristic: two 8-bit values, then, if values
     * are given, an 8-bit 1 followed by each value as 16-bit.
     * @param cmd first byte
     * @param data second byte
     * @param values optional 16-bit values
     */
    @SuppressLint("InlinedApi")
    public void writeParams(int cmd, int data, Integer... values) {
        // Builds the value in commandCharacteristic, which runConnectStep step 1 sets; before that
        // it is null and this throws. Example: writeParams(1, 1) writes 01 01, and writeParams(1,
        // 3, 5) writes 01 03 01 05 00, because Android's FORMAT_UINT16 stores the least
        // significant byte first.
        BluetoothGattCharacteristic writeUuid = commandCharacteristic;
        int offset = ((values.length > 0) ? 1 : 0) + 2;
        // The array is sized first because the integer setValue overloads write into the current
        // value array and refuse offsets beyond its end.
        writeUuid.setValue(new byte[offset + (values.length * 2)]);

        writeUuid.setValue(cmd, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        writeUuid.setValue(data, BluetoothGattCharacteristic.FORMAT_UINT8, 1);

        if (values.length > 0) {
            // The fixed 1 at offset 2 is written only when values follow; it fills the extra slot
            // counted in offset, so values start at 3.
            writeUuid.setValue(1, BluetoothGattCharacteristic.FORMAT_UINT8, 2);

            int index = 3;
            for (Integer value : values) {
                writeUuid.setValue(value.intValue(), BluetoothGattCharacteristic.FORMAT_UINT16, index);
                index += 2;
            }
        }

        writeCharacteristic(writeUuid);
    }

    /**
     * Send raw command bytes to the write characteristic. Validates non-empty data,
     * logs the bytes, then writes to BLE characteristic.
     * @param cmdData complete command byte array
     */
    public void sendCommand(byte[] cmdData) {
        // Sends cmdData in a single write with no chunking or EOH tag, so state becomes read at
        // once. Unlike sendChunk with serial 0 it keeps receiveBuffer. It needs
        // writeCharacteristic to have been set by a profile enabler.
        if ((cmdData == null) || (cmdData.length == 0)) {
            logger.error(TAG, "SendCmd_BLE get wrong cmd");
            return;
        }
        pendingCommand = cmdData;
        state = AccessMode.read;
        BluetoothGattCharacteristic wc = writeCharacteristic;

        StringBuilder cmdStr = new StringBuilder();
        cmdStr.append("Send BLE (Lens=" + cmdData.length + ")->[ ");

        for (int i = 0; i < cmdData.length; i++) {
            cmdStr.append("0x").append(Integer.toHexString((int) cmdData[i] & 0xFF)).append(", ");
        }
        cmdStr.append(" ]");

        logger.info(TAG, cmdStr.toString());
        wc.setValue(cmdData);
        writeCharacteristic(wc);
    }

    /**
     * Send raw command bytes to the given characteristic.
     * @param characteristic characteristic to write
     * @param cmdData complete command byte array
     */
    public void sendCommand(BluetoothGattCharacteristic characteristic, byte[] cmdData) {
        // Same as sendCommand but on a caller-chosen characteristic. pendingCommand is still
        // replaced, yet resendPending later writes it to writeCharacteristic.
        if ((cmdData == null) || (cmdData.length == 0)) {
            logger.error(TAG, "SendCmd_BLE get wrong cmd");
            return;
        }
        pendingCommand = cmdData;
        state = AccessMode.read;

        StringBuilder cmdStr = new StringBuilder();
        cmdStr.append("Send BLE (Lens=" + cmdData.length + ")->[ ");

        for (int i = 0; i < cmdData.length; i++) {
            cmdStr.append("0x").append(Integer.toHexString((int) cmdData[i] & 0xFF)).append(", ");
        }
        cmdStr.append(" ]");

        logger.info(TAG, cmdStr.toString());
        characteristic.setValue(cmdData);
        writeCharacteristic(characteristic);
    }

    /**
     * Handle received data — routes to appropriate logic
     * based on current access mode (read/write/normal) and tag matching.
     * @param fData raw notification data bytes
     */
    private void handleWriteData(byte[] fData) {
        // In write mode, incoming data is only logged and checked for exact tags: either init tag
        // posts writeAckTask, ERR sends message 242, and EOC or EOM sends 241; anything else is
        // dropped. In read or Normal mode, EOC or EOM delivers the buffered reply and any other
        // data is appended to receiveBuffer. A null value is ignored.
        if (fData != null) {
            if (state == AccessMode.write) {
                StringBuilder hexDump = new StringBuilder();
                hexDump.append("GetData:" + (new String(fData)) + ",(lens=" + fData.length + ")[");
                for (int i = 0; i < fData.length; i++) {
                    hexDump.append("0x").append(Integer.toHexString((int) fData[i] & 0xFF)).append(",");
                }
                hexDump.append("]");
                logger.info(TAG, hexDump.toString());

                // CABLE IN / METER IN — post the write ack task after 1ms
                if (Arrays.equals(fData, cableInitTag) || Arrays.equals(fData, meterInitTag)) {
                    // Posting through writeHandler runs the task on that handler's looper rather
                    // than inside the callback that delivered the data.
                    writeHandler.postDelayed(writeAckTask, 1);
                } else if (Arrays.equals(fData, errTag)) {
                    if (callbackHandler != null) {
                        callbackHandler.sendMessage(callbackHandler.obtainMessage(242, null));
                    }
                } else if ((Arrays.equals(fData, eocTag)) || (Arrays.equals(fData, eomTag))) {
                    // EOC/EOM during write → report not finished
                    logger.error(TAG, "BLE Sync wrong : not write finish get EOC/EOM");
                    if (callbackHandler != null) {
                        callbackHandler.sendMessage(callbackHandler.obtainMessage(241, null));
                    }
                }
            }
            // Read mode or normal mode — accumulate response data in buffer
            else {
                if ((Arrays.equals(fData, eocTag)) || (Arrays.equals(fData, eomTag))) {
                    // EOC/EOM — drop the last buffered byte and deliver
                    logger.error(TAG, "GetData end:" + (new String(fData)));
                    byte[] dst;
                    state = AccessMode.Normal;
                    // The end tag is delivered without the last buffered byte. Example: 10
                    // buffered bytes deliver 9. With nothing buffered, an empty array is
                    // delivered.
                    dst = (receiveBuffer == null) ? new byte[0] : Arrays.copyOf(receiveBuffer, receiveBuffer.length - 1);
                    receiveBuffer = null;
                    if (callbackHandler != null) {
                        callbackHandler.sendMessage(callbackHandler.obtainMessage(resultMessageWhat, dst));
                    }
                } else {
                    // Accumulate data into buffer
                    int totalLen = fData.length;
                    // Example: a 20-byte buffer plus a 7-byte notification gives a new 27-byte
                    // array; each append copies the whole buffer.
                    if (receiveBuffer != null) {
                        totalLen += receiveBuffer.length;
                    }
                    byte[] messageBuffer = new byte[totalLen];
                    if (receiveBuffer == null) {
                        System.arraycopy(fData, 0, messageBuffer, 0, fData.length);
                    } else {
                        System.arraycopy(receiveBuffer, 0, messageBuffer, 0, receiveBuffer.length);
                        System.arraycopy(fData, 0, messageBuffer, receiveBuffer.length, fData.length);
                    }
                    receiveBuffer = messageBuffer;
                    StringBuilder hexDump = new StringBuilder();
                    hexDump.append("GetData (lens=" + fData.length + ") [");
                    for (int i = 0; i < fData.length; i++) {
                        hexDump.append("0x").append(Integer.toHexString((int) fData[i] & 0xFF)).append(",");
                    }
                    hexDump.append("]");
                    logger.info(TAG, hexDump.toString());
                }
            }
        }
    }

    /**
     * Log a single notification and deliver it to the callback handler.
     * @param fData raw notification data
     */
    private void handleNotification(byte[] fData, UUID uuid) {
        // No buffering: every notification counts as one complete result, is passed unchanged as
        // the message obj, and sets state to Normal.
        if (fData != null) {
            StringBuilder hexDump = new StringBuilder();
            hexDump.append("GetData (lens=" + fData.length + ") [");
            for (int i = 0; i < fData.length; i++) {
                hexDump.append("0x").append(Integer.toHexString((int) fData[i] & 0xFF)).append(",");
            }
            hexDump.append("]");
            logger.info(TAG, hexDump.toString());

            logger.error(TAG, "GetData end:" + (new String(fData)));
            state = AccessMode.Normal;

            if (callbackHandler != null) {
                callbackHandler.sendMessage(callbackHandler.obtainMessage(resultMessageWhat, fData));
            }
        }
    }

    /**
     * Buffer incoming notification data.
     * Accumulates frames until a CR-LF terminator is detected, then strips it and
     * forwards the complete message to the callback handler.
     * @param fData raw notification data bytes
     */
    private void accumulateFrame(byte[] fData) {
        // Append incoming data to receive buffer, growing as needed
        int totalLen = fData.length;
        // Runs whatever the state; fData must be non-null because its length is read before any
        // check.
        if (receiveBuffer != null) {
            totalLen += receiveBuffer.length;
        }
        byte[] messageBuffer = new byte[totalLen];
        if (receiveBuffer == null) {
            System.arraycopy(fData, 0, messageBuffer, 0, fData.length);
        } else {
            System.arraycopy(receiveBuffer, 0, messageBuffer, 0, receiveBuffer.length);
            System.arraycopy(fData, 0, messageBuffer, receiveBuffer.length, fData.length);
        }
        receiveBuffer = messageBuffer;
        StringBuilder hexDump = new StringBuilder();
        hexDump.append("GetData (lens=" + fData.length + ") [");
        for (int i = 0; i < fData.length; i++) {
            hexDump.append("0x").append(Integer.toHexString((int) fData[i] & 0xFF)).append(",");
        }
        hexDump.append("]");
        logger.info(TAG, hexDump.toString());
        // Check for CR-LF termination at end of assembled message
        if ((totalLen >= 2) && (receiveBuffer[totalLen - 2] == crlfTag[0]) && (receiveBuffer[totalLen - 1] == crlfTag[1])) {
            // Reached only when the assembled buffer ends in CR LF. Example: "12,34" (5 bytes)
            // followed by ",56" plus CR LF (5 bytes) gives 10 bytes, and the first 8 are
            // delivered. A CR-LF followed by more bytes in the same notification is not split off,
            // and the length test keeps a 1-byte first frame from reading index -1.
            logger.error(TAG, "GetData Finish:" + (new String(receiveBuffer)));
            byte[] dst;
            state = AccessMode.Normal;
            dst = Arrays.copyOf(receiveBuffer, receiveBuffer.length - 2);
            receiveBuffer = null;
            if (callbackHandler != null) {
                callbackHandler.sendMessage(callbackHandler.obtainMessage(resultMessageWhat, dst));
            }
        }
    }

    /**
     * Despite its name it sends no broadcast. The value and UUID string go into an Intent with no
     * action, which is delivered as the obj of a resultMessageWhat message. It sets state to
     * Normal and ignores a null value.
     */
    private void broadcastData(byte[] data, String uuid) {
        if (data != null) {
            final Intent intent = new Intent();
            intent.putExtra("com.evvezo.h2synclib.ble.EXTRA_DATA", data);
            intent.putExtra("com.evvezo.h2synclib.ble.EXTRA_CHARACTERISTIC_UUID", uuid);
            String hexDump =  new StringBuilder()
                    .append(",GetData (lens=" + data.length + ") [")
                    .toString();
            for (int i = 0; i < data.length; i++) {
                hexDump += (new StringBuilder()
                        .append("0x")
                        .append(Integer.toHexString((int) data[i] & 0xFF))
                        .append(","))
                        .toString();
            }
            hexDump +=  (new StringBuilder()
                    .append("],uuid:"+uuid)
                    .toString());

            logger.info(TAG, hexDump);
            state = AccessMode.Normal;
            if (callbackHandler != null) {
                callbackHandler.sendMessage(callbackHandler.obtainMessage(resultMessageWhat, intent));
            }
        }
    }

    //H2 bt
    private void broadcastMeterData(byte[] data, String uuid) {
        // Same steps and extras as broadcastData; dispatchValue uses it for profile 0xF001.
        if (data != null) {
            final Intent intent = new Intent();
            intent.putExtra("com.evvezo.h2synclib.ble.EXTRA_DATA", data);
            intent.putExtra("com.evvezo.h2synclib.ble.EXTRA_CHARACTERISTIC_UUID", uuid);
            String hexDump =  new StringBuilder()
                    .append(",GetData (lens=" + data.length + ") [")
                    .toString();
            for (int i = 0; i < data.length; i++) {
                hexDump += (new StringBuilder()
                        .append("0x")
                        .append(Integer.toHexString((int) data[i] & 0xFF))
                        .append(","))
                        .toString();
            }
            hexDump +=  (new StringBuilder()
                    .append("],uuid:"+uuid)
                    .toString());

            logger.info(TAG, hexDump);
            state = AccessMode.Normal;
            if (callbackHandler != null) {
                callbackHandler.sendMessage(callbackHandler.obtainMessage(resultMessageWhat, intent));
            }
        }
    }

}
