/*
 * Lint-checked String type limited to the INSULIN and ORAL constants.
 */
package com.h2.model;

import android.support.annotation.StringDef;

@StringDef({UserEnumeration.INSULIN, UserEnumeration.ORAL})
public @interface UserEnumeration$Medication {
}
