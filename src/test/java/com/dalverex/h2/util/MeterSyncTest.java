/*
 * Tests merging a meter list from the server into the meters stored on the phone. The phone holds
 * SN1 with an earlier sync time, and the server sends SN1 with a later time plus a new SN3 with no
 * time. The merge task and then the save task are run on the test thread, and the test expects SN3
 * stored unselected and SN1 carrying the later time.
 */
package com.dalverex.h2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.H2TestRunner;
import com.dalverex.h2.model.User;
import com.h2.data.cache.UserMeterRepository;
import com.h2.model.db.UserMeter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The meters the launch data lists are merged into the ones on the phone.
 */
@RunWith(H2TestRunner.class)
public class MeterSyncTest {

    /**
     * Every meter shares refer number 5 and model HT100, so findByReferAndSerial(5, serial,
     * "HT100") finds it by serial alone; each starts marked selected.
     */
    private static UserMeter meter(String serial, String lastDateTime) {
        UserMeter meter = new UserMeter();
        meter.setReferNumber(5);
        meter.setSerialNumber(serial);
        meter.setModel("HT100");
        meter.setLastDateTime(lastDateTime);
        meter.setIsSelect(true);
        return meter;
    }

    @Test
    public void newServerMetersAreAddedAndAKnownMeterTakesTheLaterSyncTime() {
        RuntimeEnvironment.getApplication();
        User user = new User();
        user.setId(12);
        AppPreferences.saveUser(user);
        AppPreferences.saveAccessToken(H2Application.getInstance(), "token");
        UserMeterRepository meters = UserMeterRepository.getInstance();
        // Clearing the repository leaves SN1 as the only stored meter before the merge.
        meters.deleteAll();
        meters.insert(meter("SN1", "2017-01-01T12:00:00+0000"));

        // The two steps H2Utils.syncMeters runs in the background, run here in turn.
        DiarySyncTask merge = new DiarySyncTask(new ArrayList<UserMeter>(),
                Arrays.asList(meter("SN1", "2017-01-05T12:00:00+0000"), meter("SN3", null)),
                meters.loadAll(), new ArrayList<UserMeter>(), H2Application.getInstance());
        merge.doInBackground();
        // The save task is built from the merge task, so it runs only after the merge has
        // finished.
        new MeterSaveTask(merge).doInBackground();

        // The helper marked SN3 selected, so this checks that a newly added server meter ends up
        // unselected.
        assertFalse(meters.findByReferAndSerial(5, "SN3", "HT100").isSelect());
        UserMeter known = meters.findByReferAndSerial(5, "SN1", "HT100");
        // Parsed dates are compared instead of strings, so the check passes even if the same
        // instant is stored in a different text form.
        assertEquals(H2Utils.parseUtcDate("2017-01-05T12:00:00+0000"), H2Utils.parseUtcDate(known.getLastDateTime()));
    }
}
