/*
 * Handles a refresh response in three steps: it parses the diary list, records the server fetch
 * time when the status is 0, and then acts on the list. An empty list ends the refresh at once.
 * Otherwise duplicates are removed and a GlucoseSaveTask stores the diaries, and that task ends
 * the refresh.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.android.volley.Response;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryHelper;
import com.h2.model.db.Diary;

import java.util.List;

import org.json.JSONObject;

class GlucoseRefreshResponseListener implements Response.Listener<JSONObject> {
    final GlucoseFragment fragment;

    GlucoseRefreshResponseListener(GlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Parsing comes before the status check, so a parse failure ends the refresh through
            // the catch whatever the status is.
            List<Diary> diaries = ApiResponseParser.parseFriendDiaryList(response);
            if(response.getInt("status") == 0){
                // optString returns an empty string when fetch_time is missing, so the check keeps
                // the stored refresh time unchanged in that case.
                String refreshTime = response.optString("fetch_time");
                if(!refreshTime.isEmpty()){
                    AppPreferences.setLastDiaryRefreshTime(refreshTime);
                }
            }
            if (diaries.size() == 0) {
                fragment.isRefreshing = false;
                fragment.dashBoardRefreshLayout.refreshComplete();
            } else {
                diaries = DiaryHelper.removeDuplicateDiaries(diaries);
                // The task is kept on the fragment, and isRefreshing stays true until the task
                // finishes.
                fragment.refreshTask = new GlucoseSaveTask(this, diaries);
                fragment.refreshTask.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.isRefreshing = false;
            fragment.dashBoardRefreshLayout.refreshComplete();
        }
    }
}
