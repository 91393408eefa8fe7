/*
 * Starts the background tasks that save a diary, re-sync it or change its friend-only flag, and
 * then queues the diary for upload. Subclasses decide what to do through onOnline and onOffline,
 * which are chosen by a network check after each enqueue. The flag "has added a diary" in
 * AppPreferences is shared between markDiaryAdded and trackDiaryAdded, and it controls which
 * analytics events fire.
 */
package com.dalverex.h2.fragment.diaries;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.service.UploadQueueManager;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.util.NetworkUtils;

public abstract class DiarySaver {
    /**
     * The caller activity is accepted but not stored.
     */
    public DiarySaver(Activity caller) {
    }

    /**
     * This is a no-op by default. SetDiaryFlagTask calls it only when its background result is
     * true.
     */
    public void onSaveComplete() {
    }

    public abstract void onOnline();

    public abstract void onOffline();

    /**
     * The diary is always enqueued first, whatever the network state. The online check only picks
     * which subclass callback runs, for example onOffline when there is no connection.
     */
    final void syncDiary(Diary diary) {
        UploadQueueManager.getInstance(H2Application.getInstance().getApplicationContext()).enqueue(diary);
        boolean isOnline = NetworkUtils.isNetworkAvailable(H2Application.getInstance().getApplicationContext());
        if (isOnline) {
            this.onOnline();
        } else {
            this.onOffline();
        }
    }

    /**
     * This runs the same enqueue-then-notify steps as syncDiary. DiarySaveTask and PhotoSaveTask
     * reach it after a fresh save.
     */
    final void uploadDiary(Diary diary) {
        UploadQueueManager.getInstance(H2Application.getInstance().getApplicationContext()).enqueue(diary);
        boolean isOnline = NetworkUtils.isNetworkAvailable(H2Application.getInstance().getApplicationContext());
        if (isOnline) {
            this.onOnline();
        } else {
            this.onOffline();
        }
    }

    /**
     * Mode 1 backs up the passed diary, and then the DiarySaveTask chain handles photos and
     * upload.
     */
    public void saveWithPhotos(Diary diary) {
        (new DiarySaveTask(this, (byte) 1, diary)).execute(new Diary[]{diary});
    }

    /**
     * This uses mode 1 together with the flag. Completion goes through SetDiaryFlagTask, which
     * does not enqueue an upload.
     */
    public void setDiaryFlag(Diary diary, boolean isFriendOnly) {
        (new SetDiaryFlagTask(this, (byte) 1, isFriendOnly)).execute(new Diary[]{diary});
    }

    /**
     * The id is read before the lookup, and the same id is given to DiarySyncTask, which reloads
     * the diary from the repository after the backup.
     */
    public void refreshAndSave(Diary diary) {
        long id = diary.getId();
        Diary cachedDiary = DiaryRepository.getInstance().findById(id);
        if (cachedDiary != null) {
            // The dirty state and server diary id come from the cached copy so the resync does not
            // lose them. When no cached copy exists, the passed values are kept.
            diary.setIsDirty(cachedDiary.getIsDirty());
            diary.setDiaryId(cachedDiary.getDiaryId());
        }

        (new DiarySyncTask(this, (byte) 2, id)).execute(new Diary[]{diary});
    }

    /**
     * On the first save that leaves at least one diary in the repository, this sends the Branch
     * action and the Firebase "adds_diary" event once, then sets the flag. After that, every save
     * on an account over 30 days old logs "adds_after_30".
     */
    final void trackDiaryAdded() {
        if (!AppPreferences.hasAddedDiary()) {
            if (DiaryRepository.getInstance().countAll() > 0) {
                io.branch.referral.Branch.getInstance(H2Application.getInstance().getApplicationContext()).userCompletedAction("added_diary");
                Log.i("Branch event", " added_diary");
                AppPreferences.setHasAddedDiary(true);
                FirebaseAnalytics.getInstance(H2Application.getInstance()).logEvent("adds_diary", (Bundle) null);
            }
        } else if (DiaryHelper.isAccountOlderThanThirtyDays()) {
            FirebaseAnalytics.getInstance(H2Application.getInstance()).logEvent("adds_after_30", (Bundle) null);
        }

    }

    /**
     * This only sets the flag and sends no events. It is called from onPreExecute, before the
     * background work runs.
     */
    final void markDiaryAdded() {
        if (!AppPreferences.hasAddedDiary() && DiaryRepository.getInstance().countAll() > 0) {
            AppPreferences.setHasAddedDiary(true);
        }

    }
}
