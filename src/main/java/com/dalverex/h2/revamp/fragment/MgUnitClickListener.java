/*
 * Makes mg/dL the default glucose unit if it is not already. In that case it also resets the
 * stored blood-glucose target range for that unit and saves the settings. In every case it then
 * shows the sync popup.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;

class MgUnitClickListener implements View.OnClickListener {

    MgUnitClickListener(SyncFragment syncFragment) {
        fragment = syncFragment;
    }

    public void onClick(View view) {
        // The comparison ignores case, so a stored "MG/DL" counts as already set and the target
        // range is not reset.
        if (!"mg/dL".equalsIgnoreCase(AppPreferences.getDefaultUnitOfLocale())) {
            AppPreferences.setDefaultUnitOfLocale("mg/dL");
            UserSetting currentUserSetting = AppPreferences.getUserSetting();
            currentUserSetting.getTargetRange().getBloodGlucoseTargetRange()
            .resetTargetRange("mg/dL");
            AppPreferences.saveUserSetting(currentUserSetting);
        }
        fragment.showSyncPopup();
    }

    final SyncFragment fragment;
}
