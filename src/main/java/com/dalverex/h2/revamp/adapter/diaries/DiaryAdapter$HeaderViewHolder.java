/*
 * Holds the date label of one sticky section header; the constructor keeps the owning adapter and
 * lets ButterKnife fill headerText from the inflated header view.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

class DiaryAdapter$HeaderViewHolder
{
    final DiaryAdapter adapter;
    @BindView(R.id.header_text)
    TextView headerText;
    
    public DiaryAdapter$HeaderViewHolder(final DiaryAdapter adapter, final View view) {
        this.adapter = adapter;
        ButterKnife.bind(this, view);
    }
}
