/*
 * Saves the insulin selection and closes the screen. It persists the list, posts a
 * DiaryChangedEvent carrying it, finishes the activity with a slide-down exit and logs a next tap.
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

class InsulinTypeSaveClickListener implements View.OnClickListener {
    final InsulinTypeFragment fragment;

    InsulinTypeSaveClickListener(InsulinTypeFragment insulinTypeFragment) {
        fragment = insulinTypeFragment;
    }

    @Override
    public void onClick(View view) {
        // Servings are saved, the report sync flag is set and medicines are uploaded only when
        // saveInsulinList returns true. The change event is posted either way.
        if (AppPreferences.saveInsulinList(fragment.insulinList)) {
            AppPreferences.saveInsulinServings(fragment.insulinList);
            AppPreferences.needsReportSync = true;
            H2Api.uploadMedicines(H2Application.getInstance().getApplicationContext());
        }
        EventBus.getDefault().post(new DiaryChangedEvent(fragment.insulinList, null, null));
        fragment.getActivity().finish();
        // overridePendingTransition comes right after finish so the slide_down animation applies
        // to this exit.
        fragment.getActivity().overridePendingTransition(0, R.anim.slide_down);
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.insulinSelection, Analytics.userAction, Analytics.tap, "next", null);
    }
}
