/*
 * Holds the three views of one refund-reason row for RefundReasonListAdapter, next to the adapter
 * that created it; the constructor has ButterKnife fill the @BindView fields from the inflated
 * row.
 */
package com.dalverex.h2.revamp.adapter.refund;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

public class RefundReasonListAdapter$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.reason_row_layout)
    RelativeLayout rowLayout;
    @BindView(R.id.reason_title_textview)
    TextView reasonTextView;
    @BindView(R.id.reason_radio_button_selected_imageview)
    ImageView selectedRadioButtonImageView;
    final RefundReasonListAdapter adapter;

    public RefundReasonListAdapter$ViewHolder(RefundReasonListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // If any of the three ids is missing from row_refund_reason, binding throws here.
        ButterKnife.bind(this, view);
    }
}
