/*
 * Re-syncs an existing diary by running a mode-2 BackupDiaryTask, then reloading the diary by id
 * and passing it to DiarySaver.syncDiary. A PhotoUploadTask runs first when the diary has photos.
 */
package com.dalverex.h2.fragment.diaries;

import android.os.AsyncTask;

import com.dalverex.h2.H2Application;
import com.h2.data.cache.DiaryRepository;
import com.h2.task.BackupDiaryTask;
import com.h2.model.db.Diary;

class DiarySyncTask extends BackupDiaryTask {
    final DiarySaver owner;
    final long diaryId;

    DiarySyncTask(DiarySaver owner, byte mode, long diaryId) {
        super(mode);
        this.owner = owner;
        this.diaryId = diaryId;
    }

    /**
     * The background Boolean is forwarded but ignored. What happens next depends only on the
     * reloaded diary.
     */
    protected void onPostExecute(Boolean result) {
        this.uploadPhotos(result);
    }

    protected void uploadPhotos(Boolean result) {
        // The diary is reloaded from the repository rather than taken from the execute argument,
        // so any state written by the backup is picked up.
        Diary diary = DiaryRepository.getInstance().findById(this.diaryId);
        // If the diary is missing or has no backup object, nothing further runs: no photo upload,
        // no enqueue and no online or offline callback.
        if(diary != null && diary.backup != null) {
            if(diary.getDiaryPhotoList().size() == 0) {
                this.owner.syncDiary(diary);
            } else {
                (new PhotoUploadTask(this, H2Application.getInstance().getApplicationContext(), diary)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Diary[]{diary});
            }
        }

    }
}
