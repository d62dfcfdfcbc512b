/*
 * Edits one polling-table entry. The user picks a device at depth one, two or three through
 * chained Table_Select_deviceDialog pickers and fills the indicator rows shown by
 * Add_index_Adapter. Submit then validates the entry and hands it back through
 * OnAdddevicesListenner with the caller's position. The radio listener, the picker callback and
 * the submit handler all write polling_list_info_bean. Two counters split the work: devices_level
 * is the depth chosen by the radio buttons and read on submit, while devices_levels records which
 * row opened the current picker so its callback knows which row to fill.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Add_index_Adapter;
import com.selvolio.ifiremaintenance.bean.Polling_table_main_list;
import com.selvolio.ifiremaintenance.bean.Polling_work_list_bean;
import com.selvolio.ifiremaintenance.module.home.polling.Add_PollingDevices;

import java.util.ArrayList;
import java.util.List;

public class Polling_Adddevices_Dialog extends Dialog {
    private ListView add_index;
    private Button submit, add_device_in;
    Toast toast;
    private ImageView back;
    private EditText ed_select_cycle, ed_select_type;
    private TextView change_check_table_name;
    private Add_index_Adapter add_index_adapter;
    private EditText et_polling_name;// 巡检单名称
    private EditText et_polling_name_remark;
    private TextView menue_name_one, menue_name_two, menue_name, add_devices_name, et_devices_name;
    private LinearLayout ll_menue_name_one, ll_et_devices_name, ll_menue_name_two, ll_menue_name;
    private ImageView imageViews;
    /**
     * Depth chosen by the radio buttons, from 1 to 3. Submit reads it to decide which row must
     * hold text and whose id becomes maintain_id.
     */
    private int devices_level = 1;
    private LinearLayout save_polling;
    private Polling_work_list_bean info;
    /**
     * Seeds a new entry's indicator list: getAll makes one work item per element, so a new entry
     * starts with exactly one row.
     */
    String[] cookName = {"sss"};
    private ListView change_lv_pollingdevices;
    /**
     * Set to 1 when the constructor receives an existing entry (edit mode) and otherwise left at
     * 0; in edit mode tapping row one opens no picker.
     */
    private int mode;
    private RadioButton rb_one, rb_two, rb_three;
    /**
     * Row that opened the picker now showing, from 1 to 3. It is set just before the picker is
     * created, and the picker callback switches on it.
     */
    private int devices_levels = 1;
    Table_Select_deviceDialog table_select_devicedialog;
    private String one, two, three;
    private int one_id, two_id, three_id;
    Context context;
    /**
     * Passed only to level-one pickers; levels two and three are scoped by the parent row's id
     * instead.
     */
    long type_id;
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    dismiss();
                    break;
                case R.id.submit:
                    // Every indicator row needs a non-empty title and a non-zero select_type. The
                    // first failing row shows a toast and returns, leaving the dialog open and
                    // sending nothing.
                    for (Polling_work_list_bean work : polling_list_info_bean.work_list) {
                        if (work.item_title == null || work.select_type == 0 || work.item_title.equals("")) {
                            toast.setText("请填写指标内容");
                            toast.show();
                            return;
                        }
                    }
                    // The row checked matches the chosen depth. With depth 2, row two must hold
                    // text and two_id becomes maintain_id, whatever row one holds.
                    switch (devices_level) {
                        case 1:
                            polling_list_info_bean.maintain_name = menue_name_one.getText().toString();
                            if (menue_name_one.getText() == null || menue_name_one.getText().length() < 1) {
                                toast.setText("请选择一级设备");
                                toast.show();
                                return;
                            }
                            polling_list_info_bean.maintain_id = one_id;
                            break;
                        case 2:
                            polling_list_info_bean.maintain_name = menue_name_two.getText().toString();
                            if (menue_name_two.getText() == null || menue_name_two.getText().length() < 1) {
                                toast.setText("请选择二级设备");
                                toast.show();
                                return;
                            }
                            polling_list_info_bean.maintain_id = two_id;
                            break;
                        case 3:
                            polling_list_info_bean.maintain_name = menue_name.getText().toString();
                            if (menue_name.getText() == null || menue_name.getText().length() < 1) {
                                toast.setText("请选择三级设备");
                                toast.show();
                                return;
                            }
                            polling_list_info_bean.maintain_id = three_id;
                            break;
                        default:
                            break;
                    }
                    // position is echoed back unchanged so the caller can tell which of its
                    // entries this result belongs to.
                    if (onadddeviceslistenner != null)
                        onadddeviceslistenner.Getdevices_data(polling_list_info_bean, position);
                    dismiss();
                    break;
                case R.id.ll_et_devices_name:
                    // Opens a level-one picker scoped by type_id; every radio choice hides this
                    // row.
                    table_select_devicedialog = new Table_Select_deviceDialog(context, 1, listenner, type_id);
                    table_select_devicedialog.show();
                    break;
                case R.id.ll_menue_name_one:
                    // In edit mode the level-one device comes from the passed entry and stays
                    // fixed: no picker opens, and only imageViews is hidden.
                    if (mode == 1) {
                        devices_levels = 1;
                        imageViews.setVisibility(View.GONE);

                    } else {
                        devices_levels = 1;
                        table_select_devicedialog = new Table_Select_deviceDialog(context, 1, listenner, type_id);
                        table_select_devicedialog.show();
                    }
                    break;
                case R.id.ll_menue_name_two:
                    // Each picker is keyed by the id picked one level up, so the parent level has
                    // to be chosen first, and the parent's text is used as the gate.
                    devices_levels = 2;
                    // Only the length of row one's text gates this. An empty row one shows a toast
                    // and no picker opens.
                    if (menue_name_one.getText().toString() != null && menue_name_one.getText().toString().length() >= 1) {
                        switch (devices_levels) {
                            case 2:
                                // The level-two picker is scoped by one_id. Picking row one again
                                // later leaves row two's text and two_id as they were until row
                                // two is picked again.
                                table_select_devicedialog = new Table_Select_deviceDialog(context, 2,
                                        one_id, listenner);
                                table_select_devicedialog.show();
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Replaces the shared toast, so later submit messages use this new
                        // instance.
                        toast = Toast.makeText(context, "请先选择一级设备", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
                        toast.show();
                    }
                    break;
                case R.id.ll_menue_name:
                    // Mirrors the level-two branch one step down: row two must hold text, and the
                    // picker is scoped by two_id.
                    devices_levels = 3;
                    if (menue_name_two.getText().toString() != null && menue_name_two.getText().toString().length() >= 1) {
                        switch (devices_levels) {
                            case 3:
                                table_select_devicedialog = new Table_Select_deviceDialog(context, 3,
                                        two_id, listenner);
                                table_select_devicedialog.show();
                                break;
                            default:
                                break;
                        }
                    } else {
                        toast = Toast.makeText(context, "请先选择二级设备", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
                        toast.show();
                    }
                    break;
                case R.id.add_device_in:
                    // Starts Add_PollingDevices from the dialog's context; the dialog is not
                    // dismissed.
                    Intent inten = new Intent(context, Add_PollingDevices.class);
                    context.startActivity(inten);
                    break;
                default:
                    break;
            }
        }
    };
    CompoundButton.OnCheckedChangeListener oncheckchange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking a radio button also fires this listener, so only the newly checked button
            // is acted on.
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.rb_one:
                        // Depth 1 shows only row one, and that row asks for the device itself.
                        devices_level = 1;
                        polling_list_info_bean.level = 1;
                        ll_menue_name_one.setVisibility(View.VISIBLE);
                        menue_name_one.setHint("请选择设备名称");
                        ll_menue_name_two.setVisibility(View.GONE);
                        ll_menue_name.setVisibility(View.GONE);
                        ll_et_devices_name.setVisibility(View.GONE);
                        break;
                    case R.id.rb_two:
                        // Depth 2 makes row one the menu level and row two the device, and hides
                        // row three. Hidden rows keep any text and ids they already had.
                        devices_level = 2;
                        polling_list_info_bean.level = 2;
                        ll_menue_name_one.setVisibility(View.VISIBLE);
                        menue_name_one.setHint("请选择菜单名称");
                        ll_menue_name_two.setVisibility(View.VISIBLE);
                        menue_name_two.setHint("请选择设备名称");
                        ll_menue_name.setVisibility(View.GONE);
                        ll_et_devices_name.setVisibility(View.GONE);
                        break;
                    case R.id.rb_three:
                        // Depth 3 shows all three rows, the first two as menu levels and row three
                        // as the device.
                        devices_level = 3;
                        polling_list_info_bean.level = 3;
                        ll_menue_name_one.setVisibility(View.VISIBLE);
                        menue_name_one.setHint("请选择一级菜单名称");
                        ll_menue_name_two.setVisibility(View.VISIBLE);
                        menue_name_two.setHint("请选择二级菜单名称");
                        ll_menue_name.setVisibility(View.VISIBLE);
                        menue_name.setHint("请选择设备名称");
                        ll_et_devices_name.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * The entry being edited or built. The same object is handed to the listener on submit.
     */
    private Polling_table_main_list polling_list_info_bean;
    private OnAdddevicesListenner onadddeviceslistenner;
    private int position;
    /**
     * Receives each picker's choice; devices_levels decides which row's text and id are filled.
     * For example, tapping row two sets devices_levels to 2, so the chosen name goes to
     * menue_name_two and its id to two_id.
     */
    Table_Select_deviceDialog.Devices_DialogListenner listenner = new Table_Select_deviceDialog.Devices_DialogListenner() {
        @Override
        public void getDecices(String maintain_name, int maintain_id) {
            switch (devices_levels) {
                case 1:
                    one = maintain_name;
                    one_id = maintain_id;
                    menue_name_one.setText(one);
                    // Every level overwrites both name and id, and keeps its own id for the next
                    // level's picker.
                    polling_list_info_bean.maintain_name=maintain_name;
                    polling_list_info_bean.maintain_id=maintain_id;
                    break;
                case 2:
                    two = maintain_name;
                    two_id = maintain_id;
                    menue_name_two.setText(two);
                    polling_list_info_bean.maintain_name=maintain_name;
                    polling_list_info_bean.maintain_id=maintain_id;
                    break;
                case 3:
                    three = maintain_name;
                    three_id = maintain_id;
                    menue_name.setText(three);
                    polling_list_info_bean.maintain_name=maintain_name;
                    polling_list_info_bean.maintain_id=maintain_id;
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Inflates the layout, wires the listeners, then either loads an existing entry or builds a
     * fresh one. The adapter is bound last, so it is built from whichever entry ended up in
     * polling_list_info_bean.
     */
    public Polling_Adddevices_Dialog(Context context, OnAdddevicesListenner onadddeviceslistenner, Polling_table_main_list polling_list_info_bean, int position, long type_id) {
        super(context, R.style.building_Dialog);
        this.context = context;
        this.type_id = type_id;
        this.onadddeviceslistenner = onadddeviceslistenner;
        this.polling_list_info_bean = polling_list_info_bean;
        this.position = position;
        // Created once up front so the setText calls in submit have a toast to reuse before any
        // other branch replaces it.
        toast = Toast.makeText(context, "请先选择一级设备", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
        setContentView(R.layout.dialog_adddevices);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the dialog's text
        // fields; ADJUST_RESIZE below shrinks the window while the keyboard is shown.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        back = (ImageView) findViewById(R.id.back);
        rb_one = (RadioButton) findViewById(R.id.rb_one);
        rb_two = (RadioButton) findViewById(R.id.rb_two);
        rb_three = (RadioButton) findViewById(R.id.rb_three);
        add_index = (ListView) findViewById(R.id.add_index);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        submit = (Button) findViewById(R.id.submit);
        add_device_in = (Button) findViewById(R.id.add_device_in);
        menue_name_one = (TextView) findViewById(R.id.menue_name_one);
        menue_name_two = (TextView) findViewById(R.id.menue_name_two);
        menue_name = (TextView) findViewById(R.id.menue_name);
        add_devices_name = (TextView) findViewById(R.id.add_devices_name);
        et_devices_name = (TextView) findViewById(R.id.et_devices_name);
        ll_menue_name_one = (LinearLayout) findViewById(R.id.ll_menue_name_one);
        ll_menue_name_two = (LinearLayout) findViewById(R.id.ll_menue_name_two);
        imageViews = (ImageView) findViewById(R.id.imageViews);
        ll_menue_name = (LinearLayout) findViewById(R.id.ll_menue_name);
        ll_et_devices_name = (LinearLayout) findViewById(R.id.ll_et_devices_name);
        back.setOnClickListener(onclick);
        submit.setOnClickListener(onclick);
        add_device_in.setOnClickListener(onclick);
        ll_et_devices_name.setOnClickListener(onclick);
        ll_menue_name_one.setOnClickListener(onclick);
        ll_menue_name_two.setOnClickListener(onclick);
        ll_menue_name.setOnClickListener(onclick);
        ll_et_devices_name.setOnClickListener(onclick);
        rb_one.setOnCheckedChangeListener(oncheckchange);
        rb_two.setOnCheckedChangeListener(oncheckchange);
        rb_three.setOnCheckedChangeListener(oncheckchange);
        // A passed entry means edit mode. Its name and id are loaded as the level-one choice, so
        // submitting at depth 1 without picking again keeps the same device.
        if (this.polling_list_info_bean != null) {
            mode = 1;
            add_devices_name.setText(polling_list_info_bean.maintain_name);
            imageViews.setVisibility(View.GONE);
            menue_name_one.setText(this.polling_list_info_bean.maintain_name);
            one_id = this.polling_list_info_bean.maintain_id;

        } else {
            // A new entry gets table_maintain_id -1, level 1 to match the default depth, and one
            // indicator row from getAll.
            this.polling_list_info_bean = new Polling_table_main_list();
            this.polling_list_info_bean.work_list = new ArrayList<Polling_work_list_bean>();
            this.polling_list_info_bean.table_maintain_id = -1;
            this.polling_list_info_bean.work_list.addAll(getAll());
            this.polling_list_info_bean.level = 1;
        }
        add_index_adapter = new Add_index_Adapter(this.polling_list_info_bean.work_list, context);
        add_index.setAdapter(add_index_adapter);
    }

    /**
     * Builds a fresh work item for each cookName element; info ends up holding the last one built.
     */
    public List<Polling_work_list_bean> getAll() {
        List<Polling_work_list_bean> list = new ArrayList<Polling_work_list_bean>();
        for (int i = 0; i < cookName.length; i++) {
            info = new Polling_work_list_bean(cookName[i]);
            list.add(info);
        }
        return list;
    }

    /**
     * Implemented by the caller to receive the finished entry and the position this dialog was
     * constructed with.
     */
    public interface OnAdddevicesListenner {
        public void Getdevices_data(Polling_table_main_list work_list, int position);
    }
}
