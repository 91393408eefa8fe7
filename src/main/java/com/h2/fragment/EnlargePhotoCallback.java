/*
 * Declares a single callback, onEnlargeClosed, to be called when the enlarged photo view is
 * closed.
 */
package com.h2.fragment;

public abstract interface EnlargePhotoCallback
{
  public abstract void onEnlargeClosed();
}
