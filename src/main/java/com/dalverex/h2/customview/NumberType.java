/*
 * Two numeric kinds: whole numbers or decimals.
 */
package com.dalverex.h2.customview;

public enum NumberType {

    INTEGER, DECIMAL
}
