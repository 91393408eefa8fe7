package com.h2.model.api;

import android.support.annotation.StringDef;

/**
 * Lint check: the value must be ANALYSIS, MONTHLY_REPORT or EDUCATION.
 */
@StringDef({Content.ANALYSIS, Content.MONTHLY_REPORT, Content.EDUCATION})
public @interface Content$Type {

}
