/*
 * Checks glucose input against the unit read from the user settings on each call. An exact "mg/dL"
 * setting allows up to three digits in the range 1 to 900. Every other setting is treated as mmol.
 * That case allows one or two digits with at most one decimal, in the range 0.1 to 50. A shape
 * mismatch or parse failure gives PatternNotMatch.
 */
package com.dalverex.h2.k.validation;

import android.text.TextUtils;

import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;

import java.util.regex.Pattern;

public class GlucoseValidator extends Validator {


    @Override
    public ValidationResult validate(String valueToValidate) {

        if (TextUtils.isEmpty(valueToValidate)) {
            return ValidationResult.OK;
        }

		if (AppPreferences.getUserSetting().getUnitType().equals("mg/dL")) {//mgdl
			//maximum character is 3, in 0-9
			if (!Pattern.matches("[0-9]{0,3}", valueToValidate)) {
				return ValidationResult.PatternNotMatch;
			}

			try {
				Float value = Float.valueOf(valueToValidate);
				// For example, "0" gives OutofRangeMgdl, while "950" passes the pattern but fails
				// here.
				if (value >= 1.0F && value <= 900.0F) {
					return ValidationResult.OK;
				} else {
					return ValidationResult.OutofRangeMgdl;
				}
			} catch (Exception e) {
				return ValidationResult.PatternNotMatch;
			}
		} else {
			if (!Pattern.matches("([0-9]|[0-9][,.]|[0-9][,.][0-9]|[0-9]{2}|[0-9]{2}[,.]|[0-9]{2}[,.][0-9])", valueToValidate)) {
				return ValidationResult.PatternNotMatch;
			}
			try {
				float value = H2Utils.parseLocalizedFloat(valueToValidate);
				// For example, "55.5" matches the pattern but returns OutofRangeMmol.
				if (value >= 0.1F
						&& value <= 50.0F) {
					return ValidationResult.OK;
				} else {
					return ValidationResult.OutofRangeMmol;
				}
			} catch (Exception e) {
				return ValidationResult.PatternNotMatch;
			}
		}
    }
}
