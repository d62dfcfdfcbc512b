/*
 * Shows a full-width popup card for one signed-in user, filling a photo, name, phone number and
 * daily sign-in count from a Sign_user. The constructor starts an asynchronous head-portrait load
 * through Universal Image Loader, and the listener crops the loaded image to a circle with
 * scalebiemap before showing it. Tapping the count opens SignPersonList_activity for that user's
 * id, and tapping the phone number opens the dialer with the number filled in.
 */
package com.selvolio.ifiremaintenance.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.map.Sign_user;
import com.selvolio.ifiremaintenance.module.person.SignPersonList_activity;

public class MapPersoninfi_Popwindow extends PopupWindow {

	private View mainview;

	ImageLoader loader = ImageLoader.getInstance();

	private Sign_user person;

	/**
	 * Loading, empty-URI and failure states all fall back to the default head drawable. Results
	 * are cached in memory and on disk, and RGB_565 halves per-pixel memory compared with
	 * ARGB_8888.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.head)
			.showImageForEmptyUri(R.drawable.head).showImageOnFail(R.drawable.head).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public MapPersoninfi_Popwindow(Context context, Sign_user person) {
		super(context);
		this.person = person;
		this.setAnimationStyle(R.style.popwin_anim_style);
		// On older platform versions PopupWindow dismisses on outside touches or the back key only
		// when a background is set, so an empty drawable is supplied.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setFocusable(true);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight((int) context.getResources().getDimension(R.dimen.pop_mappersonhight));
		mainview = LayoutInflater.from(context).inflate(R.layout.pop_mapperson, null);
		photo = (ImageView) mainview.findViewById(R.id.photo);
		person_name = (TextView) mainview.findViewById(R.id.person_name);
		person_tel = (TextView) mainview.findViewById(R.id.person_tel);
		sign_num = (TextView) mainview.findViewById(R.id.sign_num);
		// imagelistener and onclick are declared below, but field initializers run before the
		// constructor body, so both are already assigned here.
		loader.displayImage(person.user_head_portrait, photo, options, imagelistener);
		person_name.setText(person.user_name);
		person_tel.setText(person.user_mobile);
		// The label is built by joining the count into fixed text, so a count of 3 appears in the
		// middle of that text.
		sign_num.setText("今日签到" + person.sign_in_count + "次");
		sign_num.setOnClickListener(onclick);
		person_tel.setOnClickListener(onclick);
		this.setContentView(mainview);
	}

	private ImageRequest imagerequest;

	private ImageView photo;

	private TextView person_name;

	private TextView person_tel;

	private TextView sign_num;

	private Bundle bundle;

	private Intent telintent;

	OnClickListener onclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sign_num:
				bundle = new Bundle();
				// The user id goes inside a nested Bundle stored under the extra key "bundle", so
				// the receiving activity must read it from there and not from the intent's top
				// level.
				bundle.putInt("uid", person.add_user_id);
				telintent = new Intent(v.getContext(), SignPersonList_activity.class);
				telintent.putExtra("bundle", bundle);
				v.getContext().startActivity(telintent);
				break;
			case R.id.person_tel:
				try {
					// ACTION_DIAL only opens the dialer with the number filled in and does not
					// place the call; any failure, such as having no dialer app, is silently
					// ignored.
					telintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + person.user_mobile));// 使用ACTION_DIAL方法
					// NEW_TASK lets the activity start even when the view's context is not an
					// Activity.
					telintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					v.getContext().startActivity(telintent);
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
		}
	};

	ImageLoadingListener imagelistener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// UIL also lands here for an empty URI (no head portrait), with no bitmap.
			if (loadedImage != null) {
				((ImageView) view).setImageBitmap(scalebiemap(loadedImage));
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	private Paint paint = new Paint();

	/**
	 * Crops the image to a circle. It draws an opaque disc whose diameter is the shorter side,
	 * then draws the source with SRC_IN so only pixels inside the disc remain. A 200x300 input
	 * gives a 200x300 output with a radius-100 circle centred at (100,100), and the bottom 100
	 * rows are transparent. The input bitmap is recycled, so callers must not use it afterwards.
	 */
	public Bitmap scalebiemap(Bitmap bitmap) {

		paint.setAntiAlias(true);
		Bitmap tem = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tem);
		int wh = 0;
		if (canvas.getHeight() > canvas.getWidth()) {
			wh = canvas.getWidth();
		} else {
			wh = canvas.getHeight();
		}
		canvas.drawCircle(wh / 2, wh / 2, wh / 2, paint);
		// SRC_IN keeps source pixels only where the destination, here the disc, is already opaque.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		bitmap.recycle();
		System.gc();
		return tem;
	}
}
