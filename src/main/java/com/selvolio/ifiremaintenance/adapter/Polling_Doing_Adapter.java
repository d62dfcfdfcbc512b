/*
 * Renders the inspection items (Polling_index) of one device inside the shared static
 * Polling_Doing.date data, picked by the index given to the constructor, and writes user edits
 * straight back into those items. Each row's editors and radio buttons are tagged with the row
 * position so that the shared listeners can find which item to update, while the zc and yc labels
 * are tagged with the row's ViewHolder so that the click listener can switch that row's controls.
 * getView reapplies every tag and value on each call because rows are recycled. When the last row
 * is bound, an optional listener is told that loading is over.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.polling.Polling_index;
import com.selvolio.ifiremaintenance.module.home.polling.Polling_Doing;
import com.selvolio.ifiremaintenance.view.EditView;

public class Polling_Doing_Adapter extends BaseAdapter {
    /**
     * The tag read here is the row's ViewHolder, set in getView. The setChecked calls also fire
     * oncheckchange, which stores the choice in the item.
     */
    View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewHolder viewholder = (ViewHolder) v.getTag();
            switch (v.getId()) {
                case R.id.zc:
                    viewholder.rb_ones.setChecked(true);
                    viewholder.rb_twos.setChecked(false);
                    viewholder.vis.setVisibility(View.GONE);
                    break;
                case R.id.yc:
                    viewholder.rb_ones.setChecked(false);
                    viewholder.rb_twos.setChecked(true);
                    viewholder.vis.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * Position of the row last touched, taken from the view's tag by the checked-change and input
     * listeners.
     */
    private int position_fs;
    /**
     * A newly checked button stores radio_value 0 for rb_ones or 1 for rb_twos in the item at the
     * tagged position. Uncheck events leave the item unchanged.
     */
    CompoundButton.OnCheckedChangeListener oncheckchange = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            position_fs = (int) buttonView.getTag();
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.rb_ones:
                        getItem(position_fs).radio_value = 0;
                        break;
                    case R.id.rb_twos:
                        getItem(position_fs).radio_value = 1;
                        break;
                }
            }
            // Redraws the list so getView sets ll_selection's visibility from the new radio_value.
            // This also runs on uncheck events.
            notifyDataSetChanged();
        }
    };
    /**
     * Copies edited text into the item at the editor's tagged position. The selection editor's
     * text goes to selection and the item_two_time editor's text goes to input_value. Any other
     * view id is ignored.
     */
    EditView.OnInputChangeListenner input = new EditView.OnInputChangeListenner() {

        @Override
        public void inputchange(View v, String edit) {
            v.requestFocus();
            position_fs = (int) v.getTag();
            switch (v.getId()) {
                case R.id.selection:
                    getItem(position_fs).selection = edit;
                    break;
                case R.id.item_two_time:
                    getItem(position_fs).input_value = edit;
                    break;
                default:
                    break;
            }
        }
    };
    private OnLoadOverListenner overlistenner;
    /**
     * Index into Polling_Doing.date.table.devices of the device whose indexs list this adapter
     * shows.
     */
    private int praentposition;
    /**
     * Returning false leaves the touch unconsumed, so the editors still handle it as usual.
     */
    private View.OnTouchListener ontouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    public Polling_Doing_Adapter(int po) {
        praentposition = po;
    }

    /**
     * Counts the device's indexs list and returns 0 when the list is null. The count is read from
     * the static data on each call, so changes there show up on the next refresh.
     */
    public int getCount() {
        return Polling_Doing.date.table.devices.get(praentposition).indexs != null ? Polling_Doing.date.table.devices
                .get(praentposition).indexs.size() : 0;
    }

    /**
     * Items come live from the shared static data, so edits made through getItem change that data
     * directly.
     */
    public Polling_index getItem(int position) {
        return Polling_Doing.date.table.devices.get(praentposition).indexs
                .get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_polling_doing_list, null);
            viewholder.item_index = (TextView) convertView
                    .findViewById(R.id.item_index);
            viewholder.zc = (TextView) convertView.findViewById(R.id.zc);
            viewholder.yc = (TextView) convertView.findViewById(R.id.yc);
            viewholder.item_two_date = (TextView) convertView
                    .findViewById(R.id.item_two_date);
            viewholder.item_index_two = (TextView) convertView
                    .findViewById(R.id.item_index_two);
            viewholder.item_two_time = (EditView) convertView
                    .findViewById(R.id.item_two_time);
            viewholder.step_one = (LinearLayout) convertView
                    .findViewById(R.id.step_one);
            viewholder.step_two = (LinearLayout) convertView
                    .findViewById(R.id.step_two);
            viewholder.rb_ones = (RadioButton) convertView
                    .findViewById(R.id.rb_ones);
            viewholder.rb_twos = (RadioButton) convertView
                    .findViewById(R.id.rb_twos);
            viewholder.selection = (EditView) convertView
                    .findViewById(R.id.selection);
            viewholder.ll_selection = (LinearLayout) convertView
                    .findViewById(R.id.ll_selection);
            // vis is kept as a plain View. Only its visibility is switched, by the zc/yc click
            // listener.
            viewholder.vis = convertView.findViewById(R.id.vis);
            // The listeners are attached only when a row is inflated, because they are shared
            // objects that read the position from each view's tag.
            viewholder.item_two_time.setOninputchangelistenner(input);
            viewholder.selection.setOninputchangelistenner(input);
            viewholder.item_two_time.setOnTouchListener(ontouch);
            viewholder.selection.setOnTouchListener(ontouch);
            viewholder.selection.requestFocus();
            convertView.setTag(viewholder);

        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Tags are reset on every bind because a recycled row may now show a different position,
        // and the listeners rely on them.
        viewholder.item_two_time.setTag(position);
        viewholder.selection.setTag(position);
        viewholder.rb_ones.setTag(position);
        viewholder.rb_twos.setTag(position);
        // These listeners are set before the setChecked calls below, so restoring a row's radio
        // state also fires oncheckchange for that row's position.
        viewholder.rb_ones.setOnCheckedChangeListener(oncheckchange);
        viewholder.rb_twos.setOnCheckedChangeListener(oncheckchange);
        viewholder.item_two_time.setText(getItem(position).input_value);
        viewholder.item_index.setText(getItem(position).item_title);
        viewholder.selection.setText(getItem(position).selection);
        viewholder.item_index_two.setText(getItem(position).item_title);
        viewholder.item_two_date
                .setText(getItem(position).maintain_unit);
        viewholder.zc.setOnClickListener(onclick);
        viewholder.yc.setOnClickListener(onclick);
        // radio_value 1 checks rb_twos and shows ll_selection. Any other value, for example 0,
        // checks rb_ones and hides ll_selection.
        if (getItem(position).radio_value == 1) {
            viewholder.rb_twos.setChecked(true);
            viewholder.ll_selection.setVisibility(View.VISIBLE);
        } else {
            viewholder.rb_ones.setChecked(true);
            viewholder.ll_selection.setVisibility(View.GONE);
        }
        // These tags hold the ViewHolder rather than a position, because the click listener
        // changes this row's controls directly.
        viewholder.zc.setTag(viewholder);
        viewholder.yc.setTag(viewholder);

        // select_type 1 shows step_two and 2 shows step_one. Other values hide both.
        switch (getItem(position).select_type) {
            case 1:
                viewholder.step_one.setVisibility(View.GONE);
                viewholder.step_two.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewholder.step_one.setVisibility(View.VISIBLE);
                viewholder.step_two.setVisibility(View.GONE);
                break;
            default:
                viewholder.step_one.setVisibility(View.GONE);
                viewholder.step_two.setVisibility(View.GONE);
                break;
        }
        // For example, with 5 items loadover fires when position 4 is bound. It fires again each
        // time that last row is redrawn.
        if (position == getCount() - 1 && overlistenner != null) {
            overlistenner.loadover();
        }
        return convertView;
    }

    public void setOverlistenner(OnLoadOverListenner overlistenner) {
        this.overlistenner = overlistenner;
    }

    class ViewHolder {
        public TextView item_index;
        public TextView zc;
        public TextView yc;
        public TextView item_two_date;
        public TextView item_index_two;
        public EditView item_two_time;
        public LinearLayout step_one;
        public LinearLayout step_two;
        public LinearLayout remake_seletion;
        public EditView selection;
        public RadioButton rb_ones;
        public RadioButton rb_twos;
        public LinearLayout ll_selection;
        private View vis;
    }

    /**
     * Callback invoked from getView when the last row has been bound.
     */
    public interface OnLoadOverListenner {
        public void loadover();
    }

}
