/*
 * Writes a list of diaries to the repository in the background. Then, on the main thread, it
 * dismisses the fragment's progress dialog, saves the batch and closes the sync screen, in that
 * order.
 */
package com.dalverex.h2.revamp.fragment;

import android.os.AsyncTask;

import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.util.LogUtils;

import java.util.List;

class DiaryUploadTask extends AsyncTask<List<Diary>, Void, Void> {

    DiaryUploadTask(SyncFragment syncFragment) {
        fragment = syncFragment;
    }

    protected Void doInBackground(List<Diary> lists[]) {
        // Only the first list given to execute is used. execute must be given at least one list,
        // or this index throws.
        List<Diary> diaries = lists[0];
        DiaryRepository.getInstance().updateList(diaries);
        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        fragment.progressDialog.dismissDialog();
        LogUtils.logInfo("devuser", "StartBatchUpload");
        fragment.saveBatch();
        fragment.closeSyncScreen();
    }

    final SyncFragment fragment;
}
