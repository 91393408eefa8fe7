/*
 * Second stage of the post-sync chain, started by DiaryBatchUploadTask. In the background it finds
 * diaries not yet uploaded, inserts the shared batch, links the diaries to it and saves them. On
 * the main thread it saves the batch unless the first-sync flag is set, and then shows the sync
 * result.
 */
package com.dalverex.h2.revamp.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DateTimeUtils;
import com.h2.data.cache.DiaryBatchRepository;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;

import java.util.List;

class UnuploadedDiarySyncTask extends AsyncTask<Void, Void, Void> {

	UnuploadedDiarySyncTask(DiaryBatchUploadTask diaryBatchUploadTask) {
		task = diaryBatchUploadTask;
	}

	protected Void doInBackground(Void params[]) {
		List<Diary> unuploadedList = DiaryRepository.getInstance().findUnuploaded();
		LogUtils.logVerbose(SyncFragment.TAG, "un-upload diary list size: " + unuploadedList.size());
		if (CollectionUtils.isNotEmpty(unuploadedList)) {
			// If lastUnit is empty, the unit type from the user settings is used.
			if (TextUtils.isEmpty(task.fragment.lastUnit)) {
				task.fragment.lastUnit = AppPreferences.getUserSetting().getUnitType();
			}
			task.batch.setUnit(task.fragment.lastUnit);
			task.batch.setMeterLastDateTime(task.fragment.lastDateTime);
			// insert returns the new batch id. That id is stored in patientId and then written
			// onto each diary.
			task.fragment.patientId = DiaryBatchRepository.getInstance().insert(task.batch);
			for (Diary diary : unuploadedList) {
				diary.setBatchId(task.fragment.patientId);
				// Each diary gets a time-zone offset computed from its own recordedAt, and is
				// marked as not manual.
				diary.setTzOffset(DateTimeUtils.getTimeZoneOffsetMinutes(diary.recordedAt));
				diary.setIsManual(false);
			}

			// call update here to make sure above values are updated in DB
			DiaryRepository.getInstance().updateList(unuploadedList);
			// The meter's last record time is written only when one is known, and it is written by
			// a separate task.
			if (task.fragment.lastDateTime != null) {
				LogUtils.logVerbose(SyncFragment.TAG, "last record time: " + task.fragment.lastDateTime);
				(new LastDateTimeUpdateTask(this)).execute(new Void[0]);
			}

			// set diaries into batch and start upload to H2S
			task.batch.setDiaries(unuploadedList);
			task.fragment.setDiaryBatch(task.batch);
			task.fragment.clearDiaryValues(task.fragment.existingDiaries);
			
			// increase the number of successful sync
			AppPreferences.setSuccessfulSyncTimes(AppPreferences.getSuccessfulSyncTimes() + 1);
		}
		return null;
	}

	protected void onPostExecute(Void result) {
		// When the first-sync flag is set, the batch is not saved here. SyncActionClickListener
		// clears that flag when the cancel button is pressed.
		if (!AppPreferences.isFirstSyncSuccessful()) {
			task.fragment.saveBatch();
		}
		task.fragment.showSyncResult();
	}

	final DiaryBatchUploadTask task;
}
