/*
 * A horizontally scrollable line chart. Subclasses supply each index's value through setpoint and
 * its x label through settext, and setmaxsafe supplies the data list, the top value and the high
 * and low safe bounds. onSizeChanged widens the view to fit one step per item plus a left gutter
 * for y labels, after setnumber picks a tick spacing so at most 80 ticks span the range. onDraw
 * paints the grid, the safe lines, the y scale, the connecting line, coloured dots and labels.
 * Horizontal drags scroll the view, clamped by calculateXPoint.
 */
package com.selvolio.ifiremaintenance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class LineChartView<T> extends View implements View.OnTouchListener{

	private float width;
	private float height;
	/**
	 * The value drawn at the top of the plot area, which is the view height minus a 20dp bottom
	 * strip. setnumber trims it down to a multiple of minimark.
	 */
	private float max = 300;
	protected List<T> list;
	/**
	 * Horizontal scroll offset in pixels.
	 */
	private float scrox = 0f;
	private float hsafe = 200;
	private float lsafe = 100;
	private Context context;
	private float density;
	/**
	 * Distance between consecutive points, in dp.
	 */
	private int stepwidth = 50;
	private Paint paint;
	private Paint textpaint;
	/**
	 * Width in pixels of the left gutter that holds y-axis labels.
	 */
	private float marklywidth;
	private boolean drawValue = true;
	private boolean drawtext = true;
	private float tempmarkheigth;
	private int number;
	/**
	 * Value step between adjacent y ticks. It is reset to 0.01 on each size pass before setnumber
	 * coarsens it.
	 */
	private float minimark;
	private static DecimalFormat decimalFormat = new DecimalFormat(".00");
	int girdsiz = 10;
	private float stempwidth;
	private float stempheight;
	/**
	 * Touch-down coordinates. yscrosize holds scrox as it was at touch-down.
	 */
	float xpoint = 0f;
	float ypoint = 0f;
	float yscrosize = 0f;

	public LineChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LineChartView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		density = this.context.getResources().getDisplayMetrics().density;
		paint = new Paint();
		textpaint = new Paint();
		list = new ArrayList<T>();
		setOnTouchListener(this);
	}

	/**
	 * The incoming w is discarded. Width becomes stepwidth*density per item plus 25dp plus the
	 * gutter: with density 2, stepwidth 50 and 10 items that is 1000+50, plus a 64px gutter for 4
	 * digits ((4*6+8)*2). It is never less than the screen width.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
		width = density * stepwidth * list.size() + 25 * density;
		minimark = 0.01f;
		setnumber();
		String mark = decimalFormat.format(number
				* minimark);
		int digit = mark.toString().length();
		// A fractional tick step forces the digit estimate to 4 when the largest label is under
		// 10, or to 5 otherwise.
		if (minimark < 1 && number * minimark < 10) {
			digit = 4;
		} else if (minimark < 1 && number * minimark >= 10) {
			digit = 5;
		}
		marklywidth = (digit * 6 + 8) * density;
		width += marklywidth;
		System.out.println(width + ":" + height);
		if (width < context.getResources().getDisplayMetrics().widthPixels) {
			width = context.getResources().getDisplayMetrics().widthPixels;
		}
		this.setMeasuredDimension((int) width, (int) height);
		this.setMinimumWidth((int) width);

		System.out.println("number:" + number);
		System.out.println("marklywidth:" + marklywidth);
		System.out.println(width + ":" + height);
		System.out.println(w + ":" + h);
		// The computed width, not w, is handed to the superclass.
		super.onSizeChanged((int) width, (int) height, oldw, oldh);
	}

	public abstract String settext(int i);

	public abstract float setpoint(int i);

	/**
	 * A value v maps to y = plotH - v*plotH/max, where plotH = height - 20dp. With height 400,
	 * density 2 and max 300, plotH is 360 and v = 150 lands at y = 180.
	 */
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		textpaint.setAntiAlias(true);
		textpaint.setStyle(Paint.Style.STROKE);
		textpaint.setColor(Color.BLACK);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, width, height, paint);
		paint.setColor(0xFFE7F6FE);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, width, height - density * 20, paint);
		// 画横线竖线
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(density);
		int indexh = 0;
		int indexw = 0;
		// White grid lines every girdsiz dp, both horizontally within the plot area and vertically
		// across the full width.
		for (stempheight = 0; stempheight <= height - density * 20; stempheight += girdsiz
				* density, indexh++) {
			canvas.drawLine(0, stempheight, width, stempheight, paint);
		}
		for (stempwidth = 0; stempwidth <= width; stempwidth += girdsiz * density, indexw++) {
			canvas.drawLine(stempwidth, 0, stempwidth, height - density * 20,
					paint);
		}

		// The safe lines and the y scale are drawn only when there is data.
		if (list == null || list.size() <= 0) {

		} else {
			// 画安全线
			paint.setColor(Color.RED);
			tempmarkheigth = (height - density * 20) - hsafe
					* (height - density * 20) / max;
			canvas.drawLine(0, tempmarkheigth, width, tempmarkheigth, paint);
			tempmarkheigth = (height - density * 20) - lsafe
					* (height - density * 20) / max;
			canvas.drawLine(0, tempmarkheigth, width, tempmarkheigth, paint);
			// 画刻度尺
			paint.setStyle(Paint.Style.FILL);
			// Draws number+1 ticks from 0 up to max. Every fifth tick is 8dp long and labelled
			// with i*minimark, and the rest are 5dp. The top label is moved down 6dp and inner
			// labels 3dp, while the zero label stays on its tick.
			for (int i = 0; i <= number; i++) {
				paint.setColor(Color.BLACK);
				paint.setStrokeWidth(1 * density);
				tempmarkheigth = (height - density * 20) - minimark * i
						* (height - density * 20) / max;
				if (i % 5 == 0) {
					canvas.drawLine(marklywidth - density * 8, tempmarkheigth,
							marklywidth, tempmarkheigth, paint);
					paint.setStrokeWidth(1);
					paint.setTextSize(density * 12);
					paint.setTextAlign(Paint.Align.LEFT);
					if (i == number) {
						tempmarkheigth += 6 * density;
					} else if (i != 0 && i < number) {
						tempmarkheigth += 3 * density;
					}
					canvas.drawText(String.valueOf(i
							* minimark), 0, tempmarkheigth,
							paint);
				} else {
					canvas.drawLine(marklywidth - density * 5, tempmarkheigth,
							marklywidth, tempmarkheigth, paint);
				}
			}
		}
		// 画连接线
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFF44BAFE);
		paint.setStrokeWidth(1 * density);
		List<SignPoint> points = new ArrayList<SignPoint>();
		for (int i = 0; i < list.size(); i++) {
			// Point i sits at gutter + (i+0.5)*stepwidth dp, so each point is centred in its step.
			float xpoint = (float) (i + 0.5);
			xpoint = (float) (marklywidth + xpoint * stepwidth * density);
			float ypoint = (float) (setpoint(i) * (height - density * 20) / max);
			ypoint = (float) (height - ypoint - density * 20);
			if (i == 0) {
				points.add(new SignPoint(xpoint, ypoint));
			} else {
				SignPoint last = points.get(points.size() - 1);
				canvas.drawLine(last.Xpoint, last.Ypoint, xpoint, ypoint, paint);
				points.add(new SignPoint(xpoint, ypoint));
			}
		}
		// 画标点
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < list.size(); i++) {
			float xpoint = (float) (i + 0.5);
			xpoint = (float) (marklywidth + xpoint * stepwidth * density);
			float ypoint = (float) (setpoint(i) / max * (height - density * 20));
			ypoint = (float) (height - ypoint - density * 20);
			// Blue only when the value lies strictly between lsafe and hsafe. Values equal to a
			// bound, or outside the bounds, are red.
			if (setpoint(i) > lsafe && setpoint(i) < hsafe) {
				paint.setColor(0xFF44BAFE);
			} else {
				paint.setColor(Color.RED);
			}
			// Every fifth dot is drawn with a 3dp radius, the others with 2dp.
			if (i % 5 == 0) {
				canvas.drawCircle(xpoint, ypoint, 3 * density, paint);
			} else {
				canvas.drawCircle(xpoint, ypoint, 2 * density, paint);
			}
			textpaint.setTextSize(density * 12);
			// The label interval uses integer division: stepwidth 50 labels every point and 25
			// labels every second point.
			if (drawtext && i % (50 / stepwidth) == 0) {
				// A label that would start left of the view edge is placed at the gutter instead.
				if ((xpoint - 12 * density) < 0) {
					canvas.drawText(settext(i), this.marklywidth,
							height - 5 * density, textpaint);
				} else {
					canvas.drawText(settext(i), xpoint - 12 * density,
							height - 5 * density, textpaint);
				}
			}
			// Value labels sit 15dp right of the dot. They go 12dp lower for values at or below
			// hsafe and 6dp higher above it, are held at least 13dp from the top, and are lifted
			// 20dp when within 40dp of the bottom.
			xpoint += 15 * density;

			if (setpoint(i) >= lsafe && setpoint(i) <= hsafe) {
				ypoint += 12 * density;
			} else if (setpoint(i) < lsafe) {
				ypoint += 12 * density;
			} else if (setpoint(i) > hsafe) {
				ypoint -= 6 * density;
			}
			if (ypoint <= 13 * density) {
				ypoint = 13 * density;
			} else if (ypoint > height - 40 * density) {
				ypoint -= 20 * density;
			}
			paint.setTextSize(density * 12);
			paint.setTextAlign(Paint.Align.CENTER);
			if (drawValue) {
				canvas.drawText(decimalFormat.format(setpoint(i)), xpoint,
						ypoint, paint);
			}
		}
		super.onDraw(canvas);
	}

	/**
	 * When max is below 1 and there is data, max becomes 1.1*hsafe, so hsafe 200 gives 220. A null
	 * list is replaced by an empty one. The method then reruns the size calculation with the
	 * current size, redraws, clamps the scroll and applies it.
	 */
	public void setmaxsafe(float max, float hsafe, float lsafe, List<T> list) {
		if (max < 1 && list != null && list.size() > 0) {
			this.max = 1.1f * hsafe;
		} else {
			this.max = max;
		}
		this.hsafe = hsafe;
		this.lsafe = lsafe;
		this.list = list == null ? new ArrayList<T>() : list;
		onSizeChanged((int) width, (int) height, 0, 0);
		this.invalidate();
		calculateXPoint();
		this.scrollTo((int) scrox, (int) ypoint);
	}

	protected T getItem(int i) {
		return list.get(i);
	}

	/**
	 * Stops the parent from intercepting so it cannot take over the drag. On down it records x and
	 * the current offset. On move the offset becomes start + (downX - x), so dragging left scrolls
	 * right. Every event is consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		getParent().requestDisallowInterceptTouchEvent(true);
		ypoint = 0f;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xpoint = event.getX();
			ypoint = event.getY();
			yscrosize = scrox;
			break;
		case MotionEvent.ACTION_MOVE:
			scrox = yscrosize + (xpoint - event.getX());
			calculateXPoint();
			this.scrollTo((int) scrox, (int) ypoint);
			break;
		}
		return true;
	}

	/**
	 * Clamps scrox to the range 0 to width minus screen width. Because onSizeChanged keeps width
	 * at least the screen width, that range is never empty.
	 */
	public void calculateXPoint() {
		if (scrox < 0) {
			scrox = 0;
		}
		if (scrox > width
				- context.getResources().getDisplayMetrics().widthPixels) {
			scrox = width
					- context.getResources().getDisplayMetrics().widthPixels;
		}
	}

	public int getStepwidth() {
		return stepwidth;
	}

	/**
	 * Takes effect at the next onSizeChanged or setmaxsafe.
	 */
	public void setStepwidth(int stepwidth) {
		this.stepwidth = stepwidth;
	}

	public void setdraw(boolean drawValue, boolean drawtext) {
		this.drawValue = drawValue;
		this.drawtext = drawtext;

	}

	/**
	 * Recursively coarsens minimark until max/minimark is at most 80, then trims max to a multiple
	 * of it. With max 300 the step goes 0.01, 0.05, 0.1, 0.5, 1, then 5, giving 60 ticks and
	 * leaving max at 300. Above 5 the step grows by 5, then 10, then 25 at a time.
	 */
	private void setnumber() {
		number = (int) (max / minimark);
		if (number > 80 && max !=0) {
			if (minimark < 0.05f) {
				minimark = 0.05f;
			} else if (minimark < 0.1f) {
				minimark = 0.1f;
			} else if (minimark < 0.5f) {
				minimark = 0.5f;
			} else if (minimark < 1f) {
				minimark = 1f;
			} else if (minimark < 5f) {
				minimark = 5f;
			} else if (minimark < 10f) {
				minimark += 5f;
			} else if (minimark < 20f) {
				minimark += 10f;
			} else {
				minimark += 25f;
			}
			setnumber();
		} else {
			max = max - (max % minimark);
		}
	}

}
