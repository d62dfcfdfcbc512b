/*
 * Settings hub whose rows open the data-traffic, function-grid and cache-cleaning screens, refresh
 * repair tasks from the server, or log out. The refresh posts last_time to BaseUrl.repair_all
 * through the shared Volley queue and shows a progress dialog. mListener parses the reply into
 * Repair_Respone, saves it and routes to login when success is -1; errorListener closes the dialog
 * and asks the user to check the network. onResume reloads the image-setting label from
 * IFireApplication.openimage, so a change made in DataTrafficActivity shows on return.
 */
package com.selvolio.ifiremaintenance.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.Repair;
import com.selvolio.ifiremaintenance.bean.Repair_Respone;
import com.selvolio.ifiremaintenance.module.LoginActivity;
import com.selvolio.ifiremaintenance.module.function.Function_Grid_activity;
import com.selvolio.ifiremaintenance.util.DataTraffic;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseFragmentActivity {

    private LinearLayout individuation;
    private LinearLayout datatraffic;
    private LinearLayout update_set;
    private LinearLayout clean_cache_set;
    private Button login_out;
    private TextView openimage;
    private ParamStringResquest tasklistRequest;
    private Map<String, String> mMap;
    private ParamStringResquest repairrequest;
    private static String storagestate = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/yjkj/temp/";

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);

        individuation = (LinearLayout) findViewById(R.id.individuation);
        datatraffic = (LinearLayout) findViewById(R.id.datatraffic);
        openimage = (TextView) findViewById(R.id.openimage);
        update_set = (LinearLayout) findViewById(R.id.update_set);
        clean_cache_set = (LinearLayout) findViewById(R.id.clean_cache_set);
        login_out = (Button) findViewById(R.id.login_out);
        mMap = new HashMap<String, String>();
        setOnclick(individuation, datatraffic, update_set, clean_cache_set,
                login_out);
        DataTraffic.initDataTraffic(this);
    }

    @Override
    protected void onResume() {
        if (IFireApplication.openimage) {
            // Runs on every resume, not only at creation, so the label follows the static flag
            // after returning from a sub-screen.
            openimage.setText("已开启");
        } else {
            openimage.setText("未开启");
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.datatraffic:
                ChangeActivity(Power.base, DataTrafficActivity.class);
                break;
            case R.id.individuation:// 选择功能
                ChangeActivity(Power.base, Function_Grid_activity.class);
                break;
            case R.id.update_set:
                // Appending "" turns whatever getlasttime returns into the string form that the
                // map requires.
                mMap.put("last_time",
                        Repair.getlasttime() + "");
                repairrequest = new ParamStringResquest(BaseUrl.repair_all, mMap,
                        mListener, errorListener);
                // Volley runs the request off the main thread and delivers results on the main
                // thread, so the dialog shown next is already up before either listener can
                // dismiss it.
                IFireApplication.rq.add(repairrequest);
                showProgressDialog("维修任务数据更新中...", null);
                mMap.clear();
                break;
            case R.id.clean_cache_set:
                ChangeActivity(Power.base, CacheClean_activity.class);
                break;
            case R.id.login_out:
                // 抹除数据
                UserLoader.deleteuser(this);
                // 跳转界面
                ChangeActivity(Power.base, LoginActivity.class);
                // The broadcast carries LoginActivity's class name under "activities" for
                // receivers of the exit action.
                gointent = new Intent("com.selvolio.ifiretreasure.exit");
                ArrayList<String> activities = new ArrayList<String>();
                activities.add(LoginActivity.class.getName());
                gointent.putStringArrayListExtra("activities", activities);
                sendBroadcast(gointent);
                break;
            default:
                break;
        }
    }

    Response.Listener<String> mListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Repair_Respone repair_respone = IFireApplication.gson.fromJson(
                    response, Repair_Respone.class);
            // saveall runs before the success check, so the response is stored even when the
            // server reports -1.
            repair_respone.saveall();
            if (repair_respone.success == -1) {
                toast(repair_respone.message);
                UserLoader.TurnToLogin(repair_respone.success, SettingActivity.this);
            }
            // Reached on both branches, so the dialog closes whether or not the user is sent to
            // login.
            dismissProgressDialog();
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProgressDialog();
            toast("请检查网络");
        }
    };

    public boolean delete(String SDPATH, String fileName) {
        // Removes SDPATH/fileName only when it exists and is not a directory; returns true only in
        // that case.
        boolean flag = false;
        File file = new File(SDPATH + "/" + fileName);
        // 路径为文件且不为空则进行删除
        if (file != null && file.exists() && !file.isDirectory()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    // 清空缓存用
    public boolean deleteSDFile(File file) {
        // Same depth-first delete as in the cache screen: children first, then the path itself,
        // returning true whenever the path existed.
        boolean flag = false;
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File files[] = file.listFiles(); // 声明目录下所有的文件 files[];
                for (File f : files) { // 遍历目录下所有的文件
                    deleteSDFile(f); // 把每个文件用这个方法进行迭代
                }
            }
            file.delete();
            flag = true;
        }
        return flag;
    }
}
