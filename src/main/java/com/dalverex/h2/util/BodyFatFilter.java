/*
 * Guava predicate that keeps only diaries whose body fat value is anything other than -1.
 */
package com.dalverex.h2.util;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

final class BodyFatFilter implements Predicate<Diary> {

    @Override
    public boolean apply(Diary input) {
        return input.getBodyFat() != -1;
    }

}
