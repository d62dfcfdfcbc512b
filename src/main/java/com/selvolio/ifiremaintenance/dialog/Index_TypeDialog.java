/*
 * Offers two fixed index types for the caller's row at position and reports the chosen type's
 * numeric id and name to a listener. The list is built locally from cookName with no network call.
 * The dialog closes when the user picks a type or presses back.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Unit_Type_Adapter;
import com.selvolio.ifiremaintenance.bean.Unit_Type_Bean;

import java.util.ArrayList;
import java.util.List;

public class Index_TypeDialog extends Dialog {
	private int position;
	private ListView unit_type_list;
	private Unit_Type_Adapter unit_type_adapter;
	private Unit_Type_Bean info;
	private ImageView back;
	private OnIndextypeListenner onunittypechoose;
	/**
	 * Display names in list order. The click handler maps position 0 to id 2 and position 1 to id
	 * 1, so reordering this array changes which id is sent.
	 */
	String[]cookName={"单选型","输入型"};	
	public Index_TypeDialog(int position,Context context,
			OnIndextypeListenner onunittypechoose) {

		super(context, R.style.Unit_TypeDialog);
		setContentView(R.layout.dialog_index_type);
		this.onunittypechoose = onunittypechoose;
		this.position=position;
		unit_type_list = (ListView) findViewById(R.id.unit_type_list);
		back = (ImageView) findViewById(R.id.back);
		unit_type_adapter = new Unit_Type_Adapter(getAll());
		unit_type_list.setAdapter(unit_type_adapter);
		unit_type_list.setOnItemClickListener(onitem);
		back.setOnClickListener(onclick);
	}

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (onunittypechoose != null) {
				if(position==0){	 
					// The outer position field is the caller's row, not the clicked row. For
					// example, clicking row 0 when the caller's position is 3 sends (3, 2,
					// cookName[0]).
					onunittypechoose.GetUnitType(Index_TypeDialog.this.position,2,cookName[position]);
				}else {
					onunittypechoose.GetUnitType(Index_TypeDialog.this.position,1,cookName[position]);	
				}
			}
			dismiss();
		}
	};


	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	/**
	 * Builds one Unit_Type_Bean per name, in array order; after the loop, info holds the last bean
	 * created.
	 */
	public List<Unit_Type_Bean> getAll() {
		List<Unit_Type_Bean> list = new ArrayList<Unit_Type_Bean>();           	
		        for(int i=0;i<cookName.length;i++){				
			          info=new Unit_Type_Bean(cookName[i]);		
			          list.add(info);		
	        	}					
		        return list;
	}


	public interface OnIndextypeListenner {
		public void GetUnitType(int position,int index_type_id, String index_type_name);
	}
}
