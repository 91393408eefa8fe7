/*
 * On confirmation, passes the picker's date and the report's current end to applyCustomRange, then
 * logs complete_start_date. Reading the end at confirm time keeps any earlier end pick.
 */
package com.dalverex.h2.fragment.settings.report;

import com.dalverex.h2.customview.SelectCallback;

class StartDateConfirmListener implements SelectCallback {
    final ReportFragment fragment;

    StartDateConfirmListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect() {
        // apply start date selected, end date shouldn't change
        fragment.applyCustomRange(fragment.datePickerDialog.getDate(), fragment.report.getEndDate());
        fragment.logEvent("complete_start_date");
    }
}
