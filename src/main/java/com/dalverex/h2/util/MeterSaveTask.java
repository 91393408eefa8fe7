/*
 * Persists the result of DiarySyncTask off the main thread. It stores each meter in the saved
 * list, and queues a PostUserMeterJob for each meter in the deleted list. It then triggers a diary
 * refresh if a sync filter set the should-refresh-diary preference.
 */
package com.dalverex.h2.util;

import android.os.AsyncTask;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.sync.PostUserMeterJob;
import com.h2.data.cache.UserMeterRepository;
import com.h2.model.db.UserMeter;

import java.util.List;

class MeterSaveTask extends AsyncTask<Void, Void, Void> {

    final DiarySyncTask task;

    MeterSaveTask(DiarySyncTask task) {
        this.task = task;
    }

    @Override
    protected Void doInBackground(Void... params) {
        List<UserMeter> userMeters = task.savedDiaries;
        for (UserMeter userMeter : userMeters) {
            // Times are stored as whole-second ISO strings; meters without a time are stored as
            // they are.
            if (userMeter.getLastDateTime() != null) {
                userMeter.setLastDateTime(H2Utils.formatIsoDate(H2Utils
                        .parseUtcDate(userMeter.getLastDateTime())));
            }

            UserMeterRepository.getInstance().insertOrReplace(userMeter);
        }

        // Deleted meters are handed to the meter job manager rather than removed from the
        // repository here.
        for (UserMeter userMeter : (List<UserMeter>) task.deletedDiaries) {
            H2Application.getInstance().getMeterJobManager()
                    .addJob(new PostUserMeterJob(userMeter));
        }

        // The filters finished before this task started, so a flag set by NewMeterFilter or
        // MeterMergeFilter is seen here. refreshDiary is called from this background thread.
        if (AppPreferences.shouldRefreshDiary()) {
            H2Utils.refreshDiary(task.context);
        }

        return null;
    }
}
