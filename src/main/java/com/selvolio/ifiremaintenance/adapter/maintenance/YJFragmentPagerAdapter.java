/*
 * Pages through a caller-supplied list of Fragment instances, returning the listed fragment at
 * each position; a null list yields no pages.
 */
package com.selvolio.ifiremaintenance.adapter.maintenance;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class YJFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> entrys;

    public YJFragmentPagerAdapter(FragmentManager fm, List<Fragment> entrys) {
        super(fm);
        this.entrys = entrys;
    }

    @Override
    public int getCount() {
        return entrys == null ? 0 : entrys.size();
    }

    @Override
    public Fragment getItem(int position) {

        return entrys.get(position);
    }

}
