/*
 * Predicate that keeps the diaries for the comparison picked in mealCompareFilter. The value
 * "meal_compare" keeps before-meal and after-meal readings, and any other value keeps
 * before-exercise and after-exercise readings.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

/**
 * Keeps the diaries for the meal or exercise comparison
 */
class CompareOrExerciseFilter implements Predicate<Diary> {

    final GlucoseFragment fragment;

    CompareOrExerciseFilter(GlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean apply(Diary surveyDiary) {
        // Diaries with a null or empty state never match either comparison.
        if (surveyDiary.getState() == null || surveyDiary.getState().isEmpty()) {
            return false;
        }

        String mealCompareFilterValue = (String) fragment.mealCompareFilter.getValue();

        if (mealCompareFilterValue.equals("meal_compare")) {
            return surveyDiary.getState().equals("after_meal") || surveyDiary.getState()
                    .equals("before_meal");
        } else {
            return surveyDiary.getState().equals("after_exercise") || surveyDiary.getState()
                    .equals("before_exercise");
        }
    }

}
