/*
 * Lets the user choose an equipment type present in a building, fetched from the server, and
 * passes the chosen type to a listener supplied by the caller. When a user is logged in, the
 * constructor sends a Volley request with the building id and shows a progress dialog. The
 * response listener parses the result into choose_devices and fills the list, and the item click
 * handler reads the clicked type from that same parsed list by position.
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
import com.selvolio.ifiremaintenance.adapter.DeviceTypeAdapter;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.Devices_Type_response;
import com.selvolio.ifiremaintenance.bean.EquipType;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.ProgressdialogStyleUtil;

import java.util.HashMap;
import java.util.Map;

public class Equip_type_ChooseDialog extends Dialog{
	private int builing_id;
	private ImageView back;
	private ListView building_list;
	private ProgressDialog dialog;
	private Toast t;
	private ParamStringResquest choose_building_request;
	private Map<String,String> mMap=new HashMap<String,String>();
	private OnDevicesListenner onbuildingchoose;
    /**
     * Holds the parsed server response. It is set only in the response listener, and its
     * equip_type_list backs both the adapter and the lookup done on click.
     */
    private Devices_Type_response choose_devices;
    private DeviceTypeAdapter deviceAdapter;
	public Equip_type_ChooseDialog(Context context, int builing_id,
			OnDevicesListenner onbuildingchoose) {
		super(context, R.style.building_Dialog);
		this.builing_id=builing_id;
		this.onbuildingchoose=onbuildingchoose;
		setContentView(R.layout.dialog_devices_type_select);
		building_list=(ListView) findViewById(R.id.building_list);
		// In this layout the back button has the id backs, not back.
		back=(ImageView) findViewById(R.id.backs);
		back.setOnClickListener(onclick);
		building_list.setOnItemClickListener(onitem);
		mMap.put("building_id", String.valueOf(builing_id));
		if(IFireApplication.user!=null){
		choose_building_request=new ParamStringResquest(
				BaseUrl.buildingequiptypelist, mMap, chage_devicelistenner,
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
	AdapterView.OnItemClickListener onitem=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Every click closes the dialog, after the listener, if any, has received the type at
			// the clicked position.
			if(onbuildingchoose!=null){
			  onbuildingchoose.Getequip_type(choose_devices.equip_type_list.get(position));	
			}
			dismiss();
		}	
	};
	Response.Listener<String> chage_devicelistenner=new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			dialog.dismiss();
            choose_devices=IFireApplication.gson.fromJson(response, Devices_Type_response.class);
            // When equip_type_list is null, the server's message field is shown as a centered
            // toast and the dialog closes.
            if (choose_devices.equip_type_list!=null) {  
            	deviceAdapter=new DeviceTypeAdapter(choose_devices.equip_type_list);
                building_list.setAdapter(deviceAdapter);
			}else {
				t=Toast.makeText(getContext().getApplicationContext(), choose_devices.message, Toast.LENGTH_SHORT);
		        t.setGravity(Gravity.CENTER, 0, 0);
		        t.show();
		        dismiss();
		} 		
		}
	};
    Response.ErrorListener errorListener=new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {	
			// An error closes both the progress dialog and this dialog without showing any
			// message.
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
    public interface OnDevicesListenner{
		
		public void Getequip_type(EquipType equipType);
}
	}
