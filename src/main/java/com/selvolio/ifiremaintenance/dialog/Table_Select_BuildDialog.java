/*
 * Shows a list of buildings fetched from the server and passes the building the user taps to the
 * caller. When a user is logged in, the constructor posts a request carrying the access token as a
 * header and shows a spinner. The reply fills the list and the parsed model is saved. Without a
 * logged-in user nothing is sent and only a toast appears. A failed request, or a reply without a
 * building list, shows a message and closes the dialog, and the back image also closes it.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.BuildingAdapter;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.Building;
import com.selvolio.ifiremaintenance.bean.Choose_Buildings;
import com.selvolio.ifiremaintenance.util.ProgressdialogStyleUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择建筑物
 */
public class Table_Select_BuildDialog extends Dialog {

    private ListView building_list;
    /**
     * May be null; a tap then just closes the dialog without reporting anything.
     */
    private TBuildingChooseListenner tnbuildingchoose;
    //http请求所用变量
    private StringRequest choose_building_request;
    private BuildingAdapter buildingAdapter;
    private ProgressDialog progressdialog;
    private ImageView back;
    private Map<String, String> mMap;

    //模型
    private Choose_Buildings choose_buildings;


    public interface TBuildingChooseListenner {
        public void getBuilding(Building building);
    }


    /**
     * Field initialisers such as onclick and onitem run after super() and before this body, so the
     * listeners attached below are already non-null.
     */
    public Table_Select_BuildDialog(Context context, TBuildingChooseListenner tnbuildingChooseListenner) {
        super(context, R.style.building_Dialog);
        this.tnbuildingchoose = tnbuildingChooseListenner;
        setContentView(R.layout.dialog_building_select);
        building_list = (ListView) findViewById(R.id.building_list);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(onclick);
        building_list.setOnItemClickListener(onitem);
        // The request is sent only for a logged-in user, so progressdialog stays null otherwise;
        // the callbacks that dismiss it run only after a request was queued.
        if (IFireApplication.user != null) {
            progressdialog = ProgressdialogStyleUtil.getdialog(context, null);
            choose_building_request = new StringRequest(Request.Method.POST, BaseUrl.building_list, chage_buildinglistenner, errorListener) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // A fresh map is built on every header call, so the token sent is whatever
                    // Access_Token holds at that moment.
                    mMap = new HashMap<String, String>();
                    mMap.put("token", IFireApplication.Access_Token);
                    return mMap;
                }
            };

            IFireApplication.rq.add(choose_building_request);
            progressdialog.show();
        } else {
            t = Toast.makeText(context.getApplicationContext(), "未登录后查看", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }

    }

    AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (tnbuildingchoose != null) {
                // The position indexes the same building_hash list the adapter was built from, so
                // the row and the reported Building match.
                tnbuildingchoose.getBuilding(choose_buildings.building_hash.get(position));
            }
            dismiss();
        }
    };
    Response.Listener<String> chage_buildinglistenner = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            progressdialog.dismiss();
            choose_buildings = IFireApplication.gson.fromJson(response, Choose_Buildings.class);
            if (choose_buildings.building_hash != null) {
                buildingAdapter = new BuildingAdapter(choose_buildings.building_hash);
                building_list.setAdapter(buildingAdapter);
                // save() is called only after the list is shown, and only when the reply carried
                // buildings.
                choose_buildings.save();
            } else {
                // The server's msg text is shown when the reply has no building list; the dialog
                // then closes because there is nothing to pick.
                t = Toast.makeText(getContext().getApplicationContext(), choose_buildings.msg, Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                dismiss();
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Any Volley error gives the same fixed network-error toast, whatever its cause.
            progressdialog.dismiss();
            t = Toast.makeText(getContext().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
            dismiss();
        }
    };
    View.OnClickListener onclick = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    /**
     * One Toast field is reused by the login, empty-reply and error messages; each path overwrites
     * it.
     */
    Toast t;
}
