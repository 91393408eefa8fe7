/*
 * Uploads locally changed data before reloading the user. In the background it queues every dirty
 * diary through H2Api.saveDiary and every dirty A1c as a PostA1cJob. It then polls until both the
 * upload queue and the A1c job manager are empty, and afterwards calls fetchUserInfo on the
 * activity. Before starting, it reports an "Invalid token" exception tagged with the current
 * user's email to Crashlytics, if Fabric is initialized and a user is cached.
 */
package com.dalverex.h2;

import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.a1c.PostA1cJob;
import com.dalverex.h2.model.User;
import com.dalverex.h2.service.UploadQueueManager;
import com.h2.AccountManager;
import com.h2.data.cache.A1cRepository;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.A1c;
import com.h2.model.db.Diary;
import com.h2.util.CollectionUtils;

import java.util.List;

import io.fabric.sdk.android.Fabric;

public class PendingDataSyncTask extends AsyncTask<Void, Void, Void> {

    final BaseLoginActivity activity;

    protected PendingDataSyncTask(BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (Fabric.isInitialized()) {
            User currentUser = AccountManager.getInstance().getCurrentUser();
            if (currentUser != null) {
                Crashlytics.logException(new Exception("Invalid token: " + currentUser.getEmail()));
            }
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        List<Diary> allDirtyDiary = DiaryRepository.getInstance().findDirty();
        // The true argument selects the A1c records flagged dirty.
        List<A1c> allDirtyA1c = A1cRepository.getInstance().findByDirty(true);

        if (CollectionUtils.isNotEmpty(allDirtyDiary)) {
            for (Diary diary : allDirtyDiary) {
                H2Api.saveDiary(H2Application.getInstance(), diary, null, null);
            }
        }
        if (CollectionUtils.isNotEmpty(allDirtyA1c)) {
            for (A1c a1c : allDirtyA1c) {
                // Jobs are added through the A1c job manager, and the wait loop below checks that
                // same manager's count().
                H2Application.getInstance().getA1cJobManager().addJobInBackground(
                        new PostA1cJob(a1c));
            }
        }
        try {
            // Wait until both upload queues are empty
            while (true) {
                // The sleep comes before each check, so the shortest wait is 500 ms. The loop ends
                // only when both counts reach zero or the thread is interrupted.
                Thread.currentThread().sleep(500);

                if (UploadQueueManager.getInstance(H2Application.getInstance()).size() == 0
                        && H2Application.getInstance().getA1cJobManager().count() == 0) {
                    break;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the main thread after the wait, so the user info is fetched only after the
        // queued uploads have drained.
        activity.fetchUserInfo();
    }
}
