/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, older API with withTitle/withTargetUrl):
 * keeps what it is given; open() shows no share board and only records this action in `last`,
 * so the last share can be inspected. No listener is called.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	/** 最近一次 open() 的分享 */
	public static ShareAction last;

	public final Activity activity;
	public SHARE_MEDIA[] displayList;
	public String text;
	public String title;
	public String targetUrl;
	public UMImage media;
	public UMShareListener[] listeners;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		targetUrl = url;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		media = image;
		return this;
	}

	public ShareAction setListenerList(UMShareListener... listeners) {
		this.listeners = listeners;
		return this;
	}

	public void open() {
		last = this;
	}
}
