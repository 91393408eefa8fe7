/*
 * Checks how the glucose, blood pressure, weight and body fat evaluators rate a diary reading as
 * Low, Normal, High or None against the target ranges stored in a UserSetting. Each test changes
 * the range objects that the setting returns, so the evaluator sees those bounds through the same
 * setting, and the tests show that a value equal to a bound counts as Normal.
 */
package com.dalverex.h2.targetstatus;

import static org.junit.Assert.assertEquals;

import com.dalverex.h2.H2TestRunner;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.targetrange.BloodGlucoseTargetRange;
import com.dalverex.h2.model.targetrange.WeightTargetRange;
import com.h2.model.db.Diary;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Readings rated against the user's target ranges; bounds count as in range.
 */
@RunWith(H2TestRunner.class)
public class StatusEvaluatorTest {

    /**
     * Only the glucose value and meal state are set, the two fields the glucose evaluator is
     * tested on here.
     */
    private static Diary glucose(float value, String state) {
        Diary diary = new Diary();
        diary.setGlucoseValue(value);
        diary.setState(state);
        return diary;
    }

    private static Diary pressure(float systolic, float diastolic) {
        Diary diary = new Diary();
        diary.setSystolic(systolic);
        diary.setDiastolic(diastolic);
        return diary;
    }

    @Test
    public void glucoseIsRatedAgainstTheRangeOfItsMealPeriod() {
        UserSetting setting = new UserSetting();
        // The range is changed in place on the object the setting holds, so the evaluator sees
        // these bounds through the setting.
        BloodGlucoseTargetRange range = setting.getTargetRange().getBloodGlucoseTargetRange();
        range.setBeforeLow(80);
        range.setBeforeHigh(130);
        range.setAfterLow(80);
        range.setAfterHigh(180);
        GlucoseStatusEvaluator evaluator = new GlucoseStatusEvaluator();

        // 79 is below the before-meal low of 80, so it is Low; 130 equals the high bound and is
        // Normal; 150 is above 130, so it is High.
        assertEquals(StatusLevel.Low, evaluator.evaluate(glucose(79, Diary.BEFORE_MEAL), setting));
        assertEquals(StatusLevel.Normal, evaluator.evaluate(glucose(130, Diary.BEFORE_MEAL), setting));
        assertEquals(StatusLevel.High, evaluator.evaluate(glucose(150, Diary.BEFORE_MEAL), setting));
        // The same 150 after a meal falls within 80 to 180, and -1 is treated as no reading,
        // giving None.
        assertEquals(StatusLevel.Normal, evaluator.evaluate(glucose(150, Diary.AFTER_MEAL), setting));
        assertEquals(StatusLevel.None, evaluator.evaluate(glucose(-1, Diary.AFTER_MEAL), setting));
        // Without a period or a time, the fixed 80-154 range applies.
        assertEquals(StatusLevel.High, evaluator.evaluate(glucose(155, null), setting));
    }

    @Test
    public void bloodPressureIsHighWhenEitherValueIsAboveItsTarget() {
        UserSetting setting = new UserSetting();
        // A fresh setting supplies the default pressure targets, and the cases show that 140 over
        // 60 lies within them.
        BloodPressureStatusEvaluator evaluator = new BloodPressureStatusEvaluator();

        // 150 over 50 rates High even though 50 alone would be Low, so a high value wins over a
        // low one; 120 over 50 is Low, and -1 gives None.
        assertEquals(StatusLevel.High, evaluator.evaluate(pressure(150, 50), setting));
        assertEquals(StatusLevel.Low, evaluator.evaluate(pressure(120, 50), setting));
        assertEquals(StatusLevel.Normal, evaluator.evaluate(pressure(140, 60), setting));
        assertEquals(StatusLevel.None, evaluator.evaluate(pressure(120, -1), setting));
    }

    @Test
    public void weightAndBodyFatAreRatedAgainstTheGoalRange() {
        UserSetting setting = new UserSetting();
        WeightTargetRange range = setting.getTargetRange().getWeightTargetRange();
        range.setWeightLow(55);
        range.setWeightHigh(70);
        range.setBodyFatLow(10);
        range.setBodyFatHigh(25);
        Diary diary = new Diary();
        diary.setWeight(72f);
        diary.setBodyFat(25f);

        // Weight 72 is above the high of 70, so it is High; body fat 25 equals its high bound, so
        // it is Normal.
        assertEquals(StatusLevel.High, new WeightStatusEvaluator().evaluate(diary, setting));
        assertEquals(StatusLevel.Normal, new BodyFatStatusEvaluator().evaluate(diary, setting));
        diary.setBodyFat(9.5f);
        // Body fat 9.5 is below the low bound of 10, so it is Low.
        assertEquals(StatusLevel.Low, new BodyFatStatusEvaluator().evaluate(diary, setting));
        // With no weight goal set, any weight counts as in range.
        range.setWeightLow(0);
        assertEquals(StatusLevel.Normal, new WeightStatusEvaluator().evaluate(diary, setting));
    }
}
