/*
 * Keeps at most one session of each kind in a field. Every getter and control call asks the audio
 * session first, then the cable session, then the BLE session, and the first non-null one answers.
 * startSync must come first, since setLastDateTime and readRecords only reach a session that
 * exists. startSync stamps the session with the phone's time before starting it. The fields are
 * never cleared, so a session left from an earlier startSync of another kind keeps precedence.
 */
package com.evvezo.h2synclib.sync;

import android.content.Context;

import com.evvezo.h2synclib.audio.AccuChekCompactPlusAudio;
import com.evvezo.h2synclib.audio.AudioMeterSession;
import com.evvezo.h2synclib.audio.AudioSyncMeter;
import com.evvezo.h2synclib.audio.detect.PatternEntry;
import com.evvezo.h2synclib.ble.meter.BleMeterSync;
import com.evvezo.h2synclib.ble.meter.ForaGd40bMeter;
import com.evvezo.h2synclib.ble.meter.GeneralGlucoseService;
import com.evvezo.h2synclib.ble.meter.MeterSyncBase;
import com.evvezo.h2synclib.ble.meter.OmnisEmbraceSync;
import com.evvezo.h2synclib.ble.meter.OmronMeter;
import com.evvezo.h2synclib.meter.AccuChekCompactPlus;
import com.evvezo.h2synclib.meter.CableMeterSync;
import com.evvezo.h2synclib.meter.OmnisEmbraceControl;
import com.evvezo.h2synclib.model.ConnectState;
import com.evvezo.h2synclib.model.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Runs one meter sync for the app: picks the session by the meter's reference number and the
 * connection type (1 audio jack, 2 USB cable, 3 Bluetooth: a BLE meter, or a meter behind the BLE
 * cable), starts it, and answers for the cable and the meter. The session reports by the local
 * broadcasts "com.Health2Sync.SDK.Meter.HandelMsg".
 * <p>
 * Only the reference numbers the sessions themselves name are mapped; the others return false
 * from startSync.
 */
public class MeterSyncManager {

    /**
     * Passed to each session's constructor.
     */
    private final Context context;
    /**
     * Null keeps the audio session's own patterns. Set it before startSync, since it is copied
     * only there.
     */
    private PatternEntry[] patterns;
    /** Lets a BLE session discover and bond a meter that is not paired yet. */
    protected boolean connectAllowed = false;

    private AudioMeterSession audioSession;
    private CableMeterSync cableSession;
    private MeterSyncBase bleSession;

    public MeterSyncManager(Context context) {
        this.context = context;
        // Empties the shared static log, so lines written before this manager existed, by any
        // instance, are dropped.
        DebugLog.clear();
    }

    /** Audio line patterns to try, in order, instead of the saved one. */
    public void setPatterns(PatternEntry[] patterns) {
        this.patterns = patterns;
    }

    public boolean startSync(int referNumber, int connectionType) {
        return startSync(referNumber, connectionType, null);
    }

    public boolean startSync(int referNumber, int connectionType, String macAddress) {
        // Records are compared with the phone's clock as strings in the sessions' own format.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " +0000";
        switch (connectionType) {
            case 1:
                audioSession = createAudioSession(referNumber);
                if (audioSession == null) {
                    return false;
                }
                audioSession.systemTime = now;
                if (patterns != null) {
                    // The count follows the array, so an empty array gives a count of 0.
                    audioSession.patterns = patterns;
                    audioSession.patternCount = patterns.length;
                }
                // true here only means the volume check was started.
                audioSession.startVolumeCheck();
                return true;
            case 2:
                cableSession = createCableSession(referNumber);
                if (cableSession == null) {
                    return false;
                }
                cableSession.systemTime = now;
                ConnectState state = cableSession.connect();
                // waitPermission also returns true; noDevice and connectFail return false.
                return state == ConnectState.connectSuccess || state == ConnectState.waitPermission;
            case 3:
                bleSession = createBleSession(referNumber, macAddress);
                if (bleSession == null) {
                    return false;
                }
                bleSession.systemDateTime = now;
                // Copied before connect, so changing connectAllowed afterwards does not reach this
                // session.
                bleSession.connectAllowed = connectAllowed;
                bleSession.connect();
                // Returns true once connect is called; nothing here checks the outcome.
                return true;
            default:
                return false;
        }
    }

    private AudioMeterSession createAudioSession(int referNumber) {
        // Omnis numbers are tested first; the two sets share no number, so the order does not
        // change the result.
        if (isOmnisEmbrace(referNumber)) {
            return new AudioSyncMeter(context, referNumber);
        } else if (isAccuChekCompactPlus(referNumber)) {
            return new AccuChekCompactPlusAudio(context, referNumber);
        }
        return null;
    }

    private CableMeterSync createCableSession(int referNumber) {
        if (isOmnisEmbrace(referNumber)) {
            return new OmnisEmbraceControl(context, referNumber);
        } else if (isAccuChekCompactPlus(referNumber)) {
            return new AccuChekCompactPlus(context, referNumber);
        }
        return null;
    }

    private MeterSyncBase createBleSession(int referNumber, String macAddress) {
        // Profile codes are matched before the Omnis numbers. For example, 144 gives
        // OmnisEmbraceSync here, OmnisEmbraceControl over USB and AudioSyncMeter over audio, while
        // an AccuChek number gives null over Bluetooth.
        switch (referNumber) {
            case 0x8010:
            case 0x8093:
            case 0x80A0:
                return new GeneralGlucoseService(context, referNumber, macAddress);
            case 0x803B:
            case 0x813B:
            case 0xA03B:
                return new ForaGd40bMeter(context, referNumber, macAddress);
            case 0x8040:
                return new OmronMeter(context, referNumber, macAddress);
            case 0x6A:
            case 0x160:
                return new BleMeterSync(context, referNumber, macAddress);
        }
        // A meter behind the BLE cable.
        if (isOmnisEmbrace(referNumber)) {
            return new OmnisEmbraceSync(context, referNumber, macAddress);
        }
        return null;
    }

    private static boolean isOmnisEmbrace(int referNumber) {
        switch (referNumber) {
            case 144:
            case 145:
            case 146:
            case 148:
            case 149:
            case 152:
            case 401:
            case 403:
            case 408:
                return true;
            default:
                return false;
        }
    }

    private static boolean isAccuChekCompactPlus(int referNumber) {
        return referNumber == 0x12 || referNumber == 0x1A || referNumber == 0x1B;
    }

    /** Sets the time of the newest record already synced; older records are skipped. */
    public void setLastDateTime(String lastDateTime) {
        // Reaches only the session chosen by precedence; called before startSync, it does nothing
        // and the value is lost.
        if (audioSession != null) {
            audioSession.lastRecordTime = lastDateTime;
        } else if (cableSession != null) {
            cableSession.lastSyncTime = lastDateTime;
        } else if (bleSession != null) {
            bleSession.lastRecordTime = lastDateTime;
        }
    }

    public void readRecords() {
        if (audioSession != null) {
            audioSession.syncRecordData();
        } else if (cableSession != null) {
            cableSession.syncRecordData();
        } else if (bleSession != null) {
            bleSession.syncRecordData();
        }
    }

    /** Reads the records after the user accepted the gap between the meter's and the phone's clock. */
    public void start() {
        readRecords();
    }

    /**
     * Stops the session but keeps the field, so the getters still answer from it afterwards.
     */
    public void stop() {
        if (audioSession != null) {
            // The audio session also gets its volume restored after it stops.
            audioSession.stop();
            audioSession.restoreVolume();
        } else if (cableSession != null) {
            cableSession.close();
        } else if (bleSession != null) {
            bleSession.stop();
        }
    }

    /** Cable battery grade: 10, 7, 5, or 3 and below when low. */
    public int getBatteryValue() {
        // With no session at all, this also returns 10.
        if (audioSession != null) {
            return audioSession.getBatteryGrade();
        } else if (bleSession != null) {
            return bleSession.getBatteryLevelCode();
        }
        // The USB cable runs on the phone's power.
        return 10;
    }

    public String getCableVersion() {
        if (audioSession != null) {
            return audioSession.getFirmwareVersion();
        } else if (cableSession != null) {
            return cableSession.getFirmwareVersion();
        } else if (bleSession != null) {
            return bleSession.getMeterName();
        }
        // Returns empty, not null, when no session exists, unlike the meter getters below.
        return "";
    }

    public String getCableSerialNumber() {
        if (audioSession != null) {
            return audioSession.getSerialNumber();
        } else if (cableSession != null) {
            return cableSession.getSerialNumber();
        } else if (bleSession != null) {
            return bleSession.getDeviceInfo();
        }
        return "";
    }

    /** Battery level a BLE meter reports, -1 when unknown. */
    public int getMeterBattery() {
        // Audio and cable sessions also give -1.
        return bleSession != null ? bleSession.getRecordStatus() : -1;
    }

    /** 0 mg/dL, 1 mmol/L, 8 unknown. */
    public int getUnit() {
        if (audioSession != null) {
            return audioSession.defaultLevel;
        } else if (cableSession != null) {
            return cableSession.dataBits;
        } else if (bleSession != null) {
            return bleSession.meterType;
        }
        return 8;
    }

    public String getMeterSerialNumber() {
        if (audioSession != null) {
            return audioSession.getDeviceId();
        } else if (cableSession != null) {
            return cableSession.getDeviceModel();
        } else if (bleSession != null) {
            return bleSession.getSerialNumber();
        }
        // Null when no session exists.
        return null;
    }

    public String getMeterModel() {
        if (audioSession != null) {
            return audioSession.getDeviceCode();
        } else if (cableSession != null) {
            return cableSession.getMeterType();
        } else if (bleSession != null) {
            return bleSession.getRecordComment();
        }
        return null;
    }

    /** The meter's clock, in the records' format, or empty when the meter gave none. */
    public String getMeterDateTime() {
        if (audioSession != null) {
            return audioSession.getRecordKey();
        } else if (cableSession != null) {
            return cableSession.getMeterId();
        } else if (bleSession != null) {
            return bleSession.getRecordDateTime();
        }
        // With no session this returns null rather than empty.
        return null;
    }

    /** The sync log since this manager was created. */
    public String getLog() {
        return DebugLog.getText();
    }
}
