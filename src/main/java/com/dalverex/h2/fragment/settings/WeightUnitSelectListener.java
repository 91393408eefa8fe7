/*
 * Applies a weight unit chosen in the unit dialog: it sets the fragment's weightUnit and its
 * label, logs the choice, then closes the dialog.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

class WeightUnitSelectListener implements View.OnClickListener {
    final UnitSettingsFragment fragment;

    WeightUnitSelectListener(UnitSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The same two option ids as the glucose dialog map here to kg and lb; any other id keeps
        // the previous unit and label.
        switch (view.getId()) {
            case R.id.unit_setting_one:
                fragment.weightUnit = "kg";
                fragment.weightUnitTextView.setText(R.string.weight_unit_kg);
                break;
            case R.id.unit_setting_two:
                fragment.weightUnit = "lb";
                fragment.weightUnitTextView.setText(R.string.weight_unit_lb);
                break;
        }

        Map<Integer, String> params = new HashMap<Integer, String>();
        // Parameter 1 carries kg or lb, or the earlier value when no case matched.
        params.put(1, fragment.weightUnit);

        Analytics.logEventWithParamsLegacy(H2Application.getInstance().getApplicationContext(), Analytics.unitSettings, Analytics.userAction, Analytics.tap, "weight_unit_option", null, params);
        // Dismissed last, after logging, unlike the glucose handler, which dismisses before
        // logging.
        fragment.unitDialog.dismiss();
    }
}
