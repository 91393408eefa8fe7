/*
 * When the time picker reports a chosen time, shows it in the record-time field using the
 * date-time pattern from H2Utils and stores it, with milliseconds cleared, as the diary's recorded
 * time.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.dalverex.h2.customview.TimeCallback;
import com.dalverex.h2.util.DiaryHelper;
import com.dalverex.h2.util.H2Utils;

class RecordTimeChangeListener implements TimeCallback {
  final EditDiaryFragment fragment;
  
  RecordTimeChangeListener(EditDiaryFragment editDiaryFragment) {
    fragment = editDiaryFragment;
  }

  @Override
  public void onTimeSet() {
    String dateStr = new SimpleDateFormat(H2Utils.getDateTimePattern(true)).format(fragment.timePickerDialog.getDate());
    fragment.recordTime.setText(dateStr);
    Date d = (fragment.timePickerDialog != null) ? fragment.timePickerDialog.getDate() 
        : fragment.currentDate;
    // Milliseconds are zeroed before the date is stored on the diary.
    fragment.diary.setRecordedAt(DiaryHelper.clearMilliseconds(d));
  }
}
