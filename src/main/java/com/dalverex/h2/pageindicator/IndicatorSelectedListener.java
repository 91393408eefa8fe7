/*
 * Listener type with no methods. CustomPageIndicator only stores an instance of it.
 */
package com.dalverex.h2.pageindicator;

public interface IndicatorSelectedListener {
}
