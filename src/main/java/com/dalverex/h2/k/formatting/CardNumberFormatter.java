/*
 * Inserts dashes into card-number input as the user types. Dashes are removed first. With more
 * than four digits, the Stripe Card model picks the brand. American Express and Diners Club then
 * get a 4-6-rest layout, and every other brand gets blocks of four.
 */
package com.dalverex.h2.k.formatting;

import com.stripe.android.model.Card;

public class CardNumberFormatter implements Formatter {

	/**
	 * Replaced on each call that has more than four digits; it is used only to look up the brand.
	 */
	private Card card;

	@Override
	public String format(String textToFormat) {
		String result;

		String unformatted = textToFormat;
		textToFormat = textToFormat.replace("-", "");
		int length = textToFormat.length();

		// Four digits or fewer leave nothing to split, so the text is only trimmed.
		if (length > 4) {
			card = new Card(unformatted.toString(), new Integer(0), new Integer(0), "");
			String cardType = card.getType();
			if (cardType.equals("Visa") || cardType.equals("MasterCard") || cardType.equals("JCB") || cardType.equals("Discover")) {
				result = groupCardNumber(textToFormat, length);
			} else if (cardType.equals("American Express") || cardType.equals("Diners Club")) {
				result = groupAmexNumber(textToFormat, length);
			} else {
				result = groupCardNumber(textToFormat, length);
			}
		} else {
			result = textToFormat.trim();
		}

		return result;
	}

	/**
	 * Adds a dash before each later block of four and stops at the input's end. For example,
	 * "424242" gives "4242-42", and 16 digits give "4242-4242-4242-4242". Anything past digit 12
	 * stays in one final block.
	 */
	private String groupCardNumber(String textToFormat, int length) {
		String result = textToFormat.substring(0, 4);

		if (length >= 8) {
			result = result + "-" + textToFormat.substring(4, 8);
		} else if (length > 4) {
			result = result + "-" + textToFormat.substring(4);
		}

		if (length >= 12) {
			result = result + "-" + textToFormat.substring(8, 12);
		} else if (length > 8) {
			result = result + "-" + textToFormat.substring(8);
		}

		if (length >= 16) {
			result = result + "-" + textToFormat.substring(12);
		} else if (length > 12) {
			result = result + "-" + textToFormat.substring(12);
		}
		return result;
	}

	private String groupAmexNumber(String textToFormat, int length) {

		// [0000:][000 000]:[0 0000]
		String result = textToFormat.substring(0, 4);

		// For example, "378282246310005" gives "3782-822463-10005", and seven digits give
		// "3782-822".
		if (length >= 10) {
			result = result + "-" + textToFormat.substring(4, 10);
		} else if (length > 4) {
			result = result + "-" + textToFormat.substring(4);
		}

		if (length > 10) {
			result = result + "-" + textToFormat.substring(10);
		}

		return result;
	}

}
