/*
 * Imports server diaries into the local store on a worker thread. Each diary with no local
 * duplicate is inserted together with its photos. When the worker finishes, the main thread closes
 * the progress dialog, clears the migration refetch flag, posts DiaryChangedEvent2 and refreshes
 * the tabs. The owning activity is reached through the FetchDiaryResponseListener that started the
 * task.
 */
package com.dalverex.h2;

import android.os.AsyncTask;

import com.h2.data.cache.DiaryPhotoRepository;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.event.DiaryChangedEvent2;

import java.util.List;

import de.greenrobot.event.EventBus;

class DiaryImportTask extends AsyncTask<Void, Void, Void> {
    final FetchDiaryResponseListener callback;
    final List diaries;

    DiaryImportTask(FetchDiaryResponseListener callback,
            List diaries) {
        this.callback = callback;
        this.diaries = diaries;
    }

	@Override
	protected Void doInBackground(Void[] params) {
		return importDiariesInBackground(params);
	}
	
	protected Void importDiariesInBackground(Void... params) {
		for (Diary diary : (List<Diary>) diaries) {
			Diary matchingDiary = DiaryRepository.getInstance().findDuplicate(diary);
			// A diary that findDuplicate matches is skipped whole, photos included.
			if (matchingDiary == null) {
				long oldId = DiaryRepository.getInstance().insertOrReplace(diary);
				
				List<DiaryPhoto> photos = diary.getDiaryPhotoList();
				for (DiaryPhoto photo : photos) {
					// Photos are linked by the row id that the diary insert returned.
					photo.setDiaryId(oldId);
					DiaryPhotoRepository.getInstance().insertOrReplace(photo);
				}
			}
		}
		
		return null;
	}
	
	@Override 
	protected void onPostExecute(Void aVoid) {
		onDiariesImported(aVoid);
	}
	
	protected void onDiariesImported(Void aVoid) {
		super.onPostExecute(aVoid);
		
        callback.mainActivity.progressDialog.dismissDialog();

        AppPreferences.setRefetchDiaryWhenMigration("1.0.2", false);
		
		EventBus.getDefault().post(new DiaryChangedEvent2());
		callback.mainActivity.tabAdapter.refreshFragments();
	}
}
