/*
 * Caches the container, icon, name and duration views of one exercise row for
 * ExerciseStickyListHeaderAdapter, so its getView can restyle a recycled row without looking the
 * views up again; ButterKnife.bind fills the annotated fields.
 */
package com.h2.adapter.diary;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

/**
 * This class is a helper class to cache UI elements
 */
class ExerciseStickyListHeaderAdapter$ViewHolder {
    @BindView(R.id.exercise_option_container)
    RelativeLayout exerciseOptionContainer;
    @BindView(R.id.image_view_exercise_icon)
    ImageView iconImageView;
    @BindView(R.id.text_view_exercise_name)
    TextView nameTextView;
    @BindView(R.id.text_view_duration)
    TextView durationTextView;


    final ExerciseStickyListHeaderAdapter adapter;
    public ExerciseStickyListHeaderAdapter$ViewHolder(ExerciseStickyListHeaderAdapter adapter, View view) {
        this.adapter = adapter;
        ButterKnife.bind(this, view);
    }
}
