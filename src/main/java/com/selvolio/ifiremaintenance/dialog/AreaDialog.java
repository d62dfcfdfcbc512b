/*
 * Walks a region hierarchy one level per tap until it reaches a region with no children, then
 * reports the result and closes. It starts from the regions whose parent id is 0. On every tap it
 * appends the chosen name to the address text, records the region's id in areaids and replaces the
 * list with that region's children from Area.getregionfromparnt. The back button closes without a
 * callback.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.AreaListAdapter;
import com.selvolio.ifiremaintenance.bean.Area;

import java.util.ArrayList;
import java.util.List;

public class AreaDialog extends Dialog {
	private ListView regionlist;
	private ImageView back;
	private TextView addrsss;
	private getRegionlistenner getregiontenner;
	private List<Area> getregionfromparnt;
	private AreaListAdapter regionlistadapter;
	/**
	 * Ids of the chosen regions in tap order, from the top level down.
	 */
	private List<Integer> areaids = new ArrayList<Integer>();
	public interface getRegionlistenner {
		void getregion(String address,int regionID,int mregionID,int lregionID);
	}

	public AreaDialog(Context context, getRegionlistenner getregiontenner) {
		super(context, R.style.Region_Dialog);
		setContentView(R.layout.regiondialog);
		this.getregiontenner = getregiontenner;
		addrsss = (TextView) findViewById(R.id.addess);
		regionlist = (ListView) findViewById(R.id.regionlist);
		back = (ImageView) findViewById(R.id.back);
		getregionfromparnt = Area.getregionfromparnt(0);
		regionlistadapter = new AreaListAdapter(getregionfromparnt);
		regionlist.setAdapter(regionlistadapter);
		regionlist.setOnItemClickListener(onitem);
		back.setOnClickListener(onclick);
	}

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			addrsss.setText(addrsss.getText().toString()
					+ getregionfromparnt.get(position).area_name);
			areaids.add(getregionfromparnt.get(position).area_id);
			getregionfromparnt = Area.getregionfromparnt(getregionfromparnt
					.get(position).area_id);
			if (getregionfromparnt.size() > 0) {
				regionlistadapter.setRegionlist(getregionfromparnt);
			} else {
				if (getregiontenner != null) {
					// Only the first three levels are passed on. Choosing ids 1, 12 and 123, where
					// 123 has no children, gives getregion(text, 1, 12, 123), while a leaf at the
					// first or second level gives -1 for all three.
					if(areaids.size() >=3){
						getregiontenner.getregion(addrsss.getText().toString(), areaids.get(0), areaids.get(1), areaids.get(2));	
					}else{
						getregiontenner.getregion(addrsss.getText().toString(),-1,-1,-1);
					}
					
				}
				dismiss();
			}
		}
	};
	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
}
