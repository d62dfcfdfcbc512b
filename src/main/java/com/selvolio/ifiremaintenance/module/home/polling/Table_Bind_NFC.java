/*
 * Reads a tag, either by NFC through process or by camera scan through getcameraid, and asks the
 * server whether it can be bound to the table named in the launching bundle. Both entry points
 * store the tag id in NFCID, record its source in scanornfc and post it to the check endpoint.
 * mListener then opens Table_Bind_NFCDialog with the tag, the table id and the source, or moves to
 * Table_Unbind_NFC if the tag is already bound. A looping slide animation plays while the screen
 * waits.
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

public class Table_Bind_NFC extends Base_NFC_FragmentActivity {

	private Map<String, String> mMap;
	UnBiand_Bean repair_respone;
	ParamStringResquest repairrequest;
	TextView tv_name;

	private Bundle bundle;
	Table_Bind_NFCDialog table_bind_nfcdialog;

	private ImageView animation_image, animotion_bg;

	private int table_id;
	private Animation animation;

	/**
	 * 0 when the tag came from NFC and 1 when it came from a camera scan; forwarded to the bind
	 * dialog or to the unbind screen.
	 */
	private int scanornfc;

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
			// Restarting the same animation when it ends makes the slide repeat indefinitely.
			animation_image.startAnimation(animation);

		}
	};

	Table_Bind_NFCDialog.Table_bind_Listenner listenners = new Table_Bind_NFCDialog.Table_bind_Listenner() {
		@Override
		public void getFloor(String building_name, String floor_name,
				String position) {

		}
	};

	Response.Listener<String> mListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			repair_respone = IFireApplication.gson.fromJson(response,
					UnBiand_Bean.class);
			// The bind dialog reads NFCID and scanornfc when the reply arrives, so it gets
			// whatever the latest read stored.
			if (repair_respone.success == 1) {
				table_bind_nfcdialog = new Table_Bind_NFCDialog(
						Table_Bind_NFC.this, listenners, NFCID, table_id,
						scanornfc);
				table_bind_nfcdialog.show();
			} else {
				// Only this exact server message leads to the unbind screen; any other failure
				// shows the message and tries the login redirect.
				if (repair_respone.message.equals("该贴它已绑定其他巡检点!")) {
					bundle = new Bundle();
					bundle.putString("NFCID", NFCID);
					bundle.putInt("scanornfc", scanornfc);
					ChangeActivity(Power.base, Table_Unbind_NFC.class,
							Table_Bind_NFC.this.bundle);
				} else {
					toast(repair_respone.message);
					UserLoader.TurnToLogin(repair_respone.success,
							Table_Bind_NFC.this);
				}

			}
			dismissProgressDialog();
		}
	};
	String NFCID;
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

	/**
	 * Relies on the mMap created in onCreateActivity; the NFC value goes under the key "nfc_code".
	 */
	@Override
	protected void process(String NFCID) {
		this.NFCID = NFCID;
		scanornfc = 0;
		mMap.clear();
		mMap.put("nfc_code", NFCID + "");
		repairrequest = new ParamStringResquest(BaseUrl.checknfc, mMap,
				mListener, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);
	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_table_bind_nfc);
		animation_image = (ImageView) findViewById(R.id.animation_image);
		
		animotion_bg = (ImageView) findViewById(R.id.animotion_bg);
		tv_name = (TextView) findViewById(R.id.tv_name);
		((BitmapDrawable) animation_image.getDrawable()).getBitmap();
		((BitmapDrawable) animotion_bg.getDrawable()).getBitmap();
		float density = getResources().getDisplayMetrics().density;
		// Slides the image 75.5 dp to the left; at a density of 2.0 that is -151 pixels.
		float x=-density*75.5f;
		mMap = new HashMap<String, String>();
		animation = new TranslateAnimation(0, x, 0, 0);
		animation.setDuration(2000);
		animation.setAnimationListener(animationlistenner);
		animation.setInterpolator(new DecelerateInterpolator());
		animation_image.setAnimation(animation);
		// table_id is -1 when the bundle has no "table_id".
		table_id = getbundle().getInt("table_id", -1);
		tv_name.setText("贴它绑定,So easy!~");
	}

	@Override
	protected void getcameraid(String cameraid) {
		mMap.clear();
		NFCID = cameraid;
		scanornfc = 1;
		// The scan value goes under "qr_code" instead of "nfc_code", and clearing the map first
		// keeps the two keys from being sent together.
		mMap.put("qr_code", NFCID + "");
		repairrequest = new ParamStringResquest(BaseUrl.checknfc, mMap,
				mListener, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);
	}

}
