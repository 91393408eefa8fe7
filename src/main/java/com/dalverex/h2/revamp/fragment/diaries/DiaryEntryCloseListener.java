/*
 * Closes the new-diary-entry flow when its close button is tapped. It logs a cancel event,
 * finishes the hosting activity and plays a slide-down exit animation.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.evvezo.cn.android.h2syncapp.R;

class DiaryEntryCloseListener implements View.OnClickListener {

    final DiaryEntryFragment fragment;

    DiaryEntryCloseListener(DiaryEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEventLegacy(
                H2Application.getInstance().getApplicationContext(),
                Analytics.newEntryStart, Analytics.userAction, Analytics.tap,
                Analytics.cancel, null);
        fragment.getActivity().finish();
        // The transition override has to come right after finish() to affect this close. Passing 0
        // means no enter animation, and the closing screen slides down.
        fragment.getActivity().overridePendingTransition(0, R.anim.slide_down);
    }

}
