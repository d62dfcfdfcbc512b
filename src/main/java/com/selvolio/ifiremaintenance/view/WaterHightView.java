/*
 * A compound view that inflates a layout holding a VerticalTotation bar between two WaterMark
 * scales. initview sets one scale to the left side and the other to the right. setMax forwards to
 * all three views so the scale labels and the fill proportion use the same range, while setPress
 * reaches only the bar.
 */
package com.selvolio.ifiremaintenance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selvolio.ifiremaintenance.R;

public class WaterHightView extends LinearLayout {
	private View mainview;
	private VerticalTotation verticaltotation;
	private WaterMark leftline1;
	private WaterMark rightline1;
	public WaterHightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview(context);
	}

	public WaterHightView(Context context) {
		super(context);
		initview(context);
	}

	private void initview(Context context) {
		// attachToRoot true makes this LinearLayout the parent, and the child ids are looked up
		// from it.
		mainview = LayoutInflater.from(context).inflate(R.layout.waterhightview, this,true);
		verticaltotation = (VerticalTotation) mainview.findViewById(R.id.vt);
		leftline1 = (WaterMark) mainview.findViewById(R.id.leftline1);	
		rightline1 = (WaterMark) mainview.findViewById(R.id.rightline1);
		leftline1.setSide(WaterMark.Side.Left);
		rightline1.setSide(WaterMark.Side.Right);
	}
	
		public int getMax() {
			return verticaltotation.getMax();
		}

		public void setMax(int max){
			verticaltotation.setMax(max);
			leftline1.setMax(max);	
			rightline1.setMax(max);
		}

		public int getPress() {
			return verticaltotation.getPress();
		}
		
		public void setPress(int press) {
			verticaltotation.setPress(press);
		}
}
