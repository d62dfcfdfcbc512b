/*
 * Shows a current view and a history view in a ViewPager, with two custom radio tabs kept in step
 * with it. Tapping a tab goes through drbchangecheck, which unchecks the tab held in tempbutton,
 * checks the new one and moves the pager to that tab's index. Swiping goes through pagechange,
 * which calls the same listener. The fragments, the adapter and the listeners are attached in a
 * Runnable posted to the handler, so they are set up after onCreateActivity returns. The handler
 * also takes messages 0 and 1 to hide or show a marker on the last tab.
 */
package com.selvolio.ifiremaintenance.module.actual.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.MainpagerAdapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.Base_Fragment;
import com.selvolio.ifiremaintenance.util.UserLoader;
import com.selvolio.ifiremaintenance.view.DrawableRadioButton;

import java.util.ArrayList;
import java.util.List;

public class WaterLevelDetectionActivity extends BaseFragmentActivity {

	private List<Base_Fragment> listfragment;
	ViewPager viewpager;
	DrawableRadioButton s1,s2;
	public LinearLayout tabgroup;//上方固定控件
	public RelativeLayout tab_layout;
	public View line;//分隔线
	private Handler handler;

	/**
	 * The tab order here must match the fragment order in listfragment, because a tab's index is
	 * used as its page position.
	 */
	List<DrawableRadioButton> tabgroups = new ArrayList<DrawableRadioButton>();
	private DrawableRadioButton tempbutton;

	public WaterLevelDetectionActivity() {
		listfragment = new ArrayList<Base_Fragment>();
	}


	/**
	 * Returning false leaves the touch unconsumed, so the pager still handles swipes.
	 */
	View.OnTouchListener oncouch=new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			return false;
		}
	};

	/**点击*/
	DrawableRadioButton.OnChangeCheckedListenner drbchangecheck=new DrawableRadioButton.OnChangeCheckedListenner() {

		@Override
		public void onChecked(DrawableRadioButton drb) {
			if(tempbutton!=null){
				tempbutton.setIschecked(false);
			}
			if(drb!=null){
				drb.setIschecked(true);
				tempbutton=drb;
				// The tab's list index is the page, so s1 gives page 0 (NowFragment) and s2 gives
				// page 1 (HistoryFragment).
				viewpager.setCurrentItem(tabgroups.indexOf(drb));//选择item
			}
		}
	};
	
	
	
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_water_level_detection);
		UserLoader.initUser(this);
		viewpager = (ViewPager) findViewById(R.id.viewpagers);
		viewpager.setOnTouchListener(oncouch);

		// With a limit of 2, both pages stay in memory instead of being rebuilt when the user
		// switches between them.
		viewpager.setOffscreenPageLimit(2);// 避免fragment重复加载
		s1 = (DrawableRadioButton) findViewById(R.id.radios1);
		s2 = (DrawableRadioButton) findViewById(R.id.radios2);


		tabgroups.add(s1);
		tabgroups.add(s2);

		// s1 counts as checked at the start, so the first switch unchecks it.
		tempbutton = s1;
		tab_layout=(RelativeLayout) findViewById(R.id.tab);
		tabgroup = (LinearLayout) findViewById(R.id.tabgroup);
		line=findViewById(R.id.line);

		inithandler();
		// Until this runs, the tabs have no listener and the pager has no adapter.
		handler.post(new Runnable() {
			@Override
			public void run() {
				listfragment.add(new NowFragment());
				listfragment.add(new HistoryFragment());
				viewpager.setAdapter(new MainpagerAdapter(getSupportFragmentManager(), listfragment));

				viewpager.setOnPageChangeListener(pagechange);
				//添加选中事件
				for (DrawableRadioButton dbr : tabgroups)
				{
					dbr.setOnChangeCheckedListenner(drbchangecheck);
				}
			}
		});

	}

	private void inithandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						// The last tab is s2, so message 0 hides its marker and message 1 shows
						// it.
						tabgroups.get(tabgroups.size() - 1).setNews(false);// 调用显示最后一个标记，0为不显示
						break;
					case 1:
						tabgroups.get(tabgroups.size() - 1).setNews(true);// 调用显示最后一个标记，1为显示
						break;
					default:
						break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	/**viewpegder change*/
	ViewPager.OnPageChangeListener pagechange=new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// After the shared listener runs, the switch sets both tabs' checked states again for
			// the two known positions.
			drbchangecheck.onChecked(tabgroups.get(position));
			switch(position){
			case 0:
				s1.setIschecked(true);
				s2.setIschecked(false);
				break;
			case 1:
				s1.setIschecked(false);
				s2.setIschecked(true);
				break;
			}
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
}
