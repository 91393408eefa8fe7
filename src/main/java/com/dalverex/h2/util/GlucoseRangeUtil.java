/*
 * Classifies a diary glucose reading against the user's target range and returns the bounds for a
 * measurement state. Each state string selects one low/high pair: after_meal; before_meal or
 * wakeup; bedtime or midnight. Any other state falls back to the lowest and highest of all six
 * bounds, from getLowestTarget and getHighestTarget.
 */
package com.dalverex.h2.util;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.targetrange.BloodGlucoseTargetRange;
import com.h2.model.db.Diary;

import java.util.Arrays;

public class GlucoseRangeUtil {

    public static GlucoseStatus getGlucoseStatus(Diary entry,UserSetting settings) {
        BloodGlucoseTargetRange bgTarget = settings.getTargetRange().getBloodGlucoseTargetRange();
        GlucoseStatus glucoseStatus = GlucoseStatus.NO_READING;
        // -1.0 is the value this code treats as no reading, checked before any bound.
        if(entry.getGlucoseValue().floatValue() == -1.0F)
            glucoseStatus = GlucoseStatus.NO_READING;
        else if("after_meal".equals(entry.getState())){
            // Comparisons are strict, so a value equal to a bound is NORMAL: with after-meal
            // bounds 4.0 and 8.0, 8.0 is NORMAL and 8.1 HIGH.
            if(entry.glucoseValue < bgTarget.getAfterLow())
                glucoseStatus = GlucoseStatus.LOW;
            else if(entry.glucoseValue > bgTarget.getAfterHigh())
                glucoseStatus = GlucoseStatus.HIGH;
            else
                glucoseStatus = GlucoseStatus.NORMAL;
        }else if("before_meal".equals(entry.getState()) || "wakeup".equals(entry.getState())){
            if(entry.glucoseValue < bgTarget.getBeforeLow())
                glucoseStatus = GlucoseStatus.LOW;
            else if(entry.glucoseValue > bgTarget.getBeforeHigh())
                glucoseStatus = GlucoseStatus.HIGH;
            else
                glucoseStatus = GlucoseStatus.NORMAL;
        }else if("bedtime".equals(entry.getState()) || "midnight".equals(entry.getState())){
            if(entry.glucoseValue < bgTarget.getBedtimeLow())
                glucoseStatus = GlucoseStatus.LOW;
            else if(entry.glucoseValue > bgTarget.getBedtimeHigh())
                glucoseStatus = GlucoseStatus.HIGH;
            else
                glucoseStatus = GlucoseStatus.NORMAL;
        } else{
            // Unknown or null states land here; if all pairs together span 3.9 to 10.0, only
            // readings outside that span are flagged.
            if(entry.glucoseValue < (getLowestTarget(bgTarget)))
                glucoseStatus = GlucoseStatus.LOW;
            else if(entry.glucoseValue > (getHighestTarget(bgTarget)))
                glucoseStatus = GlucoseStatus.HIGH;
            else
                glucoseStatus = GlucoseStatus.NORMAL;
        }
        return glucoseStatus;
    }

    public static double getLowestTarget(BloodGlucoseTargetRange bgTarget){
        double lowestGlucose;
        double[] glucosesToCompare = {bgTarget.getAfterHigh(), bgTarget.getAfterLow(),
                bgTarget.getBedtimeHigh(), bgTarget.getBedtimeLow(),
                bgTarget.getBeforeHigh(), bgTarget.getBeforeLow()};
        // Sorting this local array of the six bounds puts the smallest first; the settings object
        // is not changed.
        Arrays.sort(glucosesToCompare);
        lowestGlucose = glucosesToCompare[0];
        return lowestGlucose;
    }

    public static double getHighestTarget(BloodGlucoseTargetRange bgTarget){
        double mostGlucose;
        double[] glucosesToCompare = {bgTarget.getAfterHigh(), bgTarget.getAfterLow(),
                bgTarget.getBedtimeHigh(), bgTarget.getBedtimeLow(),
                bgTarget.getBeforeHigh(), bgTarget.getBeforeLow()};
        Arrays.sort(glucosesToCompare);
        // After the ascending sort, the last element is the largest of the six bounds.
        mostGlucose = glucosesToCompare[glucosesToCompare.length-1];
        return mostGlucose;
    }

    public static double getHighTargetForMeal(String state,UserSetting settings){
        double result = 0;
        BloodGlucoseTargetRange bgTarget = settings.getTargetRange().getBloodGlucoseTargetRange();
        // state must not be null: the first check is null-safe, but state.equals in the next
        // branch throws NullPointerException; unknown states get the highest of all bounds.
        if("after_meal".equals(state))
            result = bgTarget.getAfterHigh();
        else if("before_meal".equals(state) || state.equals("wakeup"))
            result = bgTarget.getBeforeHigh();
        else if("bedtime".equals(state) || state.equals("midnight"))
            result = bgTarget.getBedtimeHigh();
        else
            result = getHighestTarget(bgTarget);
        return result;
    }

    public static double getLowTargetForMeal(String state,UserSetting settings){
        double result = 0;
        BloodGlucoseTargetRange bgTarget = settings.getTargetRange().getBloodGlucoseTargetRange();
        // Mirrors getHighTargetForMeal with the same non-null requirement, returning the lowest of
        // all bounds for unknown states.
        if("after_meal".equals(state))
            result = bgTarget.getAfterLow();
        else if("before_meal".equals(state) || state.equals("wakeup"))
            result = bgTarget.getBeforeLow();
        else if("bedtime".equals(state) || state.equals("midnight"))
            result = bgTarget.getBedtimeLow();
        else
            result = getLowestTarget(bgTarget);
        return result;
    }
}
