/*
 * Item-click handler for a filter dialog's list. It copies the tapped option's key and value into
 * the dialog's shared selected option, refreshes the list, schedules the dialog to close, tells
 * the dialog's selection listener, and logs the choice to analytics with the value as parameter 1.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;

import java.util.HashMap;
import java.util.Map;

class BaseFilterItemClickListener implements AdapterView.OnItemClickListener {

    final BaseFilterDialog dialog;

    BaseFilterItemClickListener(final BaseFilterDialog input) {
        dialog = input;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent,
                            final View view,
                            final int position,
                            final long id) {

        // record the selected option
        dialog.selectedOption.setKey(dialog.filterOptions.get(position).getKey());
        dialog.selectedOption.setValue(dialog.filterOptions.get(position).getValue());
        // The adapter is refreshed so its rows are redrawn against the updated selected option.
        dialog.filterAdapter.notifyDataSetChanged();

        // The dismissal is posted to the list's message queue, so it runs only after this callback
        // returns and the code below has finished.
        dialog.filterListView.post(new BaseFilterDismissRunnable(this));

        // notify the listener of the selection
        if (dialog.clickListener != null) {
            // The listener receives the dialog's shared selected-option object itself, not a copy,
            // so later selections change what it holds.
            dialog.clickListener.onItemSelected(dialog.selectedOption);
        }

        final Map<Integer, String> maps = new HashMap<>();

        // Key 1 holds the selected value as a string; String.valueOf turns a null value into
        // "null".
        maps.put(1, String.valueOf(dialog.selectedOption.getValue()));

        if (dialog.user != null) {
            Analytics.logEventWithParamsLegacy(dialog.getActivity(), dialog.filterType,
                    Analytics.userAction, Analytics.tap, "partner_" + dialog.getOptionTag(), null, maps);
        } else {
            Analytics.logEventWithParamsLegacy(dialog.getActivity(), dialog.filterType,
                    Analytics.userAction, Analytics.tap, dialog.getOptionTag(), null, maps);

        }

    }

}
