/*
 * Guava predicate over a Diary that treats -1 as an unset reading. It answers true when a glucose
 * value is set, when insulin or oral medicine is present, or when the custom medicines include a
 * glucose item.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import com.dalverex.h2.util.TrackerItemUtils;
import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

final class DiaryHasEntryPredicate implements Predicate<Diary> {
    @Override
    public boolean apply(Diary diary) {
        boolean flag;
        // Branches are tried in order and the first match wins. The diary and its boxed readings
        // are unboxed without null checks, so none may be null.
        if (diary.getGlucoseValue().floatValue() != -1F)
            flag = true;
        else if (diary.getGlucoseValue().floatValue() == -1F && diary.getSystolic().floatValue() == -1F && diary.getDiastolic().floatValue() == -1F && diary.getPulse().intValue() == -1 && diary.getWeight().floatValue() == -1F && diary.getBodyFat().floatValue() == -1F)
            flag = true;
        else if (diary.hasInsulinItem())
            flag = true;
        else if (diary.hasOralMedicine())
            flag = true;
        else if (diary.getCustomMedicines() != null && diary.getCustomMedicines().size() > 0 && TrackerItemUtils.hasGlucoseItem(diary.getCustomMedicines()))
            flag = true;
        else
            flag = false;
        return flag;
    }

}
