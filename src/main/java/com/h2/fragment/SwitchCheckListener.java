/*
 * Turns a switch toggle in a settings row into an item click on the adapter's listener, passing
 * the holder and the position fixed at bind time.
 */
package com.h2.fragment;

import android.widget.CompoundButton;

import com.h2.view.CommonViewHolder;

class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PeerSettingsAdapter adapter;
    final CommonViewHolder holder;
    final int position;

    SwitchCheckListener(PeerSettingsAdapter adapter, CommonViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The new state is not passed on; handlers such as PeerSettingsItemClickListener read it
        // from the holder's switch.
        adapter.listener.onItemClick(holder, position);
    }
}
