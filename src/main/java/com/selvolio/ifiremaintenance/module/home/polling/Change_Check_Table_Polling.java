/*
 * Lets the user fill in the inspection items for one device of the shared table in
 * Polling_Doing.date, attach up to three photos, and store the result as an offline request on
 * that device. On creation it reads the device position and inspection time from the bundle, binds
 * Polling_Doing_Adapter for that device and reloads any photo paths from an earlier saved request.
 * Image slots 1–3 start the camera with request codes 1–3 or the gallery with codes 4–6.
 * onActivityResult compresses the chosen picture into /yjkjpic and records its path in filepaths.
 * Submit checks the text items, rebuilds the device's Request_OffLine parameters, then finishes
 * and marks the device done.
 */
package com.selvolio.ifiremaintenance.module.home.polling;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.Polling_Doing_Adapter;
import com.selvolio.ifiremaintenance.adapter.Polling_index_Adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.Parameter;
import com.selvolio.ifiremaintenance.bean.Polling_List_info_bean;
import com.selvolio.ifiremaintenance.bean.Polling_Table_Pointinfo;
import com.selvolio.ifiremaintenance.bean.Request_OffLine;
import com.selvolio.ifiremaintenance.bean.polling.DoPoling_log;
import com.selvolio.ifiremaintenance.bean.polling.Polling_index;
import com.selvolio.ifiremaintenance.dialog.ImageChooseDialog;
import com.selvolio.ifiremaintenance.dialog.Polling_Adddevices_Dialog;
import com.selvolio.ifiremaintenance.util.Asset;
import com.selvolio.ifiremaintenance.util.ContentProvider_FilePath;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;
import com.selvolio.ifiremaintenance.view.AllListView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @packagename: com.selvolio.ifiremaintenance.module.home.polling
 * @describe: 修改巡检表的类
 */
public class Change_Check_Table_Polling extends BaseFragmentActivity {
    /**
     * Every chooser and camera launch overwrites this intent.
     */
    Intent intent;
    private ScrollView scl_view;
    private TextView change_check_table_name;
    LinearLayout ll3;
    private AllListView  change_lv_pollingdevices; //巡检表的各项内容
    private ImageView exception_image1, exception_image2, exception_image3;//照片
    /**
     * Folder where the camera app writes the full-size capture before it is compressed into
     * storagestate.
     */
    private static String storagestates = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yjkj/temp/";
    /**
     * Slots 0–2 hold the files for images 1–3, and null means the slot has no picture. Submit adds
     * each non-null slot, in index order, as a file[] parameter.
     */
    private File[] filepaths = new File[3];
    /**
     * Camera target between launching capture and onActivityResult. It is saved in
     * onSaveInstanceState so the path survives if the activity is recreated while the camera is
     * open.
     */
    File Photofile;//照片文件
    /**
     * Number of image slots already opened (1 to 3). onClick uses it so each placeholder drawable
     * is set only the first time its slot opens.
     */
    private int number = 1;
    Button sumbit_devices_index; //提交巡检项
    /**
     * Index into Polling_Doing.date.table.devices, and every read and write in this screen goes
     * through that device.
     */
    int position; //设备在列表中的位置
    /**
     * Used both as the inspection_time parameter and as the key for finding an existing
     * DoPoling_log.
     */
    private long time;
    /**
     * Directory for compressed copies, created in onCreateActivity if it is absent.
     */
    private File storagestate;
    private String parameter_values;
    private Request_OffLine requet;
    Polling_List_info_bean repair_respone;
    ParamStringResquest repairrequest;
    Polling_Doing_Adapter polling_doing_adapter;
    Polling_Adddevices_Dialog polling_adddevices_dialog;
    Polling_Table_Pointinfo polling_table_pointinfo;
    Polling_index_Adapter polling_index_adapter;
    ImageChooseDialog imagechoosedialog;
    ImageLoader loader = ImageLoader.getInstance();

    /**
     * 列表加载完成后滚动到顶部
     */
    Polling_Doing_Adapter.OnLoadOverListenner overlistenner = new Polling_Doing_Adapter.OnLoadOverListenner() {
        @Override
        public void loadover() {
            // The 10 ms post lets the pending list layout run before scrolling to the top.
            scl_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scl_view.fullScroll(ScrollView.FOCUS_UP);
                }
            }, 10);
        }
    };
    /**
     * 选择图片监听
     */
    ImageChooseDialog.ChooseImageListenner listenner = new ImageChooseDialog.ChooseImageListenner() {
        @Override
        public void getImageFile(int tag) {
            // Gallery tags 1–3 map to request codes 4–6. For example, tag 2 starts code 5, which
            // fills filepaths[1] and exception_image2.
            switch (tag) {
                case 1: {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent, "选择文件上传"), 4);
                }
                break;
                case 2: {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent, "选择文件上传"), 5);
                }
                break;

                case 3: {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent, "选择文件上传"), 6);
                }
                break;

            }
        }

        @Override
        public void getPhoto(int tag) {
            // Camera tags 1–3 map to request codes 1–3. Each creates a new timestamped file name,
            // but Photofile keeps only the latest, so only one capture can be pending at a time.
            switch (tag) {
                case 1: {/**照相*/
                    intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    Photofile = new File(storagestates
                            + System.currentTimeMillis() + ".jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Photofile));
                    startActivityForResult(intent, 1);
                }
                break;
                case 2: {
                    intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    Photofile = new File(storagestates
                            + System.currentTimeMillis() + ".jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Photofile));
                    startActivityForResult(intent, 2);

                }
                break;
                case 3: {
                    intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    Photofile = new File(storagestates
                            + System.currentTimeMillis() + ".jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Photofile));
                    startActivityForResult(intent, 3);
                }


                break;
            }

        }
    };

    /**
     * 网络操作
     */
    Response.Listener<String> mListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // success 1 takes no action. Both -1 and any other code toast the server message and
            // pass the code to UserLoader.TurnToLogin. The progress dialog is dismissed in every
            // branch.
            repair_respone = IFireApplication.gson.fromJson(response, Polling_List_info_bean.class);
            if (repair_respone.success == 1) {

            } else if (repair_respone.success == -1) {
                toast(repair_respone.message);
                UserLoader.TurnToLogin(repair_respone.success,
                        Change_Check_Table_Polling.this);
            } else {
                toast(repair_respone.message);
                UserLoader.TurnToLogin(repair_respone.success,
                        Change_Check_Table_Polling.this);
            }

            dismissProgressDialog();
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Network failures only close the dialog and show a toast; nothing is retried.
            dismissProgressDialog();
            toast("请检查网络");
        }
    };

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_check_table);
        // Compressed images are written here, so the directory must exist before any
        // onActivityResult.
        storagestate = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/yjkjpic");
        if (!storagestate.exists() && !storagestate.isDirectory()) {
            storagestate.mkdirs();
        }
        change_lv_pollingdevices = (AllListView) findViewById(R.id.doing_list);
        change_check_table_name = (TextView) findViewById(R.id.change_check_table_name);
        exception_image1 = (ImageView) findViewById(R.id.exception_image1);
        exception_image2 = (ImageView) findViewById(R.id.exception_image2);
        exception_image3 = (ImageView) findViewById(R.id.exception_image3);
        sumbit_devices_index = (Button) findViewById(R.id.sumbit_devices_index);
        scl_view = (ScrollView) findViewById(R.id.scl_view);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        // Both values come from the starting bundle; position selects the device and time tags the
        // record.
        position = getbundle().getInt("position");
        time = getbundle().getLong("time");
        /**巡检项*/
        polling_doing_adapter = new Polling_Doing_Adapter(position);
        polling_doing_adapter.setOverlistenner(overlistenner);
        change_lv_pollingdevices.setAdapter(polling_doing_adapter);
        change_check_table_name.setText(Polling_Doing.date.table.devices.get(position).maintain_name);
        setOnclick(exception_image1, exception_image2, exception_image3, sumbit_devices_index);
        // The second row and the third image start hidden. getmutivalue reveals them when saved
        // photos exist, and tapping the second image also reveals them.
        ll3.setVisibility(View.INVISIBLE);
        exception_image3.setVisibility(View.INVISIBLE);
        getmutivalue();
        // Restores the pending camera file after recreation so the result for codes 1–3 can still
        // find it.
        if (savedInstanceState != null && savedInstanceState.getString("Photofile") != null) {
            Photofile = new File(savedInstanceState.getString("Photofile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (Photofile != null) {
            outState.putString("Photofile", Photofile.getAbsolutePath());
        }
    }

    /**
     * 方法说明:显示已保存记录中的图片*
     */
    private void getmutivalue() {
        // Counts collected file parameters, which fill filepaths in the order they appear in
        // Parameters.
        int filrdsor = 0;
        requet = Polling_Doing.date.table.devices.get(position).offilen;
        // A device that was never submitted has no offline request, so all slots stay empty.
        if (requet==null||requet.Parameters==null) {
            return;
        }
        for (int i = 0; i < requet.Parameters.size(); i++) {
            // Only type 1 parameters are files; submit adds every other parameter with type 0.
            if (requet.Parameters.get(i).parameter_type == 1) {
                parameter_values = requet.Parameters.get(i).parameter_values;
                if (parameter_values != null) {
                    File file=new File(parameter_values);
                    filepaths[filrdsor] =file;
                   filrdsor++;
                }
            }

        }
        // Saved files are packed into the first slots in order. For example, if only slot 2 was
        // saved, its file reloads as filepaths[0] and shows in exception_image1. Two files show
        // image 1 and image 2, reveal ll3 and set number to 2, while image 3 stays hidden.
        for (int i = 0; i < filrdsor; i++) {
            switch (i) {
                case 0:
                    loader.displayImage("file:///" + filepaths[i].getAbsolutePath(), exception_image1, IFireApplication.options);
                    break;
                case 1:
                    loader.displayImage("file:///" + filepaths[i].getAbsolutePath(), exception_image2, IFireApplication.options);
                    ll3.setVisibility(View.VISIBLE);
                    number = 2;
                    break;

                case 2:
                    exception_image3.setVisibility(View.VISIBLE);
                    loader.displayImage("file:///" + filepaths[i].getAbsolutePath(), exception_image3, IFireApplication.options);
                    number = 3;
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exception_image1: {
                imagechoosedialog = new ImageChooseDialog(this, 1, listenner);
                imagechoosedialog.show();
            }
            break;
            // The first tap here (number 1) turns image 2 into the placeholder, moves number to 2,
            // and shows the third slot so a further photo can be added.
            case R.id.exception_image2: {
                imagechoosedialog = new ImageChooseDialog(this, 2, listenner);
                imagechoosedialog.show();
                if (number == 1) {
                    exception_image2.setImageDrawable(getResources()
                            .getDrawable(R.drawable.up_image));
                    number = 2;
                }
                ll3.setVisibility(View.VISIBLE);
                exception_image3.setVisibility(View.VISIBLE);

            }
            break;

            case R.id.exception_image3: {
                imagechoosedialog = new ImageChooseDialog(this, 3, listenner);
                imagechoosedialog.show();
                // Sets the third placeholder only once, when moving from two open slots to three.
                if (number == 2) {
                    exception_image3.setImageDrawable(getResources()
                            .getDrawable(R.drawable.up_image));
                    number = 3;
                }
            }
            break;

            case R.id.sumbit_devices_index: {
                // Each text item (select_type 1) must have a non-empty input_value. The first
                // empty one shows a toast and returns before any stored data is touched.
                for (Polling_index work : Polling_Doing.date.table.devices.get(position).indexs) {
                    if (work.select_type == 1) {
                        if (work.input_value == null || work.input_value.equals("")) {
                            toast("请填写巡检情况");
                            return;
                        }
                    }
                }
                // Deletes any stored log for this inspection time and device before the record is
                // rebuilt.
                DoPoling_log polling_log = DoPoling_log.getpolling_log(time, Polling_Doing.date.table.devices.get(position).id);
                if (polling_log != null) {
                    polling_log.deleteone();
                }
                // A fresh Request_OffLine replaces any earlier one, so submitting again overwrites
                // the previous values instead of adding to them.
                Polling_Doing.date.table.devices.get(position).offilen = new Request_OffLine();
                Polling_Doing.date.table.devices.get(position).offilen.request_url = BaseUrl.addrecord;
                Polling_Doing.date.table.devices.get(position).offilen.request_type = "巡检";
                Polling_Doing.date.table.devices.get(position).offilen.building_name = "";
                Polling_Doing.date.table.devices.get(position).offilen.date = System.currentTimeMillis();
                Polling_Doing.date.table.devices.get(position).offilen.Parameters = new ArrayList<>();
                // Becomes true if any radio item (select_type 2) has radio_value 1, and this
                // decides the status parameter below.
                boolean isexption = false;
                JSONArray jsonwork = new JSONArray();
                // Every item gets work_id, select_type, maintain_unit and remark (taken from
                // selection). Text items add standard_1 and radio items add radio_value. If put
                // throws a JSONException, that item is left out of the array because jsonwork.put
                // is skipped.
                for (Polling_index work : Polling_Doing.date.table.devices.get(position).indexs) {
                    JSONObject jsonobject = new JSONObject();
                    try {
                        jsonobject.put("work_id", work.id);
                        jsonobject.put("select_type", work.select_type);
                        jsonobject.put("maintain_unit", work.maintain_unit);
                        jsonobject.put("remark", work.selection);

                        if (work.select_type == 1) {
                            jsonobject.put("standard_1", work.input_value);
                        } else if (work.select_type == 2) {
                            jsonobject.put("radio_value", work.radio_value);
                            if (work.radio_value==1){
                                isexption=true;
                            }
                        }
                        jsonwork.put(jsonobject);
                    } catch (JSONException e) {

                    }
                }

                // Parameters are added in this order: maintain_work as a JSON string,
                // inspection_time, maintain_id, then nfc_code or qr_code, status, and finally
                // file[] entries. All non-file entries use type 0, which getmutivalue relies on to
                // tell files apart.
                Polling_Doing.date.table.devices.get(position).offilen.Parameters.add(new Parameter(0, "maintain_work", jsonwork.toString()));
                Polling_Doing.date.table.devices.get(position).offilen.Parameters.add(new Parameter(0, "inspection_time", time + ""));
                Polling_Doing.date.table.devices.get(position).offilen.Parameters.add(new Parameter(0, "maintain_id", Polling_Doing.date.table.devices.get(position).id+""));
                // scanornfc 0 sends the NFC code from Polling_Doing.date, and any other value
                // sends the QR code.
                if (DoPolling_SacnNFC.scanornfc == 0) {
                    Polling_Doing.date.table.devices.get(position).offilen.Parameters.add(new Parameter(0, "nfc_code", Polling_Doing.date.nfc_code));
                } else {
                    Polling_Doing.date.table.devices.get(position).offilen.Parameters.add(new Parameter(0, "qr_code", Polling_Doing.date.qr_code));
                }
                if (isexption) {
                    // With one radio item at 1, status becomes "1"; with every radio item at
                    // another value, or no radio items, it becomes "0".
                    Polling_Doing.date.table.devices.get(position).offilen.Parameters.add(new Parameter(0, "status", "1"));
                }else{
                    Polling_Doing.date.table.devices.get(position).offilen.Parameters.add(new Parameter(0, "status", "0"));
                }
                // Slots are added in index order, and empty slots are skipped.
                for (File file : filepaths) {
                    if (file != null) {
                        Polling_Doing.date.table.devices.get(position).offilen.Parameters.add(new Parameter(1, "file[]", file.getAbsolutePath()));
                    }
                }
                // finish() does not stop this method, so overs is still set. No request is sent
                // here; the record only stays on the shared device object.
                finish();
                Polling_Doing.date.table.devices.get(position).overs = true;

            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled camera or gallery leaves the slot as it was.
        // Codes 1–3 read Photofile, and codes 4–6 turn the returned URI into a file.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    exception_image1.setVisibility(View.VISIBLE);
                    // The uncompressed capture is shown first. Asset.bitmap2file then writes a
                    // copy with argument 80 to /yjkjpic under the same name, so "<millis>.jpg" in
                    // the temp folder becomes /yjkjpic/<millis>.jpg.
                    loader.displayImage("file:///" + Photofile.getAbsolutePath(), exception_image1,
                            IFireApplication.options);

                    String newfilepath = Asset.bitmap2file(Photofile.getAbsolutePath(), 80, storagestate + "/" + Photofile.getName(), false);
                    if (newfilepath != null) {
                        // Only when compression returns a path does the slot point at the copy;
                        // otherwise it keeps the original capture.
                        Photofile = new File(newfilepath);

                    }
                    filepaths[0] = Photofile;
                }
                break;
                case 2: {
                    exception_image2.setVisibility(View.VISIBLE);
                    loader.displayImage("file:///" + Photofile.getAbsolutePath(), exception_image2,
                            IFireApplication.options);
                    String newfilepath = Asset.bitmap2file(Photofile.getAbsolutePath(), 80, storagestate + "/" + Photofile.getName(), false);
                    if (newfilepath != null) {
                        Photofile = new File(newfilepath);
                    }
                    // Slot index is the request code minus one: code 2 fills filepaths[1].
                    filepaths[1] = Photofile;
                }
                break;
                case 3: {
                    exception_image3.setVisibility(View.VISIBLE);
                    loader.displayImage("file:///" + Photofile.getAbsolutePath(), exception_image3,
                            IFireApplication.options);
                    String newfilepath = Asset.bitmap2file(Photofile.getAbsolutePath(), 80, storagestate + "/" + Photofile.getName(), false);
                    if (newfilepath != null) {
                        Photofile = new File(newfilepath);
                    }
                    filepaths[2] = Photofile;
                }
                break;
                case 4: {

                    // ContentProvider_FilePath may return null, and in that case the slot and its
                    // image stay unchanged.
                    File file = ContentProvider_FilePath.getFilePath(this, data.getData());
                    if (file != null) {
                        exception_image1.setVisibility(View.VISIBLE);
                        loader.displayImage("file:///" + file.getAbsolutePath(), exception_image1,
                                IFireApplication.options);
                        // Gallery picks are compressed to /yjkjpic under their original file name,
                        // with the original file used if compression returns null.
                        String newfilepath = Asset.bitmap2file(file.getAbsolutePath(), 80, storagestate + "/" + file.getName(), false);
                        if (newfilepath != null) {
                            file = new File(newfilepath);
                        }
                        filepaths[0] = file;
                    }
                }
                break;
                case 5: {
                    File file = ContentProvider_FilePath.getFilePath(this, data.getData());
                    if (file != null) {
                        exception_image2.setVisibility(View.VISIBLE);
                        loader.displayImage("file:///" + file.getAbsolutePath(), exception_image2,
                                IFireApplication.options);
                        String newfilepath = Asset.bitmap2file(file.getAbsolutePath(), 80, storagestate + "/" + file.getName(), false);
                        if (newfilepath != null) {
                            file = new File(newfilepath);
                        }
                        filepaths[1] = file;
                    }
                }
                break;
                case 6: {
                    File file = ContentProvider_FilePath.getFilePath(this, data.getData());
                    if (file != null) {
                        exception_image3.setVisibility(View.VISIBLE);
                        loader.displayImage("file:///" + file.getAbsolutePath(), exception_image3,
                                IFireApplication.options);
                        String newfilepath = Asset.bitmap2file(file.getAbsolutePath(), 80, storagestate + "/" + file.getName(), false);
                        if (newfilepath != null) {
                            file = new File(newfilepath);
                        }
                        // Request code 6 fills the third slot: code minus four gives index 2.
                        filepaths[2] = file;
                    }
                }
                break;
            }
        }
        // The superclass call runs last for every request code, including codes this switch does
        // not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
