/*
 * Replaces the whole local diary store with the given list on a worker thread: both repositories
 * are emptied, then every diary and its photos are inserted. Completion follows the same steps as
 * DiaryImportTask: dismiss the progress dialog, clear the migration refetch flag, post
 * DiaryChangedEvent2 and refresh the tabs.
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

class DiarySaveTask extends AsyncTask<Void, Void, Void> {
    final MainActivity mainActivity;
    final List diaries;

    DiarySaveTask(MainActivity mainActivity, List diaries) {
        this.mainActivity = mainActivity;
        this.diaries = diaries;
    }

	@Override
	protected Void doInBackground(Void[] params) {
		return saveDiariesInBackground(params);
	}

	protected Void saveDiariesInBackground(Void... voids) {
		// Because both tables are cleared first, no duplicate check is needed, and any diary
		// missing from the list is gone afterwards.
		DiaryRepository.getInstance().deleteAll();
		DiaryPhotoRepository.getInstance().deleteAll();
		
		for (Diary diary : (List<Diary>) diaries) {
			long oldId = DiaryRepository.getInstance().insertOrReplace(diary);
			
			List<DiaryPhoto> photos = diary.getDiaryPhotoList();
			for (DiaryPhoto photo : photos) {
				// Each photo is given the id returned by insertOrReplace() for its diary.
				photo.setDiaryId(oldId);
				DiaryPhotoRepository.getInstance().insertOrReplace(photo);
			}
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		onDiariesSaved(aVoid);
	}

	protected void onDiariesSaved(Void aVoid) {
		// Runs on the main thread, so the dialog and fragment calls are made here rather than in
		// the background method.
		super.onPostExecute(aVoid);
	
		mainActivity.progressDialog.dismissDialog();
		
		AppPreferences.setRefetchDiaryWhenMigration("1.0.2", false);
		
		EventBus.getDefault().post(new DiaryChangedEvent2());
		mainActivity.tabAdapter.refreshFragments();
	}
}
