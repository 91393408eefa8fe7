/*
 * Draws a divider drawable across the RecyclerView's padded width, just below each visible child
 * and over the item content.
 */
package com.h2.view.license;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvezo.cn.android.h2syncapp.R;

/**
 * Draws the license list divider drawable below each child of a RecyclerView
 */

public class LicenseDividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public LicenseDividerDecoration(final Context context) {
        // The drawable is loaded once and reused for every child; its bounds are reset before each
        // draw.
        divider = context.getResources().getDrawable(R.drawable.third_party_projects_license_list_divider);
    }

    @Override public void onDrawOver(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();

            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height. For example, a child ending at 200 px with a 4 px margin and a 1
            // px drawable gives bounds from 204 to 205.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

}
