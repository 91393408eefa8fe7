/*
 * Names the two glucose units along with their high and low limits, and maps a unit string to one
 * of them.
 */
package com.h2.view.peer;

import android.text.TextUtils;

public enum GlucoseUnit {
    MMOL(8.5, 4.5),
    MGDL(154.0, 80.0);

    double highLimit;
    double lowLimit;

    GlucoseUnit(double highLimit, double lowLimit) {
        this.highLimit = highLimit;
        this.lowLimit = lowLimit;
    }

    public double getHighLimit() {
        return highLimit;
    }

    public double getLowLimit() {
        return lowLimit;
    }

    /**
     * Null or empty input gives MGDL, as do "mg/dL" and "mgdL" in any letter case. Every other
     * string, typos included, gives MMOL.
     */
    public static GlucoseUnit parseUnit(String unit) {
        if (TextUtils.isEmpty(unit))
            return MGDL;
        else if (unit.equalsIgnoreCase("mg/dL") || unit.equalsIgnoreCase("mgdL"))
            return MGDL;
        else
            return MMOL;
    }
}
