/*
 * Binds a scanned NFC or QR code to a table at a chosen building, floor and position. The building
 * comes from Table_Select_BuildDialog, and the floor comes from Table_Select_FloorDialog, which
 * needs the chosen building's id. OK checks all three fields, reports them to the
 * Table_bind_Listenner, posts the binding to BaseUrl.addpoint, shows a progress dialog and closes
 * this dialog. The reply shows the server's message and opens the polling list, while a network
 * error only shows a toast.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.MainActivity;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.Building;
import com.selvolio.ifiremaintenance.bean.Polling_List_bean;
import com.selvolio.ifiremaintenance.module.home.polling.Polling_Gridtype;
import com.selvolio.ifiremaintenance.module.home.polling.Polling_List;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.ProgressdialogStyleUtil;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 定制弹出窗口类	选择大楼、楼层、位置 (通用) 
 */
public class Table_Bind_NFCDialog extends Dialog {

	private TextView title;
	private Button oks;
	private Button cancel;
	private ProgressDialog progressdialog;
	/**
	 * Holds the scanned code that the constructor receives as its url argument.
	 */
	private String nFCID;
	private int table_id;
	/**
	 * Decides which request key carries the code: 0 sends nfc_code, and any other value sends
	 * qr_code.
	 */
	private int scanornfc;	//0为nfc,1为二维码
	//---------------dialog------------------------------------
	private TextView bulidings_name;
	private TextView floors_name;
	private LinearLayout select_building;
	private LinearLayout select_floor;
	private EditText positions_bind;
	/**
	 * Stays 0 until a floor is picked, and is reset to 0 whenever another building is chosen.
	 */
	private int floor_ids;
	/**
	 * A value of 0 means no building has been chosen yet, which blocks the floor picker.
	 */
	private int building_id = 0;
	
	//----------------数据请求-----------------
	private Map<String, String> mMap;
	ParamStringResquest repairrequest;
	Polling_List_bean repair_respone;
	Context context;
	//---------------------listenner-------------------
	Table_bind_Listenner listenners;
	public interface Table_bind_Listenner{
		public void getFloor(String strBuilding, String floor ,String position);
	}	
	public Table_Bind_NFCDialog(Context context ,Table_bind_Listenner listenners, String url, int id, int scanornfc) {
		super(context, R.style.table_bind_nfc_Dialog); 
		this.context = context;
		this.listenners = listenners;
		this.nFCID = url;
		this.table_id = id;
		this.scanornfc = scanornfc;
		setContentView(R.layout.apptablebindnfc); 
		
		title=(TextView) findViewById(R.id.title);
		oks=(Button) findViewById(R.id.oks);
		cancel =(Button) findViewById(R.id.cancel);
		bulidings_name = (TextView) findViewById(R.id.bulidings_name);
		floors_name = (TextView) findViewById(R.id.floors_name);
		select_building = (LinearLayout) findViewById(R.id.select_building);
		select_floor = (LinearLayout) findViewById(R.id.select_floor);
		positions_bind = (EditText) findViewById(R.id.positions_bind);
		
		oks.setOnClickListener(this.onclick);
		cancel.setOnClickListener(onclick);
		select_building.setOnClickListener(this.onclick);
		select_floor.setOnClickListener(this.onclick);
		
		progressdialog=ProgressdialogStyleUtil.getdialog(context,null);
	}
	
	View.OnClickListener onclick= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.select_building : // 选择大楼
				Table_Select_BuildDialog table_select_builddialog = new Table_Select_BuildDialog(context, tnbuildingchoose);
				table_select_builddialog.show();
				break;
			case R.id.select_floor :	//选择楼层
				// The floor dialog loads the floors of building_id, so it opens only after a
				// building has been chosen.
				if (building_id != 0){
					Table_Select_FloorDialog table_Select_FloorDialog = new Table_Select_FloorDialog(context, building_id, listenner);
					table_Select_FloorDialog.show();
				} else {
					Toast toast = Toast.makeText(context, "请先选择大楼", Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
			case R.id.oks:	//完成
				// The building and floor labels must have more than one character and the position
				// at least one. A one-character building name such as "A" is therefore rejected.
				// Each failed check shows a toast and breaks out of the switch, so no request is
				// sent.
				if(bulidings_name.getText() != null && bulidings_name.getText().length() > 1){
					if(floors_name.getText() != null && floors_name.getText().length() > 1){
						if(positions_bind.getText() != null && positions_bind.getText().length() >= 1){
							listenners.getFloor(bulidings_name.getText()+"", floors_name.getText()+"", positions_bind.getText()+"");
						} else{
							Toast toast = Toast.makeText(context, "请填写位置", Toast.LENGTH_SHORT);
							toast.show();
							break;
						}
					} else {
						Toast toast = Toast.makeText(context, "请选择楼层", Toast.LENGTH_SHORT);
						toast.show();
						break;
					}
				} else {
					Toast toast = Toast.makeText(context, "请选择大楼", Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				// This point is reached only after the listener has been told, so every request
				// matches a valid form.
				mMap=new HashMap<String, String>();
				if (scanornfc == 0){
					mMap.put("nfc_code", nFCID+"");
				}else {
					mMap.put("qr_code", nFCID+"");
				}
				mMap.put("table_id", table_id+"");
				// The ids are sent as strings, for example building 12 and floor 3 become "12" and
				// "3".
				mMap.put("building_id", building_id + "");
				mMap.put("floor_id", floor_ids + "");
				mMap.put("position", positions_bind.getText() + "");
				repairrequest= new ParamStringResquest(BaseUrl.addpoint, mMap, mListener,errorListener);
				IFireApplication.rq.add(repairrequest); // 将请求加入到volley的请求队列 --///一定要加这句 不加的话请求 发送不了
				progressdialog.show();
				
				// The dialog closes as soon as the request is queued. The separate progress dialog
				// stays open until a callback cancels it.
				Table_Bind_NFCDialog.this.dismiss();
				break;
			case R.id.cancel:
				Table_Bind_NFCDialog.this.dismiss();
				break;
			}
		}
	};
	
	//--------------------大楼选择回调函数监听---------------------------------------------------------
	Table_Select_BuildDialog.TBuildingChooseListenner tnbuildingchoose = new Table_Select_BuildDialog.TBuildingChooseListenner(){
		@Override
		public void getBuilding(Building building) {
			// The building name is shown as the label that the OK check reads, and its id is kept
			// for the floor picker and the request.
			bulidings_name.setText(building.name+"");
			// Choosing another building clears the floor, so a floor of the previous building
			// is never kept.
			building_id = building.id;
			floors_name.setText("");
			floor_ids = 0;
			
		}
	};
	//--------------------楼层选择回调函数监听---------------------------------------------------------
	Table_Select_FloorDialog.Floor_DialogListenner listenner = new Table_Select_FloorDialog.Floor_DialogListenner(){

		@Override
		public void getFloor(int floor_id, String floor_name) {
			floors_name.setText(floor_name+"");
			// Keeps the floor id for the request, while the name fills the label that the OK check
			// tests.
			floor_ids = floor_id;
		}
	};
	
	//--------------------------------------回调------------------------------------------------------------------------------	
		Toast toast;
		Response.Listener<String> mListener = new Response.Listener<String>(){
			@Override
			public void onResponse(String response) {
				repair_respone=IFireApplication.gson.fromJson(response,Polling_List_bean.class);
				// The success flag only picks between two branches that both show the server's
				// message with the same gravity.
				if(repair_respone.success==1){ //发送成功
					toast=Toast.makeText(context,repair_respone.message, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
					toast.show();
				}
				else{
					toast=Toast.makeText(context,repair_respone.message,Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
					toast.show();
				}
				// Whatever the outcome, the dialog is closed and the user is sent to the polling
				// list page before the progress dialog is cancelled.
				Table_Bind_NFCDialog.this.dismiss();
				// 跳转页面
				UserLoader.TurnToPage(context, MainActivity.class, Polling_Gridtype.class, Polling_List.class);
				progressdialog.cancel();
			}	
		};		
		Response.ErrorListener errorListener = new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error a message is shown and no navigation happens. The dialog and
				// progress dialog are closed.
				toast=Toast.makeText(context,"绑定失败，请检查网络后重试",Toast.LENGTH_SHORT);
				// Unlike a server reply, a network error leaves the user on the current page.
				toast.show();
				Table_Bind_NFCDialog.this.dismiss();
				progressdialog.cancel();
			}
		};
		
}
