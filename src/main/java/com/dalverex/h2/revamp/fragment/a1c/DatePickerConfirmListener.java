/*
 * Applies a date picked on the confirm screen. The date is copied into the entry's recorded time.
 * It is also shown in a1cDateTV, formatted with the static UTC formatter from A1CBaseFragment. The
 * listener then logs complete_date_picker under A1C_New_Preview.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import com.dalverex.h2.customview.SelectCallback;

import java.util.HashMap;
import java.util.Map;

class DatePickerConfirmListener implements SelectCallback {

    final A1CConfirmFragment fragment;

    DatePickerConfirmListener(final A1CConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect() {
        // set the new value back to entry record
        fragment.entry.setRecordedAt(fragment.datePicker.getDate());
        String datestr = A1CBaseFragment.utcDateFormat.format(fragment.datePicker.getDate());
        fragment.a1cDateTV.setText(datestr);
        Map<Integer, String> eventArg = new HashMap<>();
        eventArg.put(1, datestr);
        fragment.trackEvent("A1C_New_Preview", "complete_date_picker", null);
    }
}
