/*
 * Wraps DiarySaver for the new-diary form: saveDiary passes the diary straight to the inherited
 * saveWithPhotos, and the connectivity callbacks are left empty.
 */
package com.dalverex.h2.fragment.diaries;

import android.app.Activity;

import com.h2.model.db.Diary;

/**
 * Saves a new diary from the diary form with its photos and queues it for upload. The form closes
 * itself, so neither connectivity callback has more to do.
 */
class EnlargePhotoDialog extends DiarySaver {
    final NewDiaryFragment fragment;

    EnlargePhotoDialog(NewDiaryFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    /**
     * Final, so subclasses cannot reroute the save; all the work happens in
     * DiarySaver.saveWithPhotos.
     */
    final void saveDiary(Diary diary) {
        saveWithPhotos(diary);
    }

    @Override
    public void onOnline() {
    }

    @Override
    public void onOffline() {
    }
}
