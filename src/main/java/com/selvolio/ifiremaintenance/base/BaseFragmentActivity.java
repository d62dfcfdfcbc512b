/*
 * Base for every activity here: onCreate sets context, registers a receiver for the BaseUrl.exit
 * broadcast and only then calls onCreateActivity, and onDestroy unregisters it. The two public
 * ChangeActivity overloads build gointent first and the private one then decides from
 * Permission.ishaspermission whether to start it; toast, progress dialog and permission-based
 * visibility helpers round it out.
 */
package com.selvolio.ifiremaintenance.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Toast;

import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.bean.db.Permission;
import com.selvolio.ifiremaintenance.module.LoginActivity;
import com.selvolio.ifiremaintenance.util.Asset;

import java.util.ArrayList;

/**
 * 所有界面的基类: 子类在 onCreateActivity 里加载布局。和 Base_Fragment 一样提供权限跳转、toast、
 * 进度框; 另外每个界面都监听退出广播 (BaseUrl.exit), 类名不在 "activities" 列表里就关闭。
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
		OnClickListener, OnKeyListener {
	protected Intent gointent;
	protected Context context;
	private ProgressDialog dialog;//自定义的交互组件
	private ExitReceiver exitreceiver;
	/**
	 * One filter for the exit receiver, matching only the BaseUrl.exit action.
	 */
	private IntentFilter exitfilter = new IntentFilter(BaseUrl.exit);

	protected abstract void onCreateActivity(Bundle savedInstanceState);//加载布局,初始化

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		exitreceiver = new ExitReceiver();
		// Registered before the subclass builds its layout, so an exit broadcast arriving during
		// setup can already close the activity; the matching unregister is in onDestroy.
		registerReceiver(exitreceiver, exitfilter);
		onCreateActivity(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(exitreceiver);
		super.onDestroy();
	}

	/**
	 * 上一个界面 putExtra("bundle", b) 传来的参数, 没有时为 null
	 */
	protected Bundle getbundle() {
		return getIntent().getBundleExtra("bundle");
	}

	/**
	 * Every view passed in gets this activity as its click listener, so subclasses dispatch all
	 * such clicks in onClick by view id.
	 */
	protected void setOnclick(View... view) {
		for (View v : view) {
			((View) v).setOnClickListener(this);
		}
	}

	/**
	 * 权限验证跳转
	 */
	protected void ChangeActivity(int permission, Class<?> ActivityClass) {
		// A null target class sends the user to LoginActivity under Power.base, which the private
		// overload starts without a permission check.
		if (ActivityClass == null) {
			gointent = new Intent(this, LoginActivity.class);
			ChangeActivity(Power.base);
		} else {
			gointent = new Intent(this, ActivityClass);
			ChangeActivity(permission);
		}
	}

	/**
	 * 权限验证跳转
	 */
	protected void ChangeActivity(int permission, Class<?> ActivityClass, Bundle bundle) {
		if (ActivityClass == null) {
			gointent = new Intent(this, LoginActivity.class);
			// Stored under the key "bundle", the same key getbundle reads back in the started
			// activity.
			gointent.putExtra("bundle", bundle);
			ChangeActivity(Power.base);
		} else {
			gointent = new Intent(this, ActivityClass);
			gointent.putExtra("bundle", bundle);
			ChangeActivity(permission);
		}
	}

	private void ChangeActivity(int permission) {
		// gointent must be set before this call; it is only reached through the two public
		// overloads, which both set it.
		if (permission == Power.base || Permission.ishaspermission(permission)) {
			if (gointent != null) {
				startActivity(gointent);
			}
		} else {
			// On refusal the message tells a missing login apart from a logged-in user without the
			// permission.
			if (IFireApplication.user == null) {
				toast("用户未登录，请登录");
			} else {
				toast("抱歉! 您没有此操作权限");
			}
		}
	}

	public void toast(String msg) {//自定义toast
		Toast t = Toast.makeText(getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	public void toastLong(String msg) {
		Toast t = Toast.makeText(getApplicationContext(), msg,
				Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	public void showProgressDialog(String message,
								   OnCancelListener onCancelListener) {   //对话框
		// Any earlier dialog is closed first so at most one progress dialog belongs to the
		// activity.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Back can cancel it, firing the listener if one was given; touches outside do not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		if (message != null) {
			dialog.setMessage(message);
		} else {
			dialog.setMessage("数据加载中，请稍后...");
		}
		if (onCancelListener != null) {
			dialog.setOnCancelListener(onCancelListener);
		}
		dialog.show();
	}

	public void dismissProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Uses GONE rather than INVISIBLE, so a view without permission also gives up its layout
	 * space.
	 */
	public void permissiongone(int permission, View v) {  //权限验证
		if (Permission.ishaspermission(permission)) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	protected Bitmap getBitmapById(int id) {
		return Asset.getBitmapById(this, id);
	}

	/**
	 * 默认不处理; 硬件按键经 onKeyDown 也会先交给这里 (子类重写)。
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (onKey(getWindow().getDecorView(), keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class ExitReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The list names activities to keep open. This activity finishes unless its own class
			// name appears there, and a null list also finishes it.
			ArrayList<String> activities = intent.getStringArrayListExtra("activities");
			boolean retain = true;
			if (activities != null) {
				for (String str : activities) {
					if (str.equals(BaseFragmentActivity.this.getClass().getName())) {
						retain = false;
					}
				}
			}
			if (retain) {
				finish();
			}
		}
	}
}
