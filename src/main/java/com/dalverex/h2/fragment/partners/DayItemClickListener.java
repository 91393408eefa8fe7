/*
 * Handles a tap in the day list. The position of the tapped row becomes the new day count for the
 * kind named by updateDayType, and the bundle goes back to the previous screen.
 */
package com.dalverex.h2.fragment.partners;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class DayItemClickListener implements AdapterView.OnItemClickListener {
  final SelectDayFragment fragment;

  DayItemClickListener(SelectDayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Bundle bundle = fragment.getPageBundle();
    if (fragment.setting != null) {
      // Any value other than "bg_not_update_days" updates the blood-pressure count. For example,
      // tapping the third row stores 2.
      if (fragment.updateDayType.equals("bg_not_update_days")) {
        fragment.setting.setNotUpdatedDays(position);
      } else {
        fragment.setting.setBpNotUpdatedDays(position);
      }
      // If setting is null, this key is left out and the caller gets no changed setting.
      bundle.putSerializable("friend_ntification_setting", fragment.setting);
    }
    fragment.goBackWithResult(bundle);
  }
}
