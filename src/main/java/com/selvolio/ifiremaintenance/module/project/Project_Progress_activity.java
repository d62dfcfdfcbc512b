/*
 * Shows a maintenance task's progress as two swipeable pages, point statistics and fire-system
 * statistics, each built from the Keep passed in the bundle. Two radio buttons mirror the pager:
 * tapping a button selects its page, and swiping to a page checks its button, both through
 * drbchangecheck. tempbutton tracks the checked button so only one is marked at a time. radios
 * holds the buttons in page order, so a button's index is its page number.
 */
package com.selvolio.ifiremaintenance.module.project;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.maintenance.YJFragmentPagerAdapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.bean.maintenance.Keep;
import com.selvolio.ifiremaintenance.module.project.fragment.Fire_statistics_fragment;
import com.selvolio.ifiremaintenance.module.project.fragment.Point_statistics_fragment;
import com.selvolio.ifiremaintenance.view.DrawableRadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程进度页面
 */
public class Project_Progress_activity extends BaseFragmentActivity {
	private Keep keep;//任务bean
	private ViewPager viewpager;//容器
	/**
	 * tempbutton starts as radio0, matching the pager's first page.
	 */
	private DrawableRadioButton radio0,radio1,tempbutton;
	/**
	 * viewpage 管理适配器
	 */
	private YJFragmentPagerAdapter pageradapter;
	private Point_statistics_fragment point_statistics;
	private Fire_statistics_fragment fire_statistics;
	/**
	 * 按钮管理容器
	 */
	private List<DrawableRadioButton> radios=new ArrayList<DrawableRadioButton>();
	/**
	 * fragment的list容器
	 */
	private List<Fragment> listfragment=new ArrayList<Fragment>();

	@Override
	public void onClick(View v) {
	}
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_projectprogress);
		viewpager=(ViewPager)findViewById(R.id.viewpager);
		radio0=(DrawableRadioButton)findViewById(R.id.radio0);
		radio1=(DrawableRadioButton)findViewById(R.id.radio1);
		tempbutton=radio0;
		keep=(Keep)getbundle().get("keep");
		if(keep==null)//如果传过来的keep为空的话，直接finish
			finish();
		// Both fragments get the same Keep, which each also stores in its arguments.
		point_statistics=new Point_statistics_fragment(keep);
		fire_statistics=new Fire_statistics_fragment(keep);
		listfragment.add(point_statistics);
		listfragment.add(fire_statistics);
		pageradapter=new YJFragmentPagerAdapter(getSupportFragmentManager(), listfragment);
		viewpager.setAdapter(pageradapter);
		viewpager.setOnPageChangeListener(onpage);
		radio0.setOnChangeCheckedListenner(drbchangecheck);
		radio1.setOnChangeCheckedListenner(drbchangecheck);
		// Added in the same order as the fragments, so radios index 0 maps to point statistics and
		// 1 to fire statistics.
		radios.add(radio0);
		radios.add(radio1);
	}
	/**
	 * 自定义的切换事件
	 */
	DrawableRadioButton.OnChangeCheckedListenner drbchangecheck=new DrawableRadioButton.OnChangeCheckedListenner() {
		@Override
		public void onChecked(DrawableRadioButton layout) {
			// Unchecks the previous button first; when the same button is tapped again it still
			// ends up checked because the second call wins.
			tempbutton.setIschecked(false);
			layout.setIschecked(true);
			tempbutton=layout;
			// Swiping also reaches here; ViewPager does not re-fire onPageSelected for the page
			// already current, so the two listeners do not call each other in a loop.
			viewpager.setCurrentItem(radios.indexOf(layout));
		}
	};
	/**
	 * 移动更换事件
	 */
	ViewPager.OnPageChangeListener onpage=new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			// arg0 is the page index and is used directly as the radios index.
			drbchangecheck.onChecked(radios.get(arg0));
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
}
