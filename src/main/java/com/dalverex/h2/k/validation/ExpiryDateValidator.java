/*
 * Checks expiry input as MM/YY while it is typed. Masked "x/NN" or "xx/NN" counts as Complete.
 * Partial input of month, slash and year digits is OK. A full five-character date goes to Stripe's
 * Card expiry check, and anything else is Error.
 */
package com.dalverex.h2.k.validation;

import android.text.TextUtils;

import com.stripe.android.model.Card;

public class ExpiryDateValidator extends Validator {

	private Card card;

	@Override
	public ValidationResult validate(String date) {

        ValidationResult result;

		if (TextUtils.isEmpty(date)) {
			result = ValidationResult.OK;
		} else if (date.matches("([x]{1,2}[/][1-9][0-9])")) {
			result = ValidationResult.Complete;
		} else if (date
				.matches("([0-9]|[0][1-9]|[0][1-9][/]|[0][1-9][/][1-9]|[0][1-9][/][1-9][0-9]|[1][0-2]|[1][0-2][/]|[1][0-2][/][1-9]|[1][0-2][/][1-9][0-9])")) {
			// For example, "01/25" splits into month 1 and year 25, while "01/2" still returns OK.
			if (date.length() >= 5 && date.contains("/")) {
				String[] split = date.split("/");
				int month;
				int year;
				try {
					month = Integer.parseInt(split[0]);
					year = Integer.parseInt(split[1]);
				} catch (NumberFormatException e) {
					return ValidationResult.Invalid;
				}
				card = new Card("", month, year, "");
				result = card.validateExpiryDate() ? ValidationResult.Complete : ValidationResult.Invalid;
			} else {
                result = ValidationResult.OK;
            }
		} else {
            result = ValidationResult.Error;
        }
        
        return result;
	}

}
