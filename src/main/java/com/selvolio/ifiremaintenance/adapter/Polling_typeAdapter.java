/*
 * Binds Polling_type records to item_polling_type rows of an icon and maintain_type_name, choosing
 * the icon source from the sign of system_maintain_type_id.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.polling.Polling_type;

import java.util.List;

/**
 * 选择巡检分类 (Polling_Type_Choose, 及 Polling_Main_TypeAdapter): 分类图标 + maintain_type_name。
 * 图标同 Polling_grid_Adapter: 固定格子 (id < 0) 用 imagesource, 自定义分类 (id 0) 按位置轮换内置图,
 * 系统分类用 maintain_type_img (保存时已加上 img_domain)。
 */
public class Polling_typeAdapter extends YJBaseAdapter<Polling_type> {
    /**
     * One shared Universal Image Loader instance is used for every remote icon this adapter loads.
     */
    private ImageLoader loader = ImageLoader.getInstance();
    /**
     * Six built-in icons, cycled by row position for rows whose system_maintain_type_id is 0.
     */
    private int[] imageother = {R.drawable.polling_other_one,
            R.drawable.polling_other_two,
            R.drawable.polling_other_three,
            R.drawable.polling_other_four,
            R.drawable.polling_other_five,
            R.drawable.polling_other_six};

    public Polling_typeAdapter(List<Polling_type> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_polling_type, null);
            viewholder.polling_type_image = (ImageView) convertView.findViewById(R.id.polling_type_image);
            viewholder.polling_type_name = (TextView) convertView.findViewById(R.id.polling_type_name);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        Polling_type type = getItem(position);
        // Three cases: below zero uses the record's own drawable id, exactly zero picks from
        // imageother, and above zero loads the URL asynchronously into the row's image view.
        if (type.system_maintain_type_id < 0) {
            viewholder.polling_type_image.setImageResource(type.imagesource);
        } else if (type.system_maintain_type_id == 0) {
            // The modulo wraps the position into the six icons, so position 7 gives 7 % 6 = 1, the
            // second icon, and positions 1 and 7 share an icon.
            viewholder.polling_type_image.setImageResource(imageother[position % imageother.length]);
        } else {
            loader.displayImage(type.maintain_type_img, viewholder.polling_type_image);
        }
        viewholder.polling_type_name.setText(type.maintain_type_name);
        return convertView;
    }

    class ViewHolder {
        public ImageView polling_type_image;
        public TextView polling_type_name;
    }
}
