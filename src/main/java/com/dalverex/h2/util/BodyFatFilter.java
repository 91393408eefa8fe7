package com.dalverex.h2.util;

import com.google.a.a.bb;
import com.h2.model.db.Diary;

/**
 * Accepts only diaries with a body fat value; -1 means none.
 */
final class BodyFatFilter implements bb<Diary> {

    @Override
    public boolean a(Diary input) {
        return input.getBodyFat() != -1;
    }

}
