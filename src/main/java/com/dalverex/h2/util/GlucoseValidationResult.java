/*
 * Failure reasons from GlucoseInputValidator; a valid input yields null instead.
 */
package com.dalverex.h2.util;

public enum GlucoseValidationResult {
    OutofRangeMmol, OutofRangeMgdl, PatternNotMatch
}
