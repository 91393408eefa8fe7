/*
 * Tests that values written through AppPreferences read back as written: a user setting's units
 * and target, insulin servings after a merge, and the list of unsynced custom medicines. Before
 * each test a user with id 42 and an access token are saved, so every test reads and writes
 * preferences for that signed-in user.
 */
package com.dalverex.h2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.H2TestRunner;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.Medicine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * What the app stores in its preferences reads back the same, per signed-in user.
 */
@RunWith(H2TestRunner.class)
public class AppPreferencesTest {

    @Before
    public void signIn() {
        // Fetches the Robolectric application before H2Application.getInstance() is used below;
        // the returned value itself is not kept.
        RuntimeEnvironment.getApplication();
        User user = new User();
        user.setId(42);
        AppPreferences.saveUser(user);
        AppPreferences.saveAccessToken(H2Application.getInstance(), "token");
    }

    @Test
    public void aSavedSettingKeepsItsUnitsAndTargets() {
        UserSetting setting = new UserSetting();
        setting.setUnitType(UserSetting.mMolPerL, false);
        setting.setWeightUnit(UserSetting.LB);
        setting.getTargetRange().getBloodGlucoseTargetRange().setBeforeHigh(7.5);

        AppPreferences.saveUserSetting(setting, false);

        UserSetting stored = AppPreferences.getUserSetting();
        assertEquals(UserSetting.mMolPerL, stored.getUnitType());
        assertEquals(UserSetting.LB, stored.getWeightUnit());
        // A delta of 0 demands an exact match, which holds because 7.5 is exactly representable as
        // a double.
        assertEquals(7.5, stored.getTargetRange().getBloodGlucoseTargetRange().getBeforeHigh(), 0);
    }

    @Test
    public void receivedInsulinServingsUpdateOnlyTheStoredOnes() {
        AppPreferences.saveInsulinServings(Arrays.asList(insulin(1, 2f), insulin(3, 4f)));

        // Stored uids are 1 (amount 2) and 3 (amount 4); the merge brings uid 3 with 5 and uid 7
        // with 1, so the expected result is uid 1 unchanged, uid 3 updated to 5, and uid 7 not
        // added.
        AppPreferences.mergeInsulinServings(Arrays.asList(insulin(3, 5f), insulin(7, 1f)));

        List<InsulinEntry> servings = AppPreferences.getInsulinServings();
        assertEquals(2, servings.size());
        // Checking by index also requires the merged list to keep the stored order.
        assertEquals(1, servings.get(0).getUid());
        assertEquals(2f, servings.get(0).getAmount(), 0f);
        assertEquals(3, servings.get(1).getUid());
        assertEquals(5f, servings.get(1).getAmount(), 0f);
    }

    @Test
    public void anUnsyncedCustomMedicineStaysListedUntilRemoved() {
        Medicine medicine = new Medicine();
        medicine.setMedicineId(9);
        medicine.setName("Aspirin");
        medicine.setValue(1.5f);

        AppPreferences.addUnsyncCustomMedicine(medicine);
        assertTrue(AppPreferences.hasUnsyncCustomMedicines());
        assertEquals("Aspirin", AppPreferences.getUnsyncCustomMedicines().get(0).getName());

        // Removal is done with the same object that was added, after which both the flag and the
        // list must report nothing pending.
        AppPreferences.removeUnsyncCustomMedicine(medicine);
        assertFalse(AppPreferences.hasUnsyncCustomMedicines());
        assertTrue(AppPreferences.getUnsyncCustomMedicines().isEmpty());
    }

    /**
     * Builds an entry with only its uid and amount set, the two fields the merge test compares.
     */
    private static InsulinEntry insulin(int uid, float amount) {
        InsulinEntry entry = new InsulinEntry();
        entry.setUid(uid);
        entry.setAmount(amount);
        return entry;
    }
}
