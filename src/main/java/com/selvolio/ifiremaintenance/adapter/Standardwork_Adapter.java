/*
 * Renders one row per Standard_Equip_work check item and writes the user's answers back into those
 * same items. Items with result_type 1 show a text field plus a unit, and each typed change is
 * stored in inputvalues. All other items show a normal/exception radio pair that stores its choice
 * in check1. After a change the StandardListenner gets the row position, the typed text (empty for
 * radio choices) and whether the item is flagged as a problem, so the caller can read the updated
 * list.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Equip;
import com.selvolio.ifiremaintenance.bean.maintenance.Standard_Equip_work;

import java.util.List;

public class Standardwork_Adapter extends BaseAdapter {
	private List<Standard_Equip_work> work_list;
	private StandardListenner standardlistenner;
	/**
	 * Shared by every row's radio pair. It finds the item through the Integer position tag that
	 * getView sets and acts only on the button that became checked, so the matching uncheck event
	 * is ignored.
	 */
	CompoundButton.OnCheckedChangeListener checkchange = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			if (isChecked) {
				switch (buttonView.getId()) {

				case R.id.normal:
					work_list.get((Integer) buttonView.getTag()).check1 = false;
					if (standardlistenner != null) {
						standardlistenner.checkstandrad((Integer) buttonView.getTag(), "", false);
					}
					break;
				case R.id.excption:
					work_list.get((Integer) buttonView.getTag()).check1 = true;

					if (standardlistenner != null) {
						standardlistenner.checkstandrad((Integer) buttonView.getTag(), "", true);
					}
					break;

				default:
					break;
				}

			}

		}

	};

	public interface StandardListenner {
		public void checkstandrad(int position, String inputvalues, boolean isproblem);
	}

	private boolean start = true;
	private Equip equip;

	public Standardwork_Adapter(List<Standard_Equip_work> work_list, Equip equip, StandardListenner standardlistenner) {
		super();
		this.work_list = work_list;
		this.standardlistenner = standardlistenner;
		this.equip = equip;
	}

	@Override
	public int getCount() {
		return work_list.size();
	}

	@Override
	public Standard_Equip_work getItem(int position) {
		return work_list.get(position);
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_standard_equip_work, null);
			viewholder.standard_title = (TextView) convertView.findViewById(R.id.standard_title);
			viewholder.sub_title = (TextView) convertView.findViewById(R.id.sub_title);
			viewholder.unit = (TextView) convertView.findViewById(R.id.unit);
			viewholder.normal = (RadioButton) convertView.findViewById(R.id.normal);
			viewholder.excption = (RadioButton) convertView.findViewById(R.id.excption);
			viewholder.inputvalues = (EditText) convertView.findViewById(R.id.inputvalues);
			viewholder.parent = (ImageView) convertView.findViewById(R.id.parent);
			// Attached when the row is inflated; getView detaches them briefly while restoring the
			// checked state. The tags set on each bind point the shared listener at the current position.
			viewholder.normal.setOnCheckedChangeListener(checkchange);
			viewholder.excption.setOnCheckedChangeListener(checkchange);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.parent.setVisibility(View.GONE);
		
		// Set before any text is restored, so the holder's watcher writes to the row now shown and
		// not to the one this recycled view held before.
		viewholder.position = position;
		viewholder.standard_title.setText(work_list.get(position).title1);
		if (work_list.get(position).title2 != null) {
			viewholder.sub_title.setText(work_list.get(position).title2);
		} else {
			viewholder.sub_title.setText("");
		}

		if (work_list.get(position).result_type == 1) {
			viewholder.normal.setVisibility(View.GONE);
			viewholder.excption.setVisibility(View.GONE);
			viewholder.inputvalues.setVisibility(View.VISIBLE);
			// The watcher is removed while the stored value is restored. Otherwise setText would
			// reach onTextChanged, and for an item whose inputvalues is null the restored empty
			// string would differ from null, be written back as "" and trigger a callback during
			// binding. Adding it again afterwards keeps exactly one copy attached.
			viewholder.inputvalues.removeTextChangedListener(viewholder.watcher);
			if (work_list.get(position).inputvalues != null) {
				viewholder.inputvalues.setText(work_list.get(position).inputvalues);

			} else {
				viewholder.inputvalues.setText("");
			}
			viewholder.unit.setVisibility(View.VISIBLE);
			viewholder.unit.setText(work_list.get(position).result_unit);
			viewholder.inputvalues.addTextChangedListener(viewholder.watcher);
		} else {
			viewholder.normal.setVisibility(View.VISIBLE);
			viewholder.excption.setVisibility(View.VISIBLE);
			viewholder.inputvalues.setVisibility(View.GONE);
			viewholder.unit.setVisibility(View.GONE);
			// Tags are refreshed on each bind because recycled rows move between positions and the
			// shared listener reads them.
			viewholder.normal.setTag(position);
			viewholder.excption.setTag(position);
			viewholder.normal.setOnCheckedChangeListener(null);
			viewholder.excption.setOnCheckedChangeListener(null);
			// The two buttons are set to opposite states from check1: false checks normal, and
			// true checks exception.
			viewholder.normal.setChecked(!work_list.get(position).check1);
			viewholder.excption.setChecked(work_list.get(position).check1);
			viewholder.normal.setOnCheckedChangeListener(checkchange);
			viewholder.excption.setOnCheckedChangeListener(checkchange);
		}

		// Notify the listener once, the first time the last row is rendered
		if (start && position == work_list.size() - 1) {
			start = false;
			if (standardlistenner != null) {
				// This startup call passes the last position, an empty value and false; it reports
				// no user choice.
				standardlistenner.checkstandrad(position, "", false);
			}
		}
		return convertView;
	}

	class ViewHolder {
		public TextView standard_title;
		public TextView sub_title;
		public TextView unit;
		public RadioButton normal;
		public RadioButton excption;
		public EditText inputvalues;
		public ImageView parent;

		public int position;

		/**
		 * One watcher per holder, following the holder's current position field rather than a
		 * fixed index.
		 */
		public TextWatcher watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (standardlistenner != null) {
					// Only a real change is stored and reported, so the same text arriving again
					// is ignored. With a null listener nothing is written, and typed text is not
					// kept in the item.
					if (!s.toString().equals(work_list.get(position).inputvalues)) {
						work_list.get(position).inputvalues = s.toString();
						standardlistenner.checkstandrad(position, s.toString(), false);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
	}
}
