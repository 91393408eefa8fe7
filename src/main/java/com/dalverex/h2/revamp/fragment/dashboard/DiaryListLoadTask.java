/*
 * Loads the diary list in the background and then hands it to the glucose, blood pressure and
 * weight child fragments.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;

import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

class DiaryListLoadTask extends AsyncTask<Void, Void, List<Diary>> {
  final DashBoardWrapperFragment fragment;

  DiaryListLoadTask(DashBoardWrapperFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  protected List<Diary> doInBackground(Void... params) {
    List<Diary> diaryList = new ArrayList<>();
    // With no user set, every valid glucose entry comes from the local repository, with no start
    // date. For a partner, the fetched partnerDiaries list is used only when it is not empty;
    // otherwise the empty list created above is returned.
    if (fragment.user == null) {
      diaryList = DiaryRepository.getInstance().findValid(DiaryMeasure.GlucoseValue);
    } else {
      if (CollectionUtils.isNotEmpty(fragment.partnerDiaries)) {
        diaryList = fragment.partnerDiaries;
      }
    }
    return diaryList;
  }

  @Override
  protected void onPostExecute(List<Diary> diaries) {
    // This runs on the main thread, and all three fragments receive the same list instance.
    fragment.glucoseFragment.updateLatestReading(diaries);
    fragment.bloodPressureFragment.updateLatestReading(diaries);
    fragment.weightFragment.updateWeightViews(diaries);
  }
}
