package com.h2.fragment.diary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration2 extends RecyclerView.ItemDecoration
{
  private Drawable divider;
  private int dividerHeight;

  /**
   * Uses the platform's bright horizontal divider. If it fails to load, dividerHeight is 0, so
   * nothing is drawn and no space is reserved.
   */
  public DividerItemDecoration2(MoodChooseFragment fragment, Context paramContext2)
  {
    this.fragment = fragment;
    this.divider = ResourcesCompat.getDrawable(paramContext2.getResources(), android.R.drawable.divider_horizontal_bright, null);
    this.dividerHeight = this.divider != null ? this.divider.getIntrinsicHeight() : 0;
  }

  /**
   * Draws a divider of dividerHeight below each child, spanning its margins. It is extended right
   * by dividerHeight to cover the corner under the vertical divider.
   */
  private void drawHorizontalDividers(Canvas paramCanvas, RecyclerView paramRecyclerView)
  {
    int i = paramRecyclerView.getChildCount();
    for (int j = 0; j < i; j++)
    {
      View localView = paramRecyclerView.getChildAt(j);
      RecyclerView.LayoutParams localLayoutParams = (RecyclerView.LayoutParams)localView.getLayoutParams();
      int k = localView.getLeft() - localLayoutParams.leftMargin;
      int m = localView.getRight() + localLayoutParams.rightMargin + this.dividerHeight;
      int n = localView.getBottom() + localLayoutParams.bottomMargin;
      int i1 = n + this.dividerHeight;
      if (this.divider != null)
      {
        this.divider.setBounds(k, n, m, i1);
        this.divider.draw(paramCanvas);
      }
    }
  }

  /**
   * Draws a divider to the right of each child, extended down by dividerHeight to meet the
   * horizontal divider below.
   */
  private void drawVerticalDividers(Canvas paramCanvas, RecyclerView paramRecyclerView)
  {
    int i = paramRecyclerView.getChildCount();
    for (int j = 0; j < i; j++)
    {
      View localView = paramRecyclerView.getChildAt(j);
      RecyclerView.LayoutParams localLayoutParams = (RecyclerView.LayoutParams)localView.getLayoutParams();
      int k = localView.getTop() - localLayoutParams.topMargin;
      int m = localView.getBottom() + localLayoutParams.bottomMargin + this.dividerHeight;
      int n = localView.getRight() + localLayoutParams.rightMargin;
      int i1 = n + this.dividerHeight;
      if (this.divider != null)
      {
        this.divider.setBounds(n, k, i1, m);
        this.divider.draw(paramCanvas);
      }
    }
  }

  public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, RecyclerView.State paramState)
  {
    super.getItemOffsets(paramRect, paramView, paramRecyclerView, paramState);
    // The cast requires the RecyclerView to use a GridLayoutManager.
    int orientation = ((GridLayoutManager)paramRecyclerView.getLayoutManager()).getOrientation();
    // Orientation 1 is vertical. Items at the left padding, and every item in a horizontal layout,
    // reserve space right and bottom. Other items reserve it only at the bottom.
    if ((paramView.getLeft() == paramRecyclerView.getPaddingLeft()) || (orientation != 1))
    {
      paramRect.set(0, 0, this.dividerHeight, this.dividerHeight);
      return;
    }
    paramRect.set(0, 0, 0, this.dividerHeight);
  }

  public void onDraw(Canvas paramCanvas, RecyclerView paramRecyclerView, RecyclerView.State paramState)
  {
    super.onDraw(paramCanvas, paramRecyclerView, paramState);
    // Vertical dividers are drawn first, so horizontal ones paint over the shared corner.
    drawVerticalDividers(paramCanvas, paramRecyclerView);
    drawHorizontalDividers(paramCanvas, paramRecyclerView);
  }

  final MoodChooseFragment fragment;
}
