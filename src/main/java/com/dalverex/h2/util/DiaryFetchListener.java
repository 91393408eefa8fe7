/*
 * Handles a diary fetch response. It parses the diary list and, when the status is 0, records the
 * server's fetch time. It then removes duplicate diaries and hands the rest to DiarySaveTask for
 * saving in the background.
 */
package com.dalverex.h2.util;

import com.android.volley.Response;
import com.dalverex.h2.api.ApiResponseParser;
import com.h2.model.db.Diary;

import java.util.List;

import org.json.JSONObject;

final class DiaryFetchListener implements Response.Listener<JSONObject> {

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(JSONObject response) {
        try {
            // Parsing happens before the status check, so a parse exception skips the fetch-time
            // update as well.
            List<Diary> diaries = ApiResponseParser.parseFriendDiaryList(response);
            if (response.getInt("status") == 0) {
                String fetchTime = response.optString("fetch_time");
                // optString gives an empty string when fetch_time is absent, and in that case the
                // earlier stored time is kept.
                if (!fetchTime.isEmpty()) {
                    AppPreferences.setLastDiaryRefreshTime(fetchTime);
                }
            }
            // An empty result never starts DiarySaveTask, so its refresh events and its reset of
            // the refresh flag do not happen.
            if (diaries.size() == 0) {
                return;
            }
            diaries = DiaryHelper.removeDuplicateDiaries(diaries);
            new DiarySaveTask(
                    this, diaries).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
