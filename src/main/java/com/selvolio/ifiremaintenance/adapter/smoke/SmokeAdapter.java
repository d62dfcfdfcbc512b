/*
 * Builds rows for detector devices, showing a status icon, a "type-status" label, and the building
 * name followed by the device position. Type and status codes arrive as strings and are mapped to
 * fixed labels by two switches. The holder fields type and state carry those labels from the
 * switches to the combined setText.
 */
package com.selvolio.ifiremaintenance.adapter.smoke;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.smoke.Smoke;

import java.util.List;

public class SmokeAdapter extends YJBaseAdapter<Smoke> {

    public SmokeAdapter(List<Smoke> list) {
        super(list);
    }

    class HolderView {
        public ImageView state_image;
        public TextView state_text;
        public TextView position;
        /**
         * These are scratch labels recomputed on every getView before use, not view references.
         * They live in the holder only to pass values to the combined text.
         */
        public String type;
        public String state;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smoke, null);
            holderView.state_image = (ImageView) convertView.findViewById(R.id.state_image);
            holderView.state_text = (TextView) convertView.findViewById(R.id.state_text);
            holderView.position = (TextView) convertView.findViewById(R.id.position);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // A switch on a String compares with equals, and a null type throws NullPointerException,
        // as does a null status below. Codes "2" to "9" and "A" to "C" each select a label, while
        // any other code, including "1" or a lowercase letter, falls to the default label.
        switch (getItem(position).type) {
            case "2":
                holderView.type = "热敏";
                break;
            case "3":
                holderView.type = "一氧化碳";
                break;
            case "4":
                holderView.type = "可燃气体";
                break;
            case "5":
                holderView.type = "温度+烟雾复合";
                break;
            case "6":
                holderView.type = "一氧化碳+烟雾";
                break;
            case "7":
                holderView.type = "一氧化碳+烟雾+温度";
                break;
            case "8":
                holderView.type = "一氧化碳+可燃气体";
                break;
            case "9":
                holderView.type = "PIR 探测";
                break;
            case "A":
                holderView.type = "漏水";
                break;
            case "B":
                holderView.type = "门磁";
                break;
            case "C":
                holderView.type = "温度";
                break;
            default:
                holderView.type = "烟感";
                break;
        }

        // Status "7" and the default branch set the same icon and label, so every code other than
        // "1" to "4" is shown that way.
        switch (getItem(position).status) {
            case "1":
                holderView.state_image.setImageResource(R.drawable.smoke_alert);
                holderView.state = "报警";
                break;
            case "2":
                holderView.state_image.setImageResource(R.drawable.smoke_mute);
                holderView.state = "静音";
                break;
            case "3":
                holderView.state_image.setImageResource(R.drawable.smoke_fault);
                holderView.state = "故障";
                break;
            case "4":
                holderView.state_image.setImageResource(R.drawable.smoke_lp);
                holderView.state = "低压";
                break;
            case "7":
                holderView.state_image.setImageResource(R.drawable.smoke_normal);
                holderView.state = "正常待机";
                break;
            default:
                holderView.state_image.setImageResource(R.drawable.smoke_normal);
                holderView.state = "正常待机";
                break;
        }
        // For example, type "3" with status "1" gives the type's label, a hyphen, then the alert
        // label, with the alert icon set above.
        holderView.state_text.setText(holderView.type + "-" + holderView.state);
        // Building name and position are joined with no separator, and a null field appears as the
        // text "null" through string concatenation.
        holderView.position.setText(getItem(position).building_name + getItem(position).position);
        return convertView;
    }
}
