/*
 * Holds the text view of one sticky section header, bound by id when the header is inflated, so
 * SubscriptionAdapter.getHeaderView can reuse recycled headers.
 */
package com.dalverex.h2.revamp.adapter.payment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

class SubscriptionAdapter$HeaderViewHolder {

        @BindView(R.id.header_text)
        TextView headerText;
        final SubscriptionAdapter adapter;

        public SubscriptionAdapter$HeaderViewHolder(SubscriptionAdapter adapter, View view) {
            this.adapter = adapter;
            ButterKnife.bind(this, view);
        }
    }
