/*
 * Holds the views of one food row: icon, plus sign, name, serving count and the two layouts the
 * adapter shows, hides or listens on.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

/**
 * The view holder for Diary food list view.
 */
public class DiaryFoodAdapter$ViewHolder {

    @BindView(R.id.food_image) ImageView foodImageView;
    @BindView(R.id.food_plus_image) ImageView foodPlusImage;
    @BindView(R.id.food_text) TextView foodText;
    @BindView(R.id.food_serving_number) TextView foodServingNumber;
    @BindView(R.id.food_item_layout) LinearLayout foodItemLayout;
    @BindView(R.id.serving_choose_layout) LinearLayout servingChooseLayout;

    public DiaryFoodAdapter$ViewHolder(View view) {
        // Fills all six fields via the matching _ViewBinding class.
        ButterKnife.bind(this, view);
    }
}
