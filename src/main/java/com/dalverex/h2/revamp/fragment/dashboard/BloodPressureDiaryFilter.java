/*
 * Decides, as a Guava Predicate over Diary entries, whether an entry passes the fragment's current
 * bpPieFilter selection. Entries lacking either reading or a state are rejected first; then the
 * filter value either accepts everything, matches a state and meal pair, or is compared with the
 * state directly.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.h2.model.db.Diary;

/**
 * Filter blood pressure diaries
 */
class BloodPressureDiaryFilter implements com.google.common.base.Predicate<Diary> {

    final BloodPressureFragment fragment;

    BloodPressureDiaryFilter(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean apply(Diary data) {

        // A value of -1 in either reading rejects the entry whatever the filter says.
        if (data.getSystolic() == -1f || data.getDiastolic() == -1f) {
            return false;
        }

        // Rejecting a null or empty state here means the later equals calls on getState() never
        // run on null.
        if (data.getState() == null || data.getState().isEmpty()) {
            return false;
        }

        // The filter is read on every call, so changing bpPieFilter changes the result of the next
        // apply; its value must be a non-null String for the cast and equals to work.
        String filter = (String) fragment.bpPieFilter.getValue();
        if (filter.equals("all")) {
            return true;
        } else {
            // Combined filters check both fields, e.g. "after_lunch" accepts state "after_meal"
            // with meal "lunch" and rejects "after_meal" with "dinner".
            if (filter.equals("before_breakfast")) {
                if (data.getState().equals("before_meal") && data.getMeal().equals("breakfast")) {
                    return true;
                }
            } else if (filter.equals("before_lunch")) {
                if (data.getState().equals("before_meal") && data.getMeal().equals("lunch")) {
                    return true;
                }
            } else if (filter.equals("before_dinner")) {
                if (data.getState().equals("before_meal") && data.getMeal().equals("dinner")) {
                    return true;
                }
            } else if (filter.equals("after_breakfast")) {
                if (data.getState().equals("after_meal") && data.getMeal().equals("breakfast")) {
                    return true;
                }
            } else if (filter.equals("after_lunch")) {
                if (data.getState().equals("after_meal") && data.getMeal().equals("lunch")) {
                    return true;
                }
            } else if (filter.equals("after_dinner")) {
                if (data.getState().equals("after_meal") && data.getMeal().equals("dinner")) {
                    return true;
                }
            } else if (data.getState().equals(filter)) {
                return true;
            }
        }
        return false;
    }
}
