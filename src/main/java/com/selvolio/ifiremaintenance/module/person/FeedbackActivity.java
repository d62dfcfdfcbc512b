/*
 * Collects a feedback text and a feedback type, then posts them to the feedback URL through the
 * shared request queue. The type can be picked with the three radio buttons or the three labels
 * beside them. Both paths write quest_type, which submit reads. A 200 reply closes the screen, and
 * any other code is handed to UserLoader.TurnToLogin.
 */
package com.selvolio.ifiremaintenance.module.person;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.BaseResponse;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseFragmentActivity {

	//		反馈类型（3产品问题  2软件功能 1软件错误）
//			反馈问题  question
	private RadioButton software_error,software_function,product_quest;
	private TextView t1,t2,t3;
	private EditText question;
	private Button submit;
	/**
	 * Used when the user picks nothing; 1, 2 and 3 match the type codes listed above.
	 */
	private int quest_type = 3;
	private String questionstr;
	private Map<String, String> mMap;
	private StringRequest feedbackrequest;
	private BaseResponse baseresponse;
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.feedback);
		software_error = (RadioButton)findViewById(R.id.software_error);
		software_function = (RadioButton)findViewById(R.id.software_function);
		product_quest = (RadioButton)findViewById(R.id.product_quest);
		t1 = (TextView)findViewById(R.id.t1);
		t2 = (TextView)findViewById(R.id.t2);
		t3 = (TextView)findViewById(R.id.t3);
		question = (EditText)findViewById(R.id.question);
		submit = (Button)findViewById(R.id.submit);
		// Submit and the three labels all route to onClick below.
		setOnclick(submit,t1,t2,t3);
		software_error.setOnCheckedChangeListener(oncheckchange);
		software_function.setOnCheckedChangeListener(oncheckchange);
		product_quest.setOnCheckedChangeListener(oncheckchange);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			questionstr = question.getText().toString();
			// An empty text shows a toast and sends nothing, but text made only of spaces passes
			// this check.
			if(questionstr!=null&&questionstr.length()>0){
			showProgressDialog("正在提交", null);
				
			mMap = new HashMap<String, String>();
			// The type is sent as a decimal string, for example 2 becomes "2".
			mMap.put("type", quest_type+"");	
			mMap.put("content", questionstr);			
			feedbackrequest = new ParamStringResquest(BaseUrl.feedback,mMap, feedlistenner,
					errorListener);
			IFireApplication.rq.add(feedbackrequest);
			
			}else{
				toast("反馈问题不能为空");
			}
			break;
		// A label tap sets the type directly and also checks its radio button. That fires
		// oncheckchange, which writes the same value again.
		case R.id.t1:
			quest_type = 1;
			software_error.setChecked(true);
			software_function.setChecked(false);
			product_quest.setChecked(false);
			break;
		case R.id.t2:
			quest_type = 2;
			software_error.setChecked(false);
			software_function.setChecked(true);
			product_quest.setChecked(false);
		
			break;
		case R.id.t3:
			quest_type = 3;
			software_error.setChecked(false);
			software_function.setChecked(false);
			product_quest.setChecked(true);
			break;
		default:
			break;
		}
		
	}
	Response.Listener<String> feedlistenner = new Response.Listener<String>() {
		

		@Override
		public void onResponse(String response) {
			// The server message is shown whatever the code, before the code is checked.
			baseresponse = IFireApplication.gson.fromJson(response.toString(),BaseResponse.class);
			toast(baseresponse.msg);
			if(baseresponse.code==200){
				finish();
			}else{
				// Any non-200 code, with this activity, goes to the login helper.
				UserLoader.TurnToLogin(baseresponse.code, FeedbackActivity.this);
			}
			// Runs on both branches, including after finish, so the dialog never outlives the
			// request.
			dismissProgressDialog();
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// The activity stays open on a network failure, so the user can submit again.
			toast("请检查网络");
			dismissProgressDialog();
		}
	};
	CompoundButton.OnCheckedChangeListener oncheckchange = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only checked events change the type. Unchecked events from the other buttons are
			// ignored, so the order of setChecked calls cannot reset it.
			if(isChecked){
			switch (buttonView.getId()) {
			case R.id.software_error:
				quest_type = 1;
				break;
			case R.id.software_function:
				quest_type = 2;
				break;
			case R.id.product_quest:
				quest_type = 3;
				break;
			default:
				break;
			}
			}
		}
	};
}
