/*
 * Collects a remark for a sign-in at a scanned point and queues the sign-in for later upload
 * instead of sending it at once. onCreateActivity captures the opening time in timecur, shows it,
 * and reads the code type and the code from the launching bundle. onClick turns these and the
 * remark into a Request_OffLine record aimed at BaseUrl.sign_in with three parameters. It then
 * saves the record and starts MainActivity.upfilebinder.
 */
package com.selvolio.ifiremaintenance.module.maintenance;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.selvolio.ifiremaintenance.MainActivity;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.Parameter;
import com.selvolio.ifiremaintenance.bean.Request_OffLine;

import java.util.ArrayList;

public class Fill_sign_activity extends BaseFragmentActivity {

    private TextView tv_sign_time;
    private EditText et_remark;
    private Button submit;
    /**
     * Captured once when the screen opens; the time parameter uses this value, not the moment
     * submit is pressed.
     */
    private long timecur;
    private String time;
    private int type;
    private String code;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fillsign);
        tv_sign_time = (TextView) findViewById(R.id.tv_sign_time);
        et_remark = (EditText) findViewById(R.id.et_remark);
        submit = (Button) findViewById(R.id.submit);
        timecur = System.currentTimeMillis();
        time = DateUtils.formatDateTime(this, timecur, DateUtils.FORMAT_SHOW_TIME);
        tv_sign_time.setText("签到时间：" + time);
        // A type of 0 sends the code as nfc_code and any other value as qr_code; getInt yields 0
        // if the key is missing.
        type = getbundle().getInt("type");
        code = getbundle().getString("code");
        if (code == null) {
            finish();
        }


        setOnclick(submit);
        MobclickAgent.onEvent(getApplicationContext(), "signedActivity");
    }

    @Override
    public void onClick(View v) {
        String remark = et_remark.getText().toString();
        switch (v.getId()) {
            case R.id.submit:
                // With an empty remark, submit does nothing: no message is shown and the screen
                // stays open.
                if (remark != null && remark.length() != 0) {
                    Request_OffLine signoffline = new Request_OffLine();
                    // The record's date is the submit time, while the time parameter below is the
                    // opening time, so the two can differ.
                    signoffline.date = System.currentTimeMillis();
                    signoffline.request_type = "签到";
                    signoffline.request_url = BaseUrl.sign_in;
                    signoffline.building_name = "";
                    signoffline.check_name = "";
                    signoffline.Parameters = new ArrayList<Parameter>();
                    Parameter sign_code = null;
                    if (type == 0) {
                        sign_code = new Parameter(0, "nfc_code", code);
                    } else {
                        sign_code = new Parameter(0, "qr_code", code);
                    }
                    signoffline.Parameters.add(sign_code);
                    // Milliseconds are divided by 1000 with integer division; for example, 1234567
                    // becomes "1234".
                    Parameter timeparam = new Parameter(0, "time", timecur / 1000 + "");
                    Parameter remarkparam = new Parameter(0, "remark", remark);
                    signoffline.Parameters.add(timeparam);
                    signoffline.Parameters.add(remarkparam);
                    // The record is saved before the uploader is started, so the stored entry
                    // exists when upfilebinder runs.
                    signoffline.saveone();
                    MainActivity.upfilebinder.start();
                    toast("后台提交中……");
                    finish();
                }

                break;
        }
    }

}
