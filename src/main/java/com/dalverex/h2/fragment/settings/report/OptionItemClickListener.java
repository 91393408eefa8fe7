/*
 * Applies the option tapped in a choice dialog to the report fragment. The tapped item becomes the
 * only checked Choice. Its label is then matched through the category against the format, period
 * or data filter strings, and each branch updates the report and views and logs an event. The
 * dialog is dismissed in every case, even when no category matches.
 */
package com.dalverex.h2.fragment.settings.report;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.revamp.model.Choice;
import com.h2.model.api.Report;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

class OptionItemClickListener implements AdapterView.OnItemClickListener {
    final ReportFragment fragment;
    /**
     * Raw list that must hold only Choice items, since the handler casts each element. The click
     * position indexes straight into it.
     */
    final List options;
    final String category;
    final Dialog dialog;

    OptionItemClickListener(ReportFragment fragment, List options, String category, Dialog dialog) {
        this.fragment = fragment;
        this.options = options;
        this.category = category;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Compares by identity, so exactly one entry ends up checked: tapping position 2 of four
        // leaves only that entry set.
        for (Choice o : (List<Choice>) options) {
            if (o != options.get(position)) {
                o.setChecked(false);
            } else {
                o.setChecked(true);
            }
        }
        String label = ((Choice) options.get(position)).getLabel();
        // Categories are told apart by comparing against localized resource strings, so the
        // category passed in must come from the same strings.
        if (category.equals(fragment.getString(R.string.format))) {
            fragment.formatTextView.setText(label);
            fragment.report.setFormat(fragment.formatFromLabel(label));
            // Preview and its separator are shown only for PDF. Any other format hides both and
            // switches the send button to the data wording.
            fragment.previewButton.setVisibility(fragment.formatFromLabel(label) == Report.Format.PDF ? View.VISIBLE : View.GONE);
            fragment.separatorView.setVisibility(fragment.formatFromLabel(label) == Report.Format.PDF ? View.VISIBLE : View.GONE);
            fragment.sendReportButton.setText(fragment.formatFromLabel(label) == Report.Format.PDF ? R.string.report_send_pdf_button : R.string.report_send_data_button);
            fragment.logEvent(fragment.formatFromLabel(label) == Report.Format.PDF ? "pdf_format" : "excel_format");
        } else if (category.equals(fragment.getString(R.string.period_title))) {
            // The period is applied before refreshViews so the views redraw from the updated
            // range.
            fragment.applyPeriod(fragment.periodFromLabel(label));
            fragment.refreshViews();
            switch (fragment.periodFromLabel(label)) {
                case fourteenDays:
                    fragment.logEvent("14_days");
                    break;

                case thirtyDays:
                    fragment.logEvent("30_days");
                    break;

                case sixtyDays:
                    fragment.logEvent("60_days");
                    break;

                case ninetyDays:
                    fragment.logEvent("90_days");
                    break;

                default:
                    break;
            }
        } else if (category.equals(fragment.getString(R.string.report_data_filter))) {
            fragment.report.setDataType(fragment.dataTypeFromLabel(label));
            fragment.refreshViews();
            switch (fragment.dataTypeFromLabel(label)) {
                case ALL:
                    fragment.logEvent("all_data");
                    break;

                case BLOOD_GLUCOSE:
                    fragment.logEvent("bg_data");
                    break;

                case BLOOD_PRESSURE:
                    fragment.logEvent("bp_data");
                    break;

                case WEIGHT:
                    fragment.logEvent("weight_data");
                    break;

                default:
                    break;
            }
        }
        dialog.dismiss();
    }
}
