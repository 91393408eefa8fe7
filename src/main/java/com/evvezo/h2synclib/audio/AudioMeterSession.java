/*
 * Holds the state of one meter link over the phone's audio jack, plus the helpers its protocol
 * code shares. startVolumeCheck forces the music stream to maximum when a wired headset is
 * present. VolumeCheckTask then calls autoDetectPattern to set the receive and send patterns, and
 * starts both audio sides and the meter. packCommand and crc16 build message ids and checksums,
 * and the parse methods decode serial number, battery and firmware from reply bytes into fields
 * the getters expose. Results reach the app as local broadcasts on one action with COMMAND and
 * PARAM extras, records adding date, value, unit and status; the chosen pattern is kept in shared
 * preferences so a later session without a pattern list reuses it.
 */
package com.evvezo.h2synclib.audio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.evvezo.h2synclib.audio.detect.PatternEntry;
import com.evvezo.h2synclib.audiosync.AudioSyncRecorder;
import com.evvezo.h2synclib.audiosync.MeterPatternSender;
import com.evvezo.h2synclib.model.DebugLog;
import com.evvezo.h2synclib.model.MeterCommand;
import com.evvezo.h2synclib.model.PhonePattern;
import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class AudioMeterSession {

    /**
     * Receive side: autoDetectPattern sets its pattern from getMsg, VolumeCheckTask starts it and
     * stop stops it.
     */
    protected AudioSyncRecorder phonePatterns = new AudioSyncRecorder();
    /**
     * Send side: sendPacket hands packets to it, and autoDetectPattern sets its pattern from
     * sendCmd and its bitLength from startBit.
     */
    public MeterPatternSender patternSender = new MeterPatternSender();
    
    /**
     * Next entry of patterns to try; autoDetectPattern moves it past each entry it applies, so a
     * later autoDetectNext starts after that entry.
     */
    protected int patternIndex;
    /**
     * Timeouts still allowed for the current exchange; TimeoutTask decrements it on each timeout
     * and gives up once it reaches zero.
     */
    protected int retryCount;
    protected DebugLog logger;
    protected Handler timeoutHandler;
    protected Handler handler;
    /**
     * When true, the next timeout sends the reset command instead of spending a retry; TimeoutTask
     * and the firmware reply clear it.
     */
    protected boolean pending;

    Context context;
    protected String deviceId;
    protected String model;
    protected String recordKey;
    protected String deviceCode;
    protected int errorCode;
    protected String firmwareVersion;
    protected String serialNumber;
    protected int batteryLevel;
    public String lastRecordTime;
    public String systemTime;
    /**
     * Candidate patterns; patternCount is how many of them to try, and its starting value of -1
     * makes autoDetectNext return false until a count is set.
     */
    public PatternEntry patterns[];
    public int patternCount;
    /**
     * True once a list entry has been applied, so TimeoutTask tries the next entry when retries
     * run out; MessageHandler clears it on reply code 3 so later timeouts report failure instead.
     */
    protected boolean autoDetected;
    /**
     * Poll timeout in ms; MessageHandler raises it to 2000 during initialization and sets 1400
     * again after the firmware reply.
     */
    int timeoutMs;
    /**
     * Set by stop; MessageHandler and TimeoutTask do nothing once it is true.
     */
    public boolean stopped;
    int meterId;
    /**
     * Rechecks VolumeCheckTask may still make, 2000 ms apart, while the volume has not reached
     * maximum.
     */
    int volumeRetries;
    /**
     * Music stream volume read before forcing it to maximum; restoreVolume puts it back.
     */
    int savedVolume;
    AudioManager audioManager;
    protected Handler volumeHandler;
    public int defaultLevel;
    
    /**
     * 1-based index of the record being requested; MessageHandler closes the meter once it passes
     * totalRecords.
     */
    int recordIndex;
    int totalRecords;
    boolean enabled;
    int messageId;
    
    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so the session
     * must be built on a thread that has one, and every posted task runs there.
     */
    public AudioMeterSession(Context ctx, int meterId) {
    	this.handler = new Handler();
        this.timeoutHandler = new Handler();
        this.logger = new DebugLog();
        this.patterns = null;
        this.patternIndex = 0;
        this.patternCount = -1;
        this.autoDetected = false;
        this.model = "";
        this.pending = false;
        this.deviceId = "";
        this.recordKey = "";
        this.lastRecordTime = null;
        this.deviceCode = "";
        this.errorCode = -1;
        this.firmwareVersion = "";
        this.serialNumber = "";
        this.systemTime = null;
        this.batteryLevel = 0;
        this.timeoutMs = 1400;
        this.volumeRetries = 15;
        this.volumeHandler = new Handler();
        this.context = ctx;
        this.meterId = meterId;
        this.defaultLevel = 8;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getRecordKey() {
    	return this.recordKey;
	}

	public String getFirmwareVersion() {
		return this.firmwareVersion;
	}

	public String getSerialNumber() {
		return this.serialNumber;
	}


	/**
	 * Compares batteryLevel with MeterCommand.batteryThresholds in turn. Above entry 0 gives 10,
	 * above entry 1 gives 7, above entry 2 gives 5, and anything else gives 3.
	 */
	public int getBatteryGrade() {
		int grade = 0;
        if (this.batteryLevel > MeterCommand.batteryThresholds[0]) {
            grade = 10;
        } else if (this.batteryLevel <= MeterCommand.batteryThresholds[0] && this.batteryLevel > MeterCommand.batteryThresholds[1]) {
            grade = 7;
        } else if (this.batteryLevel <= MeterCommand.batteryThresholds[1] && this.batteryLevel > MeterCommand.batteryThresholds[2]) {
        	grade = 5;
        } else {
        	grade = 3;
        }
        return grade;
	}

	public String getDeviceCode() {
		return this.deviceCode;
	}

	public int getErrorCode() {
		return this.errorCode;
	}
    
    /**
     * Must run before restoreVolume or VolumeCheckTask, which use the audioManager and savedVolume
     * set here.
     */
    public void startVolumeCheck() {
        // "audio" is the value of Context.AUDIO_SERVICE.
        this.audioManager = (AudioManager) this.context.getSystemService("audio");
        boolean available = true;
        // Below API 14 the headset is not checked and is treated as present.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            available = this.audioManager.isWiredHeadsetOn();
        }
        this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (available) {
            // Flag 4 is AudioManager.FLAG_PLAY_SOUND.
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 4);
            // VolumeCheckTask checks the new volume after 100 ms and then starts pattern
            // detection.
            this.volumeHandler.postDelayed(volumeCheck, 100);
        } else {
            // Without a wired headset, only command 5 with param 163 is broadcast and nothing
            // starts.
            this.sendCommandParam(5, 163);
        }
    }

    /**
     * One shared instance, so VolumeCheckTask can cancel and repost it with removeCallbacks and
     * postDelayed.
     */
    final Runnable volumeCheck = new VolumeCheckTask(this);


	/**
	 * Only meaningful after startVolumeCheck, which captured savedVolume.
	 */
	public void restoreVolume() {
		this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 4);
	}

    // Builds the 16-bit message id from the command type and the meter id.
    int packCommand(int command, int meterId) {
        // The low nibble of meterId goes to bits 12-15, the command to bits 8-11 and the high
        // nibble of meterId to bits 0-3. The parts are added, so the command must stay within 0-15
        // to keep the fields apart. Example: command 11 and meterId 0x35 give 0x5000 + 0xB00 + 0x3
        // = 0x5B03.
        return ((meterId & 255) << 12 & 65280) + (command << 8 & 65280) + ((meterId & 255) >> 4 & 255);
    }

    /**
     * True only when input has at least end characters and input[start..end) is one or more
     * decimal digits, so an empty range returns false.
     */
    boolean isDigits(String input, int start, int end) {
        if (input.length() < end) {
            return false;
        }
        return input.substring(start, end).matches("(\\d+)");
    }

    /**
     * Same checks as isDigits, accepting hexadecimal digits of either case.
     */
    boolean isHex(String input, int start, int end) {
        if (input.length() < end) {
            return false;
        }
        return input.substring(start, end).matches("[0-9A-Fa-f]+");
    }

    // CRC-16 (CCITT polynomial, initial value 0xFFFF) over data[start..end).
    int crc16(char data[], int start, int end) {
        int crcXmodem = 65535;
        for (int i = start; i < end; ++i) {
            // Each round swaps the CRC's two bytes, mixes in one data byte and applies the
            // polynomial through the shifts below; only the low 8 bits of each char are used.
            crcXmodem = crcXmodem << 8 & 65535 | crcXmodem >>> 8;
            crcXmodem = crcXmodem ^ (data[i] & 255);
            crcXmodem = crcXmodem ^ (crcXmodem & 255) >> 4;
            crcXmodem = crcXmodem ^ crcXmodem << 12 & 65535;
            crcXmodem = crcXmodem ^ (crcXmodem & 255) << 5 & 65535;
        }
        return crcXmodem & 65535;
    }

    /**
     * Checksum of data[0..end).
     */
    int crc16(char data[], int end) {
        return crc16(data, 0, end);
    }

    /**
     * Same algorithm over bytes; masking with 255 reads each byte as unsigned, so byte 0xFF and
     * char 255 give the same result.
     */
    int crc16(byte data[], int end) {
        int crcXmodem = 65535;
        for (int i = 0; i < end; ++i) {
            crcXmodem = crcXmodem << 8 & 65535 | crcXmodem >>> 8;
            crcXmodem = crcXmodem ^ (data[i] & 255);
            crcXmodem = crcXmodem ^ (crcXmodem & 255) >> 4;
            crcXmodem = crcXmodem ^ crcXmodem << 12 & 65535;
            crcXmodem = crcXmodem ^ (crcXmodem & 255) << 5 & 65535;
        }
        return crcXmodem & 65535;
    }

    int parseBattery(byte data[]) {
        // Little-endian: byte 8 is the low byte and byte 9 the high byte. Example: 0x2C, 0x01
        // gives 0x012C, which is 300 and is logged as 12C.
        int result = data[9] & 255;
        result = result << 8 | data[8] & 255;
        this.logger.debug("Audio", "Battery=" + Integer.toHexString(result).toUpperCase());
        return result;
    }

    // Serial number: two characters, two 2-digit fields, two characters and a 24-bit little-endian number.
    String parseSerialNumber(byte data[]) {
        // Returns "" when byte 10 is 0xFF or the packet is shorter than 20 bytes. The last byte is
        // dropped. Format widths are minimums, so 123 prints in full. Example: 0x39, 0x30, 0x00
        // gives 12345, printed "012345".
        String result = "";
        // data[10] is compared as a signed byte, so -1 is the 0xFF case.
        if (data[10] != -1 && data.length >= 20) {
            // ar[0] is data[10], so the two-digit fields come from data[12] and data[13] and the
            // number from data[16..18].
            byte ar[] = Arrays.copyOfRange(data, 10, data.length - 1);
            int a = ar[2] & 255;
            int b = ar[3] & 255;
            int c = (ar[6] & 255) << 0 | (ar[7] & 255) << 8 | (ar[8] & 255) << 16;
            result = "" + (char) ar[0] + (char) ar[1] + String.format("%02d", a) + String.format("%02d", b) + (char) ar[4] + (char) ar[5] + String.format("%06d", c);
            this.logger.debug("Audio", "sn=" + result);
        }
        return result;
    }

    String parseFirmware(byte data[]) {
        // Text runs from byte 9 up to, but not including, the last byte, so the packet needs at
        // least 10 bytes or copyOfRange throws.
        byte ar[] = Arrays.copyOfRange(data, 9, data.length - 1);
        String result = null;
        try {
            // UTF-8 is supported on every Java platform, so the catch is not reached in practice
            // and the result is non-null.
            result = new String(ar, "UTF-8");
            this.logger.debug("Audio", "fw=" + result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Only switches on the recorder's logEnabled flag.
     */
    public void markReady() {
    	this.phonePatterns.logEnabled = true;
    }
    
	/**
	 * The whole array is sent; id 0 is used for the reset, ready, power-off and empty-payload
	 * packets.
	 */
	protected void sendPacket(int messageId, char[] data) {
		this.patternSender.sendMessage(messageId, data, data.length);
	}
    
    /**
     * Only logs here; VolumeCheckTask calls it after both audio sides have started.
     */
    protected void startMeter() {
        this.logger.debug("Audio", "MeterCon StartSyncMeter");
    }

	public void syncRecordData() {
	    this.logger.debug("Audio", "MeterCon SyncRecordData");
	}
	
	/**
	 * stopped is set before the audio sides stop, so queued MessageHandler and TimeoutTask
	 * callbacks see it and return.
	 */
	public void stop() {
	    this.logger.debug("Audio", "MeterCon stop");
	    this.stopped = true;
	    if (this.phonePatterns != null) {
	    	this.phonePatterns.stop();
	    }
	    if (this.patternSender != null) {
	    	this.patternSender.stop();
	    }
	}

    // Writes the digits of the last record time as BCD bytes into data[5..10].
    protected char[] applyKey(char[] data) {
        // lastRecordTime must have at least 16 characters, of which those at 4, 7, 10 and 13 are
        // skipped as separators, and data must hold at least 11 entries; with no last record time,
        // data is returned unchanged.
        if (this.lastRecordTime != null) {
            char[] raw = this.lastRecordTime.toCharArray();
            // Each pair of digit characters becomes one byte from their low nibbles: '1' and '4'
            // give 0x14.
            data[5] = (char) ((raw[0] & 15) << 4 | raw[1] & 15);
            data[6] = (char) ((raw[2] & 15) << 4 | raw[3] & 15);
            data[7] = (char) ((raw[5] & 15) << 4 | raw[6] & 15);
            data[8] = (char) ((raw[8] & 15) << 4 | raw[9] & 15);
            data[9] = (char) ((raw[11] & 15) << 4 | raw[12] & 15);
            data[10] = (char) ((raw[14] & 15) << 4 | raw[15] & 15);
        }
        return data;
    }

    /**
     * Only code 164 is consumed: it broadcasts command 5 with that param and returns true, which
     * makes MessageHandler drop the message.
     */
    boolean handleRecordFail(int what) {
        switch (what) {
            case 164:
            	this.logger.debug("Audio", "RecordFunctionFail");
                this.sendCommandParam(5, 164);
                return true;
        }
        return false;
    }

    /**
     * Compares timestamp strings lexically, which matches time order only when both use the same
     * fixed-width layout. A time later than systemTime is OverSystemTime even with no last record,
     * and a time equal to lastRecordTime counts as old. systemTime must be set first.
     */
    RecordStatus getRecordState(String time) {
        if (this.systemTime.compareTo(time) < 0) {
            return RecordStatus.OverSystemTime;
        } else if (this.lastRecordTime == null) {
            return RecordStatus.NewRecord;
        } else if (this.lastRecordTime.compareTo(time) >= 0) {
            return RecordStatus.OldRecord;
        } else {
            return RecordStatus.NewRecord;
        }
    }

	/**
	 * Local broadcasts reach only receivers in this app's process; PARAM is always 0 here.
	 */
	protected void sendCommand(int cmd) {
		Intent i = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
		i.putExtra("COMMAND", cmd);
		i.putExtra("PARAM", 0);
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
	}
	
	/**
	 * Codes used in this code: command 5 with params 160, 163-166 and 168, and command 6 with 192;
	 * 195 goes through sendCommandComment.
	 */
	public void sendCommandParam(int cmd, int param) {
		Intent i = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        i.putExtra("COMMAND", cmd);
        i.putExtra("PARAM", param);
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
	}
	
	/**
	 * Adds a COMMENT text; autoDetectPattern uses it to report the pattern it applied.
	 */
	protected void sendCommandComment(int cmd, int param, String comment) {
		Intent i = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
	    i.putExtra("COMMAND", cmd);
	    i.putExtra("PARAM", param);
	    i.putExtra("COMMENT", comment);
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
	}

	/**
	 * Values above 600 for unit 0, or above 33 for unit 1, are clamped, while other units pass
	 * through unchanged. Example: 650 with unit 0 is sent as 600. Status is always 'N'.
	 */
	protected void sendRecord(int cmd, String date, float result, int unit) {
		if (unit == 0 && result > 600.0F) {
	        result = 600.0F;
	    } else if (unit == 1 && result > 33.0F) {
	        result = 33.0F;
	    }
		Intent i = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        i.putExtra("COMMAND", cmd);
        i.putExtra("PARAM", 0);
        i.putExtra("DateTime", date);
        i.putExtra("Value", result);
        i.putExtra("Unit", unit);
        i.putExtra("Status", 'N');
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
		this.logger.debug("Record", "R[" + date + "][" + result + "][" + unit + "]");
	}

	/**
	 * As sendRecord, but with the caller's status char.
	 */
	protected void sendRecordWithStatus(int cmd, String date, float result, int unit, char status) {
		if (unit == 0 && result > 600.0F) {
	        result = 600.0F;
	    } else if (unit == 1 && result > 33.0F) {
	        result = 33.0F;
	    }
		Intent i = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
	    i.putExtra("COMMAND", cmd);
	    i.putExtra("PARAM", 0);
	    i.putExtra("DateTime", date);
	    i.putExtra("Value", result);
	    i.putExtra("Unit", unit);
	    i.putExtra("Status", status);
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
		this.logger.debug("Record", "R[" + date + "][" + result + "][" + unit + "]" + "S[" + status + "]");
	}

	/**
	 * commit writes the three keys in one synchronous edit, so they are stored before
	 * autoDetectPattern returns.
	 */
	private void savePattern(int getMsg, int sendCmd, int startbit) {
	    SharedPreferences settings = this.context.getSharedPreferences("com.Health2Sync.SDK.Parameter", Context.MODE_PRIVATE);
        settings.edit().putInt("getMsg", getMsg).putInt("sendCmd", sendCmd).putInt("startbit", startbit).commit();
	}
	
	/**
	 * Afterwards the saved branch of autoDetectPattern reads the default 255 and fails.
	 */
	protected void clearPattern() {
		SharedPreferences settings = this.context.getSharedPreferences("com.Health2Sync.SDK.Parameter", Context.MODE_PRIVATE);
		settings.edit().remove("getMsg").remove("sendCmd").remove("startbit").commit();
	}

	/**
	 * Returns false once every entry has been tried, or while patternCount is still -1.
	 */
	protected boolean autoDetectNext() {
        if (this.patternIndex < this.patternCount) {
            this.logger.debug("Audio", "run AutoDetectNextPattern:" + this.patternIndex + "/" + this.patternCount);
            return this.autoDetectPattern();
        }
        return false;
    }

    protected boolean isPatternValid() {
        // Accepts getMsg 0-2, sendCmd 0-1 and startBit 27-43. autoDetectPattern's switch also maps
        // getMsg 3, which a list entry never reaches because of this check.
        if (this.patternIndex < this.patternCount
                && (this.patterns[this.patternIndex].getMsg >= 0 && this.patterns[this.patternIndex].getMsg <= 2)
                && (this.patterns[this.patternIndex].sendCmd >= 0 && this.patterns[this.patternIndex].sendCmd <= 1)
                && (this.patterns[this.patternIndex].startBit > 26 && this.patterns[this.patternIndex].startBit <= 43)) {
            return true;
        }
        this.logger.debug("Audio", "AutoDetectPattern fail-Get["
                        + this.patterns[this.patternIndex].getMsg+ "]" + "Set["
                        + this.patterns[this.patternIndex].sendCmd+ "]" + "Bit["
                        + this.patterns[this.patternIndex].startBit+ "]");
        return false;
    }

    // Picks the next usable pattern from the list, or the saved one when no list is set, and applies it.
    boolean autoDetectPattern() {
        int getMsg, sendCmd, startbit;
        // With a list, scans from patternIndex for the first valid entry; without one, reads the
        // values saved by savePattern.
        if (this.patterns != null) {
            while (this.patternIndex < this.patternCount) {
                // A null entry ends the search without advancing patternIndex, so later calls stop
                // at the same entry.
                if (this.patterns[this.patternIndex] == null) {
                    this.logger.debug("Audio", "AutoDetectPattern get null");
                    return false;
                }
                if (this.isPatternValid()) {
                    break;
                }
                this.patternIndex++;
            }
            if (this.patternIndex >= this.patternCount) {
                return false;
            }
            getMsg = this.patterns[this.patternIndex].getMsg;
            sendCmd = this.patterns[this.patternIndex].sendCmd;
            startbit = this.patterns[this.patternIndex].startBit;
            // Saved for later sessions, then patternIndex moves past it so the next attempt takes
            // a later entry.
            this.savePattern(getMsg, sendCmd, startbit);
            ++this.patternIndex;
            this.autoDetected = true;
            this.logger.debug("Audio", "Run AutoDetectPattenEnable-Get[" + getMsg + "]Set["+ sendCmd + "]" + "Bit["+ startbit + "]");
        } else {
        	SharedPreferences settings = this.context.getSharedPreferences("com.Health2Sync.SDK.Parameter", Context.MODE_PRIVATE);
            // 255 marks a missing key and fails the check below.
            getMsg = settings.getInt("getMsg", 255);
            sendCmd = settings.getInt("sendCmd", 255);
            startbit = settings.getInt("startbit", 255);
        }
        // Checked again because saved values have not passed isPatternValid in this call.
        if (getMsg == 255 || sendCmd == 255 || startbit <= 26 || startbit > 43) {
            return false;
        }
        // getMsg 0-3 selects the receive pattern and sendCmd 0-1 the send pattern. Example: getMsg
        // 1, sendCmd 0 and startBit 30 give PHONE_PATTERN_02, PHONE_PATTERN_01 and bitLength 30.
        switch (getMsg) {
            case 0:
            	this.phonePatterns.setPattern(PhonePattern.PHONE_PATTERN_01);
                break;
            case 1:
            	this.phonePatterns.setPattern(PhonePattern.PHONE_PATTERN_02);
                break;
            case 2:
            	this.phonePatterns.setPattern(PhonePattern.PHONE_PATTERN_03);
                break;
            case 3:
            	this.phonePatterns.setPattern(PhonePattern.PHONE_PATTERN_04);
                break;
            default:
                this.logger.debug("Audio", "AudioPatternFail-Get[" + getMsg + "]Set["+ sendCmd + "]" + "Bit["+ startbit + "]");
                return false;
        }
        switch (sendCmd) {
	        case 0:
	        	this.patternSender.setPattern(PhonePattern.PHONE_PATTERN_01);
	            break;
	        case 1:
	        	this.patternSender.setPattern(PhonePattern.PHONE_PATTERN_02);
	            break;
	        default:
	            this.logger.debug("Audio", "AudioPatternFail-Get[" + getMsg + "]Set["+ sendCmd + "]" + "Bit["+ startbit + "]");
	            return false;
        }
        this.patternSender.bitLength = startbit;
        // Broadcasts command 6 param 195 with text such as AudioPattern-Get[1]Set[0]Bit[30].
        this.sendCommandComment(6, 195, "AudioPattern-Get[" + getMsg + "]Set["+ sendCmd + "]" + "Bit["+ startbit + "]");
        this.logger.debug("Audio", "AudioPattern-Get[" + getMsg + "]Set["+ sendCmd + "]" + "Bit["+ startbit + "]");
        return true;
    }

}
