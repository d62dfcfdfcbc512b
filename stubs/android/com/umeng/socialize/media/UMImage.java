/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize.media): a share image given by URL or by
 * drawable resource id; only keeps what it was given.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	/** 图片地址，按资源构造时为 null */
	public final String url;
	/** 图片资源 id，按地址构造时为 0 */
	public final int resId;

	public UMImage(Context context, String url) {
		this.url = url;
		this.resId = 0;
	}

	public UMImage(Context context, int resId) {
		this.url = null;
		this.resId = resId;
	}
}
