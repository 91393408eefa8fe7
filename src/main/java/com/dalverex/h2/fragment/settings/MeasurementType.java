/*
 * Declares two measurement kinds, glucose and weight, as lowercase constants.
 */
package com.dalverex.h2.fragment.settings;

enum MeasurementType{
    glucose,
    weight
}
