/*
 * Lists buildings, each row showing the name, the address and the project name in square brackets.
 * A null list gives zero rows, and rows reuse a holder kept in the view tag.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Building;

import java.util.List;

public class Building_WorkPayAdapter extends BaseAdapter {

    /**
     * Held by reference and never changed by the adapter.
     */
    private List<Building> building_list;

    public Building_WorkPayAdapter(List<Building> building_list) {
        this.building_list = building_list;
    }


    @Override
    public int getCount() {
        return building_list == null ? 0 : building_list.size();
    }

    @Override
    public Object getItem(int position) {
        return building_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.building_plansize_item, null);
            viewholder.building_name = (TextView) convertView.findViewById(R.id.building_name);
            viewholder.building_address = (TextView) convertView.findViewById(R.id.building_address);
            viewholder.project_name  = (TextView) convertView.findViewById(R.id.project_name);
            convertView.setTag(viewholder);

        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Name and address are passed to setText as they are, so a null shows as empty text.
        viewholder.building_name.setText(building_list.get(position).name);
        viewholder.building_address.setText(building_list.get(position).address);
        // Brackets are added only when a project name exists; otherwise the text is cleared so a
        // recycled row does not show the previous building's project. For example "North" shows as
        // [North], and null shows nothing.
        if(building_list.get(position).project_name !=null){
            viewholder.project_name.setText("["+building_list.get(position).project_name+"]");
        }else{
            viewholder.project_name.setText("");
        }

        return convertView;
    }


    class ViewHolder {
        public TextView building_name;
        public TextView building_address;
        public TextView project_name;
    }
}
