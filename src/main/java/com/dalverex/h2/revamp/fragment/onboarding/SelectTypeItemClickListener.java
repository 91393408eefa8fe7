/*
 * Toggles the tapped option and records the result on SelectTypeFragment: it refreshes the list,
 * logs an analytics event, saves the single answer, rebuilds the question's answers and updates
 * the end button.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.model.interactiveform.Option;

class SelectTypeItemClickListener implements AdapterView.OnItemClickListener{

    final SelectTypeFragment fragment;

    SelectTypeItemClickListener(SelectTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.selectionType.equals("multiple_choice")) {
            // only one option may stay selected: clear all others
            for (Option option : fragment.options) {
                if (option != fragment.options.get(position)) {
                    option.setSelected(false);
                }
            }
        }
        Option option = fragment.options.get(position);
        // For single-select, tapping the already selected option turns it off and leaves none
        // selected.
        option.setSelected(!option.isSelected());
        fragment.adapter.notifyDataSetChanged();

        // The label is looked up by the option's value and is null when valueMap has no entry for
        // it.
        fragment.trackEvent(fragment.getEventName(), fragment.valueMap.get(option.getValue()), null);
        // Example: unticking an option in a "multiple_choice" question saves null, while unticking
        // one in a "check_box" question still saves that option's value.
        if (!option.isSelected() && !fragment.selectionType.equals("check_box")) {
            fragment.saveAnswer(null);
        } else {
            fragment.saveAnswer(option.getValue());
        }

        fragment.saveSelectedAnswers();

        fragment.updateEndButton();
    }
}
