/*
 * Logs an analytics input event when the weight or body-fat goal field gains focus. Each field
 * uses its own event name and label.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.evvezo.cn.android.h2syncapp.R;

class EditGoalFocusListener implements View.OnFocusChangeListener {

    final EditGoalDialogFragment fragment;

    EditGoalFocusListener(EditGoalDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus is logged; losing focus does nothing, so each entry into a field logs
        // once.
        if (hasFocus) {
            // Views with any other id fall through the switch without logging.
            switch (v.getId()) {
                case R.id.weight_value_edit_text:
                    Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(),
                            "Weight_Goal", Analytics.userAction, Analytics.input,
                            "weight", null);
                    break;
                case R.id.body_fat_value_edit_text:
                    Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(),
                            "Body_Fat_Goal", Analytics.userAction, Analytics.input,
                            "body_fat", null);
                    break;
            }
        }
    }
}
