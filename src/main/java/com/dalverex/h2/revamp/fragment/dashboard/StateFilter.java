/*
 * Predicate that keeps diaries whose state equals the value picked in beforeMealFilter, or every
 * diary with a state when that value is "all". A null or empty state never matches.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

/**
 * state filter class
 */
class StateFilter implements Predicate<Diary> {

    final GlucoseFragment fragment;

    StateFilter(GlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean apply(Diary surveyDiary) {
        if (surveyDiary.getState() == null || surveyDiary.getState().isEmpty()) {
            return false;
        }

        // Handle all
        String stateFilterValue = (String) fragment.beforeMealFilter.getValue();
        if (stateFilterValue.equals("all")) {
            return true;
        } else {
            return surveyDiary.getState().equals(stateFilterValue);
        }
    }
}
