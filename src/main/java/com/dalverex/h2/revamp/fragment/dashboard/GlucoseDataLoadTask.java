/*
 * Loads glucose diaries into the fragment in the background, then pushes them to the child
 * fragments on the main thread and closes the loading dialog.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;

import com.dalverex.h2.util.DiaryWeightHelper;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;

class GlucoseDataLoadTask extends AsyncTask<Void, Void, Void> {
  final DashBoardWrapperFragment fragment;

  GlucoseDataLoadTask(DashBoardWrapperFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  protected Void doInBackground(Void... params) {
    // Own diaries come from the local store, a partner's from the fetched list
    if (fragment.user == null) {
      fragment.glucoseDiaries = DiaryRepository.getInstance()
          .findValidSince(DiaryMeasure.GlucoseValue, fragment.startDate);
    } else {
      // Iterables.filter returns a lazy view, so copying it into a new list keeps glucoseDiaries
      // from tracking later changes to partnerDiaries.
      fragment.glucoseDiaries =
          com.google.common.collect.Lists.newArrayList(com.google.common.collect.Iterables.filter(fragment.partnerDiaries, fragment.userDiaries));
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void aVoid) {
    // The child fragments are updated before the loading dialog is dismissed. The weight and
    // body-fat record counts are saved only when isFriend is false.
    fragment.updateChildFragments(fragment.glucoseDiaries);
    if (!fragment.isFriend) {
      DiaryWeightHelper.saveWeightRecordCount(fragment.glucoseDiaries);
      DiaryWeightHelper.saveBodyFatRecordCount(fragment.glucoseDiaries);
    }
    fragment.loadingDialog.dismissDialog();
  }
}
