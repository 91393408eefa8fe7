/*
 * Exercises the app's background pieces one at a time, each on a freshly reset process with a
 * signed-in account. A diary saved in the local repository reaches the server through
 * DiaryBatchUploadService and the upload queue. The boot and time-change receivers rebuild alarms
 * from the saved measurement plan. The connectivity receiver pauses the queue when the connection
 * is lost. The service and receivers are called directly rather than through the system.
 */
package com.dalverex.h2;

import static com.dalverex.h2.AppTestSupport.server;
import static com.dalverex.h2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalverex.h2.fragment.settings.MeasurementPlanFragment;
import com.dalverex.h2.model.MeasurementDefaultPlan;
import com.dalverex.h2.service.DiaryBatchUploadService;
import com.dalverex.h2.service.UploadQueueManager;
import com.dalverex.h2.util.AppPreferences;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.api.MeasurementPlan;
import com.h2.model.db.Diary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The background jobs: the diary upload queue and the boot, time and connectivity receivers.
 */
@RunWith(H2TestRunner.class)
public class BackgroundJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
    }

    @Test
    public void theUploadQueueSendsDiariesSavedOnThePhone() throws Exception {
        AppTestSupport.signedIn("13800000201");
        // The diary exists only on the phone, marked dirty; the server has no diaries for this
        // account yet.
        DiaryRepository.getInstance().insert(diary(6.2f, (byte) 1));
        UploadQueueManager.getInstance(RuntimeEnvironment.getApplication()).setPaused(false);

        // The service is created and started by hand, with an empty intent and start id 1, instead
        // of through startService.
        Robolectric.buildService(DiaryBatchUploadService.class).create().get()
                .onStartCommand(new Intent(), 0, 1);

        long id = server().accountId("13800000201");
        // The diaries are read from the server's own account record, and the wait lasts until
        // exactly one has arrived.
        waitFor("the diary on the server", () -> server().account(id).getAsJsonArray("diaries").size() == 1);
    }

    @Test
    public void bootAndClockChangesRescheduleTheReminders() throws Exception {
        AppTestSupport.signedIn("13800000203");
        Context app = RuntimeEnvironment.getApplication();
        List<MeasurementDefaultPlan> slots = new ArrayList<>();
        // Every day crossed with every meal becomes one default slot, numbered from 1 in the order
        // added, since each id is the list size before the add plus one.
        for (int day : MeasurementPlanFragment.DAY_OF_WEEK_VALUES) {
            for (String meal : MeasurementPlanFragment.MEAL_TIME_NAMES) {
                slots.add(new MeasurementDefaultPlan(slots.size() + 1, day, meal));
            }
        }
        AppPreferences.saveDefaultMeasurementPlans(slots);
        AppPreferences.setAlertMeasurementPlan(true);
        MeasurementPlan plan = new MeasurementPlan();
        // Only the slots with ids 2 and 10 are in the plan, so with alerts on, exactly two alarms
        // are expected.
        plan.setPlanIds(new ArrayList<>(Arrays.asList(2, 10)));
        AppPreferences.saveMeasurementPlan(plan);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

        new TimeChangedReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        // The count stays at two after the time change, so rescheduling replaces the alarms
        // instead of adding to them.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void losingTheConnectionPausesTheUploadQueue() throws Exception {
        AppTestSupport.signedIn("13800000204");
        Context app = RuntimeEnvironment.getApplication();
        UploadQueueManager.getInstance(app).setPaused(false);
        Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // EXTRA_NO_CONNECTIVITY set to true is how the connectivity broadcast reports that no
        // network is left.
        lost.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);

        new ConnectionChangeReceiver().onReceive(app, lost);

        assertTrue(UploadQueueManager.paused);
    }

    private static Diary diary(float glucose, byte backup) {
        Diary diary = new Diary();
        diary.setGlucoseValue(glucose);
        diary.setUnit("mmol/L");
        // The recorded time is the glucose value in minutes before now: 6.2 gives about 372000 ms,
        // a little over six minutes earlier, so diaries with different values get different times.
        diary.setRecordedAt(new Date(System.currentTimeMillis() - (long) (glucose * 60000)));
        diary.setState("before_meal");
        diary.setBackup(backup);
        diary.setIsDirty(1);
        return diary;
    }
}
