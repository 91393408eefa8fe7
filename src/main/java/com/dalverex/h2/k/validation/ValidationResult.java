/*
 * Lists the validator outcomes, each with a message for display. Partial input returns OK, a
 * finished valid value returns Complete, and Invalid or Error marks a rejected value. The
 * constants are built once, when the class is first used. At that point several messages are read
 * from string resources through H2Application.getInstance(). The application instance must already
 * exist then, and later locale changes do not reach those messages.
 */
package com.dalverex.h2.k.validation;

import com.dalverex.h2.H2Application;
import com.evvezo.cn.android.h2syncapp.R;

public enum ValidationResult {

    /**
     * OK and Error carry empty messages, so callers should not rely on text for them.
     */
    OK(""),
    Error(""),
    OutofRangeMmol(H2Application.getInstance().getString(R.string.mmol_glucose_valude_out_of_range)),
	OutofRangeMgdl(H2Application.getInstance().getString(R.string.mgdl_glucose_valude_out_of_range)),
    PatternNotMatch(H2Application.getInstance().getString(R.string.glucose_valude_point_pattern)),
    SystolicOutOfRange("systolic muse be in range 1 - 500"),
    DiastolicOutOfRange("diastolic muse be in range 1 - 500"),
    WeightOutOfRange("weight must be in range 1 - 500"),
    KgOutOfRange(H2Application.getInstance().getString(R.string.over_range_1_500_alert)),
    LbOutOfRange("Please enter a value between 1 and 999"),
    PulseOutofRange("pulse must be in range 1 - 500"),
    BodyFatOutofRange("bodyfat must be in range 0 - 99"),
    SerialNumberPatternNotMatch(H2Application.getInstance().getString(R.string.ble_dongle_scan_validation_failed)),
    Invalid("invalid"),
    Complete("complete");

    private String message;

    ValidationResult(String msg) {
        message = msg;
    }

    public String getMessage(){
        return message;
    }
}
