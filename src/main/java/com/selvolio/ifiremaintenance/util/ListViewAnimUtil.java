/*
 * Builds LayoutAnimationControllers that play one animation on each child of a ViewGroup in order;
 * the listview_addAnimation overloads also install the controller on the group. The animation
 * comes either from a resource id, loaded with the group's context, or from a ready Animation. The
 * float overloads set the per-child delay, and the others use 1.
 */
package com.selvolio.ifiremaintenance.util;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

public class ListViewAnimUtil {
	
	
	public static LayoutAnimationController listview_addAnimation(
			ViewGroup listview, int animid) {
		LayoutAnimationController lac = getlayoutanimationcontroller(listview
				.getContext(), animid);
		if (lac != null) {

			listview.setLayoutAnimation(lac);
		}
		return lac;

	}
	public static LayoutAnimationController listview_addAnimation(
			ViewGroup listview, int animid, float time) {
		LayoutAnimationController lac = getlayoutanimationcontroller(listview
				.getContext(), animid,time);
		if (lac != null) {

			listview.setLayoutAnimation(lac);
		}else{
			lac=null;
		}
		return lac;

	}
	public static LayoutAnimationController listview_addAnimation(ViewGroup listview,
			Animation animation) {

		LayoutAnimationController lac=null;
		// A null animation leaves the group's layout animation untouched and returns null.
		if(animation!=null)
		{
			 lac = new LayoutAnimationController(animation);

				// The delay is a fraction of the animation's duration, so 1 starts each child as
				// the previous one finishes, while 0.5 would overlap them by half.
				lac.setDelay(1);
				lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
				listview.setLayoutAnimation(lac);
		}
	 
	  
		return lac;
	}
	public static LayoutAnimationController listview_addAnimation(ViewGroup listview,
			Animation animation, float time) {

		LayoutAnimationController lac=null;
		if(animation!=null)
		{
			 lac = new LayoutAnimationController(animation);

				lac.setDelay(time);
				lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
				listview.setLayoutAnimation(lac);
		}
	 
	  
		return lac;
	}
	public static LayoutAnimationController getlayoutanimationcontroller(
			Context context, int animid) {
		Animation animation = AnimationUtils
				.loadAnimation(context, animid);
		LayoutAnimationController lac = null;
		if (animation != null) {
			lac = new LayoutAnimationController(animation);

			lac.setDelay(1);
			lac.setOrder(LayoutAnimationController.ORDER_NORMAL);

		}
		return lac;
	}
	public static LayoutAnimationController getlayoutanimationcontroller(
			Context context, int animid, float time) {
		Animation animation = AnimationUtils
				.loadAnimation(context, animid);
		LayoutAnimationController lac = null;
		if (animation != null) {
			lac = new LayoutAnimationController(animation);

			lac.setDelay(time);
			lac.setOrder(LayoutAnimationController.ORDER_NORMAL);

		}
		return lac;
	}


}
