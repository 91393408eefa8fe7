/*
 * Uploads a reloaded diary's photos, and when that finishes it passes that diary to the DiarySaver
 * of the parent DiarySyncTask through syncDiary.
 */
package com.dalverex.h2.fragment.diaries;

import android.content.Context;

import com.dalverex.h2.task.UploadPhotosTask;
import com.h2.model.db.Diary;

class PhotoUploadTask extends UploadPhotosTask {
    final DiarySyncTask task;
    final Diary diary;

    PhotoUploadTask(DiarySyncTask task, Context context, Diary diary) {
        super(context);
        this.task = task;
        this.diary = diary;
    }

    protected void onPostExecute(Void result) {
        this.onPhotosUploaded(result);
    }

    protected void onPhotosUploaded(Void dropped) {
        // This uses the diary stored at construction, which is the repository copy loaded by
        // DiarySyncTask.
        this.task.owner.syncDiary(this.diary);
    }
}
