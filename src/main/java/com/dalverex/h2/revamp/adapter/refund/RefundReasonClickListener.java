/*
 * Handles a tap on one refund-reason row. It stores that row's adapter position as the adapter's
 * selection, reports it to the adapter's listener if one is set, and then redraws every row.
 */
package com.dalverex.h2.revamp.adapter.refund;

import android.view.View;

class RefundReasonClickListener implements View.OnClickListener {

    final RefundReasonListAdapter adapter;
    final RefundReasonListAdapter$ViewHolder holder;

    RefundReasonClickListener(RefundReasonListAdapter adapter, RefundReasonListAdapter$ViewHolder
            holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.selectedRadioButtonImageView.setVisibility(View.VISIBLE);
        adapter.selectedPosition = holder.getAdapterPosition();
        if (adapter.selectListener != null) {
            adapter.selectListener.onReasonSelected(adapter.selectedPosition);
        }
        // The full refresh lets bindRow hide the check image on the row that was selected before.
        adapter.notifyDataSetChanged();
    }
}
