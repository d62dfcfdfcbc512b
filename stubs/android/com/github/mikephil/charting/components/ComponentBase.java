/*
 * Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.components): settings shared by
 * chart components; kept, never drawn.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
	protected boolean mEnabled = true;
	protected float mTextSize = 10f;
	protected int mTextColor = 0xff000000;

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public void setTextSize(float size) {
		mTextSize = size;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}
}
