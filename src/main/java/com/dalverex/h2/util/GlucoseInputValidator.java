/*
 * Checks typed glucose text against a format and a range for the chosen unit, returning null when
 * acceptable or a GlucoseValidationResult giving the reason; unit must not be null.
 */
package com.dalverex.h2.util;

import java.util.regex.Pattern;

public class GlucoseInputValidator {

    public GlucoseValidationResult validateGlucoseInput(String value, String unit) {
        GlucoseValidationResult valid = null;
        if (unit.equals("mg/dL")) {
            // Zero to three digits, so "" matches but fails Float.valueOf and reports
            // PatternNotMatch; "0" or "950" report OutofRangeMgdl.
            boolean isMatch = Pattern.matches("[0-9]{0,3}", value);
            if (isMatch) {
                try {
                    Float f_value = Float.valueOf(value);

                    if ((f_value >= 1) && (f_value <= 900)) {
                        valid = null;
                    } else {
                        valid = GlucoseValidationResult.OutofRangeMgdl;
                    }
                } catch (Exception e) {
                    valid = GlucoseValidationResult.PatternNotMatch;
                }
            } else {
                valid = GlucoseValidationResult.PatternNotMatch;
            }

        } else {
            // Other units take one or two whole digits, an optional comma or period and at most
            // one decimal: "5," and "12.3" pass, "0.0" and "55" fail the 0.1 to 50 range.
            boolean isMatch = Pattern.matches(
                    "([0-9]|[0-9][,.]|[0-9][,.][0-9]" +
                            "|[0-9]{2}|[0-9]{2}[,.]|[0-9]{2}[,.][0-9])",
                    value);
            if (isMatch) {
                try {
                    float f_value = H2Utils.parseLocalizedFloat(value);
                    if ((f_value >= 0.1F) && (f_value <= 50.0F)) {
                        valid = null;
                    } else {
                        valid = GlucoseValidationResult.OutofRangeMmol;
                    }
                } catch (Exception e) {
                    valid = GlucoseValidationResult.PatternNotMatch;
                }
            } else {
                valid = GlucoseValidationResult.PatternNotMatch;
            }
        }
        return valid;

    }
}
