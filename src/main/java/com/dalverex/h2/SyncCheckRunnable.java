/*
 * Waits until local uploads are done, then fetches the diary list. While the upload queue is busy
 * or non-empty, it reposts itself on the handler every 2000 ms. Once clear, it fetches with
 * DiaryListCallback and SyncErrorCallback, which reach the activities through its fields.
 */
package com.dalverex.h2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.service.UploadQueueManager;
import com.dalverex.h2.service.UploadQueueThread;

class SyncCheckRunnable implements Runnable {
    final MainActivity activity;
    final Handler handler;
    final Activity mainActivity;

    SyncCheckRunnable(MainActivity activity, Handler handler,
            Activity mainActivity) {
        this.activity = activity;
        this.handler = handler;
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        boolean canFetchData = false;
        // Fetch only when the upload queue is idle and empty
        if (UploadQueueThread.idle) {
            Context context = H2Application.getInstance()
                    .getApplicationContext();
            UploadQueueManager uploadQueueManager = UploadQueueManager
                    .getInstance(context);
            if (uploadQueueManager.size() == 0) {
                canFetchData = true;
            }
        }

        if (canFetchData) {
            // Drops any pending repost of this runnable so that only one fetch follows.
            handler.removeCallbacks(this);
            H2Api.fetchDiaries(activity.getApplicationContext(),
                    new DiaryListCallback(this),
                    new SyncErrorCallback(this));
        } else {
            // For example, with two queued uploads it checks again 2 s later, repeating until the
            // queue is empty.
            handler.postDelayed(this, 2000);
        }
    }
}
