/*
 * Updates option selection when a row in the selection fragment's list is tapped. It then redraws
 * the list and lets the fragment recompute answers and buttons.
 */
package com.dalverex.h2.revamp.fragment.interactiveform;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.model.interactiveform.Option;

/**
 * Item click listener of SelectedTypeFragment for the options in the
 * interactive form.
 */
class SelectedTypeItemClickListener implements AdapterView.OnItemClickListener {
    final SelectedTypeFragment fragment;

    SelectedTypeItemClickListener(SelectedTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For multiple_choice, every other option is cleared by reference before the toggle, so at
        // most one stays on. With A selected, tapping C leaves only C, and tapping A again leaves
        // none.
        if (fragment.questionType.equals("multiple_choice")) {
            // unselect other options
            for (Option o : fragment.options) {
                if (o != fragment.options.get(position))
                    o.setSelected(false);
            }
        }
        // toggle option
        Option o = fragment.options.get(position);
        o.setSelected(!o.isSelected());
        // update UI
        fragment.optionsAdapter.notifyDataSetChanged();
        // Runs after the flags change so the answers and buttons reflect the new selection.
        fragment.updateAnswersAndButtons();
    }
}
