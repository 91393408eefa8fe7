/*
 * Holds the name text, check image and edit button of one custom medicine row. The constructor
 * binds all three through ButterKnife.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

public class CustomTypeAdapter$ViewHolder {
    @BindView(R.id.custom_medicine_text)
    TextView itemText;

    @BindView(R.id.custom_image_check)
    ImageView checkImage;

    @BindView(R.id.edit_custom_medicine)
    TextView editText;

    public CustomTypeAdapter$ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
