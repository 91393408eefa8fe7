/*
 * Wraps DiarySaver for editing: updateDiary hands the diary to the inherited refreshAndSave, and
 * the connectivity callbacks do nothing.
 */
package com.dalverex.h2.fragment.diaries;

import android.app.Activity;

import com.h2.model.db.Diary;

/**
 * Saves an edited diary from the diary form over its stored copy and queues it for upload.
 */
class ImageLayoutListener extends DiarySaver {
    final NewDiaryFragment fragment;

    ImageLayoutListener(NewDiaryFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    /**
     * Replacing the stored copy is done by refreshAndSave in DiarySaver; this method adds no steps
     * of its own.
     */
    final void updateDiary(Diary diary) {
        refreshAndSave(diary);
    }

    @Override
    public void onOnline() {
    }

    @Override
    public void onOffline() {
    }
}
