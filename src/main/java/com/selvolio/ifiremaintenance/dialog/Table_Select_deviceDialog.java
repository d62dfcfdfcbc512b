/*
 * Lets the user pick either a maintenance item from the server or a main category from local data.
 * The two item constructors post level plus parent_id or type_id to the maintain list endpoint and
 * show a spinner. The reply drops items whose maintain_id is already in Add_Polling's current
 * template list, then fills the list; a tap passes the item's name and id to
 * Devices_DialogListenner. The third constructor sends no request and lists
 * Polling_type.userenchoose() instead, reporting taps to Devices_DialogListenners. The back image
 * closes the dialog in every mode.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Polling_Main_TypeAdapter;
import com.selvolio.ifiremaintenance.adapter.Selcet_Devices_Adapter;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.Polling_table_main_list;
import com.selvolio.ifiremaintenance.bean.Selcet_Devices_type_bean;
import com.selvolio.ifiremaintenance.bean.polling.Polling_type;
import com.selvolio.ifiremaintenance.module.home.polling.Add_Polling;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.ProgressdialogStyleUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Table_Select_deviceDialog extends Dialog {

    /**
     * Filled only by the category constructor, and read only by itemlists.
     */
    private List<Polling_type> userenchoose;
    private ListView building_list;
    /**
     * Each constructor sets either listenner or listenners and leaves the other null; each tap
     * handler uses only the listener its constructor set.
     */
    private Devices_DialogListenner listenner;
    Map<String, String> mMap = new HashMap<String, String>();
    private int level;
    private ImageView backs;
    private ParamStringResquest devices_type;
    private ProgressDialog dialog;
    private Selcet_Devices_Adapter selcet_devices_adapter;
    /**
     * Set by mListener; itemlist indexes its maintain_list, which is the same list given to the
     * adapter after filtering.
     */
    private Selcet_Devices_type_bean selcet_devices_type_bean;
    private Toast t;

    public interface Devices_DialogListenner {
        void getDecices(String name, int code);
    }

    public interface Devices_DialogListenners {
        void getMainType(String name, long id);
    }

    Devices_DialogListenners listenners;

    /**
     * level and parent_id are sent as decimal strings, for example level 2 and parent 7 become "2"
     * and "7".
     */
    public Table_Select_deviceDialog(Context context, int level, int parent_id, Devices_DialogListenner devices_dialogListenner) {
        super(context, R.style.building_Dialog);
        setContentView(R.layout.dialog_devices_type_select);
        this.level = level;
        this.listenner = devices_dialogListenner;
        backs = (ImageView) findViewById(R.id.backs);
        building_list = (ListView) findViewById(R.id.building_list);
        mMap.put("level", level + "");
        mMap.put("parent_id", parent_id + "");
        devices_type = new ParamStringResquest(BaseUrl.maintainlist, mMap, mListener, errorListener);
        IFireApplication.rq.add(devices_type);
        // itemlist is attached before any adapter exists, but rows appear only after a reply with
        // a list, so taps always find selcet_devices_type_bean set.
        building_list.setOnItemClickListener(itemlist);
        dialog = ProgressdialogStyleUtil.getdialog(getContext(), null);
        dialog.show();
        backs.setOnClickListener(onlick);
    }

    /**
     * Same request as the first constructor, except it sends type_id in place of parent_id.
     */
    public Table_Select_deviceDialog(Context context, int level, Devices_DialogListenner devices_dialogListenner, long type_id) {
        super(context, R.style.building_Dialog);
        setContentView(R.layout.dialog_devices_type_select);
        this.level = level;
        this.listenner = devices_dialogListenner;
        backs = (ImageView) findViewById(R.id.backs);
        building_list = (ListView) findViewById(R.id.building_list);
        mMap.put("level", level + "");
        mMap.put("type_id", type_id + "");
        devices_type = new ParamStringResquest(BaseUrl.maintainlist, mMap, mListener, errorListener);
        IFireApplication.rq.add(devices_type);
        building_list.setOnItemClickListener(itemlist);
        dialog = ProgressdialogStyleUtil.getdialog(getContext(), null);
        dialog.show();
        backs.setOnClickListener(onlick);

    }

    TextView title;
    Polling_Main_TypeAdapter polling_main_typeadapter;

    /**
     * No request is sent here, so the spinner and the response listeners are never used in this
     * mode.
     */
    public Table_Select_deviceDialog(Context context, Devices_DialogListenners devices_dialogListenners) {
        super(context, R.style.building_Dialog);
        setContentView(R.layout.dialog_devices_type_select);
        this.listenners = devices_dialogListenners;
        backs = (ImageView) findViewById(R.id.backs);
        title=(TextView)findViewById(R.id.title);
        title.setText("选择分类");
        building_list = (ListView) findViewById(R.id.building_list);
        userenchoose = Polling_type.userenchoose();
        polling_main_typeadapter=new Polling_Main_TypeAdapter(userenchoose);
        building_list.setAdapter(polling_main_typeadapter);
        backs.setOnClickListener(onlick);
        // This mode uses itemlists, which reports through Devices_DialogListenners and reads
        // userenchoose.
        building_list.setOnItemClickListener(itemlists);
    }

    View.OnClickListener onlick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the backs view is wired to this listener; any other id falls through and does
            // nothing.
            switch (v.getId()) {
                case R.id.backs:
                    dismiss();
                    break;

                default:
                    break;
            }
        }
    };
    AdapterView.OnItemClickListener itemlist = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listenner != null) {
                // Name and id come from the filtered list, so positions line up with the rows the
                // adapter shows.
                listenner.getDecices(selcet_devices_type_bean.maintain_list.get(position).maintain_name, selcet_devices_type_bean.maintain_list.get(position).maintain_id);
            }
            dismiss();
        }
    };

    AdapterView.OnItemClickListener itemlists = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listenners != null) {
                listenners.getMainType(userenchoose.get(position).maintain_type_name, userenchoose.get(position).id);
            }
            dismiss();
        }
    };

    Response.Listener<String> mListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            // The spinner is dismissed before parsing, so it closes on every reply path, including
            // a null parse result.
            dialog.dismiss();
            selcet_devices_type_bean = IFireApplication.gson.fromJson(response, Selcet_Devices_type_bean.class);
            if (selcet_devices_type_bean == null) {
                dismiss();
                return;
            }
            if (selcet_devices_type_bean.maintain_list != null) {
                // Items already in the current template are removed. For example, template ids {5}
                // and reply ids [3, 5, 7] leave [3, 7]. Add_Polling.polling_template_info_bean and
                // its table_maintain_list are read with no null check, so both must be set before
                // this dialog receives a reply.
                for (Polling_table_main_list addtabmain : Add_Polling.polling_template_info_bean.table_maintain_list) {
                    for (int i = 0; i < selcet_devices_type_bean.maintain_list.size(); i++) {
                        if (addtabmain.maintain_id == selcet_devices_type_bean.maintain_list.get(i).maintain_id) {
                            selcet_devices_type_bean.maintain_list.remove(i);
                        }
                    }
                }
                selcet_devices_adapter = new Selcet_Devices_Adapter(selcet_devices_type_bean.maintain_list);
                building_list.setAdapter(selcet_devices_adapter);
            } else {
                // A reply without maintain_list shows the server's message text and closes the
                // dialog.
                t = Toast.makeText(getContext().getApplicationContext(), selcet_devices_type_bean.message, Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                dismiss();
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A network error closes the spinner and the dialog without a message.
            dialog.dismiss();
            dismiss();
        }
    };
}
