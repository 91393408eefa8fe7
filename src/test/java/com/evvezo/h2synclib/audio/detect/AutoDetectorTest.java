package com.evvezo.h2synclib.audio.detect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.evvezo.devices.AudioCablePeer;
import com.evvezo.devices.AudioJack;
import com.evvezo.devices.SyncCable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Finding the phone's audio line pattern against the audio-jack cable stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = AudioJack.Track.class)
public class AutoDetectorTest {

    @After
    public void unplug() {
        AudioJack.unplug();
    }

    @Test
    public void findsTheSendPatternAndSyncLengthTheCableTakes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SyncCable cable = new SyncCable("XX1234YY567890", "H2-AC 1.3", 0);
        cable.meterAttached = false;
        AudioCablePeer jack = new AudioCablePeer(cable);
        jack.syncMin = 31;
        jack.syncMax = 33;
        AudioJack.plugIn(context, jack);
        final List<Intent> results = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getIntExtra("COMMAND", 0) == 7 && intent.getIntExtra("PARAM", 0) >= 208) {
                    results.add(intent);
                }
            }
        }, new IntentFilter("com.Health2Sync.SDK.Meter.HandelMsg"));

        new AutoDetector(context).start();
        // the phone's clock runs with the sound threads' real time
        for (int i = 0; i < 700 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(i < 100 ? 1 : 30);
        }

        assertEquals(1, results.size());
        Intent result = results.get(0);
        assertEquals(208, result.getIntExtra("PARAM", 0));
        assertEquals(0, result.getIntExtra("sendCmd", -1));
        assertEquals(32, result.getIntExtra("startbit", 0));
        assertEquals(0, result.getIntExtra("getMsg", -1));
    }
}
