package com.dalverex.h2.revamp.fragment.dashboard;

import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryHelper;
import com.h2.model.db.Diary;

import java.util.List;

import org.json.JSONObject;

class BloodPressureDataListener implements com.android.volley.Response.Listener<JSONObject> {

    final BloodPressureFragment fragment;

    BloodPressureDataListener(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            List<Diary> tempList = ApiResponseParser.parseFriendDiaryList(jsonObject);
            int status = jsonObject.getInt("status");
            // The fetch time is saved only on status 0 and only when non-empty; optString gives an
            // empty string when the key is absent.
            if (status == 0) {
                String fetchTime = jsonObject.optString("fetch_time");
                if (!fetchTime.isEmpty()) {
                    AppPreferences.setLastDiaryRefreshTime(fetchTime);
                }
            }

            // With no diaries, no save task runs, so the refresh must be finished here instead.
            if (tempList.size() == 0) {
                fragment.isRefreshing = false;
                fragment.dashBoardRefreshLayout.refreshComplete();
                return;
            }

            List<Diary> filteredList = DiaryHelper.removeDuplicateDiaries(tempList);
            fragment.refreshTask = new SaveDiariesTask3(this, filteredList);
            fragment.refreshTask.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            fragment.isRefreshing = false;
            fragment.dashBoardRefreshLayout.refreshComplete();
        }
    }
}
