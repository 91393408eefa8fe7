package com.dalverex.h2.revamp.fragment.dashboard;

import com.google.a.a.bb;
import com.h2.model.db.Diary;

class ValidGlucoseFilter implements bb<Diary> {
    final GlucoseFragment fragment;

    ValidGlucoseFilter(GlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a(Diary diary) {
        // Accepts a diary unless its glucose value is exactly -1.
        return diary.getGlucoseValue() != -1;
    }
}
