/*
 * A vertical ruler that draws tick marks from 0 at the bottom to the top edge. Every fifth tick is
 * longer and labelled with i*minimark, and the side field chooses whether ticks and labels face
 * left or right. setnumber picks a tick step (minimark) that keeps the interval count (number) at
 * 80 or fewer. onDraw spreads number+1 ticks evenly over the height. setMax resets minimark to 1
 * before recomputing.
 */
package com.selvolio.ifiremaintenance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaterMark extends View {
    public enum Side{Left,Right}

    float width;
    float height;
    float gap = 0;
    float TextSize = 25;
    /**
     * The y position of the current tick during drawing, starting at the bottom edge.
     */
    float tempheight;
    float max;
    int number = 50;
    int minimark = 1;
    private Paint paint;
    private Side side = Side.Right;

    public WaterMark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WaterMark(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaterMark(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        max = 300;
        setnumber();
    }

    // 刻度过密时增大最小刻度间隔
    private void setnumber() {
        // The step grows 1, 5, 10, 20, 45, 70 and so on until max/minimark is 80 or less; max 300
        // stops at 5 (60 ticks, labels every 25), and max 1000 stops at 20 (50 ticks).
        number = (int) (max / minimark);
        if (number > 80) {
            if (minimark < 5) {
                minimark = 5;
            } else if (minimark < 10) {
                minimark += 5;
            } else if (minimark < 20) {
                minimark += 10;
            } else {
                minimark += 25;
            }
            setnumber();
        }
    }


    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	// Integer division happens before scaling, so the ticks use about 90% of the width; w 95
    	// gives 81.
    	width = w / 10 * 9;
    	height = h;

    	super.onSizeChanged(w, h, oldw, oldh);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TextSize);

        tempheight = height;
        // The gap is a float, so 400 px over 60 intervals gives about 6.67 px per tick, and the
        // last tick lands at y 0.
        gap = tempheight / number;
        for (int i = 0; i <= number; i++) {
            if (side == Side.Left) {
                if (i % 5 == 0) {
                    canvas.drawLine(width / 2, tempheight, width, tempheight, paint);
                    // The bottom label's baseline sits on its tick so the text stays above the
                    // bottom edge, the top label is pushed down by TextSize to stay inside the
                    // view, and the others are shifted half a text height; the right side uses
                    // fixed 35 and 17 px offsets instead.
                    if(i==0){
                        canvas.drawText(String.valueOf(i * minimark), width / 10,
                                tempheight, paint);
                    }else if(i==number){
                        canvas.drawText(String.valueOf(i * minimark), width / 10,
                                tempheight + TextSize, paint);
                    }else{
                    	canvas.drawText(String.valueOf(i * minimark), width / 10,
                                tempheight + TextSize/2, paint);
                     }

                } else {
                    // Minor ticks on the left side start at 3/5 of the width, so they are shorter
                    // than the major ticks that start at half the width.
                    canvas.drawLine(width / 5 * 3, tempheight, width, tempheight, paint);
                }
            } else {
                if (i % 5 == 0) {
                    canvas.drawLine(0 + width / 10, tempheight, width / 2, tempheight, paint);
                    if(i==0){
                        canvas.drawText(String.valueOf(i * minimark), width / 10 * 6,
                                tempheight, paint);
                    }else if(i==number){
                        canvas.drawText(String.valueOf(i * minimark), width / 10 * 6,
                                tempheight + 35, paint);
                    }else{
                        canvas.drawText(String.valueOf(i * minimark), width / 10 * 6,
                                tempheight + 17, paint);
                    }
                } else {
                    canvas.drawLine(0 + width / 10, tempheight, 2 * (width / 5), tempheight, paint);
                }
            }          
            tempheight = tempheight - gap;
        }
        super.onDraw(canvas);
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
        // setnumber only ever enlarges the step, so it starts again from 1 to let a smaller max
        // get a finer scale.
        minimark = 1;
        setnumber();
        invalidate();
    }

    public void setSide(Side side) {
        this.side = side;
    }

    public void setTextSize(float textSize) {
        TextSize = textSize;
    }

}
