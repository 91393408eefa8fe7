/*
 * First stage of the post-sync chain: it merges the fragment's synced diaries off the main thread.
 * Then, on the main thread, it starts UnuploadedDiarySyncTask, which reads this task's fragment
 * and batch.
 */
package com.dalverex.h2.revamp.fragment;

import android.os.AsyncTask;

import com.h2.model.db.DiaryBatch;

class DiaryBatchUploadTask extends AsyncTask<Void, Void, Void> {

    DiaryBatchUploadTask(SyncFragment syncFragment, DiaryBatch diaryBatch) {
        fragment = syncFragment;
        batch = diaryBatch;
    }

    protected Void doInBackground(Void params[]) {
        fragment.mergeDiaries(fragment.syncedDiaries);
        return null;
    }

    protected void onPostExecute(Void result) {
        (new UnuploadedDiarySyncTask(this)).execute(new Void[0]);
    }

    final SyncFragment fragment;
    final DiaryBatch batch;
}
