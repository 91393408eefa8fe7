/*
 * Makes mmol/L the default glucose unit if it is not already. In that case it also resets the
 * stored blood-glucose target range for that unit and saves the settings. In every case it then
 * shows the sync popup.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;

class MmolUnitClickListener implements View.OnClickListener {

    MmolUnitClickListener(SyncFragment syncFragment) {
        fragment = syncFragment;
    }

    public void onClick(View view) {
        // The comparison ignores case, so a stored "MMOL/L" counts as already set and the target
        // range is not reset.
        if (!"mmol/L".equalsIgnoreCase(AppPreferences.getDefaultUnitOfLocale())) {
            AppPreferences.setDefaultUnitOfLocale("mmol/L");
            UserSetting currentUserSetting = AppPreferences.getUserSetting();
            currentUserSetting.getTargetRange().getBloodGlucoseTargetRange()
            .resetTargetRange("mmol/L");
            AppPreferences.saveUserSetting(currentUserSetting);
        }
        fragment.showSyncPopup();
    }

    final SyncFragment fragment;
}
