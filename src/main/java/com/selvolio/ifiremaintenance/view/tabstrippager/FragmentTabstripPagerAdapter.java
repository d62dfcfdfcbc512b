/*
 * Feeds a list of title/Fragment entries to a ViewPager. The count is the list size, or zero when
 * the list is null. Each position returns the Fragment stored in that entry.
 */
package com.selvolio.ifiremaintenance.view.tabstrippager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment的适配器
 * 
 */
public class FragmentTabstripPagerAdapter extends FragmentPagerAdapter {

	private List<EntryFragmentTabstrip> entrys;

	public FragmentTabstripPagerAdapter(FragmentManager fm, List<EntryFragmentTabstrip> entrys) {
		super(fm);
		this.entrys = entrys;
	}

	@Override
	public int getCount() {
		return entrys == null ? 0 : entrys.size();
	}

	@Override
	public Fragment getItem(int position) {
		return entrys.get(position).view;
	}

}
