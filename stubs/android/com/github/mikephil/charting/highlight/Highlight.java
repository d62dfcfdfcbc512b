/*
 * Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.highlight): a selected value's
 * highlight (no fields are read by the app).
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
