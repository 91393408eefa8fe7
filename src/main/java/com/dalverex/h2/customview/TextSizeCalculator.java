/*
 * Computes an integer size from a target size and a rectangle.
 */
package com.dalverex.h2.customview;

import android.graphics.RectF;

interface TextSizeCalculator {

	public int calculate(int sizeToFit, RectF availableWidth);
}
