/*
 * Shows a fixed two-entry list of unit types built from cookName. A tap reports a numeric type id
 * and the entry's label to the listener, then closes. The back image closes the dialog without
 * reporting anything.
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

public class Unit_TypeDialog extends Dialog {

    /**
     * Order matters: onitem maps a row's position to a type id and also reads the label from this
     * same index.
     */
    String[] cookName = {"维保企业", "业主/物业"};
    private Unit_Type_Bean info;
    private ImageView back;
    private OnUnitTypeListenner onunittypechoose;
    private ListView unit_type_list;
    private Unit_Type_Adapter unit_type_adapter;

    public interface OnUnitTypeListenner {
        public void GetUnitType(int type_id, String type_name);
    }

    /**
     * The adapter is built from getAll(), so list rows follow cookName order.
     */
    public Unit_TypeDialog(Context context, OnUnitTypeListenner onunittypechooses) {
        super(context, R.style.Unit_TypeDialog);
        setContentView(R.layout.dialog_unit_type);
        this.onunittypechoose = onunittypechooses;
        unit_type_list = (ListView) findViewById(R.id.unit_type_list);
        back = (ImageView) findViewById(R.id.back);
        unit_type_adapter = new Unit_Type_Adapter(getAll());
        unit_type_list.setAdapter(unit_type_adapter);
        unit_type_list.setOnItemClickListener(onitem);
        back.setOnClickListener(onclick);
    }

    AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // the first entry maps to type 1, every other entry to type 3
            if (onunittypechoose != null) {
                // The label comes from cookName at the same position, so tapping the second row
                // sends type 3 with cookName[1].
                if (position == 0) {
                    onunittypechoose.GetUnitType(1, cookName[position]);
                } else {
                    onunittypechoose.GetUnitType(3, cookName[position]);
                }
            }
            // The dialog closes after a tap even when no listener was given.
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
     * Builds one bean per label, in cookName order, so list position equals the array index. The
     * info field is overwritten on each pass and ends holding the last bean.
     */
    public List<Unit_Type_Bean> getAll() {
        List<Unit_Type_Bean> lists = new ArrayList<Unit_Type_Bean>();// 集合
        for (int x = 0; x < cookName.length; x++) {
            info = new Unit_Type_Bean(cookName[x]);
            lists.add(info);
        }
        return lists;
    }
}
