/*
 * Returns true for a Diary with any systolic, diastolic or pulse value other than -1. If all three
 * are -1, it returns true only when the custom medicines include a pressure item. A null diary
 * gives false.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import com.dalverex.h2.util.TrackerItemUtils;
import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

final class DiaryHasVitalsPredicate implements Predicate<Diary> {
    @Override
    public boolean apply(Diary diary) {
        boolean flag;
        flag = false;
        if (diary != null) {
            // One set reading among the three is enough to reach the else branch.
            if (diary.getSystolic().floatValue() == -1F && diary.getDiastolic().floatValue() == -1F && diary.getPulse().intValue() == -1) {
                if (diary.getCustomMedicines() != null && diary.getCustomMedicines().size() > 0 && TrackerItemUtils.hasPressureItem(diary.getCustomMedicines()))
                    flag = true;
            } else {
                flag = true;
            }
        }

        return flag;
    }

}
