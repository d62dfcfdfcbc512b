/*
 * Serves the given Base_Fragment list to a ViewPager through FragmentPagerAdapter, each page
 * position mapping straight to the same list index.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selvolio.ifiremaintenance.base.Base_Fragment;

import java.util.List;

/**
 * Each list entry is one page.
 */
public class MainpagerAdapter extends FragmentPagerAdapter {

	private List<Base_Fragment> fragments;

	public MainpagerAdapter(FragmentManager fm, List<Base_Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so no page is requested from it.
		return fragments == null ? 0 : fragments.size();
	}
}
