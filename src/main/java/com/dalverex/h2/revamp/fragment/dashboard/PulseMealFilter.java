/*
 * Guava predicate for the pulse summary. It keeps diaries that have a pulse and a non-empty state
 * and that match the fragment's pulseSummaryFilter value. The value "all" accepts any such diary,
 * the six meal keys check both state and meal, and any other value is compared to the state alone.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

class PulseMealFilter implements Predicate<Diary> {
    final BloodPressureFragment fragment;

    PulseMealFilter(BloodPressureFragment bloodPressureFragment) {
        fragment = bloodPressureFragment;
    }

    @Override
    public boolean apply(Diary diary) {
        // A pulse of -1 marks a missing reading.
        if (diary.getPulse().intValue() == -1) {
            return false;
        } else if (diary.getState() == null || diary.getState().isEmpty()) {
            return false;
        }
        // Read on every call, so the result follows the filter's current value.
        String s = (String)fragment.pulseSummaryFilter.getValue();
        if (s.equals("all")) {
            return true;
        }
        // Meal-specific keys must match both the state and the meal
        if (s.equals("before_breakfast")) {
            // For example, the key "before_breakfast" accepts state "before_meal" with meal
            // "breakfast", while "before_meal" with meal "lunch" falls through to false.
            if (diary.getState().equals("before_meal") && diary.getMeal().equals("breakfast"))
                return true;
        } else if (s.equals("before_lunch")) {
            if (diary.getState().equals("before_meal") && diary.getMeal().equals("lunch"))
                return true;
        } else if (s.equals("before_dinner")) {
            if (diary.getState().equals("before_meal") && diary.getMeal().equals("dinner"))
                return true;
        } else if (s.equals("after_breakfast")) {
            if (diary.getState().equals("after_meal") && diary.getMeal().equals("breakfast"))
                return true;
        } else if (s.equals("after_lunch")) {
            if (diary.getState().equals("after_meal") && diary.getMeal().equals("lunch"))
                return true;
        } else if (s.equals("after_dinner")) {
            if (diary.getState().equals("after_meal") && diary.getMeal().equals("dinner"))
                return true;
        } else if (diary.getState().equals(s)) {
            return true;
        }
        return false;
    }
}
