/*
 * Logs an input analytics event, tagged with the fragment's goalType and the field type, when a
 * goal field gains focus; losing focus logs nothing.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

class EditGoalFocusChangeListener implements View.OnFocusChangeListener {
    final EditGoalFragment fragment;

    EditGoalFocusChangeListener(EditGoalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String type;
            switch (v.getId()) {
                case R.id.weight_value_edit_text:
                    type = "weight";
                    break;
                case R.id.body_fat_value_edit_text:
                    type = "body_fat";
                    break;
                // Any other focused view is still reported, with an empty type string.
                default:
                    type = "";
            }
            Analytics.sendInputEvent(fragment.goalType, type);
        }
    }
}
