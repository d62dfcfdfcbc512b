/*
 * Lists Person entries as member rows, each inflated from a layout that holds an avatar image, a
 * name and a radio button. Views are looked up once per inflated row and reused through the holder
 * tag. Each bind sets only the worker name from nickname, so the image and radio button keep
 * whatever the layout or the recycled row already shows.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Person;

import java.util.List;

public class Repair_Menber_Adapter extends BaseAdapter {

	private List<Person> listworker;

	public Repair_Menber_Adapter(List<Person> listworker) {
		super();
		this.listworker = listworker;
	}

	@Override
	public int getCount() {
		// listworker must be non-null; a null list fails here with NullPointerException.
		return listworker.size();
	}

	@Override
	public Object getItem(int position) {
		return listworker.get(position);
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menber, null);
			viewholder.header = (ImageView) convertView.findViewById(R.id.header);
			viewholder.worker_name = (TextView) convertView.findViewById(R.id.worker_name);
			viewholder.pay_state = (RadioButton) convertView.findViewById(R.id.pay_state);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		viewholder.worker_name.setText(listworker.get(position).nickname);
		return convertView;
	}

	class ViewHolder {
		public ImageView header;
		public TextView worker_name;
		public RadioButton pay_state;
	}
}
