/*
 * Item-click adapter for the meter list that forwards only the tapped row's position to the
 * fragment's onItemClick.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;
import android.widget.AdapterView;

class MeterListItemClickListener implements AdapterView.OnItemClickListener {

    final MeterListDialogFragment_ViewBinding binding;
    final MeterListDialogFragment fragment;

    MeterListItemClickListener(final MeterListDialogFragment_ViewBinding input,
                               final MeterListDialogFragment input2) {
        binding = input;
        fragment = input2;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent,
                            final View view,
                            final int position,
                            final long id) {
        // The parent, view and row id are dropped, so the fragment must map the position back to
        // its own data.
        fragment.onItemClick(position);
    }
}
