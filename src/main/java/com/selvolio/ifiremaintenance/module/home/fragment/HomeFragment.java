/*
 * Home screen with a banner carousel above a grid of the user's chosen functions, followed by a
 * closing "全部" entry that opens HomeFunctionSetting. init prepares function data with
 * LoadFunction.initdata and shows cached banners, or four bundled drawables when the cache is
 * empty. It then builds the grid, sends the banner request once, and registers a receiver that
 * rebuilds the grid. A successful banner response replaces every FileCache row and redraws the
 * carousel. The receiver is unregistered in onDestroy. Grid clicks follow the same rules as the
 * function screen's grid.
 */
package com.selvolio.ifiremaintenance.module.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.FunctionGridHome_Adapter;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Base_Fragment;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.FileCache;
import com.selvolio.ifiremaintenance.bean.Function;
import com.selvolio.ifiremaintenance.bean.HomeImageRespone;
import com.selvolio.ifiremaintenance.module.function.HomeFunctionSetting;
import com.selvolio.ifiremaintenance.module.function.LoadFunction;
import com.selvolio.ifiremaintenance.util.ListViewAnimUtil;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;
import com.selvolio.ifiremaintenance.view.ShowPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Base_Fragment {
	/**
	 * 轮播图
	 */
	private ShowPager showPager1;

	/**
	 * Fallback banners, used only when FileCache holds no rows.
	 */
	private int[] imageids = { R.drawable.panel1, R.drawable.panel2, R.drawable.panel3, R.drawable.panel4 };
	/**
	 * 本地或者网络图片缓存
	 */
	private List<FileCache> imageurls = new ArrayList<>();
	private int pagerSpeet = 5;
	private GridView gridfunction;
	private List<Function> functions = new ArrayList<Function>();
	private FunctionGridHome_Adapter functiongrid_adapter;
	/**
	 * Parameters of the banner request; cleared and refilled before that request is built.
	 */
	private Map<String, String> mMap = new HashMap<>();

	IntentFilter filter = new IntentFilter(HomeFragment.class.getName());
	BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On later broadcasts homeimagerequest is already set, so this call only rebuilds the
			// grid and sends no new request.
			initfun();
		}
	};

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void init() {

		showPager1 = (ShowPager) findView(R.id.showPager1);
		gridfunction = (GridView) findView(R.id.gridfunction);
		LoadFunction.initdata();
		imageurls = FileCache.getall();
		initcacheimage();
		initfun();
		getActivity().registerReceiver(br, filter);
	}

	@Override
	public void onResume() {
		// Replays the fade-in layout animation of the grid each time the fragment resumes.
		startanimation();
		super.onResume();
	}

	/**
	 * 列表的动画
	 */
	public void startanimation() {
		ListViewAnimUtil.listview_addAnimation(gridfunction,
				R.anim.anim_alpha, 0.5f);
		gridfunction.startLayoutAnimation();
	};

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Function_class is either a class name loaded with Class.forName or one of the
			// markers "person" and "researching", which only show a toast. Any exception, such as
			// an unknown class name, ends in the 打开失败 toast.
			try {
				String classname = functions.get(position).Function_class;
				bundle = new Bundle();
				bundle.putInt("tag", functions.get(position).Function_tag);
				if (functions.get(position).Function_id == 6||functions.get(position).Function_id == 10) {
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
				ChangeActivity(functions.get(position).permission,
						Class.forName(classname), bundle);
			} catch (Exception e) {
				e.printStackTrace();
				toast("打开失败");
			}
		}
	};
	Bundle bundle;

	private void initfun() {
		// Clearing and refilling the same list instance lets the adapter built on it pick up
		// changes through notifyDataSetChanged.
		functions.clear();
		functions.addAll(Function.enchoose());
		Function addfuction = new Function();
		addfuction.Enable = true;
		addfuction.Function_choose = true;
		addfuction.Fuction_color = -7484284;
		addfuction.Function_name = "全部";
		addfuction.Function_class = HomeFunctionSetting.class.getName();
		addfuction.Function_ImageID = R.drawable.fuction_all;
		addfuction.permission = Power.base;
		// Set to Integer.MAX_VALUE, the largest possible int.
		addfuction.List_Series = Integer.MAX_VALUE;
		functions.add(addfuction);
		// The adapter and click listener are attached only on the first call; later calls just
		// notify the existing adapter.
		if (functiongrid_adapter == null) {
			functiongrid_adapter = new FunctionGridHome_Adapter(functions);
			gridfunction.setAdapter(functiongrid_adapter);
			gridfunction.setOnItemClickListener(onitem);
		}
		else {
			functiongrid_adapter.notifyDataSetChanged();
		}
		// homeimagerequest is never reset, so the request is queued at most once per fragment
		// instance.
		if (homeimagerequest == null) {
			mMap.clear();
			mMap.put("version_code", IFireApplication.versionCode + "");
			homeimagerequest = new ParamStringResquest(BaseUrl.homeimage, mMap,
					homeimagelistenner, errorListener);
			IFireApplication.rq.add(homeimagerequest);
		}
	}

	/**
	 * Pads the list with nulls until its size is a multiple of 3, adding one null per recursive
	 * call. For example, a size of 7 gets two nulls and ends at 9.
	 */
	private void setgridfunctionsize(List<Function> gridfunctions2) {
		if (gridfunctions2.size() % 3 != 0

		) {
			gridfunctions2.add(null);
			setgridfunctionsize(gridfunctions2);
		}
	}

	private ParamStringResquest homeimagerequest;
	Response.Listener<String> homeimagelistenner = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			HomeImageRespone res = IFireApplication.gson.fromJson(response,
					HomeImageRespone.class);
			// The banners are applied only for code 200 with a non-empty banner_url. Any other
			// parsed response, including 200 with an empty list, passes its code to
			// UserLoader.TurnToLogin.
			if (res != null && res.code == 200
					&& res.banner_url != null
					&& res.banner_url.size() > 0) {
				initnetimageview(res.banner_url);
			} else if (res != null) {
				UserLoader.TurnToLogin(res.code,getActivity());
			}
			// Reached whenever parsing did not throw, whichever branch ran above.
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

	/**
	 * 设置本地轮播图
	 */
	public void initcacheimage() {
		if (imageurls == null || imageurls.size() == 0) {
			imageurls = new ArrayList<FileCache>();
			FileCache file;
			for (int imgid : imageids) {
				file = new FileCache();
				file.NetUrl = "drawable://" + imgid;
				imageurls.add(file);
			}
		}
		// The third argument is 20 scaled by screen density; a density of 3.0 gives 60.
		showPager1.setUrlViews(getActivity(), imageurls, (int) (20 * IFireApplication.dm.density), true, pagerSpeet, false);
	}

	/**
	 * 设置网络轮播图
	 */
	public void initnetimageview(List<String> urls) {
		// Every cached row is deleted, each URL is saved in response order, and the cache is read
		// back so the carousel shows exactly what was stored.
		FileCache.deleteall();
		for (String url : urls) {
			FileCache.saveone(url);
		}
		imageurls = FileCache.getall();
		initcacheimage();
	}

	@Override
	protected int getFragmentid() {
		return R.layout.home_fragment;
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in init.
		getActivity().unregisterReceiver(br);
		super.onDestroy();
	}
}
