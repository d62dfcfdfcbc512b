/*
 * Turns a list of Myproject entries into rows that show only each entry's name. It inflates
 * item_project once per row view and reuses recycled rows through a HolderView stored as the view
 * tag.
 */
package com.selvolio.ifiremaintenance.adapter.myproject;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.myproject.Myproject;

import java.util.List;

public class Myproject_adapter extends YJBaseAdapter<Myproject> {
    public Myproject_adapter(List<Myproject> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project, null);
            holderView = new HolderView();
            holderView.project_name = (TextView) convertView.findViewById(R.id.project_name);
            convertView.setTag(holderView);
        } else {
            // A recycled row already carries its HolderView, so the cast recovers the cached
            // TextView without another lookup.
            holderView = (HolderView) convertView.getTag();
        }
        holderView.project_name.setText(getItem(position).name);
        return convertView;
    }
    class HolderView{
        public TextView project_name;
    }
}
