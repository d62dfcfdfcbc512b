/*
 * Lets the user reorder function entries and move them between two drag-sort lists, one for
 * unchosen entries and one for chosen entries. onCreateActivity first seeds the function table
 * through LoadFunction.initdata, then loads both lists. It wraps each list in a FunctionAdapter
 * that shares the list object and attaches drop and remove listeners to each view. Each listener
 * edits an adapter's list in memory and then calls updatalist. updatalist rewrites the choose flag
 * and List_Series position of every row in one ActiveAndroid transaction. Saving the chosen list
 * also broadcasts an Intent whose action is HomeFragment's class name.
 */
package com.selvolio.ifiremaintenance.module.function;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.mobeta.android.dslv.DragSortListView;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.bean.Function;
import com.selvolio.ifiremaintenance.module.home.fragment.HomeFragment;
import com.selvolio.ifiremaintenance.util.Asset;

import java.util.ArrayList;
import java.util.List;

public class FunctionActivity extends BaseFragmentActivity {
	private DragSortListView unchoose;
	private DragSortListView enchoose;
	private FunctionAdapter uninfoadapter;
	private FunctionAdapter eninfoadapter;
	private List<Function> uninfos = new ArrayList<Function>();
	private List<Function> eninfos = new ArrayList<Function>();
	private Intent broadcast;
	/**
	 * Reorders within the unchosen list by taking the item out at from and inserting it at to.
	 * Because the remove runs first, to indexes the shortened list: from 0 to 2 on [A,B,C] gives
	 * [B,C] and then [B,C,A].
	 */
	private DragSortListView.DropListener unonDrop = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			if (from != to) {
				Function item = (Function) uninfoadapter.getItem(from);
				uninfoadapter.remove(from);
				uninfoadapter.insert(item, to);
				// Only the unchosen list is saved here and no broadcast is sent, since nothing in
				// the chosen list moved.
				updadtaunlist();
			}

		}
	};
	DragSortListView.DropListener enonDrop = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			if (from != to) {
				Function item = (Function) eninfoadapter.getItem(from);
				eninfoadapter.remove(from);
				eninfoadapter.insert(item, to);
				updadtaenlist();
			}

		}
	};
	/**
	 * Removing a row from the unchosen list appends its item to the end of the chosen list. The
	 * exception is an item whose Function_class is "researching": it stays where it is, and the
	 * list is only redrawn.
	 */
	private DragSortListView.RemoveListener unremove = new DragSortListView.RemoveListener() {

		@Override
		public void remove(int which) {
			Function item = (Function) uninfoadapter.getItem(which);
			if (!item.Function_class.equals("researching")) {
				eninfoadapter.additem(item);
				uninfoadapter.remove(which);
			} else {
				uninfoadapter.notifyDataSetChanged();
			}
			// Both lists are saved because removing or appending shifts positions in both, and
			// saving the chosen list also sends the broadcast.
			updataall();
		}
	};

	private DragSortListView.RemoveListener enremove = new DragSortListView.RemoveListener() {

		@Override
		public void remove(int which) {
			// keep at least a minimum number of chosen functions
			if (eninfoadapter.getCount() > 2) {
				// With three or more chosen entries, the item goes to the end of the unchosen
				// list. With two or fewer, only a redraw happens, so this path never takes the
				// chosen list below two.
				Function item = (Function) eninfoadapter.getItem(which);
				uninfoadapter.additem(item);
				eninfoadapter.remove(which);
			}else {
				eninfoadapter.notifyDataSetChanged();
			}
			updataall();
		}
	};

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_function);
		unchoose = (DragSortListView) findViewById(R.id.unchoose);
		enchoose = (DragSortListView) findViewById(R.id.enchoose);
		// Runs before the queries so that the entries written by LoadFunction are there when
		// Function.unchoose and Function.enchoose read the table.
		LoadFunction.initdata();
		uninfos = Function.unchoose();
		eninfos = Function.enchoose();
		// The adapters hold the same list objects as uninfos and eninfos, so every adapter edit is
		// what updatalist later saves.
		uninfoadapter = new FunctionAdapter(uninfos);
		eninfoadapter = new FunctionAdapter(eninfos);
		unchoose.setAdapter(uninfoadapter);
		enchoose.setAdapter(eninfoadapter);
		unchoose.setDropListener(unonDrop);
		enchoose.setDropListener(enonDrop);
		unchoose.setRemoveListener(unremove);
		enchoose.setRemoveListener(enremove);

	}

	@Override
	public void onClick(View v) {

	}

	private void updataall() {
		updadtaunlist();
		updadtaenlist();
	}

	private void updadtaunlist() {
		updatalist(uninfos, false);
	}

	private void updadtaenlist() {
		updatalist(eninfos, true);
		// A new Intent is built on every chosen-list save, with HomeFragment's fully qualified
		// class name as its action.
		broadcast = new Intent(HomeFragment.class.getName());
		sendBroadcast(broadcast);
	}

	/**
	 * Each item gets the given choose flag and its index as List_Series, so the stored order
	 * matches the list order: [X,Y] saves X at 0 and Y at 1. If any save throws, the finally block
	 * ends the transaction without setTransactionSuccessful, and the batch is not committed.
	 */
	private void updatalist(List<Function> functions, boolean choose) {
		ActiveAndroid.beginTransaction();
		try {
			for (int i = 0; i < functions.size(); i++) {
				functions.get(i).Function_choose = choose;
				functions.get(i).List_Series = i;
				functions.get(i).save();
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	/**
	 * Wraps a caller's list without copying it, and every mutator calls notifyDataSetChanged so
	 * the view follows each edit.
	 */
	class FunctionAdapter extends BaseAdapter {
		public FunctionAdapter(List<Function> functions) {
			this.infos = functions;
		}

		List<Function> infos;

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, so ids change whenever items move.
			return position;
		}

		public void remove(int position) {
			infos.remove(position);
			notifyDataSetChanged();
		}

		public void insert(Function item, int position) {
			infos.add(position, item);
			notifyDataSetChanged();
		}

		public void additem(Function item) {
			infos.add(item);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int Position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			// A row is inflated only when no view is recycled, and its holder is cached in the
			// view's tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.funtion_item, null);
				viewholder = new ViewHolder(convertView);
				convertView.setTag(viewholder);
			} else
				viewholder = (ViewHolder) convertView.getTag();
			viewholder.settext(infos.get(Position));
			return convertView;
		}

		class ViewHolder {

			private TextView titleview;
			private ImageView fuction_icon;

			public ViewHolder(View convertView) {
				titleview = (TextView) convertView
						.findViewById(R.id.funtion_title);
				fuction_icon = (ImageView) convertView
						.findViewById(R.id.fuction_icon);

			}

			/**
			 * Falls back to the ic_launcher drawable when Asset returns null for the entry's
			 * Function_ImageID.
			 */
			public void settext(Function info) {
				titleview.setText(info.Function_name);
				Bitmap getbitmap = Asset.getBitmapById(
						fuction_icon.getContext(), info.Function_ImageID);
				if (getbitmap != null)
					fuction_icon.setImageBitmap(getbitmap);
				else
					fuction_icon.setImageBitmap(Asset.getBitmapById(fuction_icon.getContext(), R.drawable.ic_launcher));
			}
		}

	}

}
