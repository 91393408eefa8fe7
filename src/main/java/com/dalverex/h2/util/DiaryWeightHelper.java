/*
 * Provides weight and body-fat helpers over diary records. It counts the diaries that carry a
 * weight or body-fat value into preferences, and recomputes the gain or lose goal status stored in
 * the user setting. It also maps a unit code to a label, and resolves a weight to show for a diary
 * through a chain of fallbacks. Every method is static and reads or writes shared AppPreferences
 * state.
 */
package com.dalverex.h2.util;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.targetrange.WeightTargetRange;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.AccountManager;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Date;
import java.util.List;

public class DiaryWeightHelper {

    /**
     * The predicates hold no state, so one shared instance of each serves every call.
     */
    private static Predicate<Diary> weightFilter = new WeightFilter();

    private static Predicate<Diary> bodyFatFilter = new BodyFatFilter();

    /**
     * Counts the diaries whose weight is not -1 and stores that count, replacing the earlier one.
     */
    public static void saveWeightRecordCount(List<Diary> diaries) {
        List<Diary> weightDiaries = Lists.newArrayList(Iterables.filter(diaries,
                weightFilter));
        AppPreferences.setNumberOfWeightDiary(weightDiaries.size());
    }

    /**
     * Counts the diaries whose body fat is not -1 and stores that count, replacing the earlier
     * one.
     */
    public static void saveBodyFatRecordCount(List<Diary> diaries) {
        List<Diary> bodyFatDiaries = Lists.newArrayList(Iterables.filter(diaries,
                bodyFatFilter));
        AppPreferences.setNumberOfBodyFatDiary(bodyFatDiaries.size());
    }

    /**
     * Performs a read-modify-write of the whole stored setting. Any change to other setting fields
     * made between the read and the save is overwritten.
     */
    public static void updateWeightGoalStatus(Diary diary) {
        UserSetting userSetting = AppPreferences.getUserSetting();
        WeightTargetRange weightTargetRange = userSetting.getTargetRange()
                .getWeightTargetRange();
        float weight = diary.getWeight();
        float goal = weightTargetRange.getWeightGoal();
        WeightTargetRange.StatusType goalStatus = getGoalStatus(goal, weight);
        weightTargetRange.setWeightGoalStatus(goalStatus.getKey());
        userSetting.getTargetRange().setWeightTargetRange(weightTargetRange);
        AppPreferences.saveUserSetting(userSetting);
    }

    /**
     * Follows the same flow as updateWeightGoalStatus, using the body fat goal. A diary body fat
     * of -1 is not screened out: with a goal of 20, the difference is 21, so the status is gain.
     */
    public static void updateBodyFatGoalStatus(Diary diary) {
        UserSetting userSetting = AppPreferences.getUserSetting();
        WeightTargetRange weightTargetRange = userSetting.getTargetRange()
                .getWeightTargetRange();
        float bodyFat = diary.getBodyFat();
        float goal = weightTargetRange.getBodyFatGoal();
        WeightTargetRange.StatusType goalStatus = getGoalStatus(goal, bodyFat);
        weightTargetRange.setBodyFatGoalStatus(goalStatus.getKey());
        userSetting.getTargetRange().setWeightTargetRange(weightTargetRange);
        AppPreferences.saveUserSetting(userSetting);
    }

    /**
     * Returns gain only when the value is below the goal, and lose otherwise, including on
     * equality. For example, a goal of 60 and a value of 62.5 give -2.5, so lose, while a value of
     * 60 gives 0, also lose.
     */
    public static WeightTargetRange.StatusType getGoalStatus(float goal,
            float value) {
        float difference = goal - value;
        if (difference > 0) {
            return WeightTargetRange.StatusType.gain;
        } else {
            return WeightTargetRange.StatusType.lose;
        }
    }

    /**
     * Only the exact string kg selects the kilogram label, so KG or any other text gets the pound
     * label. A null unit throws here.
     */
    public static String getWeightUnitLabel(String weightUnit) {
        String weigthLabel;
        if (weightUnit.equals("kg")) {
            weigthLabel = H2Application.getInstance().getString(
                    R.string.weight_unit_kg);
        } else {
            weigthLabel = H2Application.getInstance().getString(
                    R.string.weight_unit_lb);
        }
        return weigthLabel;
    }

    /**
     * Tries sources in this order: the diary weight if it is above -1, the diary's latest weight,
     * the weight of the last stored diary before the record time, and then the user's profile
     * weight. It returns null only when all of these fail and the profile weight is 0.
     */
    public static Float getWeightOrDefault(Diary diary) {
        Float ret;
        Float diaryWeight = diary.getWeight();
        Float latestWeight = diary.getLatestWeight();

        if (diaryWeight > -1) {
            ret = diaryWeight;
        } else {
            if (latestWeight != null) {
                ret = latestWeight;
            } else {
                Date date;
                if (diary.getRecordedAt() != null) {
                    date = diary.getRecordedAt();
                } else {
                    // Without a record time, the search runs back from the current moment.
                    date = new Date(System.currentTimeMillis());
                }
                // The found diary's weight is returned as it is, without the above -1 check
                // applied to the diary's own weight.
                Diary latestDiary = DiaryRepository.getInstance().findLastBeforeValue(DiaryMeasure.Weight, Diary.PropertyValue.NOT_YET_INPUT.getIntValue(), date);
                if (latestDiary != null) {
                    ret = latestDiary.getWeight();
                } else {
                    // if we still can't get a value, use the last stored weight value from User
                    User user = AccountManager.getInstance().getCurrentUser();
                    String weightUnit = user.getWeightUnit();
                    double tempWeight = user.getWeight();
                    // A profile weight of exactly 0 is treated as having no value.
                    if (tempWeight == 0) {
                        ret = null;
                    } else {
                        // A profile weight in lb is divided by the lb-per-kg factor and passed to
                        // roundToFloat with 2 places. Any other unit is used as it is, with 1
                        // place. For example, 154 lb gives about 69.853 before rounding.
                        if (weightUnit.equals("lb")) {
                            ret = H2Utils.roundToFloat(tempWeight / 2.20462262, 2);
                        } else {
                            ret = H2Utils.roundToFloat(tempWeight, 1);
                        }
                    }
                }
            }

        }
        return ret;
    }
}
