/*
 * Converts millionth-unit longs to doubles or to grouped text with at most one decimal, e.g.
 * 1234567890 → "1,234.6".
 */
package com.dalverex.h2.util;

import java.text.DecimalFormat;

public class MicroValueFormat {

	public static String formatMicroValue(long value) {

		return new DecimalFormat("#,###.#").format(value/1000000.0);
	}
	
	public static double microToDouble(long value) {
		return value/1000000.0;
	}
}
