/*
 * Background merge of refreshed diaries into the local store. saveDiaries looks up each diary by
 * getDiaryId: unknown diaries are inserted with their photos, and known ones are updated under
 * their local id and have their photos replaced. onSyncDone then runs on the main thread. It
 * clears the fragment's isRefreshing, posts RefreshEvent and DiaryChangedEvent2, and completes all
 * three refresh layouts.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.AsyncTask;

import com.dalverex.h2.event.DiaryChangedEvent2;
import com.dalverex.h2.event.RefreshEvent;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryHelper;
import com.h2.data.cache.DiaryPhotoRepository;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

class DiaryRefreshSaveTask extends AsyncTask<Void, Void, Void> {

    final DiaryRefreshResponseListener parent;
    final List<Diary>                  diaries;

    DiaryRefreshSaveTask(final DiaryRefreshResponseListener parent, final List<Diary> diaries) {
        this.parent = parent;
        this.diaries = diaries;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        return this.saveDiaries(params);
    }

    protected Void saveDiaries(final Void... params) {
        for (final Diary diary : this.diaries) {

            // Stamps the last-updated time with the current clock; inside the loop this runs once
            // per diary.
            if (this.diaries.size() > 0) {
                AppPreferences.setLastUpdatedDiaryTime(new Date().getTime());
            }

            // getDiaryId returns an object unboxed by longValue, so a diary parsed without a diary
            // id throws a NullPointerException here.
            final Diary existingDiary = DiaryHelper.getDiaryById(diary.getDiaryId()
                    .longValue());
            if (null == existingDiary) {
                // For a new diary, the value returned by insert becomes the id its photos are
                // linked to.
                final long diaryId = DiaryRepository.getInstance()
                        .insert(diary);

                for (final DiaryPhoto diaryPhoto : diary.getDiaryPhotoList()) {
                    diaryPhoto.setDiaryId(diaryId);
                    DiaryPhotoRepository.getInstance()
                            .insertOrReplace(diaryPhoto);
                }
            } else {
                // Known diary: keep its local id and replace its photos with the fetched ones
                diary.setId(existingDiary.getId());
                // With the local id copied first, the update applies to the row already stored for
                // this diary.
                DiaryRepository.getInstance()
                        .update(diary);

                // Old photos are deleted before the fetched ones are inserted, so photos absent
                // from the fetched diary do not stay attached locally.
                for (final DiaryPhoto diaryPhoto : existingDiary.getDiaryPhotoList()) {
                    DiaryPhotoRepository.getInstance()
                            .delete(diaryPhoto);
                }
                for (final DiaryPhoto diaryPhoto : diary.getDiaryPhotoList()) {
                    // Fetched photos are linked to the existing local id, the same id copied onto
                    // the diary above.
                    diaryPhoto.setDiaryId(existingDiary.getId());
                    DiaryPhotoRepository.getInstance()
                            .insertOrReplace(diaryPhoto);
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        this.onSyncDone(result);
    }

    protected void onSyncDone(final Void result) {
        super.onPostExecute(result);
        // The flag and layouts are reset only here, after the background work, so a refresh counts
        // as running until every diary is stored.
        this.parent.fragment.isRefreshing = false;

        EventBus.getDefault()
                .post(new RefreshEvent());
        EventBus.getDefault()
                .post(new DiaryChangedEvent2());

        this.parent.fragment.listViewRefreshLayout.refreshComplete();
        this.parent.fragment.tableViewRefreshLayout.refreshComplete();
        this.parent.fragment.noDiaryRefreshLayout.refreshComplete();
    }

}
