/*
 * Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.utils): the chart's drawing area
 * (nothing is drawn here).
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
