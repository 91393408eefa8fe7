/*
 * Off the main thread, this copies the fragment's last record time onto its user meter and writes
 * the meter back through the repository.
 */
package com.dalverex.h2.revamp.fragment;

import android.os.AsyncTask;

import com.h2.data.cache.UserMeterRepository;

class LastDateTimeUpdateTask extends AsyncTask<Void, Void, Void> {

	LastDateTimeUpdateTask(UnuploadedDiarySyncTask uploadtask) {
		syncTask = uploadtask;
	}

	protected Void doInBackground(Void params[]) {
		// It reaches the fragment through UnuploadedDiarySyncTask and then DiaryBatchUploadTask.
		syncTask.task.fragment.userMeter.setLastDateTime(syncTask.task.fragment.lastDateTime);
		UserMeterRepository.getInstance().insertOrReplace(syncTask.task.fragment.userMeter);
		return null;
	}

	final UnuploadedDiarySyncTask syncTask;
}
