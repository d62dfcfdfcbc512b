/*
 * Binds a scanned NFC or QR code either to an existing point or to a new point built from chosen
 * equipment. Project, building and floor are picked through chained dialogs. Picking a project
 * clears the building, and clearing the building clears the floor, so a lower pick never outlives
 * a changed upper pick. Choosing a floor loads either the point list or the floor's equipment into
 * the one ListView, depending on bindtype. The bind button sends the chosen point or the checked
 * equipment, plus the code under nfc_code or qr_code. A 200 reply closes the screen.
 */
package com.selvolio.ifiremaintenance.module.nfc_bind;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.point.BindPointEquiplist_Adapter;
import com.selvolio.ifiremaintenance.adapter.point.BindPointV3_Adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.BaseResponse;
import com.selvolio.ifiremaintenance.bean.Building;
import com.selvolio.ifiremaintenance.bean.Equip;
import com.selvolio.ifiremaintenance.bean.EquipResponse;
import com.selvolio.ifiremaintenance.bean.Floor;
import com.selvolio.ifiremaintenance.bean.myproject.Myproject;
import com.selvolio.ifiremaintenance.bean.point.Bind_point;
import com.selvolio.ifiremaintenance.bean.point.Response_BindPoint;
import com.selvolio.ifiremaintenance.dialog.Building_Choose;
import com.selvolio.ifiremaintenance.dialog.Floor_dialog;
import com.selvolio.ifiremaintenance.dialog.Progject_Choose;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过选择绑定NFC界面
 */
public class Bind_ChoosePoint_activity extends BaseFragmentActivity{
	/**
	 * Read from the "type" extra in onCreateActivity. It only decides whether the code is sent as
	 * nfc_code or qr_code.
	 */
	private int codetype=0;//0表示NFC码，1表示二维码
	private String code;
	private LinearLayout layout_point_name;
	private EditText point_name;
	//项目相关
	private Myproject choose_project;
	private TextView projet_name;
	private LinearLayout layout_projet;
	private Progject_Choose progject_choose;
	private LinearLayout layout_building;
	private TextView building_name;
	private Building_Choose building_choose;
	private Building choose_building;
	private LinearLayout layout_floor;
	private TextView floor_name;
	private Floor_dialog floor_dialog;
	private Floor choose_floor;
	private TextView point_add;
	
	/**
	 * Shared by every request in this activity. Each path clears it before filling it, so keys
	 * from an earlier request (for example add_point) are not sent again.
	 */
	private Map<String,String>mMap=new HashMap<String, String>();
	private ParamStringResquest equiplistrequest;
	private ParamStringResquest bindpointrequest;
	private ParamStringResquest point_listrequest;
	private EquipResponse equipresponse;//设备返回的实体类
	private List<Equip>equips=new ArrayList<Equip>();
	
	private BindPointEquiplist_Adapter equiplist_adapter;
	BindPointV3_Adapter bindpoint_adapter;
	/**
	 * Set to 1 by the point_add click, and nothing here sets it back. It decides what the list
	 * shows, how a tap behaves and what the bind request carries.
	 */
	private int bindtype=0;//0表示绑定点位，1表示绑定设备添加点位
	private ListView pointlist;
	private List<Bind_point> lisppoint;
	/**
	 * Index of the point currently checked in lisppoint. It is reset to 0 whenever a new point
	 * list arrives.
	 */
	private int tempposition;
	private Bind_point choosepoint;
	private Button bind_point;
	
	Response_BindPoint response_bindpoint;
	BaseResponse baseresponse;
	
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bingpointbychoose);
		layout_point_name=(LinearLayout) findViewById(R.id.layout_point_name);
		point_name=(EditText) findViewById(R.id.point_name);
		
		layout_projet=(LinearLayout) findViewById(R.id.layout_projet);
		projet_name=(TextView) findViewById(R.id.projet_name);
		layout_building=(LinearLayout) findViewById(R.id.layout_building);
		building_name=(TextView) findViewById(R.id.building_name);
		layout_floor=(LinearLayout) findViewById(R.id.layout_floor);
		floor_name=(TextView) findViewById(R.id.floor_name);
		point_add=(TextView) findViewById(R.id.point_add);
		pointlist=(ListView) findViewById(R.id.pointlist);
		bind_point=(Button) findViewById(R.id.bind_point);
		
		progject_choose=new Progject_Choose(this, onprojectchoose,BaseUrl.point_projects);
		setOnclick(layout_projet,layout_building,layout_floor,bind_point,point_add);	
		
		lisppoint=new ArrayList<Bind_point>();
		
		pointlist.setOnItemClickListener(onitem);
		// Sacn_NFC_Activity sends type 0 with an NFC id, or type 1 with a camera id.
		codetype=getbundle().getInt("type");
		code=getbundle().getString("code");
	}
	
	
	AdapterView.OnItemClickListener onitem=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Point mode is single choice: it unchecks the last index and checks the tapped one.
			// Equipment mode toggles each item independently, so several can be checked.
			if (bindtype==0) {
				lisppoint.get(tempposition).checked=false;
				lisppoint.get(position).checked=true;
				tempposition=position;
				choosepoint=lisppoint.get(tempposition);
				// The adapter was built on the same list as lisppoint, so the changed checked
				// flags show on redraw.
				bindpoint_adapter.notifyDataSetChanged();
			}else {
				equips.get(position).check=!equips.get(position).check;
				equiplist_adapter.notifyDataSetChanged();
			}
		}
	};
	
	
	 Progject_Choose.OnProjectChooseListenner onprojectchoose=new Progject_Choose.OnProjectChooseListenner() {			
		@Override
		public void getProject(Myproject project) {
			// A new building dialog is built for this project. Then getBuilding(null) clears the
			// old building, which in turn clears the floor.
			choose_project=project;
			projet_name.setText(choose_project.name);
			building_choose = new Building_Choose(context, onbuildingchoose, choose_project.id,BaseUrl.point_building);
			onbuildingchoose.getBuilding(null);
		}
	};
    Building_Choose.OnBuildingChooseListenner onbuildingchoose=new Building_Choose.OnBuildingChooseListenner() {			
		@Override
		public void getBuilding(Building building) {
			choose_building=building;
			if (choose_building!=null) {
				building_name.setText(building.name);
				floor_dialog=new Floor_dialog(context, building.id, floorlistenner, BaseUrl.point_floor);
			}else {
				building_name.setText("");
			}
			// Called in both branches, so any building change, or a cleared building, also clears
			// the floor and the chosen point.
			floorlistenner.getFloor(null);
		}
	};
	
	Floor_dialog.Floor_DialogListenner floorlistenner=new Floor_dialog.Floor_DialogListenner() {
		
		@Override
		public void getFloor(Floor floor) {
			choose_floor=floor;
			// Dropped so that a point from the previous floor's list cannot be bound after the
			// floor changes.
			choosepoint=null;
			if (choose_floor!=null) {
				mMap.clear();
				mMap.put("floor_id", choose_floor.id+"");			
				floor_name.setText(choose_floor.name);
				// Point mode sends floor_id and building_id to point_list. Equipment mode sends
				// floor_id with add_point=true to equiplistbyfloor.
				if (bindtype==0) {
					mMap.put("building_id", choose_building.id+"");
					point_listrequest=new ParamStringResquest(BaseUrl.point_list, mMap, pointlistlistener, errorListener);
					IFireApplication.rq.add(point_listrequest);
				}else {
					
					mMap.put("add_point", "true");
					equiplistrequest=new ParamStringResquest(BaseUrl.equiplistbyfloor, mMap, equiplistlistener, errorListener);
					IFireApplication.rq.add(equiplistrequest);
				}
		
				// Shown only when a request was queued. It is dismissed by the matching listener
				// or by errorListener.
				showProgressDialog(null, null);
			}else {
				floor_name.setText("");
			}	
		}
	};
	
    //监听返回结果
	Response.Listener<String> pointlistlistener=new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			response_bindpoint=IFireApplication.gson.fromJson(response, Response_BindPoint.class);	
			// Only a 200 reply replaces the list. Otherwise the previous adapter and selection
			// stay.
			if (response_bindpoint.code==200) {
				lisppoint=response_bindpoint.point_hash;
				tempposition=0;
				bindpoint_adapter=new BindPointV3_Adapter(response_bindpoint.point_hash);
				pointlist.setAdapter(bindpoint_adapter);
			}
			dismissProgressDialog();
		}
	};
	//监听返回结果
	Response.Listener<String> equiplistlistener=new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			equipresponse=IFireApplication.gson.fromJson(response, EquipResponse.class);
			// The list is cleared in place because equiplist_adapter and onitem both work on this
			// same list object.
			equips.clear();
			if (equipresponse.equip_hash!=null) {
				equips.addAll(equipresponse.equip_hash);
				equiplist_adapter=new BindPointEquiplist_Adapter(equips);
				pointlist.setAdapter(equiplist_adapter);
			}else if (equiplist_adapter!=null) {
				equiplist_adapter.notifyDataSetChanged();
			}
			dismissProgressDialog();
		}
	};
	//监听返回结果
	Response.Listener<String> bind_nfclistener=new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			baseresponse=IFireApplication.gson.fromJson(response, BaseResponse.class);
			dismissProgressDialog();
			// The server message is shown whatever the result. Only code 200 closes the screen.
			toast(baseresponse.msg);
			if (baseresponse.code==200) {
				finish();
			}
		}
	};
	//请求错误
	Response.ErrorListener errorListener=new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Failed requests only close the progress dialog and show nothing.
			dismissProgressDialog();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_projet:
			progject_choose.show();			
			break;
		case R.id.layout_building:
			if (building_choose!=null) {
				building_choose.show();
			}
			break;
			
		case R.id.layout_floor:
			if (floor_dialog!=null) {
				floor_dialog.show();
			}
			break;
		case R.id.point_add:
			bindtype=1;
			// Switches to new-point mode: it shows the name field, hides this button and clears
			// the list with an empty equipment adapter. If a floor is already chosen, that floor's
			// equipment is fetched at once, without add_point.
			layout_point_name.setVisibility(View.VISIBLE);
			v.setVisibility(View.GONE);
			equiplist_adapter=new BindPointEquiplist_Adapter(null);
			pointlist.setAdapter(equiplist_adapter);
			if (choose_floor!=null) {
				mMap.clear();
				mMap.put("floor_id", choose_floor.id+"");
				equiplistrequest=new ParamStringResquest(BaseUrl.equiplistbyfloor, mMap, equiplistlistener, errorListener);
				IFireApplication.rq.add(equiplistrequest);
				showProgressDialog(null, null);
			}
			break;
		case R.id.bind_point:
			mMap.clear();
			//选择点位绑定
			if (bindtype==0) {
				// In point mode nothing is sent until a point has been tapped.
				if (choosepoint==null) {
					return;
				}
				mMap.put("point_id", choosepoint.id+"");
			}else {
				if (choose_floor==null) {
					return;
				}
				// i counts the checked equipment and numbers the keys. For example, with equips A,
				// B and C where B and C are checked, the map gets equip_hash[0]=B.id and
				// equip_hash[1]=C.id, and i ends at 2.
				int i=0;
				for (Equip equip : equips) {
					if (equip.check) {
						mMap.put("equip_hash["+i+"]", equip.id+"");	
						i++;
					}
				}
				// A new point needs at least one checked piece of equipment and a non-empty name.
				// Otherwise the click does nothing.
				if (i==0||point_name.getText().toString()==null||point_name.getText().toString().length()==0) {
					return;
				}
				mMap.put("building_id", choose_building.id+"");
				mMap.put("floor_id", choose_floor.id+"");
				mMap.put("name", point_name.getText().toString());
			}
			// Added to both payloads. Type 0 means NFC, and any other type is sent as a QR code.
			if (codetype==0) {
				mMap.put("nfc_code", code);
			}else {
				mMap.put("qr_code", code);
			}		
			bindpointrequest=new ParamStringResquest(BaseUrl.bind_nfc, mMap, bind_nfclistener, errorListener);
			IFireApplication.rq.add(bindpointrequest);
			showProgressDialog(null, null);
			break;
		default:
			break;
		}
		
	}

	
	
	
	
}
