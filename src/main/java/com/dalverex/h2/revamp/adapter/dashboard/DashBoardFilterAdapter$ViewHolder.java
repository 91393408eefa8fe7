/*
 * Holds the text view of one filter list row. The constructor binds itemText from the row view
 * through ButterKnife.
 */
package com.dalverex.h2.revamp.adapter.dashboard;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

public class DashBoardFilterAdapter$ViewHolder {
    @BindView(R.id.filter_item_text)
    TextView itemText;

    public DashBoardFilterAdapter$ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
