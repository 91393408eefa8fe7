/*
 * Completes oral medicine selection. It saves the preferred oral list, and only when that save
 * reports true does it also save servings, mark a report sync as needed and request an upload. It
 * then posts a DiaryChangedEvent carrying just the oral list, closes the activity and logs the
 * tap.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.event.DiaryChangedEvent;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

class OralTypeNextClickListener implements View.OnClickListener {
    final OralTypeFragment fragment;

    OralTypeNextClickListener(OralTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Unlike the done listener, this listener writes servings only when the list save returns
        // true, so when the save reports false the servings stay as they were.
        if (AppPreferences.saveOralMedicineList(fragment.prefOralList)) {
            AppPreferences.saveOralMedicineServings(fragment.prefOralList);
            AppPreferences.needsReportSync = true;
            H2Api.uploadMedicines(H2Application.getInstance().getApplicationContext());
        }

        // The event is posted whether or not anything was saved, with null for the insulin list
        // and the third argument.
        EventBus.getDefault().post(
                new DiaryChangedEvent(null, fragment.prefOralList, null));

        fragment.getActivity().finish();
        fragment.getActivity().overridePendingTransition(0, R.anim.slide_down);
        // The tap is logged last, after the close has been requested.
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.oralSelection,
                Analytics.userAction, Analytics.tap, "next", null);
    }
}
