/*
 * Fetches the equipment of one type in one building and shows it in a list; tapping an item passes
 * it to an OnEquip_typeListenner and closes the dialog. The constructor starts the request and a
 * progress dialog only when a user is logged in. Otherwise it shows a toast, and show does nothing
 * because no request exists. The response either fills the list through Equip_Adapter or shows the
 * server's message and closes the dialog.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Equip_Adapter;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.Equip;
import com.selvolio.ifiremaintenance.bean.EquipResponse;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.ProgressdialogStyleUtil;

import java.util.HashMap;
import java.util.Map;

public class Equip_ChooseDialog extends Dialog {


	private Map<String, String> mMap = new HashMap<String, String>();
	private EquipResponse equipresponse;
	private Equip_Adapter deviceAdapter;
	private ImageView back;
	private int equip_type_id;
	private int builing_id;
	private ListView building_list;
	private ProgressDialog dialog;
	private ParamStringResquest choose_building_request;
	private OnEquip_typeListenner onbuildingchoose;

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if(onbuildingchoose!=null){
				// The adapter is built from equipresponse.equip_hash, so position indexes that
				// same list; the dialog closes even when no listener is set.
				onbuildingchoose.Getequip(equipresponse.equip_hash.get(position));
			}
			dismiss();
		}
	};

	Response.Listener<String> chage_devicelistenner = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {

			// The progress dialog is closed first on both the success and the error path.
			dialog.dismiss();
			equipresponse = IFireApplication.gson.fromJson(response, EquipResponse.class);
			// A null equip_hash counts as failure: the server's msg is shown in a toast and the
			// dialog closes.
			if(equipresponse.equip_hash!=null){
			deviceAdapter = new Equip_Adapter(equipresponse.equip_hash);
			building_list.setAdapter(deviceAdapter);
			}else{
				 t = Toast.makeText(getContext().getApplicationContext(), equipresponse.msg, Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
				dismiss();
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dialog.dismiss();
			// A network error closes both the progress dialog and this dialog without showing a
			// message.
			dismiss();
		}
	};

	private Toast t;

	public Equip_ChooseDialog(Context context, int builing_id, int equip_type_id,
			OnEquip_typeListenner onbuildingchoose) {
		super(context, R.style.building_Dialog);
		this.builing_id = builing_id;
		this.onbuildingchoose = onbuildingchoose;
		setContentView(R.layout.dialog_equip_select);
		building_list = (ListView) findViewById(R.id.building_list);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(onclick);
		building_list.setOnItemClickListener(onitem);
		// Both ids are sent to the server as string request parameters.
		mMap.put("building_id", builing_id + "");
		mMap.put("equip_type_id", equip_type_id+"");
		if (IFireApplication.user != null) {
			choose_building_request = new ParamStringResquest(
					BaseUrl.equiplistbytype, mMap, chage_devicelistenner,
					errorListener);
			IFireApplication.rq.add(choose_building_request);
			dialog = ProgressdialogStyleUtil.getdialog(getContext(), null);
			dialog.show();
		}else {
			t = Toast.makeText(context.getApplicationContext(), "未登录后查看", Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
			dismiss();
		}
	}

	@Override
	public void show() {
		// The dialog appears only if the constructor queued a request, which happens only when a
		// user was logged in.
		if (choose_building_request != null) {
			super.show();
		}
	}

	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	/**
	 * Called once with the chosen Equip, just before the dialog dismisses.
	 */
	public interface OnEquip_typeListenner {
		public void Getequip(Equip equip);
	}
}
