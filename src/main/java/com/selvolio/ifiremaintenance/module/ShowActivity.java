package com.selvolio.ifiremaintenance.module;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.ShowUrlPagerAdapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.FileCache;

import java.util.ArrayList;
import java.util.List;

//引导页
@TargetApi(19)
public class ShowActivity extends BaseFragmentActivity {
	
	private ViewPager welcome;
	private Button over;
	/**
	 * The number and order of pages come from this array, and the last-page check uses its length.
	 */
	private int[] imageids ={R.drawable.show1 ,R.drawable.show2,R.drawable.show3};
	private List<FileCache> imageurls = new ArrayList<FileCache>();
	private int index;

	@Override
	public void onClick(View v) {
		// over is the only view given this listener, so any click here ends the introduction.
		ChangeActivity(Power.base, LoginActivity.class);
		finish();
	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show);
		welcome = (ViewPager)findViewById(R.id.show);
		over = (Button)findViewById(R.id.over);
		setOnclick(over);
		// Fills the shared IFireApplication.dm with this display's metrics before the adapter is
		// built.
		getWindowManager().getDefaultDisplay().getMetrics(IFireApplication.dm);
		for (int i : imageids) {
			FileCache filecache = new FileCache();
			filecache.NetUrl = "drawable://"+i;
			imageurls.add(filecache);
		}
		ShowUrlPagerAdapter adpater = new ShowUrlPagerAdapter(this,imageurls,false);
		welcome.setAdapter(adpater);
		welcome.setOnPageChangeListener(pagechange);
	}
	
	ViewPager.OnPageChangeListener pagechange = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			index = position;
			// With three images the last position is 2; swiping back from it hides the button
			// again.
			if(position==imageids.length-1){
				over.setVisibility(Button.VISIBLE);
			}else{
				over.setVisibility(Button.GONE);
			}
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
