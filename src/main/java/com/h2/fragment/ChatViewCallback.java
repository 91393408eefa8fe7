/*
 * Declares three callbacks for chat view events: a data change, the end of a refresh, and a scroll
 * by dx and dy.
 */
package com.h2.fragment;

public abstract interface ChatViewCallback
{
  public abstract void onDataChanged();

  public abstract void onRefreshDone();

  public abstract void onScrolled(int dx, int dy);
}
