/*
 * Guava predicate that keeps only diaries whose glucose value is not -1, so a reading of exactly
 * -1 is filtered out as invalid.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

class ValidGlucoseFilter implements Predicate<Diary> {
    final GlucoseFragment fragment;

    ValidGlucoseFilter(GlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean apply(Diary diary) {
        return diary.getGlucoseValue() != -1;
    }
}
