/*
 * Runs an audio-jack detection pass and reports each step as a local broadcast. start() clears the
 * tallies, registers a headset-plug receiver and broadcasts the device's brand and model. If a
 * wired headset is found, it raises the music stream to full volume and posts volumeCheck for 100
 * ms later; if not, it logs and broadcasts a command. The runnables and the message handler are
 * given this instance and share its counters and state fields. selectPattern() turns the tallies
 * into a PatternEntry and saves it to shared preferences, and stop() releases the receiver,
 * recorder and sender and puts the volume back.
 */
package com.evvezo.h2synclib.audio.detect;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.evvezo.h2synclib.audiosync.MeterPatternSender;
import com.evvezo.h2synclib.model.DebugLog;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class AutoDetector {
    Context context;
    String logPath;
    PickerClickHandler headsetReceiver;
    final byte rootCode = 0x00;
    DebugLog logger;
    final int retryLimit = 4;
    int volumeRetries;
    protected Handler volumeHandler;
    protected Handler stepHandler;
    AudioManager audioManager;
    int savedVolume;
    protected BackButtonListener2 recordController;
    protected MeterPatternSender patternSender;
    int patternIndex;
    int firstBitLimit;
    int patternBitLimit;
    int patternCount;
    int currentPattern;
    int waitCount;
    /**
     * firstBits, lastBits, bitSums and hitCounts hold two slots each, one per send pattern;
     * messageCounts holds four, one per decoder, and selectPattern scans all four.
     */
    int[] firstBits;
    int[] lastBits;
    int[] bitSums;
    int[] hitCounts;
    int[] messageCounts;
    boolean ignoreMessages;

    final char syncByte = 6;
    final char terminator = 8;
    final byte headerLength = 6;
    final byte commandCode = 7;
    final char flagValue = 152;
    final char[] noData = new char[]{};

    /**
     * The tally arrays other than messageCounts are only allocated in start(), so selectPattern
     * needs start() to have run first.
     */
    public AutoDetector(Context context) {
        logger = new DebugLog();
        lastStatus = 255;
        lastCommand = 255;
        lastParam = 255;
        ignoreMessages = false;
        volumeRetries = 15;
        firstBitLimit = 43;
        patternBitLimit = 26;
        patternCount = 2;
        waitCount = 0;
        messageCounts = new int[4];
        recordController = new BackButtonListener2(this);
        patternSender = new MeterPatternSender();
        headsetReceiver = null;
        stepHandler = new Handler();
        volumeHandler = new Handler();

        this.context = context;
    }

    public void start() {
        // Every tally is re-created on each start, so a second run does not add to the counts of
        // the run before it.
        messageCounts = new int[4];
        hitCounts = new int[2];
        bitSums = new int[2];
        firstBits = new int[2];
        lastBits = new int[2];

        registerHeadsetReceiver();
        sendComment(7, 195, "Brand=[" + Build.BRAND + "],Model=[" + Build.MODEL + "]");

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // On SDK levels below 14 the headset query is skipped and the headset is taken as present,
        // so those devices always go on to the volume step.
        boolean isHeadsetOn = Build.VERSION.SDK_INT >= 14 ? audioManager.isWiredHeadsetOn() : true;
        // The music volume is read before it is raised, so restoreVolume can put it back.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (isHeadsetOn) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 4);
            // The handler was created on the constructing thread, so volumeCheck runs on that
            // thread's looper 100 ms after the volume change.
            volumeHandler.postDelayed(volumeCheck, 100L);
            // The return skips the no-headset log and broadcast below.
            return;
        }

        logger.warn("AutoDetect", "Headset no detect, cable not exist");
        sendCommand(5, 163);
    }

    public void stop() {
        // restoreVolume is tied to the receiver being registered, so the volume is only put back
        // after start() has run. Each resource is set to null once released, so a second stop()
        // skips it.
        if (headsetReceiver != null) {
            context.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
            restoreVolume();
        }

        if (recordController != null) {
            recordController.stop();
            recordController = null;
        }

        if (patternSender != null) {
            patternSender.stop();
            patternSender = null;
        }
    }

    private void restoreVolume() {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 4);
    }

    private void registerHeadsetReceiver() {
        headsetReceiver = new PickerClickHandler(this);
        IntentFilter headsetIF = new IntentFilter();
        headsetIF.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(headsetReceiver, headsetIF);
    }

    // Picks the decoder with the most received messages and the send pattern with the most hits
    final PatternEntry selectPattern() {
        // The strict < keeps the lower index on a tie: messageCounts {3, 5, 5, 1} gives decoder 1.
        int patternIndex = 0;
        for (int i = 1; i < 4; ++i) {
            if (messageCounts[patternIndex] < messageCounts[i]) {
                patternIndex = i;
            }
        }

        // Null comes back only when neither send pattern scored a hit, and in that case nothing is
        // saved.
        if (hitCounts[0] == 0) {
            if (hitCounts[1] == 0) {
                return null;
            }
        }

        int invert;
        int bitCount;
        // A tie in hits goes to pattern 1. bitCount is the integer mean of the summed bits over
        // the hits, so hitCounts {3, 2} with bitSums[0] = 130 gives 130 / 3 = 43 and invert 0.
        if (hitCounts[0] > hitCounts[1]) {
            bitCount = bitSums[0] / hitCounts[0];
            invert = 0;
        } else {
            bitCount = bitSums[1] / hitCounts[1];
            invert = 1;
        }

        PatternEntry selected = new PatternEntry(patternIndex, invert, bitCount);
        // The choice is saved before the entry is returned, under the same keys that sendResult
        // uses for its extras.
        savePreferences(patternIndex, invert, bitCount);
        return selected;
    }

    private void savePreferences(int msgPattern, int invert, int startBit) {
        // commit() writes synchronously, so the values are on disk by the time selectPattern
        // returns.
        context.getSharedPreferences("com.Health2Sync.SDK.Parameter", Context.MODE_PRIVATE)
                .edit()
                .putInt("getMsg", msgPattern)
                .putInt("sendCmd", invert)
                .putInt("startbit", startBit)
                .commit();
    }

    int lastStatus;
    int lastCommand;
    int lastParam;

    final Runnable volumeCheck = new ErrorDismissListener(this);

    Handler messageHandler = new CancelClickListener2(this);

    final Runnable patternStep = new PatternStepper(this);

    String decodeText(byte[] data, int start) {
        // The text starts six bytes after start and runs to the end of the array. With a 20-byte
        // array and start 2, bytes 8 to 19 (12 bytes) are decoded. copyOfRange throws when start +
        // 6 is past data.length.
        byte[] textBytes = Arrays.copyOfRange(data, start + 6, data.length);
        String result = null;
        try {
            result = new String(textBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void sendCommand(int command, int param) {
        // All four senders use this one action and differ only in the extras they add after
        // COMMAND and PARAM. LocalBroadcastManager keeps these broadcasts inside the app's own
        // process.
        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", command);
        intent.putExtra("PARAM", param);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    protected void sendResult(int command, int param, int arg0, int arg1, int arg2) {
        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", command);
        intent.putExtra("PARAM", param);
        intent.putExtra("getMsg", arg0);
        intent.putExtra("sendCmd", arg1);
        intent.putExtra("startbit", arg2);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    protected void sendComment(int command, int param, String comment) {
        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", command);
        intent.putExtra("PARAM", param);
        intent.putExtra("COMMENT", comment);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    protected void sendLogPath(int command, int param, String path) {
        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", command);
        intent.putExtra("PARAM", param);
        intent.putExtra("LogPath", path);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    void sendSignal(int command, char[] data) {
        // The whole array length is passed, and the sending flag is set only after sendMessage
        // returns.
        patternSender.sendMessage(command, data, data.length);
        patternSender.sending = true;
    }
}
