/*
 * Lays children out in a grid of equal-size cells, filling each row left to right before starting
 * the next. onMeasure measures every child at no more than one cell and sizes the view from the
 * number of rows. onLayout works out again how many cells fit in the actual width and centres each
 * child in its cell. Cell width and height stay 0 until their setters are called, and each setter
 * requests a new layout.
 */
package com.dalverex.h2.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalverex.h2.util.H2Utils;

/**
 * Layout that arranges its children in multiple rows with fixed size.
 *
 */
public class PredicateLayout extends ViewGroup {
    private int cellWidth;
    private int cellHeight;

    /**
     * Extra bottom padding in dp; each constructor converts it to pixels in extraHeight.
     */
    private final int dpSpacing = 7;
    private int horizontalSpacing = 1;
    private int verticalSpacing = 1;
    private int extraHeight = 0;

    /**
     * Constructor
     */
    public PredicateLayout(Context context) {
        super(context);
        extraHeight = H2Utils.dpToPx(context, dpSpacing);
    }

    /**
     * Constructor
     */
    public PredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        extraHeight = H2Utils.dpToPx(context, dpSpacing);
    }

    /**
     * Constructor
     */
    public PredicateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        extraHeight = H2Utils.dpToPx(context, dpSpacing);
    }

    /**
     * Set width of each cell
     *
     */
    public void setmCellWidth(int mCellWidth) {
        this.cellWidth = mCellWidth;
        requestLayout();
    }

    /**
     * Set height of each cell
     *
     */
    public void setmCellHeight(int mCellHeight) {
        this.cellHeight = mCellHeight;
        requestLayout();
    }

    /**
     * Set the gap between horizontal cell
     *
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    /**
     * Set the gap between vertical cell
     *
     */
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int actualWidth = r - l;
        int cw = cellWidth;
        int ch = cellHeight;

        // Cells per row, counting one spacing per cell. For example, 320 px of width with 100 px
        // cells and spacing 1 gives 320 / 101 = 3.
        int maxCellInRow = (actualWidth) / (horizontalSpacing + cw);
        if (maxCellInRow < 0) {
            maxCellInRow = 1;
        }

        int childCount = getChildCount();
        int maxCellCount = maxCellInRow;

        int x = 0;
        int y = 0;
        int col = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Centres the child in its cell. For example, a 60 px wide child in a 100 px cell is
            // shifted right by 20.
            int cellX = x + (cw - childWidth) / 2;
            int cellY = y + (ch - childHeight) / 2;

            child.layout(cellX, cellY, cellX + childWidth, cellY + childHeight);

            // After the last cell of a row, x returns to the left edge and y moves down one cell
            // height plus the vertical spacing.
            if (col >= (maxCellCount - 1)) {
                x = 0;
                col = 0;
                y += verticalSpacing + ch;
            } else {
                x += horizontalSpacing + cw;
                col++;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cw = cellWidth;
        int ch = cellHeight;

        // AT_MOST lets a child be smaller than a cell but never larger.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cw, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(ch, MeasureSpec.AT_MOST);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }

        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Same cells-per-row formula as onLayout, but taken from the measure spec size, with 0
        // raised to 1.
        int maxCellInRow = maxWidth / (cw + horizontalSpacing);
        if (maxCellInRow <= 0) {
            maxCellInRow = 1;
        }

        int row = 0;
        // Ceiling division: 7 children at 3 per row gives 3 rows.
        if (childCount % maxCellInRow == 0) {
            row = childCount / maxCellInRow;
        } else {
            row = (childCount / maxCellInRow) + 1;
        }

        // An empty layout still reserves the height of one row.
        if (row == 0) {
            row = 1;
        }

        int resultWidth = maxCellInRow * (cw + horizontalSpacing);
        // For example, 3 rows of 100 px cells with spacing 1 give 303 px plus extraHeight.
        int resultHeight = row * (ch + verticalSpacing) + extraHeight;

        // resolveSize applies the parent's EXACTLY or AT_MOST limit to the wanted size.
        resultWidth = resolveSize(resultWidth, widthMeasureSpec);
        resultHeight = resolveSize(resultHeight, heightMeasureSpec);

        setMeasuredDimension(resultWidth, resultHeight);
    }

}
