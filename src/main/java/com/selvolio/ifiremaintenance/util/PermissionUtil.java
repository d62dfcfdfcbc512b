package com.selvolio.ifiremaintenance.util;

import android.content.Context;

import com.android.volley.Response;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.PermissionResponse;
import com.selvolio.ifiremaintenance.bean.db.Permission;

/**
 * 权限列表: fetches the user's rule list and replaces the stored Permission rows with it.
 * The rows gate ChangeActivity, permissiongone and the function grids.
 */
public class PermissionUtil {

	/**
	 * Asynchronous: the rows change when the reply arrives. Code 200 replaces them; any other
	 * code goes to UserLoader.TurnToLogin (which acts on 401). Network errors keep the old rows.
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
						} else if (res != null) {
							UserLoader.TurnToLogin(res.code, context);
						}
					}
				}, null);
		IFireApplication.rq.add(powersrequest);
	}
}
