/*
 * Fills a four-point path with a fill paint that starts grey. The path is rebuilt from the view's
 * current size on each draw, so the shape follows any resize.
 */
package com.selvolio.ifiremaintenance.view.fuction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 功能色块: a square turned 45 degrees (a diamond) filling the view, in the function's colour.
 */
public class RotateView extends View {
	private Paint paint;
	private Path path = new Path();

	public RotateView(Context context) {
		super(context);
		init();
	}

	public RotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RotateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
	}

	/**
	 * @param color argb 颜色值 (Function.Fuction_color)
	 */
	public void setCoclor(int color) {
		paint.setColor(color);
		// Without invalidate, the new colour would only show on the next unrelated redraw.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		path.reset();
		// The corners sit at the midpoints of the four edges, clockwise from the top. A 100×60
		// view gives (50,0), (100,30), (50,60), (0,30), so a view that is not square draws a
		// rhombus.
		path.moveTo(w / 2f, 0);
		path.lineTo(w, h / 2f);
		path.lineTo(w / 2f, h);
		path.lineTo(0, h / 2f);
		path.close();
		canvas.drawPath(path, paint);
	}
}
