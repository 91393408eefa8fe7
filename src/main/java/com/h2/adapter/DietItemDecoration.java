/*
 * Spaces photo cells in a grid whose rows are broken by full-width date headers. Each cell's
 * column is counted from the nearest header above it, so each day starts again in column 0, and
 * headers get no offsets.
 */
package com.h2.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.State;
import android.view.View;

public class DietItemDecoration extends ItemDecoration {
  private boolean includeEdge;
  /**
   * Reassigned on every call before it is read, so no state carries between items.
   */
  private int headerPosition = 0;
  private int spacing;
  private int spanCount;

  public DietItemDecoration(int spanCount, int spacing, boolean includeEdge) {
    this.spanCount = spanCount;
    this.spacing = spacing;
    this.includeEdge = includeEdge;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
    int position = parent.getChildAdapterPosition(view);
    // Headers get no offsets but record their position; photos look up their nearest header above.
    DietHabitAdapter adapter = (DietHabitAdapter) parent.getAdapter();
    if (adapter.isHeader(position)) {
      this.headerPosition = position;
      return;
    }
    // The scan walks back to a header; if there is none it ends at -1, so counting starts from
    // position 0.
    int header = position - 1;
    while (header >= 0 && !adapter.isHeader(header)) {
      header--;
    }
    this.headerPosition = header;
    // Column is counted from the most recent header row
    int columnIndex = (position - this.headerPosition - 1) % this.spanCount;
    if (this.includeEdge) {
      // With edges, gaps are split so outer cells get the full spacing; for example, spanCount 3
      // and spacing 30 give column 0 left 30 right 10, column 1 left 20 right 20, column 2 left 10
      // right 30, and the first row after a header also gets top spacing.
      outRect.left = this.spacing - (this.spacing * columnIndex) / this.spanCount;
      outRect.right = ((columnIndex + 1) * this.spacing) / this.spanCount;
      if (position - this.headerPosition - 1 < this.spanCount) {
        outRect.top = this.spacing;
      }
      outRect.bottom = this.spacing;
      return;
    }
    // Without edges, the outer sides get 0 and the inner gaps still add up to spacing; the same
    // numbers give column 0 left 0 right 20, column 1 left 10 right 10, column 2 left 20 right 0,
    // and only rows after the first get a top gap.
    outRect.left = (this.spacing * columnIndex) / this.spanCount;
    outRect.right = this.spacing - (((columnIndex + 1) * this.spacing) / this.spanCount);
    if (position - this.headerPosition - 1 >= this.spanCount) {
      outRect.top = this.spacing;
    }
  }
}
