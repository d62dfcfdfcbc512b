/*
 * A vertical rounded bar gauge that fills from the bottom to press out of max. The fill animates
 * through redraws: each onDraw raises pressing one step toward press and calls invalidate until
 * the target is reached. setPress restarts that climb from zero. Width and height come from
 * onSizeChanged and must be set before the first draw.
 */
package com.selvolio.ifiremaintenance.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class VerticalTotation extends View {
	private Paint paint;
	private RectF rectf;
	int width;
	int height;
	int pressing;
	int press;
	int speed;
	int presspx;
	int max = 100;

	public VerticalTotation(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public VerticalTotation(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VerticalTotation(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint();
		setMax(100);
		setPress(80); 
	}
	
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);


		// The blue rounded shape is drawn on an offscreen white bitmap, which is then painted over
		// the blue fill rectangle.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas bitmapcanvas = new Canvas(bitmap);
		bitmapcanvas.drawColor(Color.WHITE);
		paint.setAntiAlias(true);

		rectf = new RectF(0  ,0, width -2 , height);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(0xff44bafe);
		bitmapcanvas.drawRoundRect(rectf, width / 2, width / 2, paint);

		paint.setStyle(Paint.Style.FILL);
		// The fill height in pixels uses integer math, and max must be nonzero; pressing 40,
		// height 200 and max 100 give 80 px.
		presspx = pressing * height / max;
		canvas.drawRect(0, height - presspx , width , height ,paint);
		canvas.drawBitmap(bitmap, 0, 0, paint);

		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Whitening everything above the fill level leaves only the lower presspx pixels blue, and
		// the 2px outline is drawn on top of that.
		canvas.drawRect(0,0 , width , height - presspx,paint);
		paint.setColor(0xff44bafe);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		rectf = new RectF (1  ,0, width -2 , height);
		canvas.drawRoundRect(rectf, width / 2, width / 2, paint);
		// 逐帧增长到目标值
		if( pressing < press){
			// Each frame adds max/20, at least 1, and the last step is clamped to press; with max
			// 100 that is 5 per frame, so reaching 80 takes 16 frames.
			speed =  max / 20;
			if(speed<1)
				speed=1;
			pressing = pressing  + speed;
			if(pressing>press)
				pressing =press;
			invalidate();
		}
	}

	public int getPress() {
		return press;
	}

	public void setPress(int press) {
		this.press = press;
		// Resetting pressing replays the fill animation from empty.
		pressing = 0;
		invalidate();
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}
}
