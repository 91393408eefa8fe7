/*
 * Opens the diary editor for a tapped diary-list row and logs the tap to analytics.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.activities.EditDiaryActivity;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

class DiaryListItemClickListener implements AdapterView.OnItemClickListener {
  final DiaryListDialogFragment fragment;

  DiaryListItemClickListener(DiaryListDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Clearing the dialog window's animations first leaves only the slide_up/disappear transition
    // set below.
    fragment.getDialog().getWindow().setWindowAnimations(0);
    // This reuses the fragment's own arguments bundle and adds DIARY_ENTRY to it, so the fragment
    // must have been created with arguments.
    Bundle b = fragment.getArguments();
    b.putSerializable("DIARY_ENTRY",
        (Diary) fragment.adapter.getItem(position));
    Intent i = new Intent(fragment.getActivity(), EditDiaryActivity.class);
    i.putExtras(b);
    fragment.startActivity(i);
    // Android applies a pending transition only when it is called right after startActivity, so
    // these two lines must stay together.
    fragment.getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
    Analytics.logEventLegacy(fragment.getActivity(), fragment.trackingLabel,
        Analytics.userAction,
        Analytics.tap, "diary", null);
  }
}
