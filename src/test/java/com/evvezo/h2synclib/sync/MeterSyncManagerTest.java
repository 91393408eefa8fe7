/*
 * Drives MeterSyncManager against simulated BLE, audio-jack and USB cables, and AudioSyncRecorder
 * against its recording threads. Before each test, a receiver on the local broadcast manager
 * appends every broadcast carrying the manager's action to messages. The received helper advances
 * the main looper and then filters that list by the COMMAND extra, so assertions see only what the
 * manager broadcast in that time. The recorder test instead counts live threads, excluding any
 * that were already running before it began.
 */
package com.evvezo.h2synclib.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dalverex.h2.H2TestRunner;
import com.evvezo.devices.AudioCablePeer;
import com.evvezo.devices.AudioJack;
import com.evvezo.devices.BleCablePeer;
import com.evvezo.devices.BluetoothAir;
import com.evvezo.devices.SyncCable;
import com.evvezo.devices.UsbCablePeer;
import com.evvezo.devices.UsbPort;
import com.evvezo.h2synclib.audio.detect.PatternEntry;
import com.evvezo.h2synclib.audiosync.AudioSyncRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The cable's side of a sync over each transport, through the manager the app drives: the cable
 * reports itself ready with its serial number and firmware.
 */
@RunWith(H2TestRunner.class)
public class MeterSyncManagerTest {

    private Context context;
    /**
     * Collects broadcasts for the whole test and is never cleared, so each received call counts
     * every matching message since setup, not just new ones.
     */
    private final List<Intent> messages = new ArrayList<>();

    @Before
    public void listen() {
        context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                messages.add(intent);
            }
        }, new IntentFilter("com.Health2Sync.SDK.Meter.HandelMsg"));
    }

    /**
     * Both ports are reset after every test, whichever one the test used, so a cable plugged in by
     * one test is not present in the next.
     */
    @After
    public void unplug() {
        AudioJack.unplug();
        UsbPort.unplug();
    }

    /**
     * The messages so far with the command, after the phone ran for a moment (shorter than any
     * reply timeout).
     */
    private List<Intent> received(int command) {
        // Twenty steps of 10 ms advance the main looper by 200 ms of simulated time, letting
        // posted replies and broadcasts run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        List<Intent> found = new ArrayList<>();
        for (Intent intent : messages) {
            // A message without a COMMAND extra reads as 0, so it never matches the commands asked
            // for here.
            if (intent.getIntExtra("COMMAND", 0) == command) {
                found.add(intent);
            }
        }
        return found;
    }

    @Test
    public void bleCableReportsItselfReadyWithItsSerialNumberAndFirmware() {
        BleCablePeer cable = new BleCablePeer("XX1234BY567890", "00:11:22:33:44:66", "FW-2.10", 3100);
        BluetoothAir.switchOn(cable, -50, false);

        MeterSyncManager manager = new MeterSyncManager(context);
        // The BLE path needs the peer's address as a third argument; the audio and USB tests use
        // the two-argument form.
        assertTrue(manager.startSync(0x6A, 3, cable.address));
        assertEquals(1, received(1).size());
        assertEquals("XX1234BY567890", manager.getCableSerialNumber());
        assertEquals("FW-2.10", manager.getCableVersion());
        // No command-2 message may appear alongside the single command-1 message.
        assertTrue(received(2).isEmpty());
    }

    @Test
    @Config(shadows = AudioJack.Track.class)
    public void audioCableReportsItselfReadyWithItsSerialNumberAndFirmware() throws Exception {
        AudioJack.plugIn(context, new AudioCablePeer(new SyncCable("XX1234YY567890", "H2-AC 1.3", 3100)));

        MeterSyncManager manager = new MeterSyncManager(context);
        // The audio path is given one pattern entry before syncing starts.
        manager.setPatterns(new PatternEntry[]{new PatternEntry(0, 0, 32)});
        assertTrue(manager.startSync(0x1B, 1));
        // the phone's clock runs with the sound threads' real time
        for (int i = 0; i < 100 && received(1).isEmpty(); i++) {
            Thread.sleep(50);
        }

        assertEquals(1, received(1).size());
        assertEquals("XX1234YY567890", manager.getCableSerialNumber());
        assertEquals("H2-AC 1.3", manager.getCableVersion());
        // Stops the manager so its sound threads do not outlive this test.
        manager.stop();
    }

    @Test
    public void audioRecorderStoppedRightAfterStartEndsAndStartedTwiceRecordsOnce() throws Exception {
        AudioJack.plugIn(context, new AudioCablePeer(new SyncCable("XX1234YY567890", "H2-AC 1.3", 3100)));
        // Snapshot of recording threads already alive, so threads left over from earlier tests are
        // not counted.
        Set<Thread> earlier = recordingThreads();
        AudioSyncRecorder recorder = new AudioSyncRecorder();
        recorder.setHandler(new Handler(Looper.getMainLooper()));

        recorder.start();
        recorder.stop();
        // A stop issued immediately after start must still end the thread that start launched.
        assertTrue(recordingEnds(earlier));

        recorder.start();
        recorder.start();
        Set<Thread> recording = recordingThreads();
        recording.removeAll(earlier);
        // Calling start twice in a row must leave exactly one new recording thread, not two.
        assertEquals(1, recording.size());
        recorder.stop();
        assertTrue(recordingEnds(earlier));
    }

    private static Set<Thread> recordingThreads() {
        Set<Thread> found = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Recording threads are recognised only by their class's simple name and whether they
            // are still alive.
            if (thread.getClass().getSimpleName().equals("RecordingThread") && thread.isAlive()) {
                found.add(thread);
            }
        }
        return found;
    }

    /** Whether the recording threads started since the earlier ones end within five seconds. */
    private static boolean recordingEnds(Set<Thread> earlier) throws InterruptedException {
        // Polls 250 times at 20 ms intervals, giving 5 s before reporting failure.
        for (int i = 0; i < 250; i++) {
            Set<Thread> recording = recordingThreads();
            recording.removeAll(earlier);
            if (recording.isEmpty()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    @Config(shadows = UsbPort.Connection.class)
    public void usbCableReportsItselfReadyWithItsSerialNumberAndFirmware() {
        UsbPort.plugIn(context, new UsbCablePeer(new SyncCable("XX1234YY567890", "H2-OTG 2.0", 0)));

        MeterSyncManager manager = new MeterSyncManager(context);
        assertTrue(manager.startSync(0x1B, 2));

        assertEquals(1, received(1).size());
        assertEquals("XX1234YY567890", manager.getCableSerialNumber());
        assertEquals("H2-OTG 2.0", manager.getCableVersion());
    }
}
