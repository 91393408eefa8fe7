/*
 * Opens the unit-choice dialog, but only while a network connection is available. Each click
 * builds a new Dialog and stores it in fragment.unitDialog, so UnitSettingClickListener can
 * dismiss it. All three dialog buttons share one listener that branches on the view id. The icon
 * next to the currently saved unit is switched to a marked image.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.dalverex.h2.util.AppPreferences;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

class ChangeUnitClickListener implements View.OnClickListener {

    final A1CEntryFragment fragment;

    ChangeUnitClickListener(final A1CEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without a network the click does nothing, and no message is shown.
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity()))
            return;

        fragment.unitDialog = new Dialog(fragment.getActivity(), R.style.Theme_Dialog);
        fragment.unitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fragment.unitDialog.setContentView(R.layout.a1c_unit_setting_dialog);
        // Full width, height sized to the dialog's content.
        fragment.unitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        fragment.unitDialog.findViewById(R.id.unit_setting_precent).setOnClickListener(fragment.unitSettingClickListener);
        fragment.unitDialog.findViewById(R.id.unit_setting_mmol).setOnClickListener(fragment.unitSettingClickListener);
        fragment.unitDialog.findViewById(R.id.cancel).setOnClickListener(fragment.unitSettingClickListener);

        String unit = AppPreferences.getA1cUnitType();
        // A null unit, or any value other than the two known ones, leaves both icons at their
        // layout defaults.
        if (unit != null)
            if (unit.equals("%")) {
                ((ImageView) fragment.unitDialog.findViewById(R.id.unit_setting_precent_icon)).setImageResource(R.drawable.diary_sport_time_o);
            } else if (unit.equals("mmol/mol")) {
                ((ImageView) fragment.unitDialog.findViewById(R.id.unit_setting_mmol_icon)).setImageResource(R.drawable.diary_sport_time_o);
            }

        fragment.unitDialog.show();
    }

}
