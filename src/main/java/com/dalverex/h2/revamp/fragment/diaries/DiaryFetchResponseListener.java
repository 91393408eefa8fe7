/*
 * Handles a successful diary fetch for BaseDiaryListFragment. The response is parsed using the
 * fragment's isFriend flag. An empty list turns off canLoad and calls onDiariesLoaded(true) on
 * MainActivity. Otherwise duplicates are removed and a DiaryFetchSaveTask, kept in diarySaveTask,
 * writes them in the background.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.support.v4.app.FragmentActivity;

import com.android.volley.Response;
import com.dalverex.h2.MainActivity;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.util.DiaryHelper;
import com.h2.model.db.Diary;

import java.util.List;

import org.json.JSONObject;

class DiaryFetchResponseListener implements Response.Listener<JSONObject> {

    final BaseDiaryListFragment fragment;

    DiaryFetchResponseListener(final BaseDiaryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(final JSONObject response) {
        try {
            final List<Diary> diaryList = ApiResponseParser.parseDiaryList(response, this.fragment.isFriend);

            if (diaryList.size() == 0) {
                this.fragment.canLoad = false;

                final FragmentActivity activity = this.fragment.getActivity();
                // getActivity is null when the fragment is detached, and then the activity call is
                // skipped.
                if (activity != null) {
                    ((MainActivity) activity).onDiariesLoaded(true);
                }
                return;
            }

            final List<Diary> uniqueDiaryList = DiaryHelper.removeDuplicateDiaries(diaryList);

            // The save task clears isLoadingDiaries when it finishes.
            this.fragment.diarySaveTask = new DiaryFetchSaveTask(this, uniqueDiaryList);
            this.fragment.diarySaveTask.execute(new Void[0]);
        } catch (final Exception e) {
            e.printStackTrace();
            // A parse failure clears the loading flag here, because no save task was started to do
            // it.
            this.fragment.isLoadingDiaries = false;
        }
    }

}
