/*
 * Holds constants only, as static final arrays the sessions read directly. In
 * MeterSyncManager.createBleSession, seven of the commandCodes profiles pick a session: 0x8010,
 * 0x8093 and 0x80A0 give a GeneralGlucoseService, 0x803B, 0x813B and 0xA03B give a ForaGd40bMeter,
 * and 0x8040 gives an OmronMeter. 0x803A and 0x803C are not matched there, so startSync over
 * Bluetooth returns false for them. That switch also accepts 0x6A and 0x160, which this list does
 * not hold.
 */
package com.evvezo.h2synclib.model;

/**
 * Command payloads the sessions send to the cable and to the meters behind it, and the cable
 * battery thresholds. No file gives their contents, so they stay empty (see README, meter sync);
 * only the list of BLE meter profiles is known, from BleConnect.setProfile.
 */
public final class MeterCommand {

    /** The BLE meter profiles (reference numbers) BleConnect knows. */
    public static final int[] commandCodes = {0x8010, 0x803A, 0x803B, 0x803C, 0x8040, 0x8093, 0x80A0, 0x813B, 0xA03B};

    /** Cable battery thresholds, descending. */
    public static final int[] batteryThresholds = {};

    public static final char[] CONNECT_METER = {};
    public static final char[] HANDSHAKE = {};
    public static final char[] METER_NAME = {};
    public static final char[] NAME_REQUEST_COMMAND = {};
    public static final char[] NEXT_STEP = {};
    public static final char[] READ_CABLE_INFO = {};
    public static final char[] READ_RECORDS = {};
    public static final char[] REQUEST_INFO = {};
    public static final char[] START = {};
    public static final char[] START_SYNC = {};
    public static final char[] START_SYNC_COMMAND = {};
    public static final char[] SWITCH_OFF = {};
    public static final char[] SWITCH_OFF_COMMAND = {};
    public static final char[] WAKE_UP = {};
    public static final char[] cableInfoCommand = {};
    public static final char[] cableResetCommand = {};
    public static final char[] cableStartCommand = {};
    public static final char[] meterReadyCommand = {};
    public static final char[] meterStart = {};
    public static final char[] nameReceived = {};
    public static final char[] powerOffCommand = {};
    public static final char[] queryDeviceInfo = {};
    public static final char[] queryVersion = {};
    public static final char[] readNext = {};
    public static final char[] readyCommand = {};
    public static final char[] resend = {};
    public static final char[] resetCommand = {};
    public static final char[] startReading = {};
    public static final char[] statusQuery = {};
    public static final char[] switchOff = {};
    public static final char[] switchOffCommand = {};
    public static final char[] syncStartCommand = {};
    public static final char[] wakeUp = {};

    /**
     * Private so the class is never instantiated and only serves as a constant holder.
     */
    private MeterCommand() {
    }
}
