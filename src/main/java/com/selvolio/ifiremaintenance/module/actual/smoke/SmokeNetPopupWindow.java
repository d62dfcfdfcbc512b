/*
 * Shows a dropdown PopupWindow that lists concentrators by their position text. Tapping a row
 * passes that concentrator to the OnPopNetListenner and closes the popup. The owner supplies the
 * list, the width and the listener in the main constructor. Height is fixed for long lists and
 * wraps the content otherwise.
 */
package com.selvolio.ifiremaintenance.module.actual.smoke;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.smoke.Smoke_Net;

import java.util.List;

public class SmokeNetPopupWindow extends PopupWindow {
	private View mainview;
	private ListView userlistview;

	private NetAdapter useradapter;

	private List<Smoke_Net> netlist;
	/**
	 * Number of rows above which the popup switches to a fixed height.
	 */
	private int maxsize_height = 10;

	public SmokeNetPopupWindow(Context context, List<Smoke_Net> netlist, int width, OnPopNetListenner onpopuserlistenner) {
		super(context);

		this.onpopuserlistenner = onpopuserlistenner;
		setAnimationStyle(R.style.popwin_anim_style);

		this.netlist = netlist;

		setWidth(width);
		// A background drawable set together with outside-touchable and focusable lets touches
		// outside the popup close it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);

		if (netlist.size() > maxsize_height) {
			// Each row is 35 dp, scaled by density; for example, 12 entries at density 2.0 give 10
			// * 35 * 2 = 700 px.
			setHeight((int) (maxsize_height * 35 * IFireApplication.dm.density));
		} else if (netlist.size() < 1) {
			dismiss();
		} else {
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		setOutsideTouchable(true);

		mainview = LayoutInflater.from(context).inflate(R.layout.popwindowsuser, null);

		useradapter = new NetAdapter();

		userlistview = (ListView) mainview.findViewById(R.id.userlist);
		userlistview.setAdapter(useradapter);
		userlistview.setOnItemClickListener(onitem);

		setContentView(mainview);

	}

	/**
	 * Builds the popup around a caller-supplied view; the list, adapter and listener stay unset.
	 */
	public SmokeNetPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The listener may be absent, but the popup is dismissed after every tap.
			if (onpopuserlistenner != null) {
				onpopuserlistenner.getNet(netlist.get(position));
			}
			dismiss();
		}
	};

	private OnPopNetListenner onpopuserlistenner;

	/**
	 * Receives the concentrator chosen in the popup.
	 */
	public static interface OnPopNetListenner {
		public void getNet(Smoke_Net tempnet);
	}

	/**
	 * Reads the outer netlist directly; getCount returns 0 when the list is null.
	 */
	class NetAdapter extends BaseAdapter {

		class ViewHolder {
			public TextView net_name;
		}

		@Override
		public int getCount() {
			return netlist == null ? 0 : netlist.size();
		}

		@Override
		public Smoke_Net getItem(int position) {
			return netlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the concentrator's own id as the row id.
			return getItem(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			// Inflates a row only when none is recycled and caches its TextView in the tag for
			// reuse.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smokenet, null);
				viewholder.net_name = (TextView) convertView.findViewById(R.id.net_name);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			Smoke_Net node = getItem(position);
			viewholder.net_name.setText(node.position);
			return convertView;
		}

	}
}
