/*
 * Lists equipment in a dialog and passes the tapped item to an OnEquipChooseListenner, then
 * closes. One constructor takes a ready-made list and shows it at once. The other posts a request
 * for one floor's equipment through the shared Volley queue and saves each returned item locally,
 * tagged with that floor. It falls back to the local copy when the request fails, or when show is
 * called after loading ended with the list still empty. The equips list is shared by the item
 * click handler and the inner adapter, and the adapter is rebuilt each time the list changes.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.Equip;
import com.selvolio.ifiremaintenance.bean.EquipResponse;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipByFloor_Dialog extends Dialog {

	private TextView title;
	/**
	 * Backs both the adapter and the click handler; the list constructor replaces it with the
	 * caller's list instead of copying it.
	 */
	public List<Equip> equips = new ArrayList<Equip>();
	private ListView  project_list;
	private ImageView back;

	private ParamStringResquest equiplistrequest;
	private EquipResponse equipresponse;
	private List<Equip> equip_hash;

	private Map<String, String> mMap = new HashMap<String, String>();
	private ProgressBar progress;
	private int floor_id;
	private EquipmentByFloorAdapter equipadapter;

	/**
	 * Set once the request has answered, with success or error; show uses it to decide whether to
	 * read the cache.
	 */
	private boolean loadend = false;

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if(onprojectchoose!=null){
				// Position indexes equips directly, because the adapter shows equips in order;
				// with no listener, a tap does nothing.
				onprojectchoose.getProject(equips.get(position));
				dismiss();
			}
		}
	};
	
	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	public EquipByFloor_Dialog(Context context,
			OnEquipChooseListenner onprojectchoose, int floor_id) {
		super(context, R.style.building_Dialog);
		setContentView(R.layout.dialog_building_select);
		this.onprojectchoose = onprojectchoose;
		this.floor_id = floor_id;
		mMap.put("floor_id", floor_id + "");
		 // The request is queued before the views are found; Volley delivers responses on the main
		 // thread after this constructor returns, so the listener can use project_list.
		 equiplistrequest = new ParamStringResquest(
					BaseUrl.equiplistbyfloor, mMap, equiplistlistener,
					projecterrorListener);
			IFireApplication.rq.add(equiplistrequest);
		title = (TextView) findViewById(R.id.title);
		project_list = (ListView) findViewById(R.id.building_list);
		back = (ImageView) findViewById(R.id.back);
		progress = (ProgressBar) findViewById(R.id.progress);
		back.setOnClickListener(onclick);
		project_list.setOnItemClickListener(onitem);
		title.setText("选择设备");
		// The progress bar stays hidden until show decides a load is still pending.
		progress.setVisibility(View.GONE);
	}
	
	/**
	 * No request is made here, so equiplistrequest stays null and show never turns on the progress
	 * bar or reads the cache.
	 */
	public EquipByFloor_Dialog(Context context,
			OnEquipChooseListenner onprojectchoose, List<Equip> equip_hash) {
		super(context, R.style.building_Dialog);
		setContentView(R.layout.dialog_building_select);
		this.onprojectchoose = onprojectchoose;
		title = (TextView) findViewById(R.id.title);
		project_list = (ListView) findViewById(R.id.building_list);
		back = (ImageView) findViewById(R.id.back);
		progress = (ProgressBar) findViewById(R.id.progress);
		title.setText("选择设备");
		back.setOnClickListener(onclick);
		project_list.setOnItemClickListener(onitem);
		this.equips = equip_hash;
		equipadapter = new EquipmentByFloorAdapter();
		project_list.setAdapter(equipadapter);
		progress.setVisibility(View.GONE);

	}

	private OnEquipChooseListenner onprojectchoose;

	public interface OnEquipChooseListenner {
		public void getProject(Equip equip);
	}
	
	
	Response.Listener<String> equiplistlistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			equipresponse = IFireApplication.gson.fromJson(response, EquipResponse.class);
			// Only a 200 reply with a non-null equip_hash replaces the list. Each item is stamped
			// with this floor and saved in place of its earlier copy, so loadcache can read it
			// back by floor once.
			if (equipresponse != null&&equipresponse.code == 200&&equipresponse.equip_hash!=null) {
				for(Equip equip:equipresponse.equip_hash){
					equip.floor_id = floor_id;
					equip.saveoneBykeep();
				}
				equips.clear();
				equips.addAll(equipresponse.equip_hash);
				equipadapter = new EquipmentByFloorAdapter();
				project_list.setAdapter(equipadapter);
			}
			// Progress is hidden and loading is marked done even when the reply is rejected, which
			// leaves the previous list in place.
			progress.setVisibility(View.GONE);
			loadend = true;
		}
	};

	Response.ErrorListener projecterrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			loadend = true;
			// On a network failure, the list is filled from local storage instead.
			loadcache();
		}
	};
	
	@Override
	public void show() {
		// Only the floor constructor creates a request. With an empty list, the cache is read now
		// if loading has ended; otherwise the progress bar stays visible until a response arrives.
		if (equiplistrequest != null && (equips == null || equips.size() == 0)) {
			progress.setVisibility(View.VISIBLE);
			if(loadend){
				loadcache();
			}
		}
		super.show();
	}

	// 从本地缓存读取该楼层的设备
	public void loadcache() {
		// Without a logged-in user, the list is left unchanged and only the progress bar is
		// hidden.
		if (IFireApplication.user != null) {
			equipresponse = new EquipResponse();
			equipresponse.equip_hash = Equip.getEquipByFloor(floor_id);
			equips.clear();
			equips.addAll(equipresponse.equip_hash);
			equipadapter = new EquipmentByFloorAdapter();
			project_list.setAdapter(equipadapter);
		}
		progress.setVisibility(View.GONE);

	}
	class EquipmentByFloorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return equips == null ? 0 : equips.size();
		}

		@Override
		public Object getItem(int position) {
			return equips.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_string, null);
				viewholder.text = (TextView) convertView
						.findViewById(R.id.item);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			// The label falls back from name to equip_name, then to "未知项目".
			if (equips.get(position).name != null) {
				viewholder.text.setText(equips.get(position).name);
			} else if(equips.get(position).equip_name != null){
				viewholder.text.setText(equips.get(position).equip_name);
			}else{
				viewholder.text.setText("未知项目");
			}

			return convertView;
		}

		class ViewHolder {
			public TextView text;
		}
	}

}
