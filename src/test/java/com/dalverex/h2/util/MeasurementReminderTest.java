/*
 * Builds a measurement plan in which every slot of every weekday is selected, then checks that
 * H2Utils.scheduleAlarms sets one alarm per slot and that cancelAllAlarms removes them all. The
 * routine times, the default slots and the selected plan ids are all saved to preferences for a
 * signed-in user before scheduling, because the scheduler reads everything from there.
 */
package com.dalverex.h2.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.H2TestRunner;
import com.dalverex.h2.fragment.settings.MeasurementPlanFragment;
import com.dalverex.h2.model.MeasurementDefaultPlan;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.UserSetting;
import com.h2.model.api.MeasurementPlan;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The measurement plan's reminders: one weekly alarm per planned slot, all cancelled together.
 */
@RunWith(H2TestRunner.class)
public class MeasurementReminderTest {

    @Test
    public void everySlotOfAFullWeeklyPlanGetsItsOwnAlarm() {
        // The plan and routine are stored per user, so a signed-in user is needed before they are
        // saved.
        H2Application app = H2Application.getInstance();
        User user = new User();
        user.setId(11);
        AppPreferences.saveUser(user);
        AppPreferences.saveAccessToken(app, "token");
        UserSetting setting = new UserSetting();
        // The routine gives the clock times for the meal and bed-time slots.
        setting.routine.breakfast = "08:00";
        setting.routine.lunch = "12:00";
        setting.routine.dinner = "18:00";
        setting.routine.bedTime = "22:00";
        AppPreferences.saveUserSetting(setting, false);

        List<MeasurementDefaultPlan> slots = new ArrayList<>();
        ArrayList<Integer> planned = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            // Slots start at index 1, so the first entry of MEAL_TIME_NAMES is never planned; with
            // 7 days and the 49 alarms asserted below, that leaves 7 slots per day.
            for (int slot = 1; slot < MeasurementPlanFragment.MEAL_TIME_NAMES.length; slot++) {
                // Ids follow list position, 1 to 49, so every slot has a unique id that is also
                // added to the plan.
                int id = slots.size() + 1;
                slots.add(new MeasurementDefaultPlan(id, day, MeasurementPlanFragment.MEAL_TIME_NAMES[slot]));
                planned.add(id);
            }
        }
        AppPreferences.saveDefaultMeasurementPlans(slots);
        MeasurementPlan plan = new MeasurementPlan();
        plan.setPlanIds(planned);
        AppPreferences.saveMeasurementPlan(plan);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The scheduler takes the plan and the times from preferences, so nothing is passed in but
        // the context.
        H2Utils.scheduleAlarms(app);
        assertEquals(49, shadowOf(alarms).getScheduledAlarms().size());
        // Cancelling must remove every alarm, which the shadow's empty list confirms.
        H2Utils.cancelAllAlarms(app);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }
}
