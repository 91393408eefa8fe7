/*
 * Lint-checked String type limited to the MALE and FEMALE constants.
 */
package com.h2.model;

import android.support.annotation.StringDef;

@StringDef({UserEnumeration.MALE, UserEnumeration.FEMALE})
public @interface UserEnumeration$Gender {
}
