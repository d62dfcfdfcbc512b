/*
 * Combines a scrollable row of radio-button tabs with a ViewPager and a slider bar under the tabs,
 * all inflated from one layout. Each constructor runs setattrs before init, so the styled sizes
 * and colours are ready when the layout is adjusted. A caller supplies pages with setviewdata or
 * setfragmentdata. Each tab's id is its page index, so checking a tab moves the pager. A page
 * change checks the matching tab, scrolls the row and reports the position to the optional
 * listener. onPageScrolled moves the slider by changing its left margin.
 */
package com.selvolio.ifiremaintenance.view.tabstrippager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.selvolio.ifiremaintenance.R;

import java.util.List;

/**
 * 自定义tabstrip控件
 * 
 */
@SuppressLint("NewApi")
public class TabstripPager extends LinearLayout {

	private View mainview;
	private ViewPager viewPager;
	private RadioGroup strip_tab;
	private View slider;
	private FragmentTabstripPagerAdapter fragmentadapter;
	private ViewTabstripPagerAdapter viewadapter;

	private TypedArray tabstripattrs;// 获取attrs属性
	private float tab_height;// tab高度
	private int tab_backcolor;
	private float tab_textsize;
	private int tab_entextcolor;
	private int tab_untextcolor;
	private float slider_height;
	private float slider_width;
	private int slider_color;

	private int tabWidth;
	/**
	 * Measured slider width, refreshed on each scroll callback and used to centre the slider under
	 * a tab.
	 */
	private int sliderWidth;
	private HorizontalScrollView scrollview;

	private DisplayMetrics dm;
	private OnStripPagerChangeListenner strippagerchange;

	public TabstripPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setattrs(context, attrs);
		init(context);
	}

	public TabstripPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setattrs(context, attrs);
		init(context);
	}

	public TabstripPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setattrs(context, attrs);
		init(context);
	}

	public TabstripPager(Context context) {
		super(context);
		// Without attrs, setattrs falls back to the default tab and slider sizes and colours.
		setattrs(context, null);
		init(context);
	}

	private void init(Context context) {
		mainview = LayoutInflater.from(context).inflate(R.layout.view_tabstrip, this, true);
		viewPager = (ViewPager) mainview.findViewById(R.id.viewPager);
		strip_tab = (RadioGroup) mainview.findViewById(R.id.strip_tab);
		slider = (View) mainview.findViewById(R.id.slider);
		scrollview = (HorizontalScrollView) findViewById(R.id.scrollview);
		// Applies the attribute values to the tab row and slider layout params. The tab background
		// is set only for a non-zero colour, which otherwise leaves the layout's own background.
		if (tabstripattrs != null) {
			// 设置tab属性
			RelativeLayout.LayoutParams strip_tablp = (RelativeLayout.LayoutParams) strip_tab.getLayoutParams();
			strip_tablp.height = (int) tab_height;
			strip_tab.requestLayout();
			if (tab_backcolor != 0) {
				strip_tab.setBackgroundColor(tab_backcolor);
			}
			// 设置滑动属性
			RelativeLayout.LayoutParams sliderlp = (RelativeLayout.LayoutParams) slider.getLayoutParams();
			sliderlp.height = (int) slider_height;
			sliderlp.width = (int) slider_width;
			slider.setBackgroundColor(slider_color);
			slider.requestLayout();
		}
		viewPager.setOnPageChangeListener(pagachange);
		// The constructors already set dm in setattrs; this only covers the case where it is unset.
		if (dm == null) {
			dm = context.getResources().getDisplayMetrics();
		}
	}

	private void setattrs(Context context, AttributeSet attrs) {
		// The styleable indices feed: 0 tab height, 1 text size, 2 checked text colour, 3
		// unchecked colour, 4 tab background, and 5–7 slider height, width and colour. The height
		// and slider defaults scale with density, e.g. 36 × 3 = 108px at density 3. The text size
		// default of 36 is raw pixels.
		tabstripattrs = context.obtainStyledAttributes(attrs, R.styleable.tabstrip);
		dm = context.getResources().getDisplayMetrics();
		tab_height = tabstripattrs.getDimension(0, 36 * dm.density);
		tab_backcolor = tabstripattrs.getColor(4, 0);
		tab_textsize = tabstripattrs.getDimension(1, 36);
		tab_entextcolor = tabstripattrs.getColor(2, Color.BLACK);
		tab_untextcolor = tabstripattrs.getColor(3, 0xFF808080);
		slider_height = tabstripattrs.getDimension(5, 3 * dm.density);
		slider_width = tabstripattrs.getDimension(6, 40 * dm.density);
		slider_color = tabstripattrs.getColor(7, 0xFF3DBBFF);
		tabstripattrs.recycle();
	}

	public void setviewdata(List<EntryViewTabstrip> viewentrys) {
		strip_tab.removeAllViews();
		// At most five tabs share the screen width: three tabs on a 1080px screen are 360px each,
		// while eight tabs are 216px each and the row scrolls. The list must not be empty, because
		// a size of zero divides by zero.
		tabWidth = viewentrys.size() > 5 ? (int) (dm.widthPixels / 5) : (int) (dm.widthPixels / viewentrys.size());
		for (EntryViewTabstrip entry : viewentrys) {
			RadioButton rb = getRdaiobutton(entry.title);
			// The id equals the list position, which checkchange passes to setCurrentItem.
			rb.setId(viewentrys.indexOf(entry));
			strip_tab.addView(rb);
		}
		viewadapter = new ViewTabstripPagerAdapter(viewentrys);
		// A limit equal to the page count keeps every page alive once it has been created.
		viewPager.setOffscreenPageLimit(viewentrys.size());
		viewPager.setAdapter(viewadapter);
	}

	public void setfragmentdata(FragmentManager fm, List<EntryFragmentTabstrip> framgnetentrys) {
		strip_tab.removeAllViews();
		tabWidth = framgnetentrys.size() > 5 ? (int) (dm.widthPixels / 5)
				: (int) (dm.widthPixels / framgnetentrys.size());
		for (EntryFragmentTabstrip entry : framgnetentrys) {
			RadioButton rdaiobutton = getRdaiobutton(entry.title);
			rdaiobutton.setId(framgnetentrys.indexOf(entry));
			strip_tab.addView(rdaiobutton);
		}
		fragmentadapter = new FragmentTabstripPagerAdapter(fm, framgnetentrys);
		viewPager.setOffscreenPageLimit(framgnetentrys.size());
		viewPager.setAdapter(fragmentadapter);
	}

	public void setpager(int position) {
		// Checking the tab fires checkchange, which moves the pager. A position with no tab
		// throws, the exception is ignored, and nothing changes.
		try {
			((CompoundButton) strip_tab.getChildAt(position)).setChecked(true);
		} catch (Exception e) {
		}
	}

	private RadioButton getRdaiobutton(String title) {
		RadioButton rb = new RadioButton(getContext());
		LayoutParams layoutParams = new LayoutParams(tabWidth, (int) tab_height);
		layoutParams.weight = tabWidth;
		layoutParams.height = (int) tab_height;
		rb.setLayoutParams(layoutParams);
		// A 1×1 blank bitmap replaces the radio circle, so only the title text shows.
		rb.setButtonDrawable(
				new BitmapDrawable(getContext().getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		rb.setGravity(Gravity.CENTER);
		rb.setText(title);
		rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, tab_textsize);
		rb.setTextColor(tab_untextcolor);
		rb.setOnCheckedChangeListener(checkchange);
		return rb;
	}

	CompoundButton.OnCheckedChangeListener checkchange = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// A tap arrives here, and so does a swipe by way of onPageSelected; in that case
			// setCurrentItem targets the page already shown. Tabs that the RadioGroup unchecks
			// return to the unchecked colour.
			if (isChecked) {
				viewPager.setCurrentItem(buttonView.getId());
				buttonView.setTextColor(tab_entextcolor);
			} else {
				buttonView.setTextColor(tab_untextcolor);
			}
		}
	};

	ViewPager.OnPageChangeListener pagachange = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			if (strippagerchange != null) {
				strippagerchange.OnPager(position);
			}
			((CompoundButton) strip_tab.getChildAt(position)).setChecked(true);
			// The first five tabs fit without scrolling. Beyond that, the row scrolls so the
			// selected tab is the fifth one visible; for example, position 7 with 216px tabs
			// scrolls to 216 × 3 = 648px.
			if (position < 5) {
				scrollview.scrollTo(0, 0);
			} else {
				scrollview.scrollTo(tabWidth * (position - 4), 0);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			sliderWidth = slider.getMeasuredWidth();
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slider.getLayoutParams();
			// The left margin is the tab's start plus half the spare width. With 216px tabs, a
			// 120px slider, position 1 and offset 0.5, it is 216 × 1.5 + 48 = 372px.
			layoutParams
					.setMargins(
							(int) (tabWidth * (position + positionOffset) + (tabWidth - sliderWidth) / 2), layoutParams.topMargin, layoutParams.rightMargin,
							layoutParams.bottomMargin);
			slider.requestLayout();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	public void setPagerchange(OnStripPagerChangeListenner pagerchange) {
		this.strippagerchange = pagerchange;
	}

	/**
	 * 监听tab变化
	 * 
	 */
	public interface OnStripPagerChangeListenner {
		public void OnPager(int position);
	}

}
