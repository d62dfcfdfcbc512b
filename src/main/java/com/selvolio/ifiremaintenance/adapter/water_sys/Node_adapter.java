/*
 * Binds watersys Node records to item_node rows, filling position, equipment name, a value text
 * that depends on the node type, and a collection time formatted by DateUtil.gettime.
 */
package com.selvolio.ifiremaintenance.adapter.water_sys;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.watersys.Node;
import com.selvolio.ifiremaintenance.util.DateUtil;

import java.util.List;

/**
 * 消防用水节点: 位置、设备名称、当前值 + 单位、采集时间。类型为 "开关" 的节点显示开/关 (isopen)。
 */
public class Node_adapter extends YJBaseAdapter<Node> {

    public Node_adapter(List<Node> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_node, null);
            viewholder.position = (TextView) convertView.findViewById(R.id.node_position);
            viewholder.value = (TextView) convertView.findViewById(R.id.node_value);
            viewholder.equip_name = (TextView) convertView.findViewById(R.id.node_equip_name);
            viewholder.collect_at = (TextView) convertView.findViewById(R.id.node_collect_at);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        Node node = getItem(position);
        viewholder.position.setText(node.position);
        viewholder.equip_name.setText(node.equip_name);
        // Comparing from the literal keeps a null type from throwing and sends such nodes to the
        // value branch; for a switch node only isopen == 1 reads as open, any other value as
        // closed.
        if ("开关".equals(node.type)) {
            viewholder.value.setText(node.isopen == 1 ? "开" : "关");
        } else {
            // Null parts become empty text, so value "3.2" with unit "m" shows "3.2m", and a
            // missing value with unit "m" shows just "m".
            viewholder.value.setText((node.value != null ? node.value : "") + (node.unit != null ? node.unit : ""));
        }
        // collect_at 是秒
        viewholder.collect_at.setText(node.collect_at != 0 ? DateUtil.gettime(node.collect_at * 1000) : "");
        return convertView;
    }

    class ViewHolder {
        public TextView position;
        public TextView value;
        public TextView equip_name;
        public TextView collect_at;
    }
}
