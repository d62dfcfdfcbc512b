/*
 * Builds list rows of people, each with a checkbox and a nickname, from the list given to the
 * constructor. Rows are recycled through a holder kept in the view's tag, so child views are
 * looked up only when a row is first inflated.
 */
package com.selvolio.ifiremaintenance.adapter.repair;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.Person;

import java.util.List;

public class RepairPerson_adapter extends YJBaseAdapter<Person> {
    public RepairPerson_adapter(List<Person> list) {
        super(list);
    }

    /**
     * Caches the two child views of one row so that recycled rows skip findViewById.
     */
    class HolderView {
        public CheckBox checkbox;
        public TextView person_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repairperson, null);
            holderView.checkbox = (CheckBox) convertView.findViewById(R.id.checked);
            holderView.person_name = (TextView) convertView.findViewById(R.id.person_name);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // The checkbox is set from the item's check flag on every call, because a recycled row
        // still shows the state of the item it displayed before.
        holderView.checkbox.setChecked(getItem(position).check);
        holderView.person_name.setText(getItem(position).nickname);

        return convertView;
    }
}
