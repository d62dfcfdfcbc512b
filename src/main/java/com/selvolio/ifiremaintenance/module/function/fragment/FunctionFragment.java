/*
 * Shows the full set of functions from Function.GridAllFunction in a grid and opens the screen of
 * the tapped entry. init looks up the grid, loads the list, attaches an adapter and the click
 * listener, then registers FunctionReceiver. Each broadcast to that receiver reloads the list and
 * installs a new adapter. The registration made in init is undone in onDestroyView. A click builds
 * a Bundle from the entry and hands the class named by Function_class to ChangeActivity along with
 * the entry's permission.
 */
package com.selvolio.ifiremaintenance.module.function.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.FunctionGridHome_Adapter;
import com.selvolio.ifiremaintenance.base.Base_Fragment;
import com.selvolio.ifiremaintenance.bean.Function;
import com.selvolio.ifiremaintenance.module.function.Function_Grid_activity;
import com.selvolio.ifiremaintenance.util.ListViewAnimUtil;

import java.util.ArrayList;
import java.util.List;

public class FunctionFragment extends Base_Fragment {
	private GridView functiongrid;
	private FunctionGridHome_Adapter functiongrid_adapter;
	private List<Function> listfunction;
	private FunctionReceiver functionreceiver;
	private IntentFilter filter;
	@Override
	protected void init() {
		functiongrid = (GridView) findView(R.id.FunctionGrid);
		frometfunction();
		functiongrid_adapter = new FunctionGridHome_Adapter(listfunction);
		functiongrid.setAdapter(functiongrid_adapter);
		functiongrid.setOnItemClickListener(onitem);
		
		// 注册广播接收
		filter = new IntentFilter(Function_Grid_activity.class.getName());// 注册一个广播过滤器
		functionreceiver = new FunctionReceiver();
		getActivity().registerReceiver(functionreceiver, filter);
		
		
	}

	@Override
	public void onDestroyView() {
		// Undoes the registration from init, so the activity no longer holds this receiver once
		// the view is gone.
		getActivity().unregisterReceiver(functionreceiver);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
	}

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Function_Class is either a fully qualified class name for Class.forName or one
				// of the markers "person" and "researching", which only show a toast; any
				// exception here shows 打开失败.
				String classname = listfunction.get(position).Function_class;

				bundle = new Bundle();
				bundle.putInt("tag", listfunction.get(position).Function_tag);
				// Only entries whose Function_id is 6 or 10 carry "nochecknfc" as true; for all
				// others the key is left out of the bundle.
				if (listfunction.get(position).Function_id == 6||listfunction.get(position).Function_id == 10) {
					bundle.putBoolean("nochecknfc", true);
				}
				/**
				 * 如果为个人用户 则不根据跳转
				 */
				if (classname.equals("person")) {
					toast("请前往PC端注册企业账号使用");
					return;
				}
				if(classname.equals("researching"))
				{
					toast("敬请期待...");
					return;
				}
				ChangeActivity(
						listfunction.get(position).permission,
						Class.forName(classname),
						bundle);
			} catch (Exception e) {
				e.printStackTrace();
				toast("打开失败");
			}

		}

	};
	/**
	 * Shared field, replaced by a new Bundle on every click.
	 */
	Bundle bundle;

	@Override
	protected int getFragmentid() {
		return R.layout.function_fragment;
	}

	public void startanimation() {
		ListViewAnimUtil.listview_addAnimation(functiongrid, R.anim.anim_alpha,
				0.5f);
		functiongrid.startLayoutAnimation();
	};

	/**
	 * 获取所有功能的数据
	 */
	private void frometfunction() {
		// Assigns a new list rather than filling the existing one, so any adapter built earlier
		// keeps the old list.
		listfunction = Function.GridAllFunction();
	}

	class FunctionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (listfunction == null) {
				listfunction = new ArrayList<Function>();
			}
			// Empties the list the current adapter still holds before frometfunction swaps in a
			// fresh one. A new adapter is then built because the old one does not see the new
			// list.
			listfunction.clear();
			frometfunction();
			functiongrid_adapter = new FunctionGridHome_Adapter(listfunction);
			functiongrid.setAdapter(functiongrid_adapter);
		}
	}
}
