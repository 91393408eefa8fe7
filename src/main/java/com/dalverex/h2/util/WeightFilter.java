package com.dalverex.h2.util;

import com.google.a.a.bb;
import com.h2.model.db.Diary;

/**
 * Accepts only diaries with a weight; -1 means none was entered.
 */
final class WeightFilter implements bb<Diary> {

    @Override
    public boolean a(Diary input) {
        return input.getWeight() != -1;
    }

}
