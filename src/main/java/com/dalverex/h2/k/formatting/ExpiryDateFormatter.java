package com.dalverex.h2.k.formatting;

import com.crashlytics.android.Crashlytics;

public class ExpiryDateFormatter implements Formatter {
	@Override
	public String format(String textToFormat) {
		String result = textToFormat;
		try {
			// Reformats by the length typed so far; any other length passes through unchanged.
			switch (textToFormat.length()) {
				case 1:
					// If user type 2 - 9 as first number, turn it into 02 - 09
					if (Integer.parseInt(textToFormat) >= 2) {
						result = "0" + textToFormat + "/";
					}
					break;
				case 2:
					int final_month = Integer.parseInt(textToFormat);
					// If user type 00 or a number larger than 12, keep only the first digit
					if (final_month <= 12 && final_month >= 1) {
						result = result + "/";
					} else {
						// For example "13" becomes "1", so the user can retype the second digit.
						result = result.substring(0, 1);
					}
					break;
				case 3:
					// If user type 3xx x is a year number, turn it into xx/x
					if (!result.substring(2, 3).equalsIgnoreCase("/")) {
						result = result.substring(0, 2) + "/" + result.substring(2, 3);
					}
					break;
				case 4:
				case 5:
					// If user type 04/x or xx/xx
					result = result.substring(0, 2) + "/" + result.substring(3);
					break;
			}
		} catch (NumberFormatException e) {
			Crashlytics.logException(e);
		}
		return result;
	}
}
