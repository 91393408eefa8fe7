/*
 * Stand-in for MPAndroidChart 2.0.x: the chart legend. This stand-in draws no legend; every
 * caller turns it off.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
