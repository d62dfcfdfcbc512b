/*
 * Stand-in for Chris Banes' PhotoView (relocated here as com.senab.photoview): a plain ImageView
 * without pinch zoom.
 */
package com.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
