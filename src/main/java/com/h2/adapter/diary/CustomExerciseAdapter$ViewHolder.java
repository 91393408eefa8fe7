/*
 * Caches the icon, name and duration views of one exercise row so CustomExerciseAdapter looks them
 * up once per inflated row; ButterKnife.bind fills the annotated fields from the given view.
 */
package com.h2.adapter.diary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

/**
 * This class is a helper class to cache UI elements
 */
class CustomExerciseAdapter$ViewHolder {
    @BindView(R.id.image_view_exercise_icon)
    ImageView iconImageView;
    @BindView(R.id.text_view_exercise_name)
    TextView nameTextView;
    @BindView(R.id.text_view_duration)
    TextView durationTextView;

    final CustomExerciseAdapter adapter;

    public CustomExerciseAdapter$ViewHolder(CustomExerciseAdapter adapter, View view) {
        this.adapter = adapter;
        ButterKnife.bind(this, view);
    }
}
