/*
 * Guava predicate that keeps diaries with a recorded pulse and a non-empty state. It also requires
 * the state to match the pulse line-chart filter value, unless that value is "all".
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

class PulseStateFilter implements Predicate<Diary> {
    final BloodPressureFragment fragment;

    PulseStateFilter(BloodPressureFragment bloodPressureFragment) {
        fragment = bloodPressureFragment;
    }

    @Override
    public boolean apply(Diary diary) {
        String s;
        boolean flag = true;
        // A pulse of -1 marks a missing reading and excludes the diary.
        if (diary.getPulse().intValue() == -1) {
            flag = false;
        } else
        if (diary.getState() == null || diary.getState().isEmpty()) {
            flag = false;
        } else {
            // "all" keeps the flag true; any other value must equal the state exactly.
            s = (String)fragment.pulseLineFilter.getValue();
            if (!s.equals("all")) {
                flag = diary.getState().equals(s);
            }
        }
        return flag;
    }
}
