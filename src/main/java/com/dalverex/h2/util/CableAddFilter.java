/*
 * Keeps local cables that match none of the sync task's remote cables under H2Utils.isSameCable.
 * CableSyncTask collects these into its saved list.
 */
package com.dalverex.h2.util;

import com.google.common.base.Predicate;
import com.h2.model.db.Cable;

import java.util.List;

class CableAddFilter implements Predicate<Cable> {

    final CableSyncTask task;

    CableAddFilter(CableSyncTask task) {
        this.task = task;
    }

    @Override
    public boolean apply(Cable input) {
        for (final Cable remoteCable : (List<Cable>) task.remoteCables) {
            if (H2Utils.isSameCable(input, remoteCable)) {
                return false;
            }
        }
        // Only kept cables reach this line, so they enter the saved list unselected. Cables with a
        // remote match keep their flag.
        input.setIsSelect(false);
        return true;
    }
}
