/*
 * Shows the floors of a building for the user to pick. The floors are loaded from the server and
 * cached in the local ActiveAndroid database. initdialog, which both constructors call, sends the
 * floor request at once to the given URL. A success response replaces the cached floors of that
 * building inside one transaction, while a failure falls back to the cache. The adapter, the click
 * handler and the cache loader all share the floors list, and loadend records that a response or
 * error has arrived so that show can refill the list from the cache if it is still empty.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Floor_dialog extends Dialog {
    private ListView floor_list;
    private List<Floor> floors = new ArrayList<Floor>();
    private Floor_Dialog_Adapter adapter;
    Map<String, String> mMap = new HashMap<String, String>();
    private int building_id;
    private TextView title;
    private Toast t;
    private ParamStringResquest floor_request;
    private ProgressBar progress;
    /**
     * Set once a response or an error has arrived; show reads it to decide whether to load the
     * cache straight away.
     */
    private boolean loadend = false;
    private Floor_DialogListenner listenner;
    private ImageView back;

    /**
     * Uses the default floor endpoint; the other constructor accepts any URL whose response has
     * the same shape.
     */
    public Floor_dialog(Context context, int building_id,
                        Floor_DialogListenner listenner) {
        super(context, R.style.building_Dialog);
        initdialog(building_id, listenner, BaseUrl.floor);
    }

    public Floor_dialog(Context context, int building_id,
                        Floor_DialogListenner listenner, String url) {
        super(context, R.style.building_Dialog);
        initdialog(building_id, listenner, url);
    }

    public void initdialog(int building_id,
                           Floor_DialogListenner listenner, String url) {
        setContentView(R.layout.dialog_building_select);
        this.listenner = listenner;
        this.building_id = building_id;
        floor_list = (ListView) findViewById(R.id.building_list);
        progress = (ProgressBar) findViewById(R.id.progress);
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(onclick);
        title.setText("选择楼层");
        mMap.put("building_id",
                String.valueOf(building_id));
        floor_request = new ParamStringResquest(url, mMap, mListener,
                errorListener);
        IFireApplication.rq.add(floor_request);
        // The spinner starts hidden, and show makes it visible while the list is still empty.
        progress.setVisibility(View.GONE);
    }

    /**
     * The dialog closes only when a listener is set; without one, a click does nothing.
     */
    AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (listenner != null) {
                listenner.getFloor(floors.get(position));
                dismiss();
            }
        }
    };
    Response.Listener<String> mListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Floor_Dialog_Reaponse res = IFireApplication.gson.fromJson(response,
                    Floor_Dialog_Reaponse.class);
            floors.clear();
            // Only code 200 counts as success. A null parse result or any other code goes to the
            // cache branch.
            if (res != null && res.code == 200) {
                floors.addAll(res.floor_hash);
                adapter = new Floor_Dialog_Adapter(floors);
                floor_list.setAdapter(adapter);
                // The click handler is attached only once a list has been set, so taps made before
                // loading do nothing.
                floor_list.setOnItemClickListener(onitem);
                insentdata(floors);
            } else {
                if (res != null) {
                    t = Toast.makeText(getContext().getApplicationContext(), res.msg,
                            Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
                // For example, if the code is not 200 and three floors of this building are
                // cached, msg is shown and those three floors are listed; if none are cached, the
                // dialog closes.
                loadcache();
                if (floors.isEmpty()) {
                    dismiss();
                }
            }
            progress.setVisibility(View.GONE);
            loadend = true;
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progress.setVisibility(View.GONE);
            loadend = true;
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
     * Replaces the cached floors of this building. The old rows are deleted and each new floor is
     * saved with building_id set, all inside one transaction. The transaction is committed only
     * after every save completes, so an exception in the loop rolls back the delete as well.
     */
    private void insentdata(final List<Floor> floors) {
        if (floors != null) {
            ActiveAndroid.beginTransaction();
            Floor.deleteBybuilding(building_id);
            try {
                for (Floor floor : floors) {
                    floor.building_id = building_id;
                    floor.saveone();
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    @Override
    public void show() {
        // If nothing is listed yet, the spinner is shown. If loading has already ended with no
        // floors, the cache is read and the spinner is hidden again. If the request is still
        // pending, the spinner stays until a network listener hides it.
        if ((floors == null || floors.size() == 0)) {
            progress.setVisibility(View.VISIBLE);
            if (loadend) {
                loadcache();
                progress.setVisibility(View.GONE);
            }
        }
        super.show();
    }

    /**
     * 从缓存中读取楼层
     */
    private void loadcache() {
        // The list is cleared first, so the cached rows replace what was shown rather than being
        // added to it; a new adapter is set each time.
        floors.clear();
        floors.addAll(Floor.getFloorByBuilding_id(building_id));
        adapter = new Floor_Dialog_Adapter(floors);
        floor_list.setAdapter(adapter);
        floor_list.setOnItemClickListener(onitem);
    }

    public interface Floor_DialogListenner {
        public void getFloor(Floor floor);
    }


}
