/*
 * Selects remote meters that match no local meter and have no last time, and DiarySyncTask puts
 * these in its deleted list. Unmatched remote meters that do have a time are not selected.
 */
package com.dalverex.h2.util;

import com.google.common.base.Predicate;
import com.h2.model.db.UserMeter;

import java.util.List;

class MissingMeterFilter implements Predicate<UserMeter> {

    final DiarySyncTask task;

    MissingMeterFilter(DiarySyncTask task) {
        this.task = task;
    }

    @Override
    public boolean apply(UserMeter input) {
        for (final UserMeter localDiary : (List<UserMeter>) task.localDiaries) {
            if (H2Utils.isSameMeter(input, localDiary)) {
                return false;
            }
        }
        return input.getLastDateTime() == null;
    }
}
