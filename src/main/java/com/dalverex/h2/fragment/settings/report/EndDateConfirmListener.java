/*
 * On confirmation, passes the report's current start and the picker's date to applyCustomRange,
 * then logs the event. Reading the start at confirm time keeps any earlier start pick.
 */
package com.dalverex.h2.fragment.settings.report;

import com.dalverex.h2.customview.SelectCallback;

class EndDateConfirmListener implements SelectCallback {
    final ReportFragment fragment;

    EndDateConfirmListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect() {
        // apply end date selected, start date shouldn't change
        fragment.applyCustomRange(fragment.report.getStartDate(), fragment.datePickerDialog.getDate());
        fragment.logEvent("confirm_end_date");
    }
}
