/*
 * Lists Person entries with a per-row action icon and reports taps back to the caller through
 * OptpersonListenner. The operation mode fixed at construction picks the icon and is echoed in
 * every callback, together with the tapped row position. This lets one listener tell which of two
 * lists a tap came from.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Person;

import java.util.List;

public class Task_Worker_Adapter extends BaseAdapter {

	private List<Person> persons;
	private int operation;
	private OptpersonListenner optpersonlistenner;
	public interface OptpersonListenner{
		public void getPersonItem(int  operation,int pos);
	}
	/**
	 * Shared by every row. The position comes from the Integer tag that getView puts on the tapped
	 * view, so a tap on the icon and a tap on the whole row container report the same row.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();
			if(optpersonlistenner!=null){
				optpersonlistenner.getPersonItem(operation,pos);
			}
		}
	};
	/**
	 * Mode values for operation: now shows a minus icon; wait, or any other value, shows an add
	 * icon.
	 */
	public static final int now = 0;
	public static final int wait = 1;
	public Task_Worker_Adapter(List<Person> persons,int operation,OptpersonListenner optpersonlistenner) {
		super();
		this.persons = persons;
		this.operation = operation;
		this.optpersonlistenner = optpersonlistenner;
	}

	@Override
	public int getCount() {
		return (persons != null) ? persons.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_worker, null);
			viewholder.person = (TextView) convertView.findViewById(R.id.person);
			viewholder.edit = (ImageButton) convertView.findViewById(R.id.edit);
			viewholder.all_edit = (LinearLayout) convertView.findViewById(R.id.all_edit);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		viewholder.person.setText(persons.get(position).nickname);
		
		if(operation == now){
			viewholder.edit.setImageResource(R.drawable.minus);
		}else{
			viewholder.edit.setImageResource(R.drawable.add);
		}
		
		viewholder.edit.setOnClickListener(onclick);
		// Listener and tag are set on every bind, so a recycled row reports its current position
		// and not the one it was inflated for.
		viewholder.edit.setTag(position);
		viewholder.all_edit.setOnClickListener(onclick);
		viewholder.all_edit.setTag(position);
		return convertView;
	}

	class ViewHolder {
		TextView person;
		ImageButton edit;
		LinearLayout all_edit;
	}
}
