/*
 * Click handler for the blood-pressure editor's error dismissal. Its only action is to log a
 * "dismiss_error" tap; it does not change any view itself.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;

/*package*/ class EditBloodPressureDismissErrorClickListener implements View.OnClickListener
{
    private final EditBloodPressureFragment fragment;

    /*package*/ EditBloodPressureDismissErrorClickListener(EditBloodPressureFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.editBp, Analytics.userAction, Analytics.tap, "dismiss_error", null);
    }
}
