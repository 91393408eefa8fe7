/*
 * Caches the views of one diary row so that DiaryAdapter.getView can rebind a recycled row without
 * looking up each child again. ButterKnife fills every annotated field from the row view in the
 * constructor.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.customview.PredicateLayout;
import com.dalverex.h2.customview.PredicateLinearLayout;
import com.evvezo.cn.android.h2syncapp.R;

class DiaryAdapter$ViewHolder
{
    @BindView(R.id.glucose_value)
    TextView glucoseValue;
    @BindView(R.id.glucose_unit)
    TextView glucoseUnit;
    @BindView(R.id.blood_pressure_layout)
    LinearLayout bloodPressureLayout;
    @BindView(R.id.systolic_value)
    TextView systolicText;
    @BindView(R.id.diastolic_value)
    TextView diastolicText;
    @BindView(R.id.record_time_text)
    TextView recordedAt;
    @BindView(R.id.period_text)
    TextView periodText;
    @BindView(R.id.header_item_layout)
    PredicateLinearLayout headerItemLayout;
    @BindView(R.id.item_layout)
    PredicateLayout itemLayout;
    @BindView(R.id.no_notes_layout)
    LinearLayout noNotesLayout;
    @BindView(R.id.sport_duration_text)
    TextView sportDurationText;
    @BindView(R.id.diary_layout)
    LinearLayout diaryLayout;
    @BindView(R.id.diary_layout_mask)
    LinearLayout diaryLayoutMask;
    @BindView(R.id.no_note_text)
    TextView noNoteText;
    
    public DiaryAdapter$ViewHolder(final View view) {
        ButterKnife.bind(this, view);
    }
}
