/*
 * Shows a list of refund reason strings in a RecyclerView with at most one row selected.
 * selectedPosition is shared with RefundReasonClickListener, which every bound row gets. A tap
 * updates it and calls notifyDataSetChanged, and bindRow then shows the check image only on the
 * row whose position matches.
 */
package com.dalverex.h2.revamp.adapter.refund;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalverex.h2.revamp.fragment.refund.OnReasonSelectedListener;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class RefundReasonListAdapter extends RecyclerView.Adapter {

    private List<String> reasons = new ArrayList<>();
    OnReasonSelectedListener selectListener;
    /**
     * -1 means nothing has been chosen yet, so no position matches and every check image is
     * hidden.
     */
    int selectedPosition = -1;

    public RefundReasonListAdapter(List<String> reasons, OnReasonSelectedListener selectListener) {
        this.reasons = reasons;
        this.selectListener = selectListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this holder type.
        bindRow((RefundReasonListAdapter$ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowViewHolder(parent, viewType);
    }

    public RefundReasonListAdapter$ViewHolder createRowViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_refund_reason,
                parent, false);
        return new RefundReasonListAdapter$ViewHolder(this, v);
    }

    public void bindRow(final RefundReasonListAdapter$ViewHolder holder, final int position) {
        holder.reasonTextView.setText(reasons.get(position));
        final boolean isSelected = (selectedPosition == position);
        if (isSelected) {
            holder.selectedRadioButtonImageView.setVisibility(View.VISIBLE);
        } else {
            // This branch also clears a check image left on a recycled holder by the row it last
            // showed.
            holder.selectedRadioButtonImageView.setVisibility(View.GONE);
        }
        holder.rowLayout.setOnClickListener(new RefundReasonClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }
}
