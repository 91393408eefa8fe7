/*
 * Holds the option label view for one dialog row; ButterKnife.bind fills optionText from the row
 * view through the matching _ViewBinding class.
 */
package com.dalverex.h2.revamp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

public class DialogOptionsAdapter$ViewHolder {
    @BindView(R.id.option_text)
    TextView optionText;

    public DialogOptionsAdapter$ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
