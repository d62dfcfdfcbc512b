/*
 * Resets a forgotten password in two server steps. The get-code button validates the phone number
 * and posts it to request an SMS code; the reset button then posts the password, phone and code
 * together. Both requests go through the shared IFireApplication queue under a progress dialog,
 * and each of the three response listeners ends by dismissing that dialog. A successful code
 * request starts a Timer that ticks once a second and posts the remaining seconds to a main-thread
 * Handler, which keeps the get-code button disabled until the count reaches zero. mMap is cleared
 * and refilled before each request.
 */
package com.selvolio.ifiremaintenance.module;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.BaseResponse;
import com.selvolio.ifiremaintenance.util.Format_Validation;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码
 * 
 *
 */
public class ForgetPasswordActivity extends BaseFragmentActivity{
	
	CheckBox  lookpassword;
	EditText principal_tell,validate_code,edittext_password;
	Button getcode,register;
	/**
	 * Holds the field's original input type, captured in onCreateActivity. Checking the
	 * show-password box switches the field to plain text so the password is visible, and
	 * unchecking it restores this type.
	 */
	private int inputTypepassword;
	
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.forget_passqord);
		register=(Button) findViewById(R.id.foget_register);
		lookpassword=(CheckBox) findViewById(R.id.foget_lookpassword);
		edittext_password = (EditText) findViewById(R.id.foget_password);
		getcode = (Button) findViewById(R.id.foget_getcode);
		principal_tell = (EditText) findViewById(R.id.foget_principal_tell);
		validate_code = (EditText) findViewById(R.id.foget_validate_code);
		lookpassword.setOnCheckedChangeListener(showpassword);
		inputTypepassword=edittext_password.getInputType();
		
		
		setOnclick(register,getcode);
		// The Handler must exist before any SMS reply can start the countdown timer that posts to
		// it.
		inthandler();
		
	}
	
    CompoundButton.OnCheckedChangeListener showpassword = new CompoundButton.OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                edittext_password.setInputType(InputType.TYPE_CLASS_TEXT);
            }else{
                edittext_password.setInputType(inputTypepassword);
        }

        }
    };
    private StringRequest registerrequest,smsrequest;
    private String tel;
    @Override
    public void onClick(View v){
        switch (v.getId()) {
        //获取验证码
        case R.id.foget_getcode:
            
            tel = isnull(principal_tell);
            // isnull returns null for an empty field, so a blank phone number is rejected here
            // before any request or progress dialog.
            if(tel==null||!Format_Validation.isMobileNum(tel)){
                toast("联系人手机格式不正确");
                break;
            }
            mMap.clear();
            mMap.put("mobile", tel);
            smsrequest = new ParamStringResquest(BaseUrl.changepasscode, mMap, smsListener, errorListener);
            IFireApplication.rq.add(smsrequest);
            showProgressDialog(null, null);
            break;
         //重置密码
        case R.id.foget_register:
            mMap.clear();
            if(initrequestdate()){
                registerrequest = new ParamStringResquest(BaseUrl.forgetpassword, mMap, listener, errorListener);
                IFireApplication.rq.add(registerrequest );
                showProgressDialog(null, null);
            }
            break;
        }
    }
    
    private Map<String,String> mMap = new HashMap<String, String>();

    Response.Listener<String> smsListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            // Only a code of 200 starts the 60-second countdown; any other code shows the server's
            // message and leaves the button enabled.
            BaseResponse requestbean = IFireApplication.gson.fromJson(response, BaseResponse.class);
            if (requestbean.code == 200) {
                inttimeer();
            } else {
                toast(requestbean.msg);
            }
            dismissProgressDialog();
        }
    };
    
    Response.Listener<String> listener = new Response.Listener<String>() {
        
        @Override
        public void onResponse(String response) {
            BaseResponse requestbean = IFireApplication.gson.fromJson(response,
                    BaseResponse.class);
            // A null parse result skips both toasts but still dismisses the progress dialog. Any
            // code other than 200 is shown and also passed to UserLoader.TurnToLogin.
            if (requestbean != null && requestbean.code == 200) {
                toastLong(requestbean.msg);
                finish();
            } else if (requestbean != null) {
                toastLong(requestbean.msg);
                UserLoader.TurnToLogin(requestbean.code, ForgetPasswordActivity.this);
            }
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
    
    /**
     * Checks the fields in order: password, then phone, then verification code, using case
     * fall-through from case 0. Each valid field is added to mMap and control falls into the next
     * case, while the first invalid field shows its toast and breaks out to return false. It
     * returns true only when all three pass; for example, a 5-character password stops at case 0
     * and leaves mMap empty.
     */
    private boolean initrequestdate(){
        String data;

        switch (0) {
        case 0:
           data = isnull(edittext_password);
           if (data == null || data.length()<6||data.length()>16) {
                toast("密码不合法，密码长度6-16位");
                break;
            }else {
                mMap.put("password", data);
            }
        case 1:
           tel = isnull(principal_tell);
           
            if (tel == null || !Format_Validation.isMobileNum(tel)) {
                toast("联系人手机格式不正确");
                break;
            }else {
                mMap.put("mobile", tel);
            }
        case 2:
           data = isnull(validate_code);
            
            if (data == null || data.length() != 4) {
                toast("验证码格式不正确");
                break;
            }else {
                mMap.put("register_sms_code", data);
            }
            return true;
            
        default:
            break;
        }
        
        return false;
    }
    
    private int numcode=0;
    private Handler handler;
    private void inthandler(){
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                // msg.what carries the remaining seconds. A value of 0 re-enables the button with
                // retry text and stops and drops the timer; any other value is shown, for example
                // as "45s", on a disabled button.
                if (msg.what == 0) {
                    getcode.setEnabled(true);
                    getcode.setBackgroundResource(R.drawable.getcode_en);
                    getcode.setText("重新获取");
                    if (codetimer != null) {
                        codetimer.cancel();
                        codetimer = null;
                        codetask = null;
                    }
                } else {
                    getcode.setEnabled(false);
                    getcode.setBackgroundResource(R.drawable.getcode_un);
                    getcode.setText(String.valueOf(numcode) + "s");
                }
                super.handleMessage(msg);
            }
            
        };
        
        
    }
    
    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from posting to the Handler after the screen is gone.
        if (codetimer != null) {
            codetimer.cancel();
        }
        super.onDestroy();
    }

    private Timer codetimer ;
    private TimerTask codetask;
    private  void inttimeer(){
        // Cancels a running countdown, so a repeated request restarts it instead of running two
        // timers.
        if (codetimer != null) {
            codetimer.cancel();
        }
        // Starts at 61 because each tick decrements before posting. The first tick, 10 ms after
        // scheduling, shows 60s, and the sixtieth tick posts 0 about 60 seconds later.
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

    /**
     * Returns the field's text, or null when the EditText is null or its text is empty; text made
     * only of whitespace is returned unchanged.
     */
    private String isnull(EditText edittext) {

        String data = null;
        if (edittext != null) {
            data = edittext.getText().toString();
            if (data != null && data.length() > 0) {
            } else {
                data = null;
            }
        }

        return data;
    }

}
