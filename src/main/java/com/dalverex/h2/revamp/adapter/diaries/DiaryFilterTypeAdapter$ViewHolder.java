package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

/**
 * The view holder for Diary filter type list items
 */
public class DiaryFilterTypeAdapter$ViewHolder {
    @BindView(R.id.filter_item_text) TextView itemText;

    /**
     * Binds filter_item_text from the row, which must contain that id.
     */
    public DiaryFilterTypeAdapter$ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
