/*
 * Syncs user meters held in the lists named after diaries. On a background thread, it adds to the
 * saved list the local meters unknown remotely and the remote meters that take a newer local time.
 * It adds to the deleted list the remote meters absent locally that have no last time. On the main
 * thread it then starts MeterSaveTask, which reads these same list objects.
 */
package com.dalverex.h2.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

final class DiarySyncTask extends AsyncTask<Void, Void, Void> {

    final List savedDiaries;

    final List localDiaries;

    final List remoteDiaries;

    final List deletedDiaries;

    final Context context;

    DiarySyncTask(List savedDiaries, List localDiaries,
            List remoteDiaries, List deletedDiaries, Context context) {
        this.savedDiaries = savedDiaries;
        this.localDiaries = localDiaries;
        this.remoteDiaries = remoteDiaries;
        this.deletedDiaries = deletedDiaries;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // NewMeterFilter and MeterMergeFilter can set the should-refresh-diary preference, which
        // MeterSaveTask reads only after all three passes.
        savedDiaries.addAll(Lists.newArrayList(Iterables.filter(localDiaries, new NewMeterFilter(this))));

        // Kept remote meters have already had the local last time copied onto them by
        // MeterMergeFilter.
        savedDiaries.addAll(Lists.newArrayList(Iterables.filter(remoteDiaries, new MeterMergeFilter(this))));

        // Unmatched remote meters that do have a last time are kept out of both lists.
        deletedDiaries.addAll(Lists.newArrayList(Iterables.filter(remoteDiaries, new MissingMeterFilter(this))));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        new MeterSaveTask(this).execute();
    }
}
