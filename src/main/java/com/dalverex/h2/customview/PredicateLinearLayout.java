/*
 * Flows children left to right and starts a new row when a child's right edge would reach the
 * right padding. onMeasure measures each child at its natural size, works out its rectangle and
 * stores it in childBounds, keyed by the child view. onLayout then places each child from that
 * table, so it depends on a measure pass having run first. Within a row children are 8 px apart,
 * and rows are 5 px apart.
 */
package com.dalverex.h2.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class PredicateLinearLayout extends LinearLayout {
    public PredicateLinearLayout(Context context) {
        super(context);
    }

    /**
     * The width and height arguments are ignored.
     */
    public PredicateLinearLayout(Context context, int w, int h) {
        super(context);
    }

    public PredicateLinearLayout(Context context, AttributeSet as) {
        super(context, as);
    }

    int cellLeft, cellRight, cellTop, cellBottom;
    /**
     * Maps each child view to its CellBounds; every measure pass replaces the entries.
     */
    Hashtable childBounds = new Hashtable();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);

        int count = getChildCount();

        cellLeft = 0;
        cellRight = 0;
        cellTop = 5;
        cellBottom = 0;

        int lastY = 0;
        int rowHeight = 0;

        int lastViewIndexOnRow = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // A spec of 0 is UNSPECIFIED with size 0, so each child reports its natural size
            // whatever its layout params say.
            child.measure(0, 0);
            int h = child.getMeasuredHeight();

            CellBounds cb = new CellBounds(this);

            // i - lastViewIndexOnRow is the child's position within the current row.
            cellLeft = getColumnLeft(i - lastViewIndexOnRow, i);
            cellRight = cellLeft + child.getMeasuredWidth();

            // A child that would reach the right padding starts a new row at x 0. A child wider
            // than the row still gets a row to itself and is not shrunk.
            if (cellRight >= desiredWidth - getPaddingRight()) {
                cellLeft = 0;
                cellRight = cellLeft + child.getMeasuredWidth();

                // The new row starts 5 px below the tallest child of the previous row, measured
                // from the previous row top.
                cellTop = lastY + rowHeight + 5;
                rowHeight = 0;

                lastViewIndexOnRow = i;
            }

            cellBottom = cellTop + child.getMeasuredHeight();
            // lastY keeps the current row's top for the next wrap.
            lastY = cellTop;
            rowHeight = Math.max(rowHeight, h);

            cb.left = cellLeft;
            // Each child is placed 3 px below its row top while its bottom stays put, so its
            // laid-out height is 3 px less than measured.
            cb.top = cellTop + 3;
            cb.right = cellRight;
            cb.bottom = cellBottom;

            childBounds.put(child, cb);
        }

        // The height comes from the last child's bottom; with no children it is 0.
        setMeasuredDimension(desiredWidth, cellBottom);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // Zero-size default params for children added without params.
        return new LinearLayout.LayoutParams(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Children with no entry, because they have not been measured, are skipped.
            CellBounds cb = (CellBounds)this.childBounds.get(child);
            if (cb != null) {
                child.layout(cb.left, cb.top, cb.right, cb.bottom);
            }
        }
    }

    /**
     * Left edge of the child at index, which is the indexInRow-th child of its row.
     */
    public int getColumnLeft(int indexInRow, int index) {
        // Recursive sum of the left padding plus each earlier child in the row's width plus 8 px.
        // For example, widths 40 and 60 with padding 0 put the third child at 40 + 8 + 60 + 8 =
        // 116.
        if(indexInRow > 0) {
            return getColumnLeft(indexInRow - 1, index - 1) + getChildAt(index - 1).getMeasuredWidth() + 8;
        }
        else {
            return getPaddingLeft();
        }    
    }
    
}
