/*
 * Shows a checklist of Person entries and reports when the user submits. Tapping a row flips that
 * Person's check flag on the objects in the list passed to the constructor. The caller therefore
 * sees the choices by reading its own list after onsuccess, which carries no data.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.pereson.Personlist_adapter;
import com.selvolio.ifiremaintenance.bean.Person;

import java.util.List;

public class Personlist_dialog extends Dialog {
	private OnPersonListenner listenner;
	private ListView person_list;
	private ImageView back;
	private Button submit;
	private List<Person> list;
	private Personlist_adapter adapter;

	public static interface OnPersonListenner {
		public void onsuccess();
	}

	public Personlist_dialog(Context context, List<Person> list,
			OnPersonListenner listenner) {
		super(context, R.style.building_Dialog);
		setContentView(R.layout.dialog_person_select);
		this.list = list;
		this.listenner = listenner;
		person_list = (ListView) findViewById(R.id.building_list);
		person_list.setOnItemClickListener(onitem);
		back = (ImageView) findViewById(R.id.back);
		submit = (Button) findViewById(R.id.submit);
		adapter = new Personlist_adapter(list);
		person_list.setAdapter(adapter);
		submit.setOnClickListener(onclick);
		back.setOnClickListener(onclick);
	}

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The flag is changed on the shared Person object and notifyDataSetChanged redraws the
			// rows to show it; toggles are not undone when the dialog is closed with back.
			list.get(position).check = !list.get(position).check;
			adapter.notifyDataSetChanged();
		}
	};

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit:
				if (listenner != null) {
					listenner.onsuccess();
				}
				break;
			default:
				break;
			}
			// Runs for both buttons, so back closes without calling the listener and submit closes
			// after calling it.
			dismiss();
		}
	};
}
