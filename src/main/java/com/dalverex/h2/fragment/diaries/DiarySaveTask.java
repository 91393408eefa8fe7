/*
 * Runs the mode-1 BackupDiaryTask for a new diary and then hands the diary to its DiarySaver for
 * upload. If the diary has photos, a PhotoSaveTask runs first, and the upload is started from its
 * completion.
 */
package com.dalverex.h2.fragment.diaries;

import android.os.AsyncTask;

import com.dalverex.h2.H2Application;
import com.h2.task.BackupDiaryTask;
import com.h2.model.db.Diary;

class DiarySaveTask extends BackupDiaryTask {
    final DiarySaver owner;
    final Diary diary;

    DiarySaveTask(DiarySaver owner, byte mode, Diary diary) {
        super(mode);
        this.owner = owner;
        this.diary = diary;
    }

    /**
     * The Boolean from the background backup is passed on but not checked, so upload proceeds
     * whatever it is.
     */
    protected void onPostExecute(Boolean result) {
        this.onDiarySaved(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // If the repository already holds diaries at this point, the flag is set here, so
        // trackDiaryAdded later takes its 30-day branch instead of sending the first-diary events.
        this.owner.markDiaryAdded();
    }

    protected void onDiarySaved(Boolean result) {
        this.owner.trackDiaryAdded();
        // With no photos, the diary is uploaded right away. Otherwise the photos are saved on the
        // thread pool so that they can run alongside other AsyncTasks.
        if(this.diary.getDiaryPhotoList().size() == 0) {
            this.owner.uploadDiary(this.diary);
        } else {
            (new PhotoSaveTask(this, H2Application.getInstance().getApplicationContext())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Diary[]{this.diary});
        }

    }
}
