/*
 * Runs the login screen, which checks the username and password, posts them with the device serial
 * to the login endpoint through the shared Volley queue, and on success stores the token and
 * session cookies and opens the main screen. A successful login by a different user wipes locally
 * cached maintenance, repair, polling and notification data. The remember checkbox decides whether
 * the credentials are kept in the "userinfo" preferences or cleared. A second path requests an SMS
 * code for a mobile number and disables the code button during a 60-second countdown, driven by a
 * Timer whose ticks post to a Handler on the main thread. The handler must exist before any
 * countdown starts.
 */
package com.selvolio.ifiremaintenance.module;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.umeng.analytics.MobclickAgent;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.MainActivity;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.Actual;
import com.selvolio.ifiremaintenance.bean.BaseResponse;
import com.selvolio.ifiremaintenance.bean.CookieStro;
import com.selvolio.ifiremaintenance.bean.LoginResponse;
import com.selvolio.ifiremaintenance.bean.Repair;
import com.selvolio.ifiremaintenance.bean.User;
import com.selvolio.ifiremaintenance.bean.maintenance.Keep;
import com.selvolio.ifiremaintenance.bean.msgNotification.MsgNotification;
import com.selvolio.ifiremaintenance.bean.polling.Poing_point;
import com.selvolio.ifiremaintenance.bean.polling.Polling_devices;
import com.selvolio.ifiremaintenance.bean.polling.Polling_index;
import com.selvolio.ifiremaintenance.bean.polling.Polling_table;
import com.selvolio.ifiremaintenance.bean.polling.Polling_type;
import com.selvolio.ifiremaintenance.dialog.LoginDialog;
import com.selvolio.ifiremaintenance.module.actual.fragment.ActualFragment;
import com.selvolio.ifiremaintenance.module.actual.fragment.LoadActual;
import com.selvolio.ifiremaintenance.module.function.Function_Grid_activity;
import com.selvolio.ifiremaintenance.module.home.fragment.HomeFragment;
import com.selvolio.ifiremaintenance.side.LeftLayout;
import com.selvolio.ifiremaintenance.util.Format_Validation;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.PermissionUtil;
import com.selvolio.ifiremaintenance.util.UserLoader;
import com.selvolio.ifiremaintenance.view.UserNamePopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.cookie.Cookie;

public class LoginActivity extends BaseFragmentActivity {
    EditText edit_username;
    EditText edit_passwrod;
    EditText edit_mobile;
    EditText edit_verification;
    Button login;
    private CheckBox rememberpassword;
    /**
     * Mirrors the remember checkbox, restored from preferences at start, and is read on a
     * successful login to choose between saving and clearing the credentials.
     */
    private boolean check = false;
    private LinearLayout usernamelayout;
    private LinearLayout rememberlayout;
    private LinearLayout layout_mobile;
    private LinearLayout layout_verification;
    private LoginResponse loginresponse;
    private SharedPreferences userinfo;
    private User user;
    /**
     * One map shared by the login body and the SMS request; each path clears it before filling it.
     */
    private Map<String, String> mMap = new HashMap<>();
    private UserNamePopupWindow usernamepopupwindow;
    /**
     * 获取验证码部分
     **/
    private Button getcode;
    private Timer codetimer;
    private TimerTask codetask;
    /**
     * Captured from the fields at click time and read later by the request's getParams and by the
     * success listener.
     */
    private String mobile, username, password, verification, tempusername;
    private LoginDialog logindialog;
    private SharedPreferences.Editor editor;
    /**
     * 选取手机用户登陆部分
     **/
    private ImageView all_user, why;

    private StringRequest loginrequest;
    private DefaultRetryPolicy retryPolicy;
    private ParamStringResquest smsrequest;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        login = (Button) findViewById(R.id.login);
        getcode = (Button) findViewById(R.id.getcode);
        rememberpassword = (CheckBox) findViewById(R.id.rememberpassword);
        rememberpassword.setOnCheckedChangeListener(checkchange);

        usernamelayout = (LinearLayout) findViewById(R.id.usernamelayout);
        rememberlayout = (LinearLayout) findViewById(R.id.rememberlayout);
        layout_mobile = (LinearLayout) findViewById(R.id.layout_mobile);
        layout_verification = (LinearLayout) findViewById(R.id.layout_verification);

        edit_passwrod = (EditText) findViewById(R.id.password);
        edit_username = (EditText) findViewById(R.id.username);
        edit_mobile = (EditText) findViewById(R.id.mobile);
        edit_verification = (EditText) findViewById(R.id.verification);


        all_user = (ImageView) findViewById(R.id.all_user);
        why = (ImageView) findViewById(R.id.why);

        userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
        editor = userinfo.edit();
        // Prefills the form from what remeberme stored on the last remembered login; empty strings
        // if nothing is stored.
        edit_username.setText(userinfo.getString("username", ""));
        edit_passwrod.setText(userinfo.getString("password", ""));
        check = userinfo.getBoolean("remeberme", false);
        rememberpassword.setChecked(check);
        // Volley policy with a 10000 ms timeout and one retry; a backoff multiplier of 1.0 doubles
        // the timeout to 20000 ms for that retry.
        retryPolicy = new DefaultRetryPolicy(10000, 1, 1.0f);
        MobclickAgent.onEvent(getApplicationContext(), "ifiretreasure_login");
        setOnclick(login, all_user, rememberlayout, why, getcode);
        // Must run here, before any countdown can start, because the timer task calls
        // handler.sendEmptyMessage.
        inthandler();
    }

    @Override
    protected void onResume() {
        ((IFireApplication) getApplicationContext()).updataApp();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so it no longer posts ticks, and drops queued ticks so
        // handleMessage does not touch the button after the activity is gone.
        if (codetimer != null) {
            codetimer.cancel();
            codetimer = null;
            codetask = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Seconds left on the SMS countdown; decremented on the timer thread and read on the main
     * thread.
     */
    private int numcode = 0;

    /**
     * Cancels any running countdown first so two timers never tick together. Starting at 61 means
     * the first tick, after 10 ms, shows "60s"; each tick a second later lowers it, and the 61st
     * tick sends 0, ending the countdown.
     */
    private void inttimeer() {
        if (codetimer != null) {
            codetimer.cancel();
        }
        numcode = 61;

        codetimer = new Timer();
        codetask = new TimerTask() {
            @Override
            public void run() {
                numcode--;
                handler.sendEmptyMessage(numcode);
            }
        };
        codetimer.schedule(codetask, 10, 1000);
    }

    private Handler handler;

    private void inthandler() {
        // Created on the main thread during onCreateActivity, so handleMessage runs where the
        // button may be changed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The message code carries the count; 0 re-enables the button with the retry label
                // and cancels the timer so the count never goes below zero.
                if (msg.what == 0) {
                    getcode.setEnabled(true);
                    getcode.setText("重新获取");
                    if (codetimer != null) {
                        codetimer.cancel();
                        codetimer = null;
                        codetask = null;
                    }

                } else {
                    getcode.setEnabled(false);
                    getcode.setText(numcode + "s");
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Fills both fields with the user picked from the saved-accounts popup.
     */
    UserNamePopupWindow.OnPopUserListenner onpopuserlistenner = new UserNamePopupWindow.OnPopUserListenner() {
        @Override
        public void getuser(User user) {
            edit_username.setText(user.username);
            edit_passwrod.setText(user.password);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:

                // All four fields are read, but only the username and password are checked before
                // the request is sent.
                username = edit_username.getText().toString();
                password = edit_passwrod.getText().toString();
                mobile = edit_mobile.getText().toString();
                verification = edit_verification.getText().toString();

                if (isnull(username)) {
                    toast("用户名不能为空");
                    return;
                } else if (isnull(this.password)) {
                    toast("密码不能为空");
                    return;
                }
                tempusername = username;
                // Volley calls getParams when building the POST body, so the map is refilled from
                // the captured username, password and device serial (sent as channel_id) at that
                // point.
                loginrequest = new StringRequest(Request.Method.POST, BaseUrl.login, loginlistenner, error) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        mMap.clear();
                        mMap.put("username", username);
                        mMap.put("password", password);
                        mMap.put("channel_id", IFireApplication.device_serial);
                        return mMap;
                    };
                };
                loginrequest.setRetryPolicy(retryPolicy);
                IFireApplication.rq.add(loginrequest);

                // Closed by whichever listener receives the reply, success or error.
                showProgressDialog("正在提交", null);
                break;
            case R.id.rememberlayout:
                // Flips the checkbox, which fires checkchange and so updates check as well.
                rememberpassword.setChecked(check ? false : true);
                break;
            case R.id.all_user:
                // The popup matches the username row's measured width and drops 2 px below it.
                usernamepopupwindow = new UserNamePopupWindow(this, usernamelayout.getMeasuredWidth(), onpopuserlistenner);
                usernamepopupwindow.showAsDropDown(usernamelayout, 0, 2);
                break;
            case R.id.why:
                logindialog = new LoginDialog(this, "");
                logindialog.show();
                break;
            case R.id.getcode:
                mMap.clear();
                mobile = edit_mobile.getText().toString();
                // An empty or badly formatted number stops here with a toast, and no request is
                // sent.
                if (isnull(mobile)) {
                    toast("手机号不能为空");
                    return;
                }
                if (!Format_Validation.isMobileNum(mobile)) {
                    toast("手机号格式不正确");
                    return;
                }
                mMap.put("mobile", mobile);
                // On a 200 reply, smsListener starts the countdown.
                smsrequest = new ParamStringResquest(BaseUrl.smsregister, mMap, smsListener, error);
                IFireApplication.rq.add(smsrequest);
                showProgressDialog("正在提交", null);
                break;
            default:
                break;
        }

    }

    /**
     * @description 解析数据
     */
    Response.Listener<String> loginlistenner = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // If parsing gives null, nothing happens apart from dismissing the progress dialog.
            loginresponse = IFireApplication.gson.fromJson(response, LoginResponse.class);

            if (loginresponse != null) {
                // The token is stored even when the code is not 200.
                IFireApplication.Access_Token = loginresponse.token;
                if (loginresponse.code == 200) {
                    NotificationManager notificationmanage = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationmanage.cancelAll();//当登录成功的时候，取消所有的通知
                    // The stored name is "" whenever the last login did not remember credentials,
                    // because that branch clears all preferences. For example, if "alice" logged
                    // in without remembering, her next login compares "" with "alice" and wipes
                    // the local data again.
                    String usertemp = userinfo.getString("username", "");
                    if (!usertemp.equals(username)) {
                        Keep.deleteall();
                        Repair.deleteall();
                        Polling_type.deleteall();
                        deledePolling();//删除巡检的所有数据
                        MsgNotification.deleteAll();//删除所有的消息通知相关
                    }
                    // When remembering, preferences are written and the user record is saved.
                    // Otherwise the saved record for this name is deleted and every "userinfo" key
                    // is cleared, including the remember flag.
                    if (check) {
                        remeberme();
                        loginresponse.user = new User();
                        loginresponse.user.username = username;
                        loginresponse.user.password = password;
                        ((User) loginresponse.user).checksave();
                    } else {
                        loginresponse.user = new User();
                        ((User) loginresponse.user).username = username;
                        User.deleteUser(((User) loginresponse.user).username);
                        userinfo.edit().clear().commit();
                    }
                    /**
                     * 保存对应cookies供其他页面使用
                     */
                    List<Cookie> cookies = IFireApplication.cookieStore.getCookies();
                    CookieStro.savecookie(cookies);
                    PermissionUtil.initPermission(getApplicationContext());

                    // The global user is set before the four broadcasts and before the main screen
                    // starts.
                    IFireApplication.user = ((User) loginresponse.user);// 设置 application user
                    // Each broadcast's action is the fully qualified name of a screen class, which
                    // serves as its refresh signal.
                    gointent = new Intent(Function_Grid_activity.class.getName());
                    sendBroadcast(gointent);
                    gointent = new Intent(HomeFragment.class.getName());
                    sendBroadcast(gointent);
                    gointent = new Intent(ActualFragment.class.getName());
                    sendBroadcast(gointent);
                    gointent = new Intent(LeftLayout.class.getName());
                    sendBroadcast(gointent);
                    ChangeActivity(Power.base, MainActivity.class);
                    ActualFragment.start = false;
                    finish();
                } else {
                    // Shows the server message and passes the code to UserLoader.TurnToLogin,
                    // which decides any further handling.
                    toast(loginresponse.msg);
                    UserLoader.TurnToLogin(loginresponse.code, LoginActivity.this);
                }
            }
            dismissProgressDialog();
        }

        // Deletes polling points, tables, devices, indexes and Actual records, then calls
        // LoadActual.initdata.
        private void deledePolling() {
            Poing_point.deleteall();
            Polling_table.deleteall();
            Polling_devices.deleteall();
            Polling_index.deleteall();
            Actual.deleteall();
            LoadActual.initdata();
        }
    };

    /**
     * Shared by the login and SMS requests, so an SMS network failure also shows the login-failure
     * message.
     */
    Response.ErrorListener error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            toast("登录失败！请检查网络异常");
            dismissProgressDialog();
        }
    };

    Response.Listener<String> smsListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            // A 200 code starts the countdown; any other code only shows the server message and
            // leaves the button enabled.
            BaseResponse requestbean = IFireApplication.gson.fromJson(response, BaseResponse.class);
            if (requestbean.code == 200) {
                inttimeer();
            } else {
                toast(requestbean.msg);
            }
            dismissProgressDialog();
        }
    };

    /**
     * @description 记住密码的监听
     */
    CheckBox.OnCheckedChangeListener checkchange = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The flag goes into the activity-wide editor; the saved state that login relies on
            // comes from remeberme or from the clear on the other branch.
            check = isChecked;
            editor.putBoolean("remeberme", isChecked);
        }
    };

    /**
     * Both screen switches pass Power.base to ChangeActivity, as the main-screen switch does.
     */
    public void register(View view) {
        ChangeActivity(Power.base, RegisterActivity.class);
    }

    public void forgetpassword(View view) {
        ChangeActivity(Power.base, ForgetPasswordActivity.class);
    }

    /**
     * @description 记住密码，登录成功后执行此函数
     */

    private void remeberme() {
        // Writes the username, token, password, remember flag and login time in milliseconds;
        // commit writes synchronously before the main screen opens.
        SharedPreferences.Editor edit = userinfo.edit();
        edit.putString("username", username);
        edit.putString("token", IFireApplication.Access_Token);
        edit.putString("password", password);
        edit.putBoolean("remeberme", check);
        edit.putLong("login_time", System.currentTimeMillis());
        edit.commit();
    }

    /**
     * @description 判断字符空
     */
    private boolean isnull(String edit) {
        // Only null or zero length counts as empty, so a username of " " passes the check.
        if (edit == null || edit.length() <= 0)
            return true;
        else
            return false;
    }

}
