/*
 * Holds the title view of one sticky section header for ExerciseStickyListHeaderAdapter, filled by
 * ButterKnife.bind from the inflated header view.
 */
package com.h2.adapter.diary;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

/**
 * This class is a helper class to cache UI elements
 */
class ExerciseStickyListHeaderAdapter$HeaderViewHolder {
    @BindView(R.id.text_view_header_title)
    TextView titleTextView;

    final ExerciseStickyListHeaderAdapter adapter;

    public ExerciseStickyListHeaderAdapter$HeaderViewHolder(ExerciseStickyListHeaderAdapter adapter, View view) {
        this.adapter = adapter;
        ButterKnife.bind(this, view);
    }
}
