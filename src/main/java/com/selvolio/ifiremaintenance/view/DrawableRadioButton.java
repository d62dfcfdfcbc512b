/*
 * A tab-like view that inflates a layout holding a text, an icon and a "news" badge, and styles
 * them from the DrawableRadioButton styleable. The code reads attribute indices 0 and 1 as the
 * checked and unchecked drawables, 2 as the text, 3 as the news flag, 4 as the text size, 5 as the
 * initial checked state, and 6 and 7 as the checked and unchecked text colours. Clicking does not
 * change the checked state itself. It only notifies the OnChangeCheckedListenner, and the checked
 * look changes only through setIschecked.
 */
package com.selvolio.ifiremaintenance.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;

import java.io.Serializable;

public class DrawableRadioButton extends LinearLayout implements View.OnClickListener ,Serializable{

    private static final long serialVersionUID = 1L;
    private TextView tab_text;
    private ImageView tab_image;
    private boolean ischecked;
    private View mainview;
    private OnChangeCheckedListenner drbchangecheck;
    private ImageView image_news;
    private boolean news = false;
    /**
     * Kept for the view's lifetime because every setIschecked call reads colours and drawables
     * from it again.
     */
    TypedArray drawableradiobuttonattrs;
    public DrawableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawableradiobuttonattrs=context.obtainStyledAttributes(attrs, R.styleable.DrawableRadioButton);
        initview(context);
    }

    @SuppressLint("NewApi")
    public DrawableRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        drawableradiobuttonattrs=context.obtainStyledAttributes(attrs, R.styleable.DrawableRadioButton);
        initview(context);
    }
    private void initview(Context context) {
        this.setOnClickListener(this);
        try{
            mainview = LayoutInflater.from(context).inflate(R.layout.drawableradiobutton_layout,this,true);
            image_news = (ImageView) mainview.findViewById(R.id.tab_news);
            // The badge is set before the text views are looked up. setNews tolerates a null
            // image_news.
            news = drawableradiobuttonattrs.getBoolean(3, false);
            setNews(news);
            tab_text = (TextView) mainview.findViewById(R.id.tab_text);
            tab_image = (ImageView)mainview.findViewById(R.id.tab_image);
            tab_text.setText(drawableradiobuttonattrs.getText(2));
            // Falls back to 10 when the size attribute is absent.
            tab_text.setTextSize(drawableradiobuttonattrs.getDimension(4, 10));
            ischecked = drawableradiobuttonattrs.getBoolean(5, false);
            setIschecked(ischecked);
        }catch(Exception e){
        }
    }
    public interface OnChangeCheckedListenner{
        public void onChecked(DrawableRadioButton dr);
    }
    public void setOnChangeCheckedListenner(OnChangeCheckedListenner listenner){
        drbchangecheck = listenner;
    }
    /**
     * Swaps the text colour and icon between indices 6/0 when checked and 7/1 when unchecked, with
     * black as the colour default. It needs tab_text and tab_image to have been found in the
     * inflated layout.
     */
    public void setIschecked(boolean ischecked){
        if(ischecked){
            tab_text.setTextColor(drawableradiobuttonattrs.getColor(6, Color.BLACK));
            tab_image.setImageDrawable(drawableradiobuttonattrs.getDrawable(0));
        }else{
            tab_text.setTextColor(drawableradiobuttonattrs.getColor(7, Color.BLACK));
            tab_image.setImageDrawable(drawableradiobuttonattrs.getDrawable(1));
        }
        this.ischecked = ischecked;
    }
    public void setNews(boolean news){
        this.news = news;
        if(news){
            if(image_news != null){
                image_news.setVisibility(View.VISIBLE);
            }
        }else if(!news){
            if(image_news != null){
                image_news.setVisibility(View.GONE);
            }
        }
    }
    public boolean isIschecked(){
        return ischecked;
    }
    @Override
    public void onClick(View v) {
        // Without a registered listener a click has no effect.
        if(drbchangecheck != null){
            drbchangecheck.onChecked(this);
        }
    }
}
