/*
 * Holds direct references to the views of one diary table row, so the adapter can refill a reused
 * row without searching its view tree again. The constructor binds every annotated field from the
 * given row view, and the adapter keeps the holder as that row's tag.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

class DiaryTableAdapter$ViewHolder {

        @BindView(R.id.record_time_value)
        TextView recordTimeValue;
        @BindView(R.id.status_value)
        TextView statusValue;
        @BindView(R.id.period_before_value)
        TextView periodBeforeValue;
        @BindView(R.id.period_after_value)
        TextView periodAfterValue;
        @BindView(R.id.merge_cell)
        TextView mergeCell;
        @BindView(R.id.period_before_layout)
        RelativeLayout periodBeforeLayout;
        @BindView(R.id.period_after_layout)
        RelativeLayout periodAfterLayout;
        @BindView(R.id.merge_cell_layout)
        RelativeLayout mergeCellLayout;
        @BindView(R.id.period_before_dot)
        ImageView periodBeforeDot;
        @BindView(R.id.period_after_dot)
        ImageView periodAfterDot;
        @BindView(R.id.merge_cell_dot)
        ImageView mergeCellDot;
        @BindView(R.id.diary_table_layout_mask)
        LinearLayout diaryTableLayoutMask;
        @BindView(R.id.bottom_gray_divider)
        View bottomGrayDivider;

        /**
         * The view must be inflated from the row layout: each id here is looked up as required, so
         * binding throws if any one of them is absent.
         */
        public DiaryTableAdapter$ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
