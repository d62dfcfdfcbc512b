/*
 * Loads the floors of one building from the server and lets the user mark exactly one and confirm
 * it. The constructor posts the building_id and shows a spinner. The reply refills the shared
 * floors list, binds the adapter, enables item taps and stores every floor locally in one database
 * transaction. OK passes the checked floor's id and name to the caller and closes. Cancel, a
 * network error, or a reply without floors closes the dialog.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Floor_Dialog_Adapter;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.Floor;
import com.selvolio.ifiremaintenance.bean.Floor_Dialog_Reaponse;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.ProgressdialogStyleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Table_Select_FloorDialog extends Dialog {

    private ListView floor_list;
    /**
     * Shared by the adapter, the tap handler and the OK button; checkposition is an index into
     * this list.
     */
    private List<Floor> floors = new ArrayList<Floor>();
    private Floor_Dialog_Adapter adapter;
    private ParamStringResquest floor_request;
    Map<String, String> mMap = new HashMap<String, String>();
    private ProgressDialog dialog;
    private Button cancel, ok;
    /**
     * -1 means nothing is chosen yet; OK refuses to report anything while it stays -1.
     */
    private int checkposition = -1;
    private Toast t;

    public interface Floor_DialogListenner {
        void getFloor(int code, String name);
    }

    private Floor_DialogListenner listenner;

    public Table_Select_FloorDialog(Context context, int buildingid, Floor_DialogListenner floor_dialogListenner) {
        super(context, R.style.Univer_dialog);
        setContentView(R.layout.floor_dialog);
        this.listenner = floor_dialogListenner;
        floor_list = (ListView) findViewById(R.id.floor_list);
        cancel = (Button) findViewById(R.id.cancel);
        ok = (Button) findViewById(R.id.ok);
        cancel.setOnClickListener(onclick);
        ok.setOnClickListener(onclick);
        // The id is sent as its decimal string, so buildingid 12 becomes "12".
        mMap.put("building_id", buildingid + "");
        floor_request = new ParamStringResquest(BaseUrl.floor, mMap, mListener, errorListener);
        IFireApplication.rq.add(floor_request);
        dialog = ProgressdialogStyleUtil.getdialog(getContext(), null);
        dialog.show();
    }

    AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Single choice: tapping row 2 of 4 sets checked on floors[2] and clears it on rows 0,
            // 1 and 3, then the adapter redraws.
            checkposition = position;
            for (int i = 0; i < floors.size(); i++) {
                if (position == i) {
                    floors.get(i).checked = true;
                } else {
                    floors.get(i).checked = false;
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    Response.Listener<String> mListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Floor_Dialog_Reaponse res = IFireApplication.gson.fromJson(response, Floor_Dialog_Reaponse.class);
            // The list is emptied first so it holds only this reply's floors, even if the reply
            // turns out to be empty.
            floors.clear();
            if (res != null && res.floor_hash != null) {
                floors.addAll(res.floor_hash);
                adapter = new Floor_Dialog_Adapter(floors);
                floor_list.setAdapter(adapter);
                // Taps are enabled only here, so no tap can reach onitem before the adapter
                // exists.
                floor_list.setOnItemClickListener(onitem);
                dialog.dismiss();
                // Floors are saved after they are shown, so a failure while saving does not stop
                // the list from appearing.
                insentdata(floors);
            } else {
                // A parsed reply without floors shows the server's msg. A null parse result closes
                // the dialog silently.
                if (res != null && res.floor_hash == null) {
                    t = Toast.makeText(getContext().getApplicationContext(), res.msg, Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                    dialog.dismiss();
                    dismiss();
                } else {
                    dialog.dismiss();
                    dismiss();
                }
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors close both the spinner and the dialog without any message.
            dialog.dismiss();
            dismiss();
        }
    };
    android.view.View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    dismiss();
                    break;
                case R.id.ok:
                    // Both a listener and a selection are required. With a null listener, OK shows
                    // the choose-a-floor toast even when a row is checked.
                    if (listenner != null && checkposition != -1) {
                        listenner.getFloor(floors.get(checkposition).id, floors.get(checkposition).name);
                        dismiss();
                    } else {
                        t = Toast.makeText(getContext().getApplicationContext(), "请选择楼层", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    }
                    break;
            }
        }
    };

    /**
     * Each floor's saveone() runs inside one ActiveAndroid transaction. setTransactionSuccessful
     * is reached only if no save throws, and endTransaction in finally always closes the
     * transaction, so a throw leaves the batch uncommitted.
     */
    private void insentdata(List<Floor> floors) {
        if (floors != null) {
            ActiveAndroid.beginTransaction();
            try {
                for (Floor adata : floors) {
                    adata.saveone();
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }
}
