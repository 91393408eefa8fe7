/*
 * Exercises the A1c and user-meter repositories against the test database. Both repositories are
 * singletons, so each test starts by emptying their tables. The a1c helper both builds and inserts
 * a record, whereas the meter helper only builds one and leaves the insert to the caller. The
 * queries are checked against small fixed sets whose expected counts follow from status, date,
 * dirty flag and MAC.
 */
package com.h2.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalverex.h2.H2TestRunner;
import com.h2.model.db.A1c;
import com.h2.model.db.UserMeter;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A1c records and paired meters saved and queried through their repositories.
 */
@RunWith(H2TestRunner.class)
public class A1cAndMeterRepositoryTest {

    @Before
    public void emptyTables() {
        // Without this, rows from earlier tests would inflate every count asserted below.
        A1cRepository.getInstance().deleteAll();
        UserMeterRepository.getInstance().deleteAll();
    }

    private static A1c a1c(double value, A1c.Status status, long time, boolean dirty) {
        A1c record = new A1c();
        record.setA1cValue(value);
        record.setUnit("%");
        record.setStatus(status.getText());
        record.setRecordedAt(new Date(time));
        record.setIsDirty(dirty);
        A1cRepository.getInstance().insert(record);
        return record;
    }

    @Test
    public void onlyActiveA1cCountsAndDeletedOnesWaitDirtyForUpload() {
        a1c(6.5, A1c.Status.ACTIVE, 1000, false);
        a1c(7.1, A1c.Status.ACTIVE, 2000, true);
        a1c(8.0, A1c.Status.INACTIVE, 3000, true);

        List<A1c> active = A1cRepository.getInstance().findActive();
        assertEquals(2, active.size());
        // The 7.1 record was recorded at 2000 and the 6.5 record at 1000, so the first active
        // result is the later one.
        assertEquals(7.1, active.get(0).getA1cValue(), 0);
        assertEquals(7.1, A1cRepository.getInstance().findLatestActive().getA1cValue(), 0);
        // Only the 6.5 record has time 1000; the other active record, at 2000, is excluded.
        assertEquals(1, A1cRepository.getInstance().findActiveByDate(new Date(1000)).size());
        // The dirty query ignores status: it counts the active 7.1 record and the inactive 8.0
        // record, giving 2.
        assertEquals(2, A1cRepository.getInstance().findByDirty(true).size());
    }

    private static UserMeter meter(String serial, String mac, boolean selected) {
        UserMeter meter = new UserMeter();
        // Every meter built here shares refer number 5 and model HT100, so lookups differ only by
        // serial, MAC and selection.
        meter.setReferNumber(5);
        meter.setSerialNumber(serial);
        meter.setModel("HT100");
        meter.setMacAddress(mac);
        meter.setIsSelect(selected);
        return meter;
    }

    @Test
    public void aMeterIsFoundByReferSerialAndModelAndTheSelectedOnePerRefer() {
        UserMeterRepository meters = UserMeterRepository.getInstance();
        meters.insert(meter("SN1", "AA:BB", true));
        meters.insert(meter("SN2", "", false));

        assertEquals("SN2", meters.findByReferAndSerial(5, "SN2", "HT100").getSerialNumber());
        assertNull(meters.findByReferAndSerial(5, "SN3", "HT100"));
        assertEquals("SN1", meters.findSelected(5).getSerialNumber());
        // SN2 was saved with an empty MAC, so only SN1 counts as having one.
        assertEquals(1, meters.findWithMacByRefer(5).size());
    }

    @Test
    public void aMeterWithNoReferNumberIsSavedWithoutOne() {
        UserMeter meter = meter("SN1", "AA:BB", true);
        meter.setReferNumber(null);
        UserMeterRepository.getInstance().insertOrReplace(meter);

        // Because the table was emptied, the only row is this meter, and its refer number comes
        // back null rather than a default.
        assertNull(UserMeterRepository.getInstance().loadAll().get(0).getReferNumber());
    }
}
