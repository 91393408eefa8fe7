/*
 * Four constants, ordered 01 to 04, so each ordinal is one less than its number.
 */
package com.evvezo.h2synclib.model;

/**
 * The audio line patterns a phone may need: receive patterns 01 to 04, send patterns 01 and 02.
 */
public enum PhonePattern {
    PHONE_PATTERN_01,
    PHONE_PATTERN_02,
    PHONE_PATTERN_03,
    PHONE_PATTERN_04
}
