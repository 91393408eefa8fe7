/*
 * Guava predicate that keeps diaries with both systolic and diastolic values and a non-empty
 * state. It also requires the state to match the line-chart filter value, unless that value is
 * "all".
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

class BloodPressureStateFilter implements Predicate<Diary> {
    final BloodPressureFragment fragment;

    BloodPressureStateFilter(BloodPressureFragment bloodPressureFragment) {
        fragment = bloodPressureFragment;
    }

    @Override
    public boolean apply(Diary diary) {
        String s;
        boolean flag = true;
        // A value of -1 marks a missing reading, so a missing systolic or a missing diastolic
        // value excludes the diary.
        if (diary.getSystolic().floatValue() == -1F) {
            flag = false;
        } else
        if (diary.getDiastolic().floatValue() == -1F) {
            flag = false;
        } else
        if (diary.getState() == null || diary.getState().isEmpty()) {
            flag = false;
        } else {
            // The filter value is cast to String. "all" leaves the flag true for any state; any
            // other value must equal the state exactly.
            s = (String)fragment.bpLineFilter.getValue();
            if (!s.equals("all")) {
                flag = diary.getState().equals(s);
            }
        }
        return flag;
    }
}
