/*
 * Two numeric input kinds: whole numbers or decimals.
 */
package com.dalverex.h2.customview;

public enum NumericInputType {

    INTEGER, DECIMAL
}
