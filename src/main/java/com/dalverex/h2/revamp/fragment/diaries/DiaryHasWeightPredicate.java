/*
 * True when a Diary has a weight or body-fat value other than -1, the value this code treats as
 * unset.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

final class DiaryHasWeightPredicate implements Predicate<Diary> {
    @Override
    public boolean apply(Diary diary) {
        boolean flag;
        if (diary.getWeight().floatValue() != -1F || diary.getBodyFat().floatValue() != -1F)
            flag = true;
        else
            flag = false;
        return flag;
    }
}
