/*
 * Registers a new account in two server round trips, both posted through StringFilePostRequest on
 * the shared IFireApplication.rq queue. Tapping the code button checks the phone and posts it; a
 * 200 reply in smsListener starts a Timer whose ticks go through handler to the main thread,
 * counting the button down from 60 seconds and enabling it again at zero. Tapping register fills
 * mMap through initrequestdate and posts it with mListener. mMap and filepath are reused by both
 * requests, so they are cleared before each one is built, and errorListener serves both.
 */
package com.selvolio.ifiremaintenance.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.BaseResponse;
import com.selvolio.ifiremaintenance.dialog.Unit_TypeDialog;
import com.selvolio.ifiremaintenance.module.webview.MyWebview;
import com.selvolio.ifiremaintenance.util.Format_Validation;
import com.selvolio.ifiremaintenance.util.StringFilePostRequest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册新用户
 */
public class RegisterActivity extends BaseFragmentActivity {
	TextView deal;
	CheckBox agree;
	Button register, getcode;
	StringFilePostRequest registerrequest, smsrequest;
	EditText re_password, principal_tell, edittext_password, edittext_username, validate_code;
	/**
	 * Form fields for whichever request is being built; cleared at the start of each click so keys
	 * from the previous request are not sent again.
	 */
	Map<String, String> mMap = new HashMap<String, String>();
	/**
	 * Passed as the file part of both requests; the code button clears it before posting.
	 */
	Map<String, File> filepath = new HashMap<String, File>();
	String type_unit, tel;
	int types, city, province, district;
	File Photofile;
	Bundle bundle;
	/**
	 * Device details read once in getDeviceID during creation and added to every registration
	 * request.
	 */
	private String mobile_brand, mobile_model, mobile_device;
	/**
	 * Seconds left in the SMS countdown; the timer thread decrements it and handler displays it.
	 */
	private int numcode = 0;
	private Timer codetimer;
	private TimerTask codetask;
	private Handler handler;
	ImageLoader loader = ImageLoader.getInstance();

	/**
	 * Stores the position and label picked in the unit type dialog into types and type_unit.
	 */
	Unit_TypeDialog.OnUnitTypeListenner onunittypechoose = new Unit_TypeDialog.OnUnitTypeListenner()
	{
		@Override
		public void GetUnitType(int position, String type)
		{
			types = position;
			type_unit = type;
		}
	};

	@Override
	protected void onCreateActivity(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_register);
		deal = (TextView) findViewById(R.id.deal);
		agree = (CheckBox) findViewById(R.id.agree);
		register = (Button) findViewById(R.id.register);
		getcode = (Button) findViewById(R.id.getcode);
		re_password = (EditText) findViewById(R.id.re_password);
		principal_tell = (EditText) findViewById(R.id.principal_tell);
		edittext_password = (EditText) findViewById(R.id.register_password);
		edittext_username = (EditText) findViewById(R.id.register_username);
		validate_code = (EditText) findViewById(R.id.validate_code);
		getcode.setBackgroundResource(R.drawable.getcode_en);
		setOnclick(register, getcode);
		getDeviceID(this);
		// The Handler has to exist before any SMS reply can call inttimeer, because the timer task
		// posts every tick to it.
		inthandler();
	}

	/**
	 * 设置计时器，1分钟
	 */
	private void inttimeer()
	{
		// Cancelling the previous timer keeps two countdowns from decrementing numcode together
		// when a new code is requested.
		if (codetimer != null) {
			codetimer.cancel();
		}
		// Starts at 61 because each tick decrements before posting: the first run, 10 ms after
		// scheduling, sends 60, and the sixtieth run, about a minute later, sends 0.
		numcode = 61;
		codetimer = new Timer();
		codetask = new TimerTask() {

			@Override
			public void run()
			{
				numcode--;
				handler.sendEmptyMessage(numcode);
			}
		};
		codetimer.schedule(codetask, 10, 1000);
	}

	private void inthandler()
	{
		// Created on the main thread in onCreateActivity, so handleMessage runs on the UI thread
		// and can change getcode even though the messages come from the Timer thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg)
			{
				// msg.what carries the tick value: 0 ends the countdown, restores the enabled look
				// and stops the timer, and any other value disables the button and shows the
				// seconds left.
				if (msg.what == 0)
				{
					getcode.setClickable(true);
					getcode.setBackgroundResource(R.drawable.getcode_en);
					getcode.setTextColor(getResources().getColor(R.color.white));
					getcode.setText("重新获取");
					if (codetimer != null)
					{
						codetimer.cancel();
						codetimer = null;
						codetask = null;
					}
				} else
				{
					getcode.setClickable(false);
					getcode.setBackgroundResource(R.drawable.getcode_un);
					getcode.setTextColor(getResources().getColor(R.color.theme));
					getcode.setText(numcode + "s");
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Opens MyWebview on the agreement page, with the URL under "url" in a nested Bundle stored as
	 * the "bundle" extra.
	 */
	public void opendeal(View v)
	{
		gointent = new Intent(this, MyWebview.class);
		bundle = new Bundle();
		bundle.putString("url", BaseUrl.deal);
		gointent.putExtra("bundle", bundle);
		startActivity(gointent);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.getcode:
			// isnull returns null for an empty field, so a blank phone fails here and no request
			// is sent.
			tel = isnull(principal_tell);
			if (tel == null || !Format_Validation.isMobileNum(tel))
			{
				toast("联系人手机格式不正确");
				break;
			}
			mMap.clear();
			filepath.clear();
			mMap.put("mobile", tel);
			smsrequest = new StringFilePostRequest(BaseUrl.smsregister, mMap, filepath, smsListener, errorListener);
			IFireApplication.rq.add(smsrequest);
			showProgressDialog(null, null);
			break;
		case R.id.register:
			mMap.clear();
			// False comes either after a toast for a bad field or, with no message, when the
			// agreement box is unchecked; both cases send nothing.
			if(initrequestdate())
			{
				registerrequest = new StringFilePostRequest(BaseUrl.register, mMap, filepath, mListener, errorListener);
				IFireApplication.rq.add(registerrequest);
				showProgressDialog(null, null);
			}
			break;
		}
	}
	
	/**
	 * Checks fields in a fixed order and stops at the first failure, putting each valid value into
	 * mMap as it goes; keys left from a failed attempt are cleared by the next register click.
	 */
	private boolean initrequestdate()
	{
		String username, password, re_password_str, yzcode;
		/****1.验证用户名****/
		username = isnull(edittext_username);
		if (username == null || !Format_Validation.checkUserName(username)) {
			toast("用户名不合法，用户名长度6-16位英文");
			return false;
		}else{
			mMap.put("username", username);
		}
		
		/****2.验证密码******/
		password = isnull(edittext_password);
		// Only the length is checked: "abc12" (5 chars) fails, "abc123" (6) passes, and 17
		// characters fail.
		if (password == null || password.length() < 6 || password.length() > 16) {
			toast("密码不合法，密码长度6-16位");
			return false;
		}else{
			mMap.put("password", password);
		}
		
		/****3.验证重复密码***/
		re_password_str = isnull(re_password);
		if (re_password_str == null || re_password_str.length() < 6 || re_password_str.length() > 16) {
			toast("重复密码不合法，密码长度6-16位");
			return false;
		}else{
			mMap.put("retype_password", re_password_str);
		}
		
		/****4.验证手机*****/
		tel = isnull(principal_tell);
		if (tel == null || !Format_Validation.isMobileNum(tel)) {
			toast("手机格式不正确");
			return false;
		}else{
			mMap.put("mobile", tel);
		}
		
		/****5.短信验证码****/
		yzcode = isnull(validate_code);
		// Must be exactly 4 characters; what the characters are is not checked here.
		if(yzcode == null || yzcode.length() != 4)
		{
			toast("验证码格式不正确");
			return false;
		}else{
			mMap.put("register_sms_code", yzcode);
		}
		
		/****6.终端信息***/
		mMap.put("mobile_brand", mobile_brand);
		mMap.put("mobile_model", mobile_model);
		mMap.put("mobile_device", mobile_device);
		
		// Every validated value and the device fields are already in mMap, so the agreement box is
		// the final condition.
		return agree.isChecked();
	}
	
	/**
	 * A missing view and an empty field both give null; whitespace-only text is returned as it is.
	 */
	private String isnull(EditText edittext)
	{
		if(edittext != null)
		{
			String text = edittext.getText().toString();
			if(text != null && text.length() > 0){
				return text;
			}else{
				return null;
			}
		}else{
			return null;
		}
	}
	
	/**
	 * 取得手机设备imei 序列号等信息
	 * 
	 * @param context
	 */
	@SuppressLint("NewApi")
	private void getDeviceID(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		mobile_brand = Build.BRAND;
		mobile_model = Build.MODEL;
		mobile_device = tm.getDeviceId();
	}

	Response.Listener<String> smsListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response)
		{
			BaseResponse requestbean = IFireApplication.gson.fromJson(response, BaseResponse.class);
			// Only code 200 starts the countdown; any other code shows the server's msg and leaves
			// the button unchanged.
			if (requestbean.code == 200)
			{
				inttimeer();
			} else
			{
				toast(requestbean.msg);
			}
			dismissProgressDialog();
		}
	};
	
	Response.Listener<String> mListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response)
		{
			// Each branch checks requestbean for null, so a reply that parses to null only
			// dismisses the dialog.
			BaseResponse requestbean = IFireApplication.gson.fromJson(response, BaseResponse.class);
			// 200 closes the screen, 400 shows the message, and any other code goes to
			// UserLoader.TurnToLogin; toastLong then shows msg whenever a response was parsed.
			if(requestbean != null && requestbean.code == 200){
				finish();
			}else if(requestbean != null && requestbean.code == 400){
				toast(requestbean.msg);
			}else if(requestbean != null){
				UserLoader.TurnToLogin(requestbean.code, RegisterActivity.this);
			}
			if(requestbean != null){
				toastLong(requestbean.msg);
			}
			dismissProgressDialog();
		}
	};

	/**
	 * Shared by both requests: any network or HTTP error shows a network message and hides the
	 * progress dialog.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error)
		{
			toast("请检查网络");
			dismissProgressDialog();
		}
	};

	@Override
	protected void onDestroy()
	{
		// Stops the timer thread so it no longer posts ticks once the screen is gone.
		if(codetimer != null){
			codetimer.cancel();
		}
		super.onDestroy();
	}
}
