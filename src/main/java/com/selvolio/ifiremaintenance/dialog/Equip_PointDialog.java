/*
 * Lets the user pick one equipment item of a given type inside a building from a list fetched from
 * the server, and passes the picked item to a listener supplied by the caller. The constructor
 * builds the request parameters. If a user is logged in, it queues a Volley request on the shared
 * queue and shows a progress dialog; if not, it shows a centered toast and dismisses. The response
 * listener parses the JSON into equipresponse, and the item click handler later reads that field
 * by position, so clicks rely on a successful response having filled the list.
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

public class Equip_PointDialog extends Dialog {
	private int builing_id;
	private int equip_type_id;
	private ImageView back;
	private EquipResponse equipresponse;
	private ListView building_list;
	private ProgressDialog dialog;
	private Toast t;
	private ParamStringResquest choose_building_request;
	/**
	 * Form parameters sent with the request: building_id and equip_type_id, each taken from the
	 * constructor arguments and converted to decimal strings.
	 */
	private Map<String,String> mMap=new HashMap<String,String>();
	private OnEquip_typeListenners onbuildingchoose;
    private Equip_Adapter deviceAdapter;
    
	public Equip_PointDialog(Context context, int builing_id,int equip_type_id,
			OnEquip_typeListenners onbuildingchoose) {
		super(context, R.style.building_Dialog);
		this.builing_id=builing_id;
		this.onbuildingchoose=onbuildingchoose;
		setContentView(R.layout.dialog_point_select);
		building_list=(ListView) findViewById(R.id.building_list);
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(onclick);
		building_list.setOnItemClickListener(onitem);
		mMap.put("building_id", String.valueOf(builing_id));
		mMap.put("equip_type_id", String.valueOf(equip_type_id));
		// The request is sent only when a user is logged in. The progress dialog is also created
		// only in this branch, and both network listeners dismiss it, so they can only run after
		// this branch has been taken.
		if(IFireApplication.user!=null){
		choose_building_request=new ParamStringResquest(
				BaseUrl.equiplistbytype, mMap, chage_devicelistenner,
				errorListener);
		IFireApplication.rq.add(choose_building_request);
		dialog=ProgressdialogStyleUtil.getdialog(getContext(),null);
		dialog.show();
		}else {
			t=Toast.makeText(context.getApplicationContext(), "未登录后查看", Toast.LENGTH_SHORT);
	        t.setGravity(Gravity.CENTER, 0, 0);
	        t.show();
	        dismiss();
		}	
	}
	/**
	 * An item whose is_bind_point is 0 keeps the dialog open and shows a toast, while any other
	 * value closes the dialog. In both cases the listener, if one is set, still receives the
	 * clicked item, looked up by position in the same equip_hash list the adapter was built from.
	 */
	AdapterView.OnItemClickListener onitem=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (equipresponse.equip_hash.get(position).is_bind_point==0) {
				t=Toast.makeText(getContext().getApplicationContext(), "该贴它未绑定,请重新选择！", Toast.LENGTH_SHORT);
		        t.setGravity(Gravity.CENTER, 0, 0);
		        t.show();
			}else {
				dismiss();
			}
			if(onbuildingchoose!=null){
				onbuildingchoose.Getequip(equipresponse.equip_hash.get(position));		
			}	
		}	
	};
	Response.Listener<String> chage_devicelistenner=new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// The spinner is hidden before parsing. A null equip_hash means there is nothing to
			// list, so the server's msg is shown as a toast and the dialog closes.
			dialog.dismiss();
            equipresponse=IFireApplication.gson.fromJson(response, EquipResponse.class);
            if (equipresponse.equip_hash!=null) {  
            	deviceAdapter=new Equip_Adapter(equipresponse.equip_hash);
                building_list.setAdapter(deviceAdapter);
			}else {
				t=Toast.makeText(getContext().getApplicationContext(), equipresponse.msg, Toast.LENGTH_SHORT);
		        t.setGravity(Gravity.CENTER, 0, 0);
		        t.show();
		        dismiss();
		} 		
		}
	};
    Response.ErrorListener errorListener=new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {	
			// On any network or server error, both the spinner and this dialog close without
			// showing a message.
			dialog.dismiss();
			dismiss();
		}	
	};
	View.OnClickListener onclick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		   dismiss();
		}
	};
    public interface OnEquip_typeListenners{
		
		public void Getequip(Equip equip);
}
	}
