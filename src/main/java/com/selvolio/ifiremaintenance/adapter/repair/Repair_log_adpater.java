/*
 * Builds the rows of a repair log shown as a vertical timeline. Each row's text depends on the
 * entry's status, and the timeline lines and marker depend on whether the row is first, last or in
 * between. Up to three photos are loaded asynchronously by Universal Image Loader. Each photo view
 * carries its URL in its tag, so one shared click listener can open PhotoActivity with the photo
 * that was tapped.
 */
package com.selvolio.ifiremaintenance.adapter.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.repair.Repair_log;
import com.selvolio.ifiremaintenance.module.Photo.PhotoActivity;
import com.selvolio.ifiremaintenance.view.DashedLine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Repair_log_adpater extends YJBaseAdapter<Repair_log> {
    public SimpleDateFormat sdftime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    /**
     * This is the library's singleton, which must be initialised with a configuration before the
     * first displayImage call.
     */
    private ImageLoader loader = ImageLoader.getInstance();
    /**
     * Loading, empty-URI and failure states all use the same placeholder drawable. Images are
     * cached in memory and on disk and rotated according to their EXIF data. They are decoded as
     * RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.imageloading)
            .showImageForEmptyUri(R.drawable.imageloading)
            .showImageOnFail(R.drawable.imageloading)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * These fields are shared across clicks, and each click replaces both with fresh instances
     * before starting the activity.
     */
    Bundle bundle;
    Intent intent;
    // Opens the tapped image (URL kept in the view's tag) in PhotoActivity
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = (String) v.getTag();
            bundle = new Bundle();
            // The URL travels inside a nested Bundle stored under the extra key "bundle", so the
            // receiving activity has to read that bundle first and then "url" from it.
            bundle.putString("url", url);
            intent = new Intent(v.getContext(), PhotoActivity.class);
            intent.putExtra("bundle", bundle);
            v.getContext().startActivity(intent);
        }
    };

    public Repair_log_adpater(List<Repair_log> list) {
        super(list);
    }

    /**
     * layout_image wraps the photo strip, and the whole strip is hidden when the first photo is
     * absent.
     */
    class HolderView {
        public TextView describe;
        public ImageView img_url_1;
        public ImageView img_url_2;
        public ImageView img_url_3;
        public DashedLine timeaxis_up;
        public ImageView state_image;
        public DashedLine timeaxis_down;
        public LinearLayout layout_image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repairlog, null);
            holderView.describe = (TextView) convertView.findViewById(R.id.describe);
            holderView.img_url_1 = (ImageView) convertView.findViewById(R.id.img_url_1);
            holderView.img_url_2 = (ImageView) convertView.findViewById(R.id.img_url_2);
            holderView.img_url_3 = (ImageView) convertView.findViewById(R.id.img_url_3);
            holderView.timeaxis_up = (DashedLine) convertView.findViewById(R.id.timeaxis_up);
            holderView.state_image = (ImageView) convertView.findViewById(R.id.state_image);
            holderView.timeaxis_down = (DashedLine) convertView.findViewById(R.id.timeaxis_down);
            holderView.layout_image = (LinearLayout) convertView.findViewById(R.id.layout_image);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // Status 1 shows only the adding user's name with a fixed suffix. Statuses 2 and 4 put the
        // formatted time and a CRLF line break before the name and its suffix. Status 3 shows the
        // time plus the entry's describe text, or a fixed fallback text when describe is null or
        // empty.
        switch (getItem(position).status) {
            case 1:
                holderView.describe.setText(getItem(position).add_user_name + "提交报修");
                break;
            case 2:
                holderView.describe.setText(sdftime.format(new Date(getItem(position).created_at * 1000L)) + "\r\n" + getItem(position).add_user_name + "确认报修");
                break;
            case 3:
                if (getItem(position).describe != null && getItem(position).describe.length() != 0) {
                    holderView.describe.setText(sdftime.format(new Date(getItem(position).created_at * 1000L)) + "\r\n" + getItem(position).describe);
                } else {
                    holderView.describe.setText(sdftime.format(new Date(getItem(position).created_at * 1000L)) + "\r\n" + "已维修");
                }
                break;
            case 4:
                holderView.describe.setText(sdftime.format(new Date(getItem(position).created_at * 1000L)) + "\r\n" + getItem(position).add_user_name + "确认完成");
                break;
        }

        // Time axis: first entry has no upper line, last entry has no lower line and a blue marker
        if (position == 0) {
            // INVISIBLE rather than GONE keeps the line's space in the layout.
            holderView.timeaxis_up.setVisibility(View.INVISIBLE);
            // A single entry is both first and last, so it hides the lower line too and takes the
            // blue marker. For example, getCount() of 1 gives INVISIBLE and blue, while 3 gives
            // VISIBLE and gray for the first row.
            holderView.timeaxis_down.setVisibility(getCount() == 1 ? View.INVISIBLE : View.VISIBLE);
            holderView.state_image.setImageResource(getCount() == 1 ? R.drawable.blue_ture_info : R.drawable.gray_ture_info);
        } else if (position == getCount() - 1) {
            holderView.state_image.setImageResource(R.drawable.blue_ture_info);
            holderView.timeaxis_up.setVisibility(View.VISIBLE);
            holderView.timeaxis_down.setVisibility(View.INVISIBLE);
        } else {
            holderView.state_image.setImageResource(R.drawable.gray_ture_info);
            holderView.timeaxis_up.setVisibility(View.VISIBLE);
            holderView.timeaxis_down.setVisibility(View.VISIBLE);
        }

        // Only img_url_1 controls the whole photo strip: when it is null the strip is GONE
        // whatever the other two URLs hold. Each shown image gets its URL as its tag so the shared
        // listener can read it.
        if (getItem(position).img_url_1 != null) {

            holderView.layout_image.setVisibility(View.VISIBLE);

            holderView.img_url_1.setTag(getItem(position).img_url_1);
            holderView.img_url_1.setOnClickListener(onclick);
            loader.displayImage(getItem(position).img_url_1, holderView.img_url_1, options);
        } else {
            holderView.layout_image.setVisibility(View.GONE);
        }
        // A missing second or third image becomes INVISIBLE, not GONE, so the remaining slots keep
        // their positions in the strip.
        if (getItem(position).img_url_2 != null) {
            holderView.img_url_2.setVisibility(View.VISIBLE);

            holderView.img_url_2.setTag(getItem(position).img_url_2);
            holderView.img_url_2.setOnClickListener(onclick);
            loader.displayImage(getItem(position).img_url_2, holderView.img_url_2, options);
        } else {
            holderView.img_url_2.setVisibility(View.INVISIBLE);
        }
        if (getItem(position).img_url_3 != null) {
            holderView.img_url_3.setVisibility(View.VISIBLE);

            holderView.img_url_3.setTag(getItem(position).img_url_3);
            holderView.img_url_3.setOnClickListener(onclick);

            loader.displayImage(getItem(position).img_url_3, holderView.img_url_3, options);
        } else {
            holderView.img_url_3.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }
}
