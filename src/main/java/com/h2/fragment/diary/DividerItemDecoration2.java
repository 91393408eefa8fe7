/*
 * Draws dividers around the items of a RecyclerView grid. getItemOffsets reserves dividerHeight
 * pixels to the right of and below items at the left padding, or of every item in a horizontal
 * layout, and only below other items. onDraw then paints one drawable as a vertical strip after
 * each child's right edge and as a horizontal strip under its bottom edge.
 */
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
  /**
   * The platform's bright horizontal divider; when it fails to load it is null and nothing is
   * drawn.
   */
  private Drawable divider;
  private int dividerHeight;

  public DividerItemDecoration2(MoodChooseFragment fragment, Context context)
  {
    this.fragment = fragment;
    this.divider = ResourcesCompat.getDrawable(context.getResources(), android.R.drawable.divider_horizontal_bright, null);
    // The intrinsic height serves as the thickness of both the vertical and the horizontal lines;
    // it is zero when there is no drawable, so no space is reserved.
    this.dividerHeight = this.divider != null ? this.divider.getIntrinsicHeight() : 0;
  }

  private void drawHorizontalDividers(Canvas canvas, RecyclerView parent)
  {
    int childCount = parent.getChildCount();
    for (int j = 0; j < childCount; j++)
    {
      View child = parent.getChildAt(j);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
      int left = child.getLeft() - params.leftMargin;
      // Extended by dividerHeight so the horizontal line also fills the corner where it meets the
      // vertical line on the right.
      int right = child.getRight() + params.rightMargin + this.dividerHeight;
      int top = child.getBottom() + params.bottomMargin;
      int bottom = top + this.dividerHeight;
      if (this.divider != null)
      {
        this.divider.setBounds(left, top, right, bottom);
        this.divider.draw(canvas);
      }
    }
  }

  private void drawVerticalDividers(Canvas canvas, RecyclerView parent)
  {
    int childCount = parent.getChildCount();
    for (int j = 0; j < childCount; j++)
    {
      View child = parent.getChildAt(j);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
      int top = child.getTop() - params.topMargin;
      // Extended by dividerHeight so the vertical line reaches down through the horizontal line's
      // band.
      int bottom = child.getBottom() + params.bottomMargin + this.dividerHeight;
      int left = child.getRight() + params.rightMargin;
      int right = left + this.dividerHeight;
      if (this.divider != null)
      {
        this.divider.setBounds(left, top, right, bottom);
        this.divider.draw(canvas);
      }
    }
  }

  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
  {
    super.getItemOffsets(outRect, view, parent, state);
    // The cast requires a GridLayoutManager; any other layout manager throws ClassCastException
    // here.
    int orientation = ((GridLayoutManager)parent.getLayoutManager()).getOrientation();
    // Items at the left padding, and every item in a horizontal layout, reserve space right and
    // bottom. Other items reserve it only at the bottom.
    if ((view.getLeft() == parent.getPaddingLeft()) || (orientation != GridLayoutManager.VERTICAL))
    {
      outRect.set(0, 0, this.dividerHeight, this.dividerHeight);
      return;
    }
    outRect.set(0, 0, 0, this.dividerHeight);
  }

  public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state)
  {
    super.onDraw(canvas, parent, state);
    drawVerticalDividers(canvas, parent);
    drawHorizontalDividers(canvas, parent);
  }

  final MoodChooseFragment fragment;
}
