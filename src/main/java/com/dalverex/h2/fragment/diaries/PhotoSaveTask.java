/*
 * Uploads a saved diary's photos, and when that finishes it passes the diary from the parent
 * DiarySaveTask to DiarySaver.uploadDiary.
 */
package com.dalverex.h2.fragment.diaries;

import android.content.Context;

import com.dalverex.h2.task.UploadPhotosTask;

class PhotoSaveTask extends UploadPhotosTask {
    final DiarySaveTask task;

    PhotoSaveTask(DiarySaveTask task, Context context) {
        super(context);
        this.task = task;
    }

    protected void onPostExecute(Void result) {
        this.onPhotosSaved(result);
    }

    /**
     * The Void result carries nothing, so completion alone triggers the upload.
     */
    protected void onPhotosSaved(Void dropped) {
        this.task.owner.uploadDiary(this.task.diary);
    }
}
