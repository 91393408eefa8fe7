/*
 * Checks weight input against the weight unit from the user settings. The text must be up to three
 * digits with at most one decimal after a comma or dot. A setting of "lb" allows 1 to 999, and any
 * other setting is treated as kg with 1 to 500. A shape mismatch or parse failure gives
 * PatternNotMatch.
 */
package com.dalverex.h2.k.validation;

import android.text.TextUtils;

import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;

import java.util.regex.Pattern;

public class WeightValidator extends Validator {

    @Override
    public ValidationResult validate(String valueToValidate) {

        if (TextUtils.isEmpty(valueToValidate)) {
            return ValidationResult.OK;
        }
		// Read before the pattern check, so a null user setting fails even for badly shaped input.
		String weightUnit = AppPreferences.getUserSetting().getWeightUnit();
		if (Pattern.matches("([0-9]|[0-9][,.]|[0-9][,.][0-9]|[0-9]{2}|[0-9]{2}[,.]|[0-9]{2}[,.][0-9]|[0-9]{3}|[0-9]{3}[,.]|[0-9]{3}[,.][0-9])", valueToValidate)) {
			try {
				float value = H2Utils.parseLocalizedFloat(valueToValidate);
				if (weightUnit.equals("lb")) {
					if (value >= 1.0F
							&& value <= 999.0F) {
						return ValidationResult.OK;
					} else {
						return ValidationResult.LbOutOfRange;
					}
				} else {
					// For example, "600" in kg returns KgOutOfRange, and "0.5" is out of range in
					// both units.
					if (value >= 1.0F
							&& value <= 500.0F) {
						return ValidationResult.OK;
					} else {
						return ValidationResult.KgOutOfRange;
					}
				}
			} catch (Exception e) {
				return ValidationResult.PatternNotMatch;
			}
		} else {
			return ValidationResult.PatternNotMatch;
		}
    }

}
