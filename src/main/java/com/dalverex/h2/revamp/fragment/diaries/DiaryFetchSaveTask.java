/*
 * Background writer for one fetched batch of diaries. doInBackground delegates to saveDiaries.
 * saveDiaries inserts each diary that DiaryHelper.findDuplicateDiary does not match, then its
 * photos; a matched diary is skipped, not updated. On the main thread onPostExecute calls
 * onSaveDone. onSaveDone clears the fragment's isLoadingDiaries, reached through the response
 * listener, and posts RefreshEvent and DiaryChangedEvent2 on the default EventBus.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.AsyncTask;

import com.dalverex.h2.event.DiaryChangedEvent2;
import com.dalverex.h2.event.RefreshEvent;
import com.dalverex.h2.util.DiaryHelper;
import com.h2.data.cache.DiaryPhotoRepository;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;

import de.greenrobot.event.EventBus;

import java.util.List;

class DiaryFetchSaveTask extends AsyncTask<Void, Void, Void> {

    final DiaryFetchResponseListener parent;
    final List<Diary>                       diaries;

    DiaryFetchSaveTask(final DiaryFetchResponseListener parent, final List<Diary> diaries) {
        this.parent = parent;
        this.diaries = diaries;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        return this.saveDiaries(params);
    }

    protected Void saveDiaries(final Void... params) {
        for (final Diary diary : this.diaries) {
            // The diary and its photos are written here only when findDuplicateDiary returns null. The id
            // returned by exists then links the photos.
            if (null == DiaryHelper.findDuplicateDiary(diary)) {
                final long diaryId = DiaryRepository.getInstance()
                        .insert(diary);

                // Photos are stored only after the diary insert, because the id they are stamped
                // with comes from that insert.
                for (final DiaryPhoto diaryPhoto : diary.getDiaryPhotoList()) {
                    diaryPhoto.setDiaryId(diaryId);
                    DiaryPhotoRepository.getInstance()
                            .insertOrReplace(diaryPhoto);
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        this.onSaveDone(result);
    }

    protected void onSaveDone(final Void result) {
        super.onPostExecute(result);
        // onPostExecute runs on the main thread, so the flag is reset there rather than from the
        // background loop.
        this.parent.fragment.isLoadingDiaries = false;

        EventBus.getDefault()
                .post(new RefreshEvent());
        EventBus.getDefault()
                .post(new DiaryChangedEvent2());
    }

}
