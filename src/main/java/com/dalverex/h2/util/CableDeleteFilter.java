/*
 * Keeps remote cables that match none of the sync task's local cables under H2Utils.isSameCable.
 * CableSyncTask collects these into its deleted list. Unlike the add filter, it changes nothing on
 * the cable.
 */
package com.dalverex.h2.util;

import com.google.common.base.Predicate;
import com.h2.model.db.Cable;

import java.util.List;

class CableDeleteFilter implements Predicate<Cable> {

    final CableSyncTask task;

    CableDeleteFilter(CableSyncTask task) {
        this.task = task;
    }

    @Override
    public boolean apply(Cable input) {
        for (final Cable localCable : (List<Cable>) task.localCables) {
            if (H2Utils.isSameCable(input, localCable)) {
                return false;
            }
        }
        return true;
    }
}
