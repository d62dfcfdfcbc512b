/*
 * Shows a list of Manger_Node entries in a screen-width popup and reports the tapped one to an
 * OnPopNodeListenner, then closes. The constructor wires a ListView to the inner NodeAdapter,
 * which reads straight from the caller's list, and sets up a dismiss view that also closes the
 * popup. An entry with id -1 is shown as a fixed catch-all label in place of its position and
 * building name.
 */
package com.selvolio.ifiremaintenance.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.selvolio.ifiremaintenance.bean.watersys.Manger_Node;

import java.util.List;

public class NodeList_PopupWindow extends PopupWindow {

	private View mainview;

	private NodeAdapter useradapter;

	private ListView userlistview;

	private List<Manger_Node> nodelist;

	private OnPopNodeListenner onpopuserlistenner;
	private View dismiss;

	/**
	 * Plain pass-through constructor that leaves the list, adapter, callback and click wiring
	 * unset.
	 */
	public NodeList_PopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public NodeList_PopupWindow(Context context, List<Manger_Node> userlist, OnPopNodeListenner onpopuserlistenner) {
		super(context);
		this.onpopuserlistenner = onpopuserlistenner;
		this.setAnimationStyle(R.style.popwin_anim_style);
		// The caller's list is held by reference, so the adapter reads whatever it contains at
		// draw time.
		nodelist = userlist;
		// Width comes from the app-wide display metrics, which must be filled before this popup is
		// built.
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
			// The callback is optional, and a null listener just closes the popup. position
			// indexes nodelist directly because the ListView has no header rows.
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
			// A null list shows as an empty popup instead of failing.
			return nodelist == null ? 0 : nodelist.size();
		}

		@Override
		public Manger_Node getItem(int position) {
			return nodelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the node's own id, so an id of -1 marks the catch-all entry that getView
			// checks.
			return getItem(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			// Recycled rows are reused, with their TextView kept in a ViewHolder tag to avoid a
			// new lookup.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_node, null);
				viewholder.node_name = (TextView) convertView.findViewById(R.id.node_name);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			// For example, a node with id -1 shows the fixed label, and a node with position 3 and
			// building name A shows 3-A.
			if (getItemId(position) == -1) {
				viewholder.node_name.setText("全部");
			} else {
				viewholder.node_name.setText(getItem(position).position + "-" + getItem(position).building_name);
			}
			return convertView;
		}

		class ViewHolder {
			public TextView node_name;

		}

	}

	public interface OnPopNodeListenner {
		public void getnode(Manger_Node node);
	}

	/**
	 * Both overrides only defer to PopupWindow.
	 */
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void dismiss() {
		super.dismiss();

	}

}
