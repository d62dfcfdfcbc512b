/*
 * Pages plain Views for a ViewPager from title/View entries. instantiateItem adds the entry's View
 * to the container and returns that same View as the page key. isViewFromObject matches by
 * identity, and destroyItem removes the View again. A null list gives zero pages.
 */
package com.selvolio.ifiremaintenance.view.tabstrippager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * view的adapter
 * 
 */
public class ViewTabstripPagerAdapter extends PagerAdapter {

	private List<EntryViewTabstrip> entrys;

	public ViewTabstripPagerAdapter(List<EntryViewTabstrip> entrys) {
		this.entrys = entrys;
	}

	@Override
	public int getCount() {
		return entrys == null ? 0 : entrys.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(entrys.get(position).view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(entrys.get(position).view);
		return entrys.get(position).view;
	}

}
