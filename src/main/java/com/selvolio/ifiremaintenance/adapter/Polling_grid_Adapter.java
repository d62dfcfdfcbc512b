/*
 * Displays maintenance types in a grid three cells wide and uses null entries as invisible padding
 * cells. A cell's image comes from a bundled drawable when system_maintain_type_id is negative,
 * from a rotating set of local drawables when it is 0, and otherwise from domain plus
 * maintain_type_img through the image loader. Mode decides whether a choose mark or a delete
 * button appears on types whose id is not negative. deleteitem sends a Volley request. On success
 * the response handler marks the type deleted, reloads and pads the list, and redraws, and it
 * shows the server's message in every case.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.BaseResponse;
import com.selvolio.ifiremaintenance.bean.polling.Polling_type;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.ProgressdialogStyleUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Polling_grid_Adapter extends BaseAdapter {
	private List<Polling_type> types ;
	private ImageLoader loader = ImageLoader.getInstance();
	public Mode mode = Mode.NONE;
	private String domain;
	/**
	 * True while a delete request is pending. The success and error handlers both reset it.
	 */
	public boolean delete = false;
	private ProgressDialog getdialog; 
	/**
	 * Set by deleteitem and chooseitem and read by the delete response handler, so it holds the
	 * position from the most recent of those calls.
	 */
	private int dleteposition;	 
	private Map<String,String> mMap = new HashMap<String,String>();
	private BaseResponse baseruquest;
	private Context context;
	/**
	 * Cycled by position for types whose system_maintain_type_id is 0. For example, position 7
	 * uses index 7 % 6 = 1.
	 */
	private int[] imageother = {R.drawable.polling_other_one,
			R.drawable.polling_other_two,
			R.drawable.polling_other_three,
			R.drawable.polling_other_four,
			R.drawable.polling_other_five,
			R.drawable.polling_other_six };
	private ParamStringResquest deletetype;
	Response.Listener<String> deletelistener = new Response.Listener<String>() {
		
		public void onResponse(String response) {
			baseruquest = IFireApplication.gson.fromJson(response, BaseResponse.class);
			// Only code 200 changes the data. The message toast, dialog dismissal and flag reset
			// run for any code.
			if (baseruquest.code==200) {
				types.get(dleteposition).is_delete = 1;
				types.get(dleteposition).save();
				// The adapter holds the same list object it was given, so clearing it also empties
				// the caller's list before the field is pointed at the reloaded one.
				types.clear();
				types = Polling_type.enchoose();
				if (types!=null) {
					// Pads to a multiple of three. With 7 types, 7 % 3 = 1, so 3 - 1 = 2 nulls are
					// added for 9 cells. With 6 types, nothing is added.
					int addlength = types.size()%3;//计算要添加的空对象个数
					if (addlength!=0) {
						addlength = 3-addlength;//计算要添加的空对象个数
					}
					for (int i = 0; i < addlength; i++) {
						types.add(null);
					}
				}
				notifyDataSetChanged();
			}
			t = Toast.makeText(context, baseruquest.msg, Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
			getdialog.dismiss();
			delete = false;
		}
	};
	Toast t;
	/**
	 * On a network error only the flag and dialog are reset. No message appears and the list stays
	 * as it was.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		
		public void onErrorResponse(VolleyError error) {
			delete = false;
			getdialog.dismiss();
		}
	};
	public Polling_grid_Adapter(Mode mode , List<Polling_type> types , String domain) {
		// A null mode falls back to NONE, so the switch in getView always has a value.
		if (mode == null) {
			this.mode = Mode.NONE;;
		}else {
			this.mode = mode;
		}
		this.domain = domain;
		this.types = types;
	}

	public int getCount() {
		return types==null ? 0 : types.size();
	}

	public Polling_type getItem(int position) {
		return types.get(position);
	}

	public long getItemId(int position) {
		// Padding cells are null and get id 0.
		return types.get(position)!=null ? types.get(position).id : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			// The context for the delete toast is captured here, so it is set only when a new cell
			// is inflated.
			context = parent.getContext();
			convertView =LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_polling, null);
			viewholder.polling_image = (ImageView) convertView.findViewById(R.id.polling_image);
			viewholder.polling_name = (TextView) convertView.findViewById(R.id.polling_name);
			viewholder.choose = (TextView) convertView.findViewById(R.id.choose);
			viewholder.delete = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Null entries are padding. INVISIBLE keeps their space, so the real cells stay aligned in
		// the grid.
		if (getItem(position)!=null) {
			viewholder.setVisibility(View.VISIBLE);
			if (getItem(position).system_maintain_type_id < 0) {
				viewholder.polling_image.setImageResource(getItem(position).imagesource);
			}else if (getItem(position).system_maintain_type_id==0) {
				viewholder.polling_image.setImageResource(imageother[position%imageother.length]);
			}else {
				loader.displayImage(domain+getItem(position).maintain_type_img, viewholder.polling_image,IFireApplication.options);
			}
			viewholder.polling_name.setText(getItem(position).maintain_type_name);
			// Types with a negative id never show the choose mark or the delete button, whatever
			// the mode.
			if (getItem(position).system_maintain_type_id < 0) {
				viewholder.choose.setVisibility(View.GONE);
				viewholder.delete.setVisibility(View.GONE);
			}else {
				switch (mode) {
				case NONE:
					viewholder.choose.setVisibility(View.GONE);
					viewholder.delete.setVisibility(View.GONE);
					break;
				case CHOOSE:
					if (getItem(position).ischoose) {
						viewholder.choose.setBackgroundResource(R.drawable.polling_encheck);
					}else {
						viewholder.choose.setBackgroundResource(R.drawable.polling_uncheck);
					}
					viewholder.choose.setVisibility(View.VISIBLE);;
					viewholder.delete.setVisibility(View.GONE);
					break;
				case DELETE:
					viewholder.choose.setVisibility(View.GONE);
					viewholder.delete.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}else {
			viewholder.setVisibility(View.INVISIBLE);
		}
		// Each cell's position is written into these tags on every bind, because cells are
		// recycled.
		viewholder.choose.setTag(position);
		viewholder.delete.setTag(position);
		return convertView;
	}
	class ViewHolder{
		public ImageView polling_image;
		public TextView polling_name;
		public TextView choose;
		public ImageView delete;
		public void setVisibility(int v){
			polling_image.setVisibility(v);
			polling_name.setVisibility(v);
			choose.setVisibility(v);
			delete.setVisibility(v);
		}
	}
	public enum Mode{
		NONE,CHOOSE ,DELETE
	}
	/**
	 * Changing the mode redraws every cell so that the choose and delete controls follow it.
	 */
	public void setMode(Mode mode){
		this.mode = mode;
		notifyDataSetChanged();
	}
	/**
	 * Only types with a non-negative system_maintain_type_id are sent for deletion, and the others
	 * are ignored. The request carries type_id set to the type's id. A progress dialog stays up
	 * until the success or error handler dismisses it.
	 */
	public void deleteitem(View v ,int dleteposition){
		this.dleteposition = dleteposition;
		if (types.get(dleteposition).system_maintain_type_id>=0) {
			delete = true;
			mMap.clear();
			mMap.put("type_id", String.valueOf(types.get(dleteposition).id));
			deletetype = new ParamStringResquest(BaseUrl.delmaintaintype, mMap, deletelistener, errorListener);
			IFireApplication.rq.add(deletetype);
			getdialog = ProgressdialogStyleUtil.getdialog(v.getContext(), null);
			getdialog.show();
		}
	}
	/**
	 * Flips ischoose and redraws. It also records the position in the field the delete handler
	 * reads.
	 */
	public void chooseitem(int dleteposition){
		this.dleteposition = dleteposition;
		types.get(dleteposition).ischoose = !types.get(dleteposition).ischoose;
		notifyDataSetChanged();
	}
	/**
	 * Flips ischoose like chooseitem but leaves the recorded position unchanged.
	 */
	public void setcheck(int position){
		getItem(position).ischoose = !getItem(position).ischoose;
		notifyDataSetChanged();
	}
}
