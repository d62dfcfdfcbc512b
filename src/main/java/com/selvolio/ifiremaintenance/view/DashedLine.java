/*
 * Draws the line with a stroke paint built once in init and scaled to the screen density, and a
 * path that is rebuilt from the current size on every draw.
 */
package com.selvolio.ifiremaintenance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 时间轴虚线: a dashed vertical line down the middle of the view, grey unless setcolorid sets
 * a colour resource.
 */
public class DashedLine extends View {
	private Paint paint;
	private Path path = new Path();

	public DashedLine(Context context) {
		super(context);
		init();
	}

	public DashedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DashedLine(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.LTGRAY);
		paint.setStrokeWidth(1 * density);
		// The dash is 4 dp on and 3 dp off with a 1 dp stroke; at density 2.0 that is 8 px on, 6
		// px off and 2 px wide.
		paint.setPathEffect(new DashPathEffect(new float[] { 4 * density, 3 * density }, 0));
	}

	/**
	 * @param colorid 颜色资源 id, 如 R.color.sign_histroy_timeaxi
	 */
	public void setcolorid(int colorid) {
		paint.setColor(getResources().getColor(colorid));
		// invalidate is needed because onDraw only reads the paint when the view is next drawn.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs from y = 0 to the full height at half the width, so a 10 px wide view draws at x =
		// 5.
		float x = getWidth() / 2f;
		path.reset();
		path.moveTo(x, 0);
		path.lineTo(x, getHeight());
		canvas.drawPath(path, paint);
	}
}
