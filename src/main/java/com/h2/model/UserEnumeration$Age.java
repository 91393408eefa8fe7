/*
 * Lint-checked String type for age ranges, limited to the six UserEnumeration age constants.
 */
package com.h2.model;

import android.support.annotation.StringDef;

@StringDef({UserEnumeration.LESS_THAN_20, UserEnumeration._20_29, UserEnumeration._30_39,
        UserEnumeration._40_49, UserEnumeration._50_59, UserEnumeration.MORE_THAN_60})
public @interface UserEnumeration$Age {
}
