/*
 * Base for the app's fragments: it inflates the subclass's layout, runs the subclass's init, and
 * routes clicks to the subclass. It also opens activities only after a permission check. The
 * public ChangeActivity overloads store the target intent in gointent, and the private overload
 * then reads it, so they must run as a pair. One progress dialog is kept per fragment and replaced
 * on each show.
 */
package com.selvolio.ifiremaintenance.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.bean.db.Permission;
import com.selvolio.ifiremaintenance.module.LoginActivity;

import java.io.Serializable;

public abstract class Base_Fragment extends Fragment implements
		OnClickListener, Serializable {
	private static final long serialVersionUID = 2L;
	protected View mainview;
	private LayoutInflater inflater;
	protected Intent gointent;
	private ProgressDialog dialog;//自定义的交互组件

	protected abstract int getFragmentid();//获取布局id

	protected abstract void init();//初始化

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		this.inflater = inflater;
		// Inflation happens before init so subclasses can call findView there. Calling findView
		// before onCreateView fails, because mainview is still null.
		mainview = inflater.inflate(getFragmentid(), null);//在这里加载布局
		init();//初始化
		return mainview;
	}

	protected View findView(int id) {//获取view
		return mainview.findViewById(id);
	}

	/**
	 * Each view passed in gets this fragment as its listener, so the subclass's onClick receives
	 * all their clicks.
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
		// A null target falls back to the login screen with Power.base, which the private overload
		// lets through without a permission lookup.
		if (ActivityClass == null) {
			gointent = new Intent(getActivity(), LoginActivity.class);
			ChangeActivity(Power.base);
		} else {
			gointent = new Intent(this.getActivity(), ActivityClass);
			ChangeActivity(permission);
		}
	}

	/**
	 * 权限验证跳转
	 */
	protected void ChangeActivity(int permission, Class<?> ActivityClass , Bundle bundle) {
		if (ActivityClass == null) {
			gointent = new Intent(getActivity(), LoginActivity.class);
			// The bundle is nested as a single extra under the key "bundle", so the receiving
			// activity must read it back under that key.
			gointent.putExtra("bundle", bundle);
			ChangeActivity(Power.base);
		} else {
			gointent = new Intent(this.getActivity(), ActivityClass);
			gointent.putExtra("bundle", bundle);
			ChangeActivity(permission);
		}
	}

	private void ChangeActivity(int permission) {
		// Power.base skips the lookup. Otherwise a missing permission shows one of two messages,
		// chosen by whether a user is logged in.
		if (permission == Power.base || Permission.ishaspermission(permission)) {
			if (gointent != null) {
				startActivity(gointent);
			}
		} else {
			if(IFireApplication.user ==null){
				toast("用户未登录，请登录");
			}else{
				toast("抱歉! 您没有此操作权限");
			}
		}
	}

	public void toast(String msg) {//自定义toast
		Toast t = Toast.makeText(getActivity().getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	public void showProgressDialog(String message,
								   OnCancelListener onCancelListener) {   //对话框
		// The old dialog is dismissed and dropped first, so repeated calls never stack two
		// spinners.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new ProgressDialog(getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		if (message != null) {
			dialog.setMessage(message);
		} else {
			dialog.setMessage("数据加载中，请稍后...");
		}
		if (onCancelListener != null) {

			dialog.setOnCancelListener(onCancelListener);
		} else {
			// When no listener is given, backing out of the dialog also pops the fragment back
			// stack, but only if an entry exists.
			dialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialogInterface) {
					if (getActivity().getSupportFragmentManager()
							.getBackStackEntryCount() > 0) {
						getActivity().getSupportFragmentManager().popBackStack();
					}
				}
			});
		}
		dialog.show();
	}

	public void dismissProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	public void permissiongone(int permission, View v) {  //权限验证
		// GONE also removes the view's layout space, whereas permissionenable keeps the view shown
		// but disabled.
		if (Permission.ishaspermission(permission)) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	public void permissionenable(int permission, View v) {
		if (Permission.ishaspermission(permission)) {
			v.setEnabled(true);
		} else {
			v.setEnabled(false);
		}
	}


}
