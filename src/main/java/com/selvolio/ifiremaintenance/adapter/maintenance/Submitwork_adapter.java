/*
 * Builds the expandable checklist for submitting maintenance work: groups are Maintenance_Equip
 * entries, and children are the Standard_Equip_work items in each group's equipworks list. A child
 * shows either a text field (result_type 1) or a yes/no radio pair. User edits are written
 * straight back into the child objects, so the list itself holds the answers. On every bind each
 * child holder records its group and child positions, which the shared check listener and the
 * holder's own TextWatcher use to find the item to update.
 */
package com.selvolio.ifiremaintenance.adapter.maintenance;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.maintenance.Maintenance_Equip;
import com.selvolio.ifiremaintenance.bean.maintenance.Standard_Equip_work;

import java.util.List;

public class Submitwork_adapter extends BaseExpandableListAdapter {

    /**
     * Groups are read from this list by reference, so writes made through getChild change the
     * objects the caller passed in.
     */
    private List<Maintenance_Equip> works;

    public Submitwork_adapter(List<Maintenance_Equip> works) {
        super();
        this.works = works;
    }

    @Override
    public int getGroupCount() {

        return works == null ? 0 : works.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).equipworks.size();
    }

    @Override
    public Maintenance_Equip getGroup(int groupPosition) {
        return works.get(groupPosition);
    }

    @Override
    public Standard_Equip_work getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).equipworks.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids come from equip_id and child ids from the item's id; hasStableIds reports
        // false, so these ids are not promised to stay stable.
        return getGroup(groupPosition).equip_id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).id;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        HolderView_Group holderview_group = null;
        if (convertView == null) {
            holderview_group = new HolderView_Group();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_point,
                    null);
            holderview_group.group_name = (TextView) convertView.findViewById(R.id.group_name);
            holderview_group.line = (View) convertView.findViewById(R.id.line);
            convertView.setTag(holderview_group);

        } else {
            holderview_group = (HolderView_Group) convertView.getTag();
        }

        holderview_group.group_name.setText(getGroup(groupPosition).equip_type_name);
        // The divider line is hidden above the first group and shown for every later one, and it
        // is reset on each bind because group rows are recycled.
        if (groupPosition == 0) {
            holderview_group.line.setVisibility(View.GONE);
        } else {
            holderview_group.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        HolderView_Child holderview_child = null;
        if (convertView == null) {
            holderview_child = new HolderView_Child();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_child_subwork, null);
            holderview_child.equip_name = (TextView) convertView.findViewById(R.id.equip_name);
            holderview_child.radiogroup = (RadioGroup) convertView.findViewById(R.id.radiogroup);
            holderview_child.radio_y = (RadioButton) convertView.findViewById(R.id.radio_y);
            holderview_child.radio_n = (RadioButton) convertView.findViewById(R.id.radio_n);
            holderview_child.layout_input = (LinearLayout) convertView
                    .findViewById(R.id.layout_input);
            holderview_child.inputvalue = (EditText) convertView.findViewById(R.id.inputvalue);
            holderview_child.unit = (TextView) convertView.findViewById(R.id.unit);
            convertView.setTag(holderview_child);
        } else {
            holderview_child = (HolderView_Child) convertView.getTag();
        }
        // title2 is used when it is non-empty; otherwise the row falls back to title1.
        if (getChild(groupPosition, childPosition).title2 != null
                && getChild(groupPosition, childPosition).title2.length() > 0) {
            holderview_child.equip_name.setText(getChild(groupPosition, childPosition).title2);
        } else {
            holderview_child.equip_name.setText(getChild(groupPosition, childPosition).title1);
        }

        // The positions are stored before any setText or setChecked below. A recycled row may
        // already have the watcher or the check listener attached, and those calls fire them, so
        // they must write to the item now shown rather than the row's previous item.
        holderview_child.groupPosition = groupPosition;
        holderview_child.childPosition = childPosition;

        // result_type 1 shows the input field, filled from inputvalues, with its unit and hides
        // the radios; any other value shows the radios preset from check1.
        if (getChild(groupPosition, childPosition).result_type == 1) {
            holderview_child.radiogroup.setVisibility(View.GONE);
            holderview_child.layout_input.setVisibility(View.VISIBLE);
            holderview_child.inputvalue
                    .setText(getChild(groupPosition, childPosition).inputvalues);
            holderview_child.inputvalue.addTextChangedListener(holderview_child.watcher);
            holderview_child.unit.setText(getChild(groupPosition, childPosition).result_unit);

        } else {
            // Exactly one radio ends up checked: radio_y mirrors check1 and radio_n shows its
            // inverse.
            holderview_child.radio_y.setChecked(getChild(groupPosition, childPosition).check1);
            holderview_child.radio_n.setChecked(!getChild(groupPosition, childPosition).check1);
            // The holder goes into radio_y's tag so the shared listener can find the positions of
            // the item this row shows.
            holderview_child.radio_y.setTag(holderview_child);
            holderview_child.radio_y.setOnCheckedChangeListener(onchecklistenner);
            holderview_child.radiogroup.setVisibility(View.VISIBLE);
            holderview_child.layout_input.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 选择事件
     */
    CompoundButton.OnCheckedChangeListener onchecklistenner = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // One listener serves all rows. It reads the holder from the button's tag, then sets
            // check1 to isChecked for radio_y and to the inverse for any other button.
            HolderView_Child holderview = (HolderView_Child) buttonView.getTag();
            if (buttonView.getId() == R.id.radio_y) {
                getChild(holderview.groupPosition, holderview.childPosition).check1 = isChecked;
            } else {
                getChild(holderview.groupPosition, holderview.childPosition).check1 = !isChecked;
            }

        }
    };

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Children are not selectable; input happens through the text field and radios inside the
        // row.
        return false;
    }

    class HolderView_Group {
        public TextView group_name;
        public View line;
    }

    /**
     * groupPosition and childPosition are rewritten on each bind, and the watcher belongs to this
     * holder, so it always reads the current pair.
     */
    class HolderView_Child {
        public TextView equip_name, unit;
        public RadioGroup radiogroup;
        public RadioButton radio_y, radio_n;
        public int groupPosition;
        public int childPosition;
        public EditText inputvalue;
        public LinearLayout layout_input;

        public TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw text is stored, so an emptied field becomes an empty string rather than
                // null.
                getChild(groupPosition, childPosition).inputvalues = s.toString();
            }
        };

    }

}
