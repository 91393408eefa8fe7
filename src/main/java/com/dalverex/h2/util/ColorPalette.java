/*
 * Holds six fixed colors as packed ARGB ints, each parsed once from a hex string when the
 * interface constants are initialized.
 */
package com.dalverex.h2.util;

import android.graphics.Color;

public interface ColorPalette {
	final static int colorTeal = Color.parseColor("#437471");
	final static int colorOrange = Color.parseColor("#EA4A00");
	final static int colorPurple = Color.parseColor("#5F449F");
	final static int colorPeach = Color.parseColor("#FAAA82");
	final static int colorLightBlue = Color.parseColor("#BFE6F0");
	final static int colorWhite = Color.parseColor("#FDFEFE");
}
