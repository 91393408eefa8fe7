/*
 * Finishes the oral-medicine type screen. It logs the tap, saves the preferred insulin and oral
 * lists with their servings, and requests an upload if either list save reported true. It then
 * posts a DiaryChangedEvent with both lists and closes the activity with a slide-down animation.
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

class OralTypeDoneClickListener implements View.OnClickListener {
    final OralTypeFragment fragment;

    OralTypeDoneClickListener(OralTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEventLegacy(
                fragment.getActivity(), Analytics.oralSelection,
                Analytics.userAction, Analytics.tap, "next", null);
        boolean ret2 = AppPreferences.saveInsulinList(fragment.prefInsulinList);
        // Unlike ||, the |= operator runs the oral save even after the insulin save returned true,
        // so both lists are always written.
        ret2 |= AppPreferences.saveOralMedicineList(fragment.prefOralList);
        // Servings are saved whatever the list saves returned.
        AppPreferences.saveInsulinServings(fragment.prefInsulinList);
        AppPreferences.saveOralMedicineServings(fragment.prefOralList);
        if (ret2) {
            AppPreferences.needsReportSync = true;
            H2Api.uploadMedicines(H2Application.getInstance().getApplicationContext());
        }

        // Only the insulin and oral lists are sent, and the third argument is null.
        EventBus.getDefault().post(
                new DiaryChangedEvent(
                        fragment.prefInsulinList, fragment.prefOralList, null));

        // overridePendingTransition is called right after finish, so the slide_down exit animation
        // applies to this closing activity.
        fragment.getActivity().finish();
        fragment.getActivity().overridePendingTransition(0, R.anim.slide_down);
    }
}
