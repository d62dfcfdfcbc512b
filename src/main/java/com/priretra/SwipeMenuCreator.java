/*
 * Callback contract: an implementation fills in the SwipeMenu that create receives.
 */
package com.priretra;

public interface SwipeMenuCreator {
	public void create(SwipeMenu menu);
}
