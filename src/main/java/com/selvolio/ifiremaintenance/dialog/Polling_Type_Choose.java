/*
 * Shows the polling categories from Polling_type.userenchoose() in the building-selection layout,
 * retitled for categories. Tapping a row passes that Polling_type to OnPoillingChooseListenner and
 * closes the dialog; the back button closes it without a callback. When the source list is null or
 * empty, the list stays unbound and a centred toast reports it.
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

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Polling_typeAdapter;
import com.selvolio.ifiremaintenance.bean.polling.Polling_type;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Polling_Type_Choose extends Dialog {
    private TextView title;
    private ListView pollinglist;
    private ImageView back;
    private Map<String, String> mMap = new HashMap<String, String>();
    private ParamStringResquest maintaintypelist;
    private ProgressDialog progressdialog;
    private OnPoillingChooseListenner onbuildingchoose;
    private Polling_typeAdapter polling_typeadapter;
    List<Polling_type> userenchoose = new ArrayList<Polling_type>();
    Toast t;
    /**
     * position indexes userenchoose, the same list given to the adapter, so row and item line up.
     * The dialog closes even when no listener is set.
     */
    AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (onbuildingchoose != null)
                onbuildingchoose.getPolling_type(userenchoose.get(position));
            dismiss();
        }
    };
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };


    public Polling_Type_Choose(Context context, OnPoillingChooseListenner onpoillingchoose) {
        super(context, R.style.building_Dialog);
        this.onbuildingchoose = onpoillingchoose;
        setContentView(R.layout.dialog_building_select);
        title = (TextView) findViewById(R.id.title);
        title.setText("选择分类");
        pollinglist = (ListView) findViewById(R.id.building_list);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(onclick);
        // Replaces the empty list created at the field, so a null return leaves userenchoose null.
        // The click listener is attached only when there are rows to click.
        userenchoose = Polling_type.userenchoose();
        if (userenchoose != null && userenchoose.size() > 0) {
            polling_typeadapter = new Polling_typeAdapter(userenchoose);
            pollinglist.setAdapter(polling_typeadapter);
            pollinglist.setOnItemClickListener(onitem);
        } else {

            // The toast uses the application context, so it can outlive this dialog.
            t = Toast.makeText(context.getApplicationContext(), "没有任何分类", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }

    public interface OnPoillingChooseListenner {
        public void getPolling_type(Polling_type polling_type);

    }
}
