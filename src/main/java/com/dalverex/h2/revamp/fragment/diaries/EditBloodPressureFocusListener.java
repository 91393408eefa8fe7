/*
 * Logs which blood-pressure input field the user starts typing into. The focused view's id is
 * matched to "systolic", "diastolic" or "pulse", and an input event is sent under the
 * blood-pressure editing screen.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

/*package*/ class EditBloodPressureFocusListener implements View.OnFocusChangeListener
{
    private final EditBloodPressureFragment fragment;

    /*package*/ EditBloodPressureFocusListener(EditBloodPressureFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Only gaining focus counts. Losing focus sends nothing, so each event marks the start of
        // editing a field.
        if (hasFocus)
        {
            switch (v.getId())
            {
                case R.id.systolic_value_edit_text:
                    Analytics.logEventLegacy(fragment.getActivity(), Analytics.editBp, Analytics.userAction, Analytics.input, "systolic", null);
                    break;
                case R.id.diastolic_value_edit_text:
                    Analytics.logEventLegacy(fragment.getActivity(), Analytics.editBp, Analytics.userAction, Analytics.input, "diastolic", null);
                    break;
                case R.id.pulse_value_edit_text:
                    Analytics.logEventLegacy(fragment.getActivity(), Analytics.editBp, Analytics.userAction, Analytics.input, "pulse", null);
                    break;
                // Views with any other id get this listener without being logged.
                default:
                    break;
            }
        }
    }
}
