/*
 * Holds the main text view and the description view for one row of the strings dialog;
 * ButterKnife.bind fills both from the row view through the matching _ViewBinding class.
 */
package com.dalverex.h2.revamp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

public class DialogStringsAdapter$ViewHolder {
    @BindView(R.id.content_text_view)
    TextView contentTextView;

    @BindView(R.id.description_text_view)
    TextView descriptionTextView;

    public DialogStringsAdapter$ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
