package com.selvolio.ifiremaintenance.module.maintenance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.maintenance.YJFragmentPagerAdapter;
import com.selvolio.ifiremaintenance.base.Base_NFC_FragmentActivity;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.module.maintenance.fragment.Maintenance_Sign_fragment;
import com.selvolio.ifiremaintenance.module.maintenance.fragment.Maintenance_history_fragment;
import com.selvolio.ifiremaintenance.view.DrawableRadioButton;

import java.util.ArrayList;
import java.util.List;

public class Maintenancesignin_worker extends Base_NFC_FragmentActivity {
	private ViewPager viewpager;

	private Maintenance_Sign_fragment maintenance_sign;
	private Maintenance_history_fragment maintenance_history;
	/**
	 * Page order: index 0 is the sign fragment, 1 is history. It must match the order in
	 * tabgroups.
	 */
	private List<Fragment> listfragment = new ArrayList<Fragment>();
	private YJFragmentPagerAdapter PagerAdapter;
	private DrawableRadioButton radio0, radio1;

	/**
	 * The button that is currently checked, unchecked when another is chosen. It starts as radio0
	 * to match the first page.
	 */
	private DrawableRadioButton tempbutton;
	List<DrawableRadioButton> tabgroups = new ArrayList<DrawableRadioButton>();

	/**
	 * One bundle is reused for every scan.
	 */
	public Bundle bundle = new Bundle();

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_maintenancesign);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		maintenance_sign = new Maintenance_Sign_fragment();
		maintenance_history = new Maintenance_history_fragment();
		listfragment.add(maintenance_sign);
		listfragment.add(maintenance_history);
		PagerAdapter = new YJFragmentPagerAdapter(getSupportFragmentManager(),
				listfragment);

		viewpager.setAdapter(PagerAdapter);
		radio0 = (DrawableRadioButton) findViewById(R.id.radio0);
		radio1 = (DrawableRadioButton) findViewById(R.id.radio1);
		radio0.setOnChangeCheckedListenner(drbchangecheck);
		radio1.setOnChangeCheckedListenner(drbchangecheck);
		tabgroups.add(radio0);
		tabgroups.add(radio1);
		tempbutton = radio0;
		viewpager.setOnPageChangeListener(onpagelistenner);

	}

	DrawableRadioButton.OnChangeCheckedListenner drbchangecheck = new DrawableRadioButton.OnChangeCheckedListenner() {

		@Override
		public void onChecked(DrawableRadioButton thisradio) {
			// The previous button is unchecked first so that at most one tab shows as checked.
			if (tempbutton != null) {
				tempbutton.setIschecked(false);
			}
			if (thisradio != null) {
				thisradio.setIschecked(true);
				tempbutton = thisradio;
				// The button's position in tabgroups is the page index, so radio1 selects page 1,
				// the history fragment.
				viewpager.setCurrentItem(tabgroups.indexOf(thisradio));
			}
		}
	};
	ViewPager.OnPageChangeListener onpagelistenner = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// A swipe goes through the same handler as a tab tap, so the checked button follows
			// the visible page.
			drbchangecheck.onChecked(tabgroups.get(position));

		}
	};

	@Override
	protected void process(String NFCID) {
		// The shared bundle is emptied, then filled with the NFC id and type 0.
		bundle.clear();
		bundle.putString("code", NFCID);
		bundle.putInt("type", 0);
		ChangeActivity(Power.sign_in, Fill_sign_activity.class, bundle);

	}

	@Override
	protected void getcameraid(String cameraid) {
		// putString and putInt replace any earlier "code" and "type" entries in the shared bundle.
		bundle.putString("code", cameraid);
		bundle.putInt("type", 1);
		ChangeActivity(Power.sign_in, Fill_sign_activity.class, bundle);

	}

	@Override
	public void onClick(View v) {
	}

}
