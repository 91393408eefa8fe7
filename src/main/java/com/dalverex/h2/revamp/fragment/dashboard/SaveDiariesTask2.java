/*
 * Saves refreshed diaries on a background thread. Then, on the UI thread, it clears the fragment's
 * refreshing flag, posts DiaryChangedEvent2 on the default EventBus and ends the pull-to-refresh
 * animation.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;

import com.dalverex.h2.event.DiaryChangedEvent2;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryHelper;
import com.h2.util.CollectionUtils;

import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

class SaveDiariesTask2 extends AsyncTask<Void, Void, Void> {
	final RefreshResponseListener refreshListener;
	final List diaries;

	SaveDiariesTask2(RefreshResponseListener listener, List newDiaries) {
		this.refreshListener = listener;
		this.diaries = newDiaries;
	}

	@Override
	protected Void doInBackground(Void... param) {
		return saveDiaries(param);
	}

	protected void onPostExecute(Void result) {
		onSaveDone(result);
	}

	protected Void saveDiaries(Void... param) {
		if (CollectionUtils.size(diaries) > 0) {
			// The update time is recorded only when there is something to save, and it is taken
			// before the save runs.
			AppPreferences.setLastUpdatedDiaryTime(new Date().getTime());
			DiaryHelper.saveDiaries(diaries);
		}
		return null;
	}

	protected void onSaveDone(Void result) {
		super.onPostExecute(result);

		// Runs after any completed save, including one with an empty list, so the refresh ends
		// either way.
		refreshListener.fragment.refreshing = false;
		EventBus.getDefault().post(new DiaryChangedEvent2());
		refreshListener.fragment.dashBoardRefreshLayout.refreshComplete();
	}
}
