/*
 * Applies the blood glucose unit chosen in the unit dialog: the tapped option sets the fragment's
 * unitType, the label shows it and the dialog closes. If the choice differs from the unit in the
 * user's saved settings, every NewDiaryFragment in the adapter's fragment stacks is told to
 * refresh. The choice is then logged to analytics.
 */
package com.dalverex.h2.fragment.settings;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.fragment.diaries.NewDiaryFragment;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class UnitSettingsUnitSelectListener implements View.OnClickListener {
    final UnitSettingsFragment fragment;

    UnitSettingsUnitSelectListener(UnitSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Read before the switch so the comparison uses the saved unit, not the new choice.
        String oldUnit = fragment.userSetting.getUnitType();
        // Any other view id leaves unitType at its previous value.
        switch (view.getId()) {
            case R.id.unit_setting_one:
                fragment.unitType = "mg/dL";
                break;
            case R.id.unit_setting_two:
                fragment.unitType = "mmol/L";
                break;
        }

        fragment.glucoseUnitTextView.setText(fragment.unitType);
        fragment.unitDialog.dismiss();

        // Compared ignoring case, so mg/dl and mg/dL count as the same unit.
        if(!fragment.unitType.equalsIgnoreCase(oldUnit)){
            // Let open diary screens refresh with the new unit
            Iterator iterator = fragment.getAdapter().getFragmentStacks().values().iterator();
            while (iterator.hasNext()) {
                // Each map value is a list of fragments, and only diary fragments receive the
                // change_unit bundle.
                for(BaseFragment f : (List<BaseFragment>) iterator.next()){
                    if(f instanceof NewDiaryFragment){
                        Bundle bundle = new Bundle();
                        bundle.putString("change_unit", "change_unit");
                        ((NewDiaryFragment) f).restoreState(bundle);
                    }
                }
            }
        }

        Map<Integer, String> params = new HashMap<Integer, String>();
        // The chosen unit is sent as analytics parameter 1.
        params.put(1, fragment.unitType);

        Analytics.logEventWithParamsLegacy(H2Application.getInstance().getApplicationContext(), Analytics.unitSettings, Analytics.userAction, Analytics.tap, "bg_unit_option", null, params);
    }
}
