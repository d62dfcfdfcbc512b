/*
 * Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.animation): the easing option the
 * app names.
 */
package com.github.mikephil.charting.animation;

public class Easing {

	public enum EasingOption {
		EaseInCirc
	}
}
