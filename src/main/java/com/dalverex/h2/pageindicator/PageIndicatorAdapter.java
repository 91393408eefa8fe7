/*
 * Supplies CustomPageIndicator with a page count and one tab view for each index from 0 up to the
 * count.
 */
package com.dalverex.h2.pageindicator;

import android.view.View;

public interface PageIndicatorAdapter {
	public int getCount();
	public View getView(int index);
}
