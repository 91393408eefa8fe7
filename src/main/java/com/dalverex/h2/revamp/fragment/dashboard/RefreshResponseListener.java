/*
 * Handles a diary refresh response. It parses the diaries and stores the response's fetch_time
 * when status is 0. It then either ends the refresh or hands de-duplicated diaries to
 * SaveDiariesTask2, which ends the refresh after saving.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryHelper;
import com.h2.model.db.Diary;

import java.util.List;

import org.json.JSONObject;

class RefreshResponseListener implements com.android.volley.Response.Listener<JSONObject>{
	final WeightFragment fragment;
	
	RefreshResponseListener(WeightFragment param){
		this.fragment = param; 
	}

	@Override
	public void onResponse(JSONObject response) {
		try{
			
			// Parsing happens before the status check, so parsed diaries are passed on even when
			// status is not 0.
			List<Diary> newDiaries = ApiResponseParser
					.parseFriendDiaryList(response);
			if(response.getInt("status") == 0){
				String fetchTime = response
						.optString("fetch_time");
				// An absent fetch_time yields an empty string from optString, and then the stored
				// time is left unchanged.
				if (!fetchTime.isEmpty()) {
					AppPreferences.setLastDiaryRefreshTime(fetchTime);
				}
			}
			
			if (newDiaries.size() == 0) {
				fragment.refreshing = false;
				fragment.dashBoardRefreshLayout.refreshComplete();
			} else {
				List<Diary> finalResultList = DiaryHelper.removeDuplicateDiaries(newDiaries);
				fragment.refreshTask = new SaveDiariesTask2(this, finalResultList);
				fragment.refreshTask.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fragment.refreshing = false;
			fragment.dashBoardRefreshLayout.refreshComplete();
		}
	}

}
