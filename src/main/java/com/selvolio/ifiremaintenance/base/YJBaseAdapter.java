/*
 * Holds the caller's list without copying, so changes made to it show once notifyDataSetChanged is
 * called; a null list counts as zero rows and item ids are positions.
 */
package com.selvolio.ifiremaintenance.base;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 持有数据列表的引用, 子类只实现 getView。
 */
public abstract class YJBaseAdapter<T> extends BaseAdapter {
	protected List<T> list;

	public YJBaseAdapter(List<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
