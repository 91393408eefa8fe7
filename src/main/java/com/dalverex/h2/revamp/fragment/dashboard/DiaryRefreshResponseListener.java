/*
 * Handles the server reply to a diary refresh: it records the reply's fetch time when status is 0,
 * then either ends the pull-to-refresh at once when no diaries came back or hands the
 * de-duplicated diaries to a SaveDiariesTask, which ends the refresh after saving.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryHelper;
import com.h2.model.db.Diary;

import java.util.List;

import org.json.JSONObject;

class DiaryRefreshResponseListener
    implements com.android.volley.Response.Listener<JSONObject>
{
    final DashBoardFragment fragment;

    DiaryRefreshResponseListener(DashBoardFragment dashBoardFragment)
    {
        fragment = dashBoardFragment;
    }

    @Override
    public void onResponse(JSONObject jsonObject)
    {
        try
        {
            // Parsing runs before the status check, so a reply that fails to parse lands in the
            // catch block without storing a fetch time.
            List<Diary> list = ApiResponseParser.parseFriendDiaryList(jsonObject);
            if (jsonObject.getInt("status") == 0)
            {
                String fetchTime = jsonObject.optString("fetch_time");
                if (!fetchTime.isEmpty())
                {
                    AppPreferences.setLastDiaryRefreshTime(fetchTime);
                }
            }
            if (list.size() == 0)
            {
                fragment.syncing = false;
                fragment.dashBoardRefreshLayout.refreshComplete();
            } else
            {
                List<Diary> diaries = DiaryHelper.removeDuplicateDiaries(list);
                fragment.refreshTask = new SaveDiariesTask(this, diaries);
                fragment.refreshTask.execute(new Void[0]);
            }
        }
        catch (Exception exception)
        {
            // Any failure, including a missing status field, must still clear syncing and finish
            // the refresh, or the pull handler would refuse every later pull.
            exception.printStackTrace();
            fragment.syncing = false;
            fragment.dashBoardRefreshLayout.refreshComplete();
        }
    }
}
