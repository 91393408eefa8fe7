/*
 * Selects local meters that match no remote meter and clears their selection flag as they are
 * kept. A kept meter that has a last time also sets the should-refresh-diary preference, so
 * MeterSaveTask will trigger a diary refresh.
 */
package com.dalverex.h2.util;

import com.google.common.base.Predicate;
import com.h2.model.db.UserMeter;

import java.util.List;

class NewMeterFilter implements Predicate<UserMeter> {

    final DiarySyncTask task;

    NewMeterFilter(DiarySyncTask task) {
        this.task = task;
    }

    @Override
    public boolean apply(UserMeter input) {
        for (final UserMeter remoteDiary : (List<UserMeter>) task.remoteDiaries) {
            if (H2Utils.isSameMeter(input, remoteDiary)) {
                return false;
            }
        }
        if (input.getLastDateTime() != null) {
            AppPreferences.setShouldRefreshDiary(true);
        }
        input.setIsSelect(false);
        return true;
    }
}
