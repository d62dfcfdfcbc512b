/*
 * Drives the side-menu fragment: it wires the menu rows to screens, shows the user's nickname and
 * avatar, and reflects the update and new-message flags kept on IFireApplication. Three broadcast
 * receivers, registered in init and removed in onDestroyView, refresh those views when other
 * components broadcast the matching action. On resume, and when a user-change broadcast arrives,
 * the fragment either loads the stored avatar URL or requests the profile. The profile listener
 * writes the result back into the shared user, saves it and loads the avatar. Several menu actions
 * require a logged-in user.
 */
package com.selvolio.ifiremaintenance.side;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Base_Fragment;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.UserInfo;
import com.selvolio.ifiremaintenance.bean.UserInfoReaponse;
import com.selvolio.ifiremaintenance.module.LoginActivity;
import com.selvolio.ifiremaintenance.module.RegisterActivity;
import com.selvolio.ifiremaintenance.module.message.MessageCenterActivity;
import com.selvolio.ifiremaintenance.module.person.FeedbackActivity;
import com.selvolio.ifiremaintenance.module.person.UpCertificateActivity;
import com.selvolio.ifiremaintenance.module.person.Userinfo_Activity;
import com.selvolio.ifiremaintenance.module.setting.SettingActivity;
import com.selvolio.ifiremaintenance.module.webview.MyWebview;
import com.selvolio.ifiremaintenance.service.AppUpdataService;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UrlImageRequest;
import com.selvolio.ifiremaintenance.util.UserLoader;

public class LeftLayout extends Base_Fragment {
		
	private RelativeLayout message;
	private RelativeLayout app_handbook;
	private RelativeLayout feedback;
	private RelativeLayout appupdata;
	private RelativeLayout about;
	private LinearLayout setting;
	private LinearLayout changeusers;
	private ImageView head;
	private TextView version;
	private TextView username;
	private ImageView new_app;
	private ImageView setting_message;
	/**
	 * Each filter's action is a class name, so a sender must broadcast an Intent whose action
	 * equals that exact name to reach the paired receiver.
	 */
	private IntentFilter intentfilter=new IntentFilter(
			AppUpdataService.class.getName());
	private IntentFilter intentfilters=new IntentFilter(
			MessageCenterActivity.class.getName());
	private IntentFilter userintentfilter=new IntentFilter(
			LeftLayout.class.getName());
	private Intent update;
	private Bundle bundle;
	private UrlImageRequest<UserInfo> headimage;
	private ParamStringResquest userinforequest;
	private UserInfoReaponse userinforeaponse;
	private SharedPreferences userinfo;
	/**
	 * Runs on the update-service action and only re-reads IFireApplication.newapp, so the sender
	 * must set that flag before broadcasting.
	 */
	BroadcastReceiver receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			checknewapp();
		}
	};
	/**
	 * Runs on the message-center action and re-reads IFireApplication.newnews to swap the message
	 * icon.
	 */
	BroadcastReceiver receivers=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			redring();
		}
	};
	/**
	 * Runs on this fragment's own action: it resets the avatar to the default drawable, requests
	 * the profile again and tries to load the current avatar URL, so a user switch shows without
	 * recreating the fragment.
	 */
	BroadcastReceiver userreceivers=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			head.setImageResource(R.drawable.head);
			userinforequest=new ParamStringResquest(BaseUrl.userinfo,
					null, useronfolistener, null);
			IFireApplication.rq.add(userinforequest);
			loadhead();
		}
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register:
			// Registration is only opened when no user is logged in; otherwise the tap does
			// nothing.
			if(IFireApplication.user==null){
				ChangeActivity(Power.base, RegisterActivity.class);
			}
			break;
		case R.id.message:
			// Message center and user info need a logged-in user; without one a toast is shown
			// instead.
			if(IFireApplication.user!=null){
				ChangeActivity(Power.base, MessageCenterActivity.class);
			}else{
				toast("\u7528\u6237\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55");
			}
			break;
		case R.id.head:
			if(IFireApplication.user!=null){
				ChangeActivity(Power.base, Userinfo_Activity.class);
			}else{
				toast("\u7528\u6237\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55");
			}
			break;
		case R.id.app_handbook:
			// The handbook and about rows open the same web view screen, and the url extra chooses
			// the page.
			bundle=new Bundle();
			bundle.putString("url", BaseUrl.app_handbook);
			ChangeActivity(Power.base, MyWebview.class,bundle);
			break;
		case R.id.feedback:
			ChangeActivity(Power.base, FeedbackActivity.class);
			break;
		case R.id.appupdata:
			update=new Intent(getActivity(), AppUpdataService.class);
			// Mode 1 is passed to the update service, which is started on the application context
			// rather than the activity.
			update.putExtra("mode", 1);
			getActivity().getApplicationContext().startService(update);
			break;
		case R.id.about:
			bundle=new Bundle();
			bundle.putString("url", BaseUrl.about);
			ChangeActivity(Power.base, MyWebview.class,bundle);
			break;
		case R.id.setting:
			ChangeActivity(Power.base, SettingActivity.class);
			break;
		case R.id.changeusers:
			ChangeActivity(Power.base, LoginActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected int getFragmentid() {
		return R.layout.left_layout;
	}

	@Override
	protected void init() {
		setting=(LinearLayout) findView(R.id.setting);
		message=(RelativeLayout) findView(R.id.message);
		app_handbook=(RelativeLayout) findView(R.id.app_handbook);
		feedback=(RelativeLayout) findView(R.id.feedback);
		appupdata=(RelativeLayout) findView(R.id.appupdata);
		about=(RelativeLayout) findView(R.id.about);
		changeusers=(LinearLayout) findView(R.id.changeusers);
		new_app=(ImageView) findView(R.id.new_app);
		head=(ImageView) findView(R.id.head);
		setting_message=(ImageView) findView(R.id.setting_message);
		username=(TextView) findView(R.id.username);
		version=(TextView) findView(R.id.version);
		version.setText("Version: "+IFireApplication.versionName);
		// These receivers stay registered until the view is destroyed. Each one touches
		// views set up just above.
		getActivity().registerReceiver(receiver, intentfilter);
		getActivity().registerReceiver(receivers,intentfilters);
		getActivity().registerReceiver(userreceivers, userintentfilter);
		setOnclick(message, app_handbook, feedback, appupdata, about,head,
				changeusers,setting);
		// The message row is hidden while the handbook, avatar and name are forced visible,
		// whatever the layout declares.
		message.setVisibility(View.GONE);
		app_handbook.setVisibility(View.VISIBLE);
		head.setVisibility(View.VISIBLE);
		username.setVisibility(View.VISIBLE);
		// Restores the user from storage only when none is in memory, before the avatar load below
		// reads it.
		if(IFireApplication.user==null){
			UserLoader.initUser(getActivity());
		}
		// Kept for the profile listener, which reads login_time from these preferences.
		userinfo=getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		loadhead();
	}
	@Override
	public void onDestroyView() {
		// Must mirror the three registrations in init, because unregistering a receiver that was
		// never registered throws.
		getActivity().unregisterReceiver(receiver);
		getActivity().unregisterReceiver(receivers);
		getActivity().unregisterReceiver(userreceivers);
		super.onDestroyView();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the update badge and the name each time the fragment returns, since other
		// screens may change the shared user.
		checknewapp();
		if(IFireApplication.user!=null&&IFireApplication.user.nickname!=null){
			username.setText(IFireApplication.user.nickname);
		}else{
			username.setText("");
		}
		// A stored http avatar URL is loaded directly; in any other case, including no user, the
		// profile is requested from the server instead.
		if(IFireApplication.user!=null&&IFireApplication.user.role_head!=null&&IFireApplication.user.role_head.startsWith("http")){
			loadhead();
		}else{
			userinforequest=new ParamStringResquest(BaseUrl.userinfo,
					null, useronfolistener, null);
			IFireApplication.rq.add(userinforequest);
		}
	}
	
	/**
	 * Shows the new-version badge only while IFireApplication.newapp is true.
	 */
	public void checknewapp(){
		if(IFireApplication.newapp){
			new_app.setVisibility(View.VISIBLE);
		}else{
			new_app.setVisibility(View.GONE);
		}
	}
	public void redring(){
		if(IFireApplication.newnews){
			setting_message.setImageResource(R.drawable.setting_newmessage);
		}else{
			setting_message.setImageResource(R.drawable.setting_message);
		}
	}
	/**
	 * Does nothing unless the user has an avatar URL starting with http; the request uses the
	 * avatar view's current measured size and targets that view.
	 */
	public void loadhead(){
		if(IFireApplication.user!=null&&IFireApplication.user.role_head!=null&&IFireApplication.user.role_head.startsWith("http")){
			headimage=new UrlImageRequest<UserInfo>(head.getMeasuredWidth(),head.getMeasuredHeight(),IFireApplication.user.role_head,head);
			IFireApplication.rq.add(headimage.getImagerequest());
		}
	}
	Response.Listener<String> useronfolistener=new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// The profile is applied only when it parses and carries a head portrait; otherwise
			// the shared user and the views stay unchanged.
			userinforeaponse=IFireApplication.gson.fromJson(response, UserInfoReaponse.class);
			if(userinforeaponse!=null&&userinforeaponse.user_profile!=null&&userinforeaponse.user_profile.head_portrait!=null){
				IFireApplication.user.role_head=userinforeaponse.user_profile.head_portrait;
				IFireApplication.user.nickname=userinforeaponse.user_profile.nickname;
				username.setText(IFireApplication.user.nickname);
				// Persists the new avatar and nickname so that a later restore starts from them.
				IFireApplication.user.save();
				loadhead();
				// Opens certificate upload only for certificate_type 1 within 10 seconds of
				// login_time. For example, a login at 1,000,000 ms and a response at 1,004,000 ms
				// give 4,000 < 10,000, so it opens, while a missing login_time reads as 0 and
				// never matches.
				if(userinforeaponse.user_profile.certificate_type==1&&(System.currentTimeMillis()-userinfo.getLong("login_time", 0))<10000){
					bundle=new Bundle();
					bundle.putInt("type",0);
					bundle.putString("url", userinforeaponse.user_profile.fire_certificate);
					ChangeActivity(Power.base, UpCertificateActivity.class,bundle);
				}
			}
		}
	};
}
