/*
 * Logs an input analytics event under editWeight when the weight or body-fat field gains focus,
 * labelled "weight" or "body_fat" and sent through the fragment's activity.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

class EditWeightFocusListener implements  View.OnFocusChangeListener {

    final EditWeightFragment fragment;

    EditWeightFocusListener(EditWeightFragment editWeightFragment) {
        fragment = editWeightFragment;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        // Only gaining focus is logged. Losing focus, or focus on any view other than the two
        // fields, does nothing.
        if (flag) {
            switch (view.getId()) {
            case  R.id.weight_value_edit_text:
                Analytics.logEventLegacy(fragment.getActivity(), Analytics.editWeight, Analytics.userAction, Analytics.input, "weight", null);
                break;
            case R.id.body_fat_value_edit_text:
                Analytics.logEventLegacy(fragment.getActivity(), Analytics.editWeight, Analytics.userAction, Analytics.input, "body_fat", null);
                break;
            }

        }
    }
}
