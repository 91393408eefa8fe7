/*
 * Draws a divider under each visible row of the saved-content list and reserves room for it.
 * getItemOffsets adds the divider's height below every item, and onDraw paints the divider into
 * that gap. The divider is indented 15 dp except at the first and last visible child and next to
 * header rows.
 */
package com.h2.fragment;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.h2.util.ResourceUtils;

public class PremiumSavedContentItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    /**
     * In dp; converted with ResourceUtils.dpToPx each time an indented divider is drawn.
     */
    private final int insetDp;
    final PremiumSavedContentFragment fragment;

    public PremiumSavedContentItemDecoration(PremiumSavedContentFragment fragment, Drawable divider) {
        this.fragment = fragment;
        this.insetDp = 15;
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        PremiumSavedContentAdapter adapter = (PremiumSavedContentAdapter) parent.getAdapter();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider fills the space getItemOffsets reserved below the child's bottom margin.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            int inset;
            // Example with 5 visible children: i = 0 and i = 4 run full width; i = 2 is indented
            // unless isHeaderAt reports 2 or 3 as a header.
            if ((i - 1 < 0) || (i + 1 >= childCount)) {
                inset = 0;
            } else {
                if (adapter.isHeaderAt(i) || adapter.isHeaderAt(i + 1)) {
                    inset = 0;
                } else {
                    inset = ResourceUtils.dpToPx(insetDp);
                }
            }
            // Only the left edge moves with the inset; the right edge stays at the parent's inner
            // right padding.
            divider.setBounds(left + inset, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
