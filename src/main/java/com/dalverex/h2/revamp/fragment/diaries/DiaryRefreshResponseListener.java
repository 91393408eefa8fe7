/*
 * Handles a successful diary refresh response. The body is parsed as a friend diary list. When
 * status is 0 and fetch_time is non-empty, that time is saved as the last refresh time. An empty
 * list ends the refresh at once. A non-empty list is deduplicated and passed to a
 * DiaryRefreshSaveTask, which ends the refresh after saving.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import com.android.volley.Response;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryHelper;
import com.h2.model.db.Diary;

import java.util.List;

import org.json.JSONObject;

class DiaryRefreshResponseListener implements Response.Listener<JSONObject> {

    final BaseDiaryListFragment fragment;

    DiaryRefreshResponseListener(final BaseDiaryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(final JSONObject response) {
        try {
            String syncTime;

            final List<Diary> diaryList = ApiResponseParser.parseFriendDiaryList(response);

            // Through short-circuiting, fetch_time is read only when status is 0. optString gives
            // an empty string for a missing key, so the stored time is left as it is. getInt
            // throws if status is absent, which the catch below handles.
            if (response.getInt("status") == 0 && !( syncTime = response.optString("fetch_time")).isEmpty()) {
                AppPreferences.setLastDiaryRefreshTime(syncTime);
            }

            if (diaryList.size() == 0) {
                this.fragment.isRefreshing = false;
                this.fragment.listViewRefreshLayout.refreshComplete();
                this.fragment.tableViewRefreshLayout.refreshComplete();
                this.fragment.noDiaryRefreshLayout.refreshComplete();
                return;
            }

            final List<Diary> uniqueDiaryList = DiaryHelper.removeDuplicateDiaries(diaryList);

            this.fragment.diarySaveTask = new DiaryRefreshSaveTask(this, uniqueDiaryList);
            this.fragment.diarySaveTask.execute(new Void[0]);
        } catch (final Exception e) {
            e.printStackTrace();
            this.fragment.isRefreshing = false;
            this.fragment.listViewRefreshLayout.refreshComplete();
            this.fragment.tableViewRefreshLayout.refreshComplete();
            this.fragment.noDiaryRefreshLayout.refreshComplete();
        }
    }

}
