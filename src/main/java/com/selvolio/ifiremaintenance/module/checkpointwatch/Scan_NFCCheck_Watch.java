/*
 * Looks up the latest patrol task for a scanned NFC tag or QR code and opens its details. Both
 * scan paths put a single key into mMap, nfc_code or qr_code, then, if the user has the nfc_watch
 * permission, queue a Volley request, show a progress dialog and wait for pointlistener or
 * errorListener, which dismiss it. A 200 response opens CheckPoint_maintenanceinfo with the parsed
 * task; other codes and network errors show the NFC_See_Dialog when one exists, plus a toast.
 * Meanwhile an image slides up in a loop while waiting for a scan.
 */
package com.selvolio.ifiremaintenance.module.checkpointwatch;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Base_NFC_FragmentActivity;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.db.Permission;
import com.selvolio.ifiremaintenance.bean.point.Point_TaskonfoResponse;
import com.selvolio.ifiremaintenance.dialog.NFC_See_Dialog;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描NFC卡片返回的任务的界面
 */
public class Scan_NFCCheck_Watch extends Base_NFC_FragmentActivity {

	private ImageView animation_image;
	private Animation animation;
	private Bundle bundle;
	private NFC_See_Dialog nfc_see_dialog;
	/** 网络请求的参数设置 **/
	private Map<String, String> mMap = new HashMap<String, String>();
	private ParamStringResquest piontinforequest;
	private Point_TaskonfoResponse taskresponse;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sacn_nfc_info);
		animation_image = (ImageView) findViewById(R.id.animation_image);
		// Moves up 75.5 dp converted to pixels; at density 2 that is -151 px, over 2 seconds with
		// deceleration.
		float translate = -getResources().getDisplayMetrics().density * 75.5f;
		animation = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, translate);
		animation.setDuration(2000);
		animation.setAnimationListener(animationlistenner);
		animation.setInterpolator(new DecelerateInterpolator());
		animation_image.setAnimation(animation);
	}

	@Override
	public void onClick(View v) {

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
			// Restarting on end makes the slide repeat without stopping.
			animation_image.startAnimation(animation);
		}
	};

	@Override
	protected void process(String NFCID) {

		// Cleared first so only the current scan's key is sent.
		mMap.clear();
		mMap.put("nfc_code", NFCID);

		// The dialog is built only when work_human and work_time are both set; otherwise it stays
		// whatever an earlier scan left, possibly null.
		if (work_human != null && work_time != null) {
			nfc_see_dialog = new NFC_See_Dialog(context, work_human, work_time);

		}

		if (Permission.ishaspermission(Power.nfc_watch)) {
			piontinforequest = new ParamStringResquest(BaseUrl.last_task, mMap,
					pointlistener, errorListener);
			IFireApplication.rq.add(piontinforequest);
			showProgressDialog(null, null);
		} else {
			if (nfc_see_dialog != null) {
				nfc_see_dialog.show();
			} else {

				toast("暂无数据");

			}

		}

	}

	/*
	 * 扫描二维码进行巡更
	 */
	@Override
	protected void getcameraid(String cameraid) {
		// The QR path never builds a dialog, so a failure shows one only if an earlier NFC scan
		// made it.
		mMap.clear();
		mMap.put("qr_code", cameraid);
		if (Permission.ishaspermission(Power.nfc_watch)) {
			piontinforequest = new ParamStringResquest(BaseUrl.last_task, mMap,
					pointlistener, errorListener);
			IFireApplication.rq.add(piontinforequest);
			showProgressDialog(null, null);
		} else {
			toast("暂不支持个人用户扫描");
		}
	}

	/** 数据请求的监听 **/
	Response.Listener<String> pointlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// Parsed with the application's shared Gson; the bundle carries the whole task to the
			// detail screen.
			taskresponse = IFireApplication.gson.fromJson(response, Point_TaskonfoResponse.class);
			if (taskresponse.code == 200) {
				bundle = new Bundle();
				bundle.putSerializable("task", taskresponse);
				ChangeActivity(Power.nfc_watch, CheckPoint_maintenanceinfo.class,
						bundle);
			} else {
				if (nfc_see_dialog != null) {
					nfc_see_dialog.show();
				}
				toast(taskresponse.msg);
			}
			dismissProgressDialog();
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			if (nfc_see_dialog != null) {
				nfc_see_dialog.show();
			}
			toast("请检查网络");
		}
	};
}
