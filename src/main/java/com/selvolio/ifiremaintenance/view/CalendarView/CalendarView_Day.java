/*
 * Draws one day cell of a month calendar: the day number centred, a filled circle behind it when
 * the day is chosen and enabled, faded text when disabled, and a small dot below the number when
 * the message flag is set. Text size and colours are read from resources once, when the view is
 * built. The cell size is captured in onSizeChanged and used by every onDraw. Only setIschoose
 * forces a redraw; setDay, setEnable and setMessage take effect at the next draw the caller
 * causes.
 */
package com.selvolio.ifiremaintenance.view.CalendarView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selvolio.ifiremaintenance.R;

/**
 * 月历日期格子
 * 
 */
public class CalendarView_Day extends View {

	private Paint paint;
	private float width;
	private float height;
	private boolean ischoose = false;// 是否选中
	private boolean enable = true;// 是否可用
	private boolean message = false;// 是否带消息(如果是有信息则显示一个小原点)
	private int day = 31;// 号
	private float textSize;// 字体大小
	private int calendar_text_on;
	private int calendar_text_un;
	private int calendar_messageclor;

	public CalendarView_Day(Context context) {
		super(context);
		init(context);
	}

	public CalendarView_Day(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CalendarView_Day(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@SuppressLint("NewApi")
	public CalendarView_Day(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * Every constructor calls this, so the text size and the three colours stay fixed for the life
	 * of the view.
	 */
	private void init(Context context) {
		textSize = getResources().getDimension(R.dimen.normal);
		calendar_text_on = getResources().getColor(R.color.calendar_text_on);
		calendar_text_un = getResources().getColor(R.color.calendar_text_un);
		calendar_messageclor = getResources().getColor(R.color.theme);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = 0.0f;
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		// The circle fits the shorter side and then shrinks to 90%; for example, a 100×80 cell
		// gives 40 × 0.9 = 36.
		if (width > height) {
			radius = height / 2;
		} else {
			radius = width / 2;
		}
		radius *= 0.9f;
		paint.setColor(calendar_text_un);
		if (ischoose && enable) {// 选中
			paint.setColor(calendar_messageclor);
			canvas.drawCircle(width / 2, height / 2, radius, paint);
			paint.setColor(calendar_text_on);
		}
		if (!enable) {
			// Alpha 50 of 255 dims the number on disabled days. It must follow the setColor calls,
			// since setColor also resets alpha.
			paint.setAlpha(50);
		}
		paint.setTextSize(textSize);
		float textwidth = paint.measureText(day + "");
		// x centres the measured string; the baseline is the vertical centre plus half the text
		// size, raised by textSize/7.
		canvas.drawText(day + "", (width - textwidth) / 2, (height + textSize) / 2 - textSize / 7, paint);
		// The dot is centred radius/3 above the bottom with radius/6; for a radius of 36 that is y
		// = height − 12 and size 6. It uses the theme colour on plain days and the selected text
		// colour over the selection circle.
		if (enable && message && !ischoose) {// 有消息提示
			paint.setColor(calendar_messageclor);
			canvas.drawCircle(width / 2, height - radius / 3, radius / 6, paint);
		} else if (enable && message && ischoose) {// 有消息提示
			paint.setColor(calendar_text_on);
			canvas.drawCircle(width / 2, height - radius / 3, radius / 6, paint);
		}
		super.onDraw(canvas);
	}

	public boolean isMessage() {
		return message;
	}

	public void setMessage(boolean message) {
		this.message = message;
	}

	public void setIschoose(boolean ischoose) {
		this.ischoose = ischoose;
		invalidate();
	}

	public boolean isIschoose() {
		return ischoose;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

}
