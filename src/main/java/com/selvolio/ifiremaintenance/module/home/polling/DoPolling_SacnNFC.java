/*
 * Scan screen that starts a polling round: on creation it plays a looping slide animation and
 * requests point data newer than the local cache, storing a successful reply. An NFC read
 * (process) or a camera code (getcameraid) sets scanornfc and NFCID and then calls ScanNFC.
 * ScanNFC looks up the matching Poing_point by tag id or by code. On a match it opens
 * Polling_Doing with that point and the scan time in seconds.
 */
package com.selvolio.ifiremaintenance.module.home.polling;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Base_NFC_FragmentActivity;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.polling.Poing_point;
import com.selvolio.ifiremaintenance.bean.polling.Polling_devices;
import com.selvolio.ifiremaintenance.bean.polling.Polling_index;
import com.selvolio.ifiremaintenance.bean.polling.Polling_table;
import com.selvolio.ifiremaintenance.bean.polling.Save_Polling;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

public class DoPolling_SacnNFC extends Base_NFC_FragmentActivity {
	private TextView title;
	private ParamStringResquest pointinforesquest;
	/**
	 * Reused parameter map; it is cleared before filling so only the four timestamps are sent.
	 */
	Map<String, String> mMap = new HashMap<String, String>();
	private ImageView animation_image;
	private ImageView animotion_bg;
	private Animation animation;
	private Save_Polling ptpr;
	Bundle bundle;
	/**
	 * Static flag read by ScanNFC: 0 means NFCID holds an NFC tag id, 1 means it holds a code from
	 * the camera scan.
	 */
	public static int scanornfc;
	String NFCID;

	@Override
	public void onClick(View v) {
		
	}
	Response.Listener<String> poinglistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String json) {
			ptpr = IFireApplication.gson.fromJson(json, Save_Polling.class);
			// A code of 1 stores the reply through Save_Polling.save; -1 shows the message and
			// goes to the login check; any other code only closes the dialog.
			if (ptpr.success == 1) {
				ptpr.save();		
			} else if(ptpr.success == -1) {
				toast(ptpr.message);
				UserLoader.TurnToLogin(ptpr.success, DoPolling_SacnNFC.this);
			}
			dismissProgressDialog();
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

	@Override
	protected void process(String NFCID) {
		// Both the flag and NFCID must be set before ScanNFC, which reads them from the fields,
		// not from parameters.
		scanornfc=0;
		this.NFCID = NFCID;
		ScanNFC();
		MobclickAgent.onEvent(getApplicationContext(), "DoPolling_SacnNFC");
	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_table_bind_nfc);
		animation_image = (ImageView) findViewById(R.id.animation_image);
		animotion_bg = (ImageView) findViewById(R.id.animotion_bg);
		((BitmapDrawable) animation_image.getDrawable()).getBitmap();
		((BitmapDrawable) animotion_bg.getDrawable()).getBitmap();

		// Slide distance of 75.5 dp converted to pixels and negated so the image moves left, e.g.
		// density 2.0 gives -151 px.
		final float xValue = -getResources().getDisplayMetrics().density * 75.5f;

		animation = new TranslateAnimation(0, xValue, 0, 0);
		animation.setDuration(2000);
		animation.setAnimationListener(animationlistenner);
		animation.setInterpolator(new DecelerateInterpolator());
		animation_image.setAnimation(animation);
		isWrite(true);
		title = (TextView) findViewById(R.id.title);
		title.setText("日常巡检");
		mMap.clear();
		// Each entry sends, as text, the Maxtime of one locally cached bean type: points, tables,
		// devices and indexes.
		mMap.put("point_last_time", Poing_point.Maxtime() + "");
		mMap.put("table_last_time", Polling_table.Maxtime() + "");
		mMap.put("maintain_last_time", Polling_devices.Maxtime() + "");
		mMap.put("work_last_time", Polling_index.Maxtime() + "");
		pointinforesquest = new ParamStringResquest(BaseUrl.pointinfocache,
				mMap, poinglistener, errorListener);
		IFireApplication.rq.add(pointinforesquest);
		showProgressDialog("数据加载中...", null);
		
		
	}
	private void ScanNFC() {
		Poing_point date;
		// The lookup is chosen by the flag: by tag id for an NFC read, by code for a camera scan.
		if (scanornfc == 0) {
			date = Poing_point.getDate(NFCID);
		} else {
			date = Poing_point.getDateBycode(NFCID);
		}
		if (date != null) {
			bundle = new Bundle();
			bundle.putSerializable("date", date);
			// Scan time in whole seconds, e.g. 12,345,678 ms becomes 12,345; Polling_Doing later
			// passes it on unchanged.
			bundle.putLong("time", System.currentTimeMillis() / 1000);
			ChangeActivity(Power.base, Polling_Doing.class, bundle);
		} else {
			// No point matches the id or code, so nothing opens and a toast says the tag is not
			// bound to an inspection point.
			toast("该贴它未绑定巡检点");
		}
	}
	@Override
	protected void getcameraid(String cameraid) {
		scanornfc = 1;
		NFCID = cameraid;
		ScanNFC();
		MobclickAgent.onEvent(getApplicationContext(), "DoPolling_SacnNFC");
	}

	Animation.AnimationListener animationlistenner = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Restarting in onAnimationEnd makes the 2-second slide loop for as long as the
			// animation keeps ending.
			animation_image.startAnimation(animation);// 重复执行动画
		}
	};
}
