/*
 * Saves a diary in the background with a backup flag and brings its stored photos in line with the
 * diary's photo list. New photos, those without an id, are inserted under the saved diary's id.
 * Stored photos missing from the list are deleted. When saveFirst is set and the diary already
 * exists, nothing is written, and the Boolean result is true only in that skipped case.
 */
package com.h2.task;

import android.os.AsyncTask;

import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.h2.data.cache.DiaryPhotoRepository;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BackupDiaryTask extends AsyncTask<Diary, Void, Boolean> {

    private byte backupType;
    private boolean saveFirst = true;

    public BackupDiaryTask(byte backupType, boolean saveFirst) {
        this.backupType = backupType;
        this.saveFirst = saveFirst;
    }

    public BackupDiaryTask(byte backupType) {
        // Only backup type 1 turns on the existence check.
        this(backupType, backupType == 1);
    }

    @Override
    protected Boolean doInBackground(Diary... params) {
        return backupDiary(params);
    }

    protected Boolean backupDiary(Diary... params) {
        Diary diary = params[0];
        diary.backup = backupType;

        DiaryRepository diaryRepository = DiaryRepository.getInstance();
        // With saveFirst false, exists is not called, so the diary is always written and false is
        // returned.
        final boolean diaryExists = saveFirst && diaryRepository.exists(diary);
        if (!diaryExists) {
            // Stored photos are read before the save; a diary without an id yields an empty list,
            // so the removal loop deletes nothing for it.
            List<DiaryPhoto> dbPhotos = loadPhotos(diary);
            List<DiaryPhoto> photos = diary.getDiaryPhotoList();
            Long diaryId = diaryRepository.insertOrReplace(diary);
            for (DiaryPhoto photo : photos) {
                if (null == photo.getId()) {
                    photo.setDiaryId(diaryId); // update diaryId for new add photo.

                    if(!photo.isFromManualMerge()) {
                        photo.setFileName(UUID.randomUUID().toString());
                    }

                    DiaryPhotoRepository.getInstance().insert(photo);
                }
            }
            // remove photo which is not in the new list.
            for (DiaryPhoto photo : Collections2.filter(dbPhotos, Predicates.not(Predicates.in(photos)))) {
                DiaryPhotoRepository.getInstance().delete(photo);
            }
        }
        return diaryExists;
    }

    private List<DiaryPhoto> loadPhotos(Diary diary) {
        return (null == diary.getId())
                ? new ArrayList<DiaryPhoto>()
                : DiaryPhotoRepository.getInstance().findByDiaryId(diary.getId());
    }

}
