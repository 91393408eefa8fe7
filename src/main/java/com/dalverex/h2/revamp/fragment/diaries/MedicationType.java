/*
 * Kinds of medication an entry can record, including both and custom.
 */
package com.dalverex.h2.revamp.fragment.diaries;

public enum MedicationType {
    INSULIN, ORAL_MEDICINE, BOTH, CUSTOM
}
