/*
 * Waits for a code to be scanned, either by NFC or by camera, and asks the server whether that
 * code is already bound to an inspection point. Both process and getcameraid record the code and
 * its source in NFCID and scanornfc. Each clears the shared mMap so only one key is sent, then
 * queues a checknfc request whose reply reaches mListener or errorListener. When the server
 * reports the code as bound elsewhere, the code and its source go to Table_Unbind_NFC in a bundle.
 * onCreateActivity must run first, because it creates mMap and the looping hint animation.
 */
package com.selvolio.ifiremaintenance.module.home.polling;

import android.graphics.Bitmap;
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
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Base_NFC_FragmentActivity;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.UnBiand_Bean;
import com.selvolio.ifiremaintenance.dialog.Table_Bind_NFCDialog;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

public class Table_Check_Nfc extends Base_NFC_FragmentActivity {
	private ImageView animation_image;
	private Bundle bundle;
	private TextView title;
	private ImageView animotion_bg;
	private Animation animation;
	private Map<String, String> mMap;
	UnBiand_Bean repair_respone;
	Table_Bind_NFCDialog table_bind_nfcdialog;
	ParamStringResquest repairrequest;
	String NFCID;
	/**
	 * 0 when the last code came through process as nfc_code, 1 when it came through getcameraid as
	 * qr_code; it is forwarded so the next screen sends the same key.
	 */
	private int scanornfc;

	Animation.AnimationListener animationlistenner = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Restarting the finished animation from its own end callback makes the slide repeat
			// for as long as the screen is shown.
			animation_image.startAnimation(animation);
		}
	};
	Response.Listener<String> mListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			repair_respone = IFireApplication.gson.fromJson(response, UnBiand_Bean.class);
			// A success of 1 is reported as a code not yet bound; the unbind screen opens only
			// when a failure message matches the exact text compared below.
			if (repair_respone.success == 1) {
				toast("该贴他尚未绑定巡检点!");
			} else {
				if (repair_respone.message.equals("该贴它已绑定其他巡检点!")) {
					// A new Bundle is built for each navigation, so values from an earlier reply
					// are not carried over.
					bundle = new Bundle();
					bundle.putString("NFCID", NFCID);
					bundle.putInt("scanornfc", scanornfc);
					ChangeActivity(Power.base, Table_Unbind_NFC.class, bundle);
				} else {
					toast(repair_respone.message);
					// Any other failure shows the server message and hands the success code,
					// together with this activity, to UserLoader.TurnToLogin.
					UserLoader.TurnToLogin(repair_respone.success, Table_Check_Nfc.this);
				}
			}
			// This runs for every parsed reply, including the path that opens Table_Unbind_NFC.
			dismissProgressDialog();
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void process(String message) {
		NFCID = message;
		scanornfc = 0;
		// Clearing first keeps an earlier qr_code entry from being sent along with nfc_code.
		mMap.clear();
		mMap.put("nfc_code", NFCID + "");
		repairrequest = new ParamStringResquest(BaseUrl.checknfc, mMap, mListener, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);
	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {

		setContentView(R.layout.activity_table_bind_nfc);
		animation_image = (ImageView) findViewById(R.id.animation_image);
		animotion_bg = (ImageView) findViewById(R.id.animotion_bg);
		title = (TextView) findViewById(R.id.title);
		BitmapDrawable bd = (BitmapDrawable) animation_image.getDrawable();
		Bitmap bitmap = bd.getBitmap();
		BitmapDrawable bgbd = (BitmapDrawable) animotion_bg.getDrawable();
		Bitmap bb = bgbd.getBitmap();
		float density = this.getResources().getDisplayMetrics().density;
		// The slide distance is 75.5 dp converted to pixels and negated so the image moves left;
		// at density 2.0 that is -151 px over 2000 ms, slowing toward the end.
		float anilength = -density * 75.5f;
		mMap = new HashMap<String, String>();
		animation = new TranslateAnimation(0, anilength, 0, 0);
		animation.setDuration(2000);
		animation.setAnimationListener(animationlistenner);
		animation.setInterpolator(new DecelerateInterpolator());
		animation_image.setAnimation(animation);
		int id = getbundle().getInt("table_id", -1);
		title.setText("解绑贴它");
	}
	@Override
	protected void getcameraid(String message) {
		NFCID = message;
		// Marks the code as coming from the camera, so Table_Unbind_NFC later sends it as qr_code.
		scanornfc = 1;
		mMap.clear();
		mMap.put("qr_code", NFCID + "");
		repairrequest = new ParamStringResquest(BaseUrl.checknfc, mMap, mListener, errorListener);
		IFireApplication.rq.add(repairrequest);

	}
}
