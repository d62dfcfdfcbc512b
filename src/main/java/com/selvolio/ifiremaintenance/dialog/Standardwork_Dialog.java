/*
 * Lists standard work items for equipment in a dialog. The constructor only stores the title, tag
 * and list of items. The views and the Standardwork_Adapter are created in onCreate, which runs
 * when the dialog is first shown.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Standardwork_Adapter;
import com.selvolio.ifiremaintenance.bean.Equip;
import com.selvolio.ifiremaintenance.bean.maintenance.Standard_Equip_work;

import java.util.List;

public class Standardwork_Dialog extends Dialog{

	private TextView title;
	private ListView worklist;
	private Button save;
	private String titlename;
	private List<Standard_Equip_work> works;
	private Standardwork_Adapter adapter;
	private Standardwork_Adapter.StandardListenner standardlistenner;
	private int tag;
	private Equip equip;
	/**
	 * No view is touched here, so the fields set in this constructor are ready before onCreate
	 * builds the list.
	 */
	public Standardwork_Dialog(Context context, int tag, String titlename,
			List<Standard_Equip_work> works) {
		super(context, R.style.building_Dialog);
		this.titlename = titlename;
		this.tag = tag;
		this.works = works;
		
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_standardwork);
		title = (TextView) findViewById(R.id.title);
		worklist = (ListView) findViewById(R.id.works);
		save = (Button) findViewById(R.id.save);
		// The equip and standardlistenner fields are passed to the adapter as they stand when
		// onCreate runs.
		adapter = new Standardwork_Adapter(works,equip,standardlistenner);
		worklist.setAdapter(adapter);

		super.onCreate(savedInstanceState);
	}
	/**
	 * Takes a View so that it has the shape of a click handler, and simply closes the dialog.
	 */
	public void back(View v){
		this.dismiss();
	}

}
