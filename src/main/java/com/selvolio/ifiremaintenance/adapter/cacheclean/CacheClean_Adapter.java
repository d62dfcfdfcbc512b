/*
 * Binds CacheClean records to item_cacheclean rows, putting name into a text view and mirroring
 * the choose flag in a check box on every bind, so the shown state follows the record after the
 * list is refreshed.
 */
package com.selvolio.ifiremaintenance.adapter.cacheclean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.cacheclean.CacheClean;

import java.util.List;

/**
 * 缓存清理项: 名称 + 是否选中 (choose)。勾选框不可点, 由整行点击切换 choose 后刷新。
 */
public class CacheClean_Adapter extends YJBaseAdapter<CacheClean> {

    public CacheClean_Adapter(List<CacheClean> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // New row views are inflated once and keep their holder in the tag for reuse.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cacheclean, null);
            viewholder.name = (TextView) convertView.findViewById(R.id.cache_name);
            viewholder.choose = (CheckBox) convertView.findViewById(R.id.cache_choose);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        viewholder.name.setText(getItem(position).name);
        // setChecked runs on each bind so a recycled row drops the check state of the record it
        // last showed.
        viewholder.choose.setChecked(getItem(position).choose);
        return convertView;
    }

    class ViewHolder {
        public TextView name;
        public CheckBox choose;
    }
}
