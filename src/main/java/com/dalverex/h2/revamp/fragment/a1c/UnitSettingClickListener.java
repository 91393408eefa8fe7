/*
 * Handles all three buttons of the unit dialog. Choosing "%" or "mmol/mol" saves the unit, swaps
 * in the matching key set and empties the field. Afterwards, for every button including cancel,
 * the unit label is reloaded, a UnitChangedEvent is posted and the dialog is dismissed.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.view.View;

import com.dalverex.h2.event.UnitChangedEvent;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

class UnitSettingClickListener implements View.OnClickListener {

    final A1CEntryFragment fragment;

    UnitSettingClickListener(final A1CEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unit_setting_precent:
                AppPreferences.setA1cUnitType("%");
                // The adapter is cleared, refilled and then notified, so the grid redraws with the
                // new key set.
                fragment.keyboardAdapter.clear();
                if (fragment.decimalSeparator == ',') {
                    fragment.keyboardAdapter.addAll(fragment.getResources().getStringArray(R.array.keyboard_with_comma));
                } else {
                    fragment.keyboardAdapter.addAll(fragment.getResources().getStringArray(R.array.keyboard_with_point));
                }
                fragment.keyboardAdapter.notifyDataSetChanged();
                // The field is emptied because the typed characters were entered under the
                // previous unit's rules.
                fragment.a1cValueET.setText("");
                break;
            case R.id.unit_setting_mmol:
                AppPreferences.setA1cUnitType("mmol/mol");
                fragment.keyboardAdapter.clear();
                fragment.keyboardAdapter.addAll(fragment.getResources().getStringArray(R.array.keyboard_normal));
                fragment.keyboardAdapter.notifyDataSetChanged();
                fragment.a1cValueET.setText("");
                break;
        }
        // Cancel matches no case but still reaches this point. The label is rewritten with the
        // unchanged unit, and the event is still posted.
        String unit = AppPreferences.getA1cUnitType();
        fragment.unitTV.setText(unit);
        UnitChangedEvent event = new UnitChangedEvent();
        EventBus.getDefault().post(event);
        // unitDialog was set by ChangeUnitClickListener when it opened this dialog.
        fragment.unitDialog.dismiss();
    }
}
