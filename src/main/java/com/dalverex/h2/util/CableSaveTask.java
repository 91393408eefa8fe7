/*
 * Runs after CableSyncTask has filled its lists. It logs each cable in the saved list remotely and
 * writes it to the cable repository. It then queues a PostCableJob for each cable in the deleted
 * list on the application's cable job manager.
 */
package com.dalverex.h2.util;

import android.os.AsyncTask;
import android.util.Log;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.sync.PostCableJob;
import com.h2.data.cache.CableRepository;
import com.h2.model.db.Cable;
import com.h2.util.LogUtils;

import java.util.List;

class CableSaveTask extends AsyncTask<Void, Void, Void> {

    final CableSyncTask task;

    CableSaveTask(CableSyncTask task) {
        this.task = task;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The task's lists are already complete here, because CableSyncTask starts this task only
        // from onPostExecute.
        List<Cable> cables = task.savedCables;
        for (Cable cable : cables) {
            LogUtils.logRemote(Log.INFO, "Launch API", "Cable(" + cable.logString() + " )");
            CableRepository.getInstance().insertOrReplace(cable);
        }
        for (Cable cable : (List<Cable>) task.deletedCables) {
            H2Application.getInstance().getCableJobManager()
                    .addJob(new PostCableJob(cable));
        }
        return null;
    }
}
