/*
 * Shows a list of plain strings in a screen-width popup, hands the tapped string to an
 * OnPopStringListenner, then closes. It reuses the node-popup layouts: the constructor wires the
 * ListView to an inner adapter backed directly by the caller's list, and a dismiss view also
 * closes the popup. showAsDropDown resizes the popup on newer Android versions so it fits below
 * its anchor.
 */
package com.selvolio.ifiremaintenance.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;

import java.util.List;

public class String_PopupWindow extends PopupWindow {

	private View mainview;

	private NodeAdapter useradapter;

	private ListView userlistview;

	private List<String> nodelist;

	private OnPopStringListenner onpopuserlistenner;
	private View dismiss;

	/**
	 * Plain pass-through constructor that leaves the list, adapter, callback and click wiring
	 * unset.
	 */
	public String_PopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public String_PopupWindow(Context context, List<String> userlist, OnPopStringListenner onpopuserlistenner) {
		super(context);
		this.onpopuserlistenner = onpopuserlistenner;
		this.setAnimationStyle(R.style.popwin_anim_style);
		// The caller's list is held by reference, and width comes from the app-wide display
		// metrics, which must already be filled.
		nodelist = userlist;
		this.setWidth(IFireApplication.dm.widthPixels);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setOutsideTouchable(true);
		mainview = LayoutInflater.from(context).inflate(R.layout.pop_node, null);
		useradapter = new NodeAdapter();
		userlistview = (ListView) mainview.findViewById(R.id.userlist);
		dismiss = mainview.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(onclick);
		userlistview.setAdapter(useradapter);
		userlistview.setOnItemClickListener(onitem);
		this.setContentView(mainview);
	}

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The callback is optional, and a null listener only closes the popup.
			if (onpopuserlistenner != null) {
				onpopuserlistenner.getnode(nodelist.get(position));
			}
			dismiss();
		}
	};

	OnClickListener onclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	class NodeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list shows as an empty popup.
			return nodelist == null ? 0 : nodelist.size();
		}

		@Override
		public String getItem(int position) {
			return nodelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids, and every item reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_node, null);
				viewholder.node_name = (TextView) convertView.findViewById(R.id.node_name);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.node_name.setText(getItem(position));
			return convertView;
		}

		class ViewHolder {
			public TextView node_name;

		}

	}

	public interface OnPopStringListenner {
		public void getnode(String node);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// on API 24+ limit the height to the space below the anchor
		if (Build.VERSION.SDK_INT >= 24) {
			Rect frame = new Rect();
			anchor.getGlobalVisibleRect(frame);
			// For example, a screen height of 1920, an anchor bottom at 300, an anchor height of
			// 100 and a yoff of 0 give yoff 200 and a popup height of 1920 - 300 - 200 = 1420.
			int height = anchor.getResources().getDisplayMetrics().heightPixels - frame.bottom;
			yoff += anchor.getMeasuredHeight()*2;
			setHeight(height - yoff);
		} else {
			// Older versions drop the caller's vertical offset and keep the MATCH_PARENT height
			// set in the constructor.
			yoff = 0;
		}
		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void dismiss() {
		super.dismiss();

	}

}
