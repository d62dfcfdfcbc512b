package com.selvolio.ifiremaintenance.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.selvolio.ifiremaintenance.IFireApplication;

/**
 * Loads one picture (head portraits) through Volley. Either the bitmap goes straight into an
 * ImageView, or a listener gets it together with the target object t. A max size of 0 means no
 * limit, as in ImageRequest.
 */
public class UrlImageRequest<T> {
	private ImageRequest imagerequest;
	private UrlBitmapListenner<T> listenner;
	private T t;
	private String url;

	/**
	 * 图片直接显示到 imageview; 失败时 imageview 不变
	 */
	public UrlImageRequest(int maxWidth, int maxHeight, String url, final ImageView imageview) {
		this.url = url;
		imagerequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				imageview.setImageBitmap(response);
			}
		}, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null);
	}

	/**
	 * 结果交给 listenner, 用 start() 发出
	 */
	public UrlImageRequest(UrlBitmapListenner<T> listenner, int maxWidth, int maxHeight, String url, T t) {
		this.listenner = listenner;
		this.t = t;
		this.url = url;
		imagerequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				UrlImageRequest.this.listenner.Onsuccess(UrlImageRequest.this.t, response);
			}
		}, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						UrlImageRequest.this.listenner.OnError(UrlImageRequest.this.t);
					}
				});
	}

	public Request<Bitmap> getImagerequest() {
		return imagerequest;
	}

	/**
	 * Queues the request on IFireApplication.rq. An empty url (no head portrait) is reported
	 * to the listener as an error on the main thread, after the caller's work, as Volley
	 * reports its errors.
	 */
	public void start() {
		if (url == null || url.equals("")) {
			if (listenner != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listenner.OnError(t);
					}
				});
			}
			return;
		}
		IFireApplication.rq.add(imagerequest);
	}

	public interface UrlBitmapListenner<T> {
		void Onsuccess(T t, Bitmap bitmap);

		void OnError(T t);
	}
}
