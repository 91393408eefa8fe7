/*
 * Parses a fetched diary list response. An empty list reports loaded to the main activity and
 * closes the progress dialog. A non-empty list is deduplicated and handed to DiaryImportTask,
 * which closes the dialog later.
 */
package com.dalverex.h2;

import com.android.volley.Response;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.util.DiaryHelper;
import com.h2.model.db.Diary;

import java.util.List;

import org.json.JSONObject;

class FetchDiaryResponseListener implements Response.Listener<JSONObject> {
    final MainActivity mainActivity;
    
    FetchDiaryResponseListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            List<Diary> diaries = ApiResponseParser.parseFriendDiaryList(jsonObject);
            // When there are no diaries and mainActivity is null, nothing is reported.
            if (diaries.size() == 0) {
                if (mainActivity != null) {
                    mainActivity.onDiariesLoaded(true);
                    mainActivity.progressDialog.dismissDialog();
                    return;
                }
            } else {
                List<Diary> deduplicatedDiaries = DiaryHelper.removeDuplicateDiaries(diaries);
                new DiaryImportTask(this, deduplicatedDiaries).execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
            mainActivity.showUpdateFailDialog();
        }
    }
}
