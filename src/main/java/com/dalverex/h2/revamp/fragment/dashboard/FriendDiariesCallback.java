/*
 * Receives a friend's diaries, stores them as the fragment's pendingDiaries and then asks the
 * fragment to load the latest diary and the statistics, in that order. The friend index is used
 * only in the log line.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.util.Log;

import com.dalverex.h2.api.ResultCallback;
import com.h2.model.db.Diary;

import java.util.List;

class FriendDiariesCallback implements ResultCallback<List<Diary>> {

	final DashBoardFragment fragment;
	final int friendIndex;
	
	FriendDiariesCallback(DashBoardFragment fragment, int i) {
		this.fragment = fragment;
		this.friendIndex = i;
	}

	@Override
	public void onResult(List<Diary> diaries) {
		Log.i("fetch friend", "friend's " + friendIndex + " diaries: " + diaries.size());
		fragment.pendingDiaries = diaries;
		
		fragment.loadLatestDiary();
		fragment.loadStatistics();
	}
	
}
