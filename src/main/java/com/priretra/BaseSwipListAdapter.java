package com.priretra;

import android.widget.BaseAdapter;

/**
 * base SwipListAdapter
 * 
 *
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

	/**
	 * check the item if swipe enable
	 *
	 * @param position The position of the item within adapter's data set of the item whose swipe enable state is queried.
	 * @return true if the item at this position can be swiped
	 */
	public boolean getSwipEnableByPosition(int position){
		// By default every row can swipe. Subclasses override this to lock particular positions.
		return true;
	}
}
