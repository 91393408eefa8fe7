/*
 * Selects remote meters that should take the time of their matching local meter. A remote meter is
 * picked when the local time is later, or when the remote meter has no time and the local one
 * does. The local time is copied onto the remote meter before DiarySyncTask adds it to the saved
 * list, and each pick sets the should-refresh-diary preference.
 */
package com.dalverex.h2.util;

import com.google.common.base.Predicate;
import com.h2.model.db.UserMeter;

import java.util.List;

class MeterMergeFilter implements Predicate<UserMeter> {

    final DiarySyncTask task;

    MeterMergeFilter(DiarySyncTask task) {
        this.task = task;
    }

    @Override
    public boolean apply(UserMeter input) {
        for (final UserMeter localDiary : (List<UserMeter>) task.localDiaries) {
            if (!H2Utils.isSameMeter(localDiary, input)) {
                continue;
            }
            if (input.getLastDateTime() != null
                    && localDiary.getLastDateTime() != null) {
                // Both times go through parse and format before a string comparison, so different
                // text forms of one instant compare equal. For example, a remote time ending :05
                // against a local time ending :09 compares below 0, so the local time is copied.
                String lastDateTime = H2Utils.formatIsoDate(H2Utils.parseUtcDate(input.getLastDateTime()));
                String localLastDateTime = H2Utils.formatIsoDate(H2Utils.parseUtcDate(localDiary.getLastDateTime()));
                if (lastDateTime.compareTo(localLastDateTime) < 0) {
                    input.setLastDateTime(localDiary.getLastDateTime());
                    AppPreferences.setShouldRefreshDiary(true);
                    return true;
                }
                // When the remote time is not earlier, the scan goes on, so a later local meter
                // that also matches can still cause a pick.
                continue;
            }

            if (input.getLastDateTime() == null
                    && localDiary.getLastDateTime() != null) {
                input.setLastDateTime(localDiary.getLastDateTime());
                AppPreferences.setShouldRefreshDiary(true);
                return true;
            }

            // A match where the local time is null stops the scan without a pick.
            return false;
        }
        return false;
    }
}
