/*
 * Runs the cable sync in two filter passes on a background thread. Local cables with no remote
 * match are appended to the caller's saved list, and remote cables with no local match are
 * appended to the caller's deleted list. On the main thread it then starts CableSaveTask to
 * persist both lists. The filters and the save task read the lists through this task, so they
 * share the same list objects, and the saved and deleted lists must accept addAll.
 */
package com.dalverex.h2.util;

import android.os.AsyncTask;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

final class CableSyncTask extends AsyncTask<Void, Void, Void> {

    final List savedCables;

    final List localCables;

    final List remoteCables;

    final List deletedCables;

    CableSyncTask(List savedCables, List localCables,
            List remoteCables, List deletedCables) {
        this.savedCables = savedCables;
        this.localCables = localCables;
        this.remoteCables = remoteCables;
        this.deletedCables = deletedCables;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // CableAddFilter also clears the selection flag on every cable it keeps.
        savedCables.addAll(Lists.newArrayList(Iterables.filter(localCables,
                new CableAddFilter(this))));

        deletedCables.addAll(Lists.newArrayList(Iterables.filter(remoteCables,
                new CableDeleteFilter(this))));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Chained here so that the save step begins only after both passes have finished writing
        // the lists.
        new CableSaveTask(this).execute();
    }
}
