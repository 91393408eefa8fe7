/*
 * Caches the seven views of one subscription row: the payment info layout, the coach, plan, paid
 * amount and paid date texts, and two column titles. ButterKnife.bind in the constructor fills
 * each annotated field by its id. SubscriptionAdapter.getView keeps the holder in the row's tag
 * and rebinds recycled rows through it.
 */
package com.dalverex.h2.revamp.adapter.payment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

public class SubscriptionAdapter$ViewHolder {

        @BindView(R.id.payment_info_layout)
        LinearLayout paymentInPayout;
        @BindView(R.id.text_coacher)
        TextView coacherTextView;
        @BindView(R.id.text_plan)
        TextView planTextView;
        /**
         * Despite its id, getView writes every paid amount text here, whatever the category.
         */
        @BindView(R.id.text_monthly_cost)
        TextView paidTextView;
        @BindView(R.id.text_next_billing_date)
        TextView paidDateTextView;
        @BindView(R.id.column1_title)
        TextView column1TitleText;
        @BindView(R.id.column2_title)
        TextView column2TitleText;
        final SubscriptionAdapter adapter;

        public SubscriptionAdapter$ViewHolder(SubscriptionAdapter adapter, View view) {
            this.adapter = adapter;
            ButterKnife.bind(this, view);
        }
    }
