/*
 * Shows every function in a draggable grid and stores the dragged order in Grid_Series.
 * onCreateActivity seeds the table through LoadFunction.initdata, loads Function.GridAllFunction
 * and hands that list to FunctionGridHome_Adapter. Each onChange moves one item, re-numbers and
 * saves all items at once, then refreshes the grid. ondragfinal sends a broadcast whose action is
 * this activity's class name.
 */
package com.selvolio.ifiremaintenance.module.function;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mobeta.android.dslv.DragGridView;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.FunctionGridHome_Adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.bean.Function;

import java.util.List;

public class Function_Grid_activity extends BaseFragmentActivity {
	private DragGridView functiongrid;
	private List<Function> listfunction;
	private FunctionGridHome_Adapter functiongrid_adapter;
	private Function formfunction;
	private Function tofunction;
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {


		}
	};
	DragGridView.OnChanageListener onchange = new DragGridView.OnChanageListener() {

		@Override
		public void onChange(int form, int to) {
			// form and to are grid indexes. For [A,B,C], form 2 to 0 removes C and inserts it at
			// 0, giving [C,A,B].
			formfunction = listfunction.get(form);
			if (formfunction != null) {
				listfunction.remove(formfunction);
				listfunction.add(to, formfunction);
				// The new order is saved before the grid is refreshed, so the stored Grid_Series
				// values already match what is drawn.
				undatefunction();
				functiongrid_adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void ondragfinal() {
			gointent=new Intent(Function_Grid_activity.class.getName());
			sendBroadcast(gointent);
			
		}
	};
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_diy_function);
		functiongrid = (DragGridView) findViewById(R.id.FunctionGrid);
		LoadFunction.initdata();
		listfunction = Function.GridAllFunction();
		functiongrid_adapter = new FunctionGridHome_Adapter(listfunction);
		functiongrid.setAdapter(functiongrid_adapter);
		functiongrid.setOnItemClickListener(onitem);
		functiongrid.setOnChangeListener(onchange);

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Sets Grid_Series to each item's index and saves the items one by one, outside any
	 * transaction.
	 */
	private void undatefunction() {
		for (int i = 0; i < listfunction.size(); i++) {
			listfunction.get(i).Grid_Series = i;
			listfunction.get(i).save();
		}
	}
}
