/*
 * Stores the number picker's value in EditAgeFragment.selectedAge only when scrolling comes to
 * rest, so values passed over during a fling or drag never reach the fragment.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import net.simonvt.numberpicker.NumberPicker;

class EditAgeNumberPickerListener implements NumberPicker.OnScrollListener {
  final EditAgeFragment fragment;

  EditAgeNumberPickerListener(EditAgeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrollStateChange(NumberPicker picker, int scrollState) {
    switch(scrollState) {
    case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
      fragment.selectedAge = picker.getValue();
      break;
    default: break;
    }
  }
}
