/*
 * A vertical tile for one diary item: the item's large icon on top, its name centred below, and a
 * background colour that changes with selection. The item is passed in at construction and kept
 * for getDiaryItem, and every tile gets its own click listener built around itself. Selection is
 * held in a separate flag, not in View's own selected state.
 */
package com.dalverex.h2.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverex.h2.model.BaseDiaryItem;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

public class BaseDiaryItemView extends LinearLayout {
    /**
     * Built with a reference to this tile and registered on it at the end of the constructor.
     */
    private OnClickListener clickListener = new DiaryItemClickListener(this);
    /**
     * Backs isSelected and setSelected; it starts false, which matches the transparent background
     * set in the constructor.
     */
    boolean selected;

    private ImageView iconView;
    private TextView nameView;
    private BaseDiaryItem diaryItem;
    private String gaScreenName;

    public BaseDiaryItemView(Context context, BaseDiaryItem baseDiaryItem) {
        super(context);
        diaryItem = baseDiaryItem;

        setOrientation(LinearLayout.VERTICAL);
        iconView = new ImageView(context);
        iconView.setImageResource(baseDiaryItem.getBigIcon());
        LinearLayout.LayoutParams imageViewLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.addView(iconView, imageViewLayout);

        nameView = new TextView(context);
        nameView.setText(baseDiaryItem.getName());
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The 15-pixel bottom padding is raw pixels, so the gap under the label is not scaled for
        // screen density.
        nameView.setPadding(0, 0, 0, 15);
        H2Utils.setRegularFontAndColor(nameView, R.color.diary_tag_text_color);
        this.addView(nameView);

        setOnClickListener(clickListener);

        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (!this.selected) {
            setBackgroundColor(Color.TRANSPARENT);
        } else {
            setBackgroundColor(getResources().getColor(R.color.diary_tag_selected_background));
        }
    }

    public BaseDiaryItem getDiaryItem() {
        return diaryItem;
    }

    public String getGaScreenName() {
        return gaScreenName;
    }

    public void setGaScreenName(String gaScreenName) {
        this.gaScreenName = gaScreenName;
    }
}
