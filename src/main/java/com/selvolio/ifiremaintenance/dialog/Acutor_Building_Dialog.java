/*
 * Shows a list dialog from which the user picks one entry, built either from an AlarmMainBean
 * through Acutor_BuildingAdapter or from a list of Devicelist items through Alrm_Main_Adapter.
 * Both constructors inflate the same layout and attach the same item and back-button listeners.
 * They differ only in the adapter and in whether the title is set. A tap reports only the row
 * position to the OnAcutorListenner and then closes the dialog, so the caller maps that index back
 * onto the data it passed in; the back button just closes.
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
import com.selvolio.ifiremaintenance.adapter.Acutor_BuildingAdapter;
import com.selvolio.ifiremaintenance.adapter.Alrm_Main_Adapter;
import com.selvolio.ifiremaintenance.bean.AlarmMainBean;
import com.selvolio.ifiremaintenance.bean.Devicelist;

import java.util.List;

public class Acutor_Building_Dialog extends Dialog {
    private ListView building_list;
    private ImageView back;
    private TextView title;
    private AlarmMainBean infos;
    private Acutor_BuildingAdapter deviceAdapter;
    private OnAcutorListenner onacutorListenner;
    private Alrm_Main_Adapter alrm_main_adapter;
    List<Devicelist> device_list;
    /**
     * Callback that receives the zero-based row index of the tapped entry, not the entry itself.
     */
    public interface OnAcutorListenner {
        void GetAcutor_building(int building);
    }
    public Acutor_Building_Dialog(Context context, AlarmMainBean infos,
                                  OnAcutorListenner onacutorlistenner,int tag) {
        super(context, R.style.building_Dialog);
        this.infos = infos ;
        this.onacutorListenner = onacutorlistenner;
        setContentView(R.layout.diialog_auctor_fooler);
        building_list = (ListView) findViewById(R.id.building_list);
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(onclick);
        title.setText("选择主机");
        deviceAdapter = new Acutor_BuildingAdapter(infos);
        building_list.setAdapter(deviceAdapter);
        building_list.setOnItemClickListener(onitem);
    }
    /**
     * Field initializers run before the constructor body, so this listener and onclick already
     * exist when either constructor attaches them.
     */
    AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // A null listener is allowed; the dialog still closes on a tap.
            if (onacutorListenner != null) {
                onacutorListenner.GetAcutor_building(position);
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
    public Acutor_Building_Dialog(Context context, List<Devicelist> device_list,OnAcutorListenner onacutorlistenner) {
        super(context, R.style.building_Dialog);
        this.device_list = device_list;
        this.onacutorListenner = onacutorlistenner;
        setContentView(R.layout.diialog_auctor_fooler);
        building_list = (ListView) findViewById(R.id.building_list);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(onclick);
        alrm_main_adapter = new Alrm_Main_Adapter(device_list);
        building_list.setAdapter(alrm_main_adapter);
        building_list.setOnItemClickListener(onitem);
    }

}
