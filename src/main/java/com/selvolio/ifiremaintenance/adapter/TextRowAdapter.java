/*
 * Gives every one-line choice list the same item_choose_text row: getView handles inflation and
 * holder reuse, and each subclass supplies only rowText for the item at the bound position.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;

import java.util.List;

/**
 * 选择列表的一行文字 (item_choose_text): 子类只给出每行显示的字段。
 */
public abstract class TextRowAdapter<T> extends YJBaseAdapter<T> {

    public TextRowAdapter(List<T> list) {
        super(list);
    }

    /**
     * Called once per bind with the item at that position; the returned string is the whole row
     * text.
     */
    protected abstract String rowText(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // Inflation and the lookup happen only for a brand-new row view.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_text, null);
            viewholder.item_text = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        viewholder.item_text.setText(rowText(getItem(position)));
        return convertView;
    }

    class ViewHolder {
        public TextView item_text;
    }
}
