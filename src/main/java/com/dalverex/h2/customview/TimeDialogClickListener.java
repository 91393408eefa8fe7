/*
 * Handles both buttons of the time dialog, telling them apart by view id. Select combines the
 * chosen day label with the hour and minute into dialog.selected and accepts the result only if it
 * is not in the future. Cancel restores the initial time. Each path logs an analytics event with
 * the dialog's tag unless select throws first.
 */
package com.dalverex.h2.customview;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class TimeDialogClickListener implements View.OnClickListener {
    final CustomTimeDialog dialog;

    TimeDialogClickListener(CustomTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case(R.id.select):
                try {
                    // Starts from now in US locale, so the current seconds and milliseconds are
                    // kept.
                    Calendar cal = Calendar.getInstance(Locale.US);
                    cal.set(Calendar.HOUR_OF_DAY, dialog.hourPicker.getValue());
                    cal.set(Calendar.MINUTE, dialog.minutePicker.getValue());

                    Calendar entryDate = Calendar.getInstance();
                    SimpleDateFormat formatter = new SimpleDateFormat(H2Utils.getDateTimePattern(false));
                    // Parses the label shown at the picker's value index, using the same pattern
                    // that formatted it.
                    entryDate.setTime(formatter.parse(dialog.datePicker.getDisplayedValues()[dialog.datePicker.getValue()]));
                    cal.set(Calendar.YEAR, entryDate.get(Calendar.YEAR));
                    cal.set(Calendar.MONTH, entryDate.get(Calendar.MONTH));
                    // DAY_OF_YEAR is set last, so the calendar resolves the date from the parsed
                    // year and its day of year.
                    cal.set(Calendar.DAY_OF_YEAR, entryDate.get(Calendar.DAY_OF_YEAR));

                    // selected is updated before the future check, so a rejected time still stays
                    // in selected.
                    dialog.selected = (Calendar)cal.clone();

                    // Compared with now to the minute, so today at even one minute past the clock
                    // is rejected.
                    if (CustomTimeDialog.compareDateTime(dialog.selected, Calendar.getInstance(Locale.US)) > 0) {
                        // Hour and minute snap back to the initial time; the date picker is not
                        // reset.
                        dialog.hourPicker.setValue(dialog.initial.get(Calendar.HOUR_OF_DAY));
                        dialog.minutePicker.setValue(dialog.initial.get(Calendar.MINUTE));

                        DialogHelper.showDialog(dialog.getContext(), 0, dialog.getContext().getString(R.string.manual_time_invalid), R.string.close, null);
                    }
                    else {
                        if (dialog.callback != null) {
                            dialog.callback.onTimeSet();
                        }
                        dialog.dismiss();
                    }

                    // Logged whether the time was accepted or rejected.
                    Analytics.logEventLegacy(dialog.context, dialog.tag, Analytics.userAction, Analytics.tap, "time_set", null);

                }
                catch(Exception e) {
                    // A parse failure ends here: no analytics event is logged and the dialog stays
                    // open.
                    e.printStackTrace();
                }
                break;
            case(R.id.cancel):
                // Cancel resets selected to a copy of the initial time and does not call the
                // callback.
                dialog.selected = (Calendar)dialog.initial.clone();
                dialog.dismiss();

                Analytics.logEventLegacy(dialog.context, dialog.tag, Analytics.userAction, Analytics.tap, "time_cancel", null);

                break;
        }
    }
}
