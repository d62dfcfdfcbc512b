/*
 * Shows the article page in a WebView, sends every link tap to a separate MyWebview activity, and
 * keeps the header's back button, menu button and title in step with the page. After each load
 * finishes, injected JavaScript hands the page's image URLs back through the local_obj bridge, and
 * the first matching one is remembered per page URL so share() can attach it as the preview image.
 * Long-pressing an image offers to save it through the application's download binder, and network
 * broadcasts switch image blocking on or off. init() creates the WebView and settings that the
 * other methods use.
 */
package com.selvolio.ifiremaintenance.module.article.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.MainActivity;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Base_Fragment;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.dialog.Univer_Dialog;
import com.selvolio.ifiremaintenance.module.webview.MyWebview;
import com.selvolio.ifiremaintenance.module.webview.YJWebChromeClient;
import com.selvolio.ifiremaintenance.module.webview.YJWebViewClient;
import com.selvolio.ifiremaintenance.receiver.NetWorkReceiver;
import com.selvolio.ifiremaintenance.util.DataTraffic;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ArticleFragment extends Base_Fragment implements
		View.OnLongClickListener {
	private WebView web;
	private WebSettings settings;
	private ProgressBar progressBar1;
	/**
	 * Page title read after each load; used as the download name and as the header text.
	 */
	private String title;
	private ImageView userbtn, webback;
	private TextView webtitle;
	private Bundle bundle;
	/**
	 * True until the first page finishes, so that first load leaves the header text untouched;
	 * settitle() clears it too.
	 */
	private boolean frist = true;
	/**
	 * 网络状态变化的filter
	 */
	private IntentFilter networkfilter = new IntentFilter(
			NetWorkReceiver.class.getName());
	/**
	 * 加载资源
	 */
	private String resource;
	/**
	 * 下载资源
	 */
	private String downloadurl;
	/**
	 * 加载的网址
	 */
	private String lodaingurl;
	/**
	 * Confirm dialog shown on long-pressing an image; its confirm action runs
	 * dosomethinglistenner.
	 */
	private Univer_Dialog downloadDialog;

	/**
	 * Maps a page URL to the first image URL found on it; filled by getinageurl, read by share()
	 * and pruned on going back.
	 */
	private Map<String, String> imageresources = new HashMap<String, String>();

	/**
	 * Hands any file download started by the page to the application's download binder, named with
	 * the current page title.
	 */
	DownloadListener download = new DownloadListener() {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// 将图片加入下载队列
			IFireApplication.filedownibinder.binderStartDown(title, false, url);
		}
	};
	Univer_Dialog.DosomethingListenner dosomethinglistenner = new Univer_Dialog.DosomethingListenner() {

		@Override
		public void dosomething(int tag) {
			// downloadurl is set only by a long press on an image, so nothing is queued before one
			// happens.
			if (downloadurl != null) {
				IFireApplication.filedownibinder.binderStartDown(title, false, downloadurl);
			}
		}
	};

	/**
	 * 设置网络
	 */
	public void setNetwork() {
		// 在移动网络下并在移动网络下不要求加载图片
		if (IFireApplication.network_type == NetWorkReceiver.NetWork_Type.MOBILE
				&& !IFireApplication.openimage) {
			// Mobile data with image loading turned off: pages load without fetching network
			// images.
			settings.setBlockNetworkImage(true);
			// 在任意网络下都加载图
		} else {
			settings.setBlockNetworkImage(false);
		}
	}

	private SHARE_MEDIA[] displaylist;
	/**
	 * Fires on broadcasts whose action is NetWorkReceiver's class name (see networkfilter) and
	 * re-applies image blocking for the new network type.
	 */
	private BroadcastReceiver netReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			setNetwork();

		}
	};

	public ArticleFragment() {
	}

	/**
	 * A null back or menu button falls back to MainActivity's shared header buttons, so
	 * changestate() has views to toggle.
	 */
	public ArticleFragment(TextView title, ImageView back, ImageView userbtn) {
		if (back == null) {
			back = MainActivity.webback;
		}
		if (userbtn == null) {
			userbtn = MainActivity.openleft;
		}
		this.webtitle = title;
		this.webback = back;
		this.userbtn = userbtn;
	}

	/**
	 * Registered as local_obj in init(); getimage1 is what the script injected in onPageFinished
	 * calls with the collected image URLs.
	 */
	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void getimage1(String[] html) {

			getinageurl(html);
		}
	}

	class MyWebViewClient extends YJWebViewClient {

		@SuppressLint("NewApi")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			resource = null;// 加载的网址会发生变化，需要重置为空
			lodaingurl = url;

			// Every link tap opens in a new MyWebview activity with the URL under key url;
			// returning true keeps this WebView from loading it itself.
			bundle = new Bundle();
			bundle.putString("url", url);
			ChangeActivity(Power.base, MyWebview.class, bundle);
			return true;

		}

		@Override
		public void onLoadResource(WebView view, String url) {

			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Images are scanned only while no image has been picked for the current URL. The
			// script gathers each img tag's src and data-src, so two images give a four-item
			// array, with null for a missing attribute.
			if (resource == null) {

				view.loadUrl("javascript:var arrstr = new Array();"
						+ "for (i = 0; i < document.getElementsByTagName('img').length; i++) {"

						+ "arrstr[arrstr.length] = document.getElementsByTagName('img')[i].getAttribute('src');"
						+ "arrstr[arrstr.length] = document.getElementsByTagName('img')[i].getAttribute('data-src');"
						+ "}" + "local_obj.getimage1(arrstr);");

			}

			// The first finished load only clears frist; later loads copy the page title into the
			// header.
			title = web.getTitle();
			if (webtitle != null&&!frist) {
				webtitle.setText(title);
			} else {
				frist=false;
			}
			// Re-checked after each load because the back history may have changed.
			changestate();
			super.onPageFinished(view, url);
		}
	}
	class MyWebChromeClient extends YJWebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar shows while loading and hides at 100.
			progressBar1.setProgress(newProgress);
			if (newProgress < 100) {
				progressBar1.setVisibility(View.VISIBLE);
			} else {
				progressBar1.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void init() {

		DataTraffic.initDataTraffic(getActivity());
		web = (WebView) findView(R.id.webView1);
		
		web.setOnLongClickListener(this);
		progressBar1 = (ProgressBar) findView(R.id.progressBar1);
		settings = web.getSettings();
		settings.setDatabaseEnabled(true);
		settings.setJavaScriptEnabled(true);

		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		// Registered here and unregistered in onDestroy(); setNetwork() right after applies the
		// current network type before the first load.
		getActivity().registerReceiver(netReceiver, networkfilter);
		setNetwork();

		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// The cache folder is created before it is handed to the WebView as its app cache path.
		File file = new File(IFireApplication.storagestate + "webCache");
		if (!file.exists()) {
			file.mkdirs();
		}
		settings.setAppCachePath(IFireApplication.storagestate + "webCache");

		settings.setPluginState(WebSettings.PluginState.ON);// 开启插件支持
		settings.setSavePassword(true);
		// Cached copies are used whenever present, even if stale; the network is used only when
		// nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓存模式

		web.setWebChromeClient(new MyWebChromeClient());
		web.setDownloadListener(download);

		web.setWebViewClient(new MyWebViewClient());
		// The bridge is added before loadUrl so the script injected when the page finishes can
		// reach local_obj.
		web.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		lodaingurl = BaseUrl.article;
		web.loadUrl(lodaingurl);
		// A fragment the system re-created with the empty constructor takes MainActivity's header
		// buttons, as the other constructor does for null ones, so changestate has both.
		if (webback == null) {
			webback = MainActivity.webback;
			userbtn = MainActivity.openleft;
		}
		if (webback != null) {
			setOnclick(webback);
		}
		downloadDialog = new Univer_Dialog(getActivity(), "是否保存图片",
				dosomethinglistenner);
		// Platforms offered in the share panel, in this order.
		displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS };
	}

	@Override
	protected int getFragmentid() {
		return R.layout.fragment_article;
	}

	@Override
	public void onClick(View v) {
		webgoback();

	}

	/**
	 * Shares the current page's title and URL, with the image remembered for that URL, or the
	 * default share drawable when none was found.
	 */
	public void share() {
		ShareAction action = new ShareAction(getActivity())
				.setDisplayList(displaylist)
				.withText(web.getTitle() + web.getUrl())
				.withTitle(web.getTitle()).withTargetUrl(web.getUrl())
				.setListenerList(umShareListener);
		// This also overwrites resource, so onPageFinished skips the image scan while it is
		// non-null.
		resource = getimagesource(web.getUrl());
		UMImage image;

		if (resource != null) {
			image = new UMImage(getActivity(), resource);

		} else {
			image = new UMImage(getActivity(), R.drawable.default_share);
		}

		action.withMedia(image);
		action.open();
	}

	/**
	 * Each share outcome is shown as a toast naming the platform.
	 */
	UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);

			toast(platform + "-onResult--" + platform);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			toast(platform + "onError---" + t.getMessage());
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			toast(platform + "onCancel---" + platform);
		}
	};

	/**
	 * Returns true only when the WebView had history to go back to; the stored image for the page
	 * being left is dropped first, while getUrl() still gives that page.
	 */
	public boolean webgoback() {
		boolean isback = false;
		if (web.canGoBack()) {
			deleteimagesource(web.getUrl());
			web.goBack();
			isback = true;
		}
		changestate();
		return isback;

	}

	private void deleteimagesource(String string) {
		// Stops right after remove, since continuing to iterate the map after changing it would
		// throw ConcurrentModificationException.
		for (Map.Entry<String, String> entry : imageresources.entrySet()) {
			if (entry.getKey().equals(string)) {

				imageresources.remove(entry.getKey());
				break;
			}
		}
	}

	/**
	 * Linear search by key; null when the URL has no stored image.
	 */
	private String getimagesource(String string) {
		for (Map.Entry<String, String> entry : imageresources.entrySet()) {
			if (entry.getKey().equals(string)) {

				return entry.getValue();

			}
		}
		return null;
	}

	/**
	 * With back history the back button replaces the menu button; without it the menu button
	 * returns. Both views must be set, by a constructor or by init().
	 */
	public void changestate() {
		if (web.canGoBack()) {
			userbtn.setVisibility(View.GONE);
			webback.setVisibility(View.VISIBLE);
		} else {
			userbtn.setVisibility(View.VISIBLE);
			webback.setVisibility(View.GONE);
		}

	}
	/**
	 * Marks the first load as done and shows the stored title, if both the title view and a title
	 * exist.
	 */
	public void settitle(){
		frist=false;
		if (webtitle != null&&title!=null) {
			webtitle.setText(title);
		} 
	}
	/**
	 * Keeps only the first URL that passes the test, as resource and under lodaingurl. For example
	 * [null, "a/b.gif", "c.jpg"] skips the null, takes a/b.gif and ignores c.jpg; a .webp address
	 * never matches. The jpg, jpeg and gif checks have no leading dot.
	 */
	public void getinageurl(String[] src) {
		for (String url : src) {
			if (url == null) {
				continue;
			}
			if (url.startsWith("http://mmbiz.qpic.cn") || url.endsWith(".png")
					|| url.endsWith("jpg") || url.endsWith("jpeg")
					|| url.endsWith("gif")) {

				if (resource == null) {

					resource = url;
					imageresources.put(lodaingurl, url);
				}
			}
		}
	}

	/**
	 * Only plain images and images inside links offer the save dialog, using the image URL from
	 * the hit test. Returning false leaves the long press unconsumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		final WebView.HitTestResult hitTestResult = web.getHitTestResult();
		int type = hitTestResult.getType();
		switch (type) {
		case WebView.HitTestResult.IMAGE_TYPE:
			downloadurl = hitTestResult.getExtra();
			downloadDialog.show();
			break;
		case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
			downloadurl = hitTestResult.getExtra();
			downloadDialog.show();
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		// History and cache are cleared before destroy(), and the receiver from init() is
		// unregistered before the base teardown.
		web.clearHistory();
		// 清空缓存
		web.clearCache(true);
		web.destroy();
		getActivity().unregisterReceiver(netReceiver);
		super.onDestroy();
	}

}
