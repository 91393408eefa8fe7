/*
 * Copies each switch toggle into the fragment's shared friendSetting and then sends the whole
 * setting to the server through saveSettings.
 */
package com.dalverex.h2.fragment.partners;

import android.widget.CompoundButton;

import com.evvezo.cn.android.h2syncapp.R;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  final NotificationSettingsFragment fragment;

  CheckedChangeListener(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // The switch id picks which flag to update. An unknown id changes nothing, but the save below
    // still runs.
    switch (buttonView.getId()) {
      case R.id.swNotfiyWhenNewData:
        fragment.friendSetting.setIsNewDataSyncedOn(isChecked);
        break;
      case R.id.swBeyondTargetRange:
        fragment.friendSetting.setIsBgBeyondTargetRange(isChecked);
        break;
      case R.id.switch_bp_beyond_target:
        fragment.friendSetting.setIsBpBeyondTargetRange(isChecked);
        break;
      default:
        break;
    }

    // The entire object is sent, not just the flag that changed, so each toggle resends every
    // current value, including both not-updated day counts.
    fragment.saveSettings(fragment.friendSetting);
  }
}
