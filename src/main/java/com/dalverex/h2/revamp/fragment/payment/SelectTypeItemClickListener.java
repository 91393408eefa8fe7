/*
 * Toggles the tapped option in the select-type list and redraws the adapter.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.model.interactiveform.Option;

class SelectTypeItemClickListener implements AdapterView.OnItemClickListener {

    final SelectTypeFragment fragment;

    SelectTypeItemClickListener(SelectTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For type multiple_choice every other option is cleared first, so at most one remains
        // selected; for other types options toggle independently.
        if (fragment.type.equals("multiple_choice")) {
            for (Option option : fragment.options) {
                if (option != fragment.options.get(position)) {
                    option.setSelected(false);
                }
            }
        }
        Option theOpt = fragment.options.get(position);
        // Toggling rather than setting true lets a second tap on the same row deselect it.
        theOpt.setSelected(!theOpt.isSelected());
        fragment.adapter.notifyDataSetChanged();
    }
}
