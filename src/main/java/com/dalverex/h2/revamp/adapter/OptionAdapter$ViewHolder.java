/*
 * Holds the option label TextView for an OptionAdapter row; ButterKnife.bind fills it from the row
 * view.
 */
package com.dalverex.h2.revamp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

public class OptionAdapter$ViewHolder {
    @BindView(R.id.option_text)
    TextView optionText;

    public OptionAdapter$ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
