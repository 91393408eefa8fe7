/*
 * Holds the icon and label of one exercise row, so a recycled row is refilled without new view
 * lookups.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

/**
 * The view holder for Diary exercise list view.
 */
public class DiaryExerciseAdapter$ViewHolder {

    @BindView(R.id.option_image) ImageView optionImageView;
    @BindView(R.id.option_text) TextView optionText;

    public DiaryExerciseAdapter$ViewHolder(View view) {
        // Fills both fields through the matching _ViewBinding class.
        ButterKnife.bind(this, view);
    }
}
