/*
 * Lets the user pick one Deviceslist entry from a list dialog. The constructor fills the list
 * through an Acutor_FloorAdapter built on the same list it keeps in devices_list. A tap looks up
 * that entry by position, hands it to the OnFloorListenner and closes the dialog, while the back
 * button closes without a callback.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Acutor_FloorAdapter;
import com.selvolio.ifiremaintenance.bean.Deviceslist;

import java.util.List;

public class Acutor_Floor_Dialog extends Dialog {
    private ListView building_list;
    private ImageView back;
    private Acutor_FloorAdapter deviceAdapter;
    private OnFloorListenner onfloorlistenner;
    public interface OnFloorListenner {
        void GetFloor(Deviceslist floor);
    }
    List<Deviceslist> devices_list;
    public Acutor_Floor_Dialog(Context context, List<Deviceslist> devices_list, OnFloorListenner onfloorlistenner) {
        super(context, R.style.building_Dialog);
        this.devices_list = devices_list;
        this.onfloorlistenner = onfloorlistenner;
        setContentView(R.layout.diialog_auctor_fooler);
        building_list = (ListView) findViewById(R.id.building_list);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(onclick);
        deviceAdapter = new Acutor_FloorAdapter(devices_list);
        building_list.setAdapter(deviceAdapter);
        building_list.setOnItemClickListener(onitem);
    }
    AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (onfloorlistenner != null) {
                // Indexes devices_list by the row position, which relies on the adapter showing
                // that list in the same order; a null listener skips the callback but the dialog
                // still dismisses.
                onfloorlistenner.GetFloor(devices_list.get(position));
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

}
