package com.selvolio.ifiremaintenance.util;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.PermissionResponse;
import com.selvolio.ifiremaintenance.bean.db.Permission;
import com.selvolio.ifiremaintenance.module.function.Function_Grid_activity;
import com.selvolio.ifiremaintenance.module.home.fragment.HomeFragment;

/**
 * 权限列表: fetches the user's rule list and replaces the stored Permission rows with it.
 * The rows gate ChangeActivity, permissiongone and the function grids.
 */
public class PermissionUtil {

	/**
	 * Asynchronous: the rows change when the reply arrives. Code 200 replaces them and tells
	 * the function grids (HomeFragment, FunctionFragment) to reload; any other code goes to
	 * UserLoader.TurnToLogin (which acts on 401). Network errors keep the old rows.
	 */
	public static void initPermission(final Context context) {
		ParamStringResquest powersrequest = new ParamStringResquest(BaseUrl.powers, null,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						PermissionResponse res = IFireApplication.gson.fromJson(response,
								PermissionResponse.class);
						if (res != null && res.code == 200) {
							Permission.deleteall();
							Permission.saveall(res.rule_hash);
							// The function grids filter by these rows. Callers send their refresh
							// broadcasts right after initPermission, before this reply, so they are
							// sent again now that the rows are stored.
							context.sendBroadcast(new Intent(HomeFragment.class.getName()));
							context.sendBroadcast(new Intent(Function_Grid_activity.class.getName()));
						} else if (res != null) {
							UserLoader.TurnToLogin(res.code, context);
						}
					}
				}, null);
		IFireApplication.rq.add(powersrequest);
	}
}
