/*
 * Checks the H2Utils and DateTimeUtils conversions: glucose between mg/dL and mmol/L, weight
 * between kg and lb according to the saved setting, height in inches to centimetres, metres and
 * BMI, parsing of UTC server times, clock strings and durations, and the time-zone offset in
 * minutes.
 */
package com.dalverex.h2.util;

import static org.junit.Assert.assertEquals;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.H2TestRunner;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.UserSetting;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Glucose, weight, height and time values converted between the units and zones the app uses.
 */
@RunWith(H2TestRunner.class)
public class UnitAndDateConversionTest {

    @Test
    public void glucoseConvertsBetweenMgPerDlAndMmolPerL() {
        // 100 mg/dL gives 5.55 mmol/L and 5.5 mmol/L gives 99.1 mg/dL; converting to the same unit
        // still rounds, so 5.555 becomes 5.56.
        assertEquals(5.55f, H2Utils.convertGlucose(UserSetting.mgPerdL, UserSetting.mMolPerL, 100), 0f);
        assertEquals(99.1f, H2Utils.convertGlucose(UserSetting.mMolPerL, UserSetting.mgPerdL, 5.5), 0f);
        assertEquals(5.56f, H2Utils.convertGlucose(UserSetting.mMolPerL, UserSetting.mMolPerL, 5.555), 0f);
    }

    @Test
    public void weightIsShownInTheUnitOfTheSetting() {
        // convertWeight reads the target unit from the saved setting, so a user must be signed in
        // and the setting saved first.
        User user = new User();
        user.setId(3);
        AppPreferences.saveUser(user);
        AppPreferences.saveAccessToken(H2Application.getInstance(), "token");
        UserSetting setting = new UserSetting();
        setting.setWeightUnit(UserSetting.LB);
        AppPreferences.saveUserSetting(setting, false);
        // With lb saved, 70 kg converts to 154.3 lb; after switching to kg, 150 lb gives 68.0 kg.
        assertEquals(154.3, H2Utils.convertWeight(70, UserSetting.KG), 0.001);

        setting.setWeightUnit(UserSetting.KG);
        AppPreferences.saveUserSetting(setting, false);
        assertEquals(68.0, H2Utils.convertWeight(150, UserSetting.LB), 0.001);
        // A weight already in the setting's unit comes back unchanged.
        assertEquals(70.0f, H2Utils.weightForSetting(70, setting), 0f);
    }

    @Test
    public void heightInInchesGivesCentimetresAndBmi() {
        // 70 in times 2.54 is 177.8 cm, or 1.778 m.
        assertEquals(177.8, H2Utils.toCentimeters(70, "in"), 0);
        assertEquals(1.778, H2Utils.toMeters(70, "in"), 0.0001);
        // 70 kg over 1.75 squared is about 22.86, rounded to 22.9; a height of zero gives 0 rather
        // than a division by zero.
        assertEquals(22.9, H2Utils.calcBmi(1.75, 70), 0);
        assertEquals(0.0, H2Utils.calcBmi(0, 70), 0);
    }

    @Test
    public void serverTimesAreReadAsUtcAndDurationsAreFormatted() {
        // The +0000 suffix makes the instant UTC, so a UTC calendar reads back hour 10 and second
        // 30.
        Date date = H2Utils.parseUtcDate("2017-03-05T10:20:30+0000");
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTime(date);
        assertEquals(10, utc.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, utc.get(Calendar.SECOND));
        // "07:30" is 7 × 3600 + 30 × 60 = 27000 s, and 3725 s is 1 h 2 min 5 s.
        assertEquals(27000, H2Utils.timeStringToSeconds("07:30"));
        assertEquals("1:02:05", DateTimeUtils.formatDuration(3725));

        TimeZone local = TimeZone.getDefault();
        // The default zone is process-wide, so it is restored in finally; in GMT+08:00 the offset
        // comes back as -480, with the opposite sign to the zone's own offset.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            assertEquals(-480, DateTimeUtils.getTimeZoneOffsetMinutes(date));
        } finally {
            TimeZone.setDefault(local);
        }
    }
}
