/*
 * Shows the details of one message. onCreateActivity reads message_id from the incoming bundle,
 * posts it to the message_see endpoint and shows a spinner dialog until a listener answers. On
 * code 200 the success listener fills the date, sender, title and content views from the parsed
 * Message_Info_Bean. On any other code it shows the server's msg, and code -1 also sends the user
 * to login. The watch-task button reads the stored messageresponse and opens a screen chosen by
 * xfb_msg_type, so a tap before any response arrives does nothing.
 */
package com.selvolio.ifiremaintenance.module.message;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.Message_Info_Bean;
import com.selvolio.ifiremaintenance.module.actual.fragment.AlrmMainFrameActivitys;
import com.selvolio.ifiremaintenance.module.actual.fragment.WaterLevelDetectionActivity;
import com.selvolio.ifiremaintenance.module.maintenance.Maintenance_workscan_activity;
import com.selvolio.ifiremaintenance.module.repair.RepairMain_activity;
import com.selvolio.ifiremaintenance.util.DateUtil;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

public class MessageInfoActivity extends BaseFragmentActivity {
	private Bundle bundle;
	private Map<String, String> mMap;
	private TextView date, receive, message_title, content;
	private Message_Info_Bean messageresponse;
	private ParamStringResquest messagerequest;
	private int message_id;
	/**
	 * Built only after the request has been queued; both listeners dismiss it, so they depend on
	 * it being assigned by the time they run.
	 */
	private ProgressDialog dialog;
	Response.Listener<String> messagelistenner = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// Kept in a field because onClick reads it later; it is stored even when the code is
			// not 200.
			messageresponse = IFireApplication.gson.fromJson(response,
					Message_Info_Bean.class);
			if (messageresponse.code == 200) {
				switch (messageresponse.message_info.xfb_msg_type) {
				case 0:
					message_title.setText("其他提醒");
					break;
				case 1:
					message_title.setText("保养任务提醒");
					break;
				case 2:
					message_title.setText("维修任务提醒");
					break;
				case 3:
					message_title.setText("系统提醒");
					break;
				case 4:
					message_title.setText("水系统");
					break;
				case 5:
					message_title.setText("报警主机");
					break;

				default:
					break;
				}
				// send_time arrives as a string holding epoch-style digits; Long.parseLong throws
				// NumberFormatException if it is not a whole number.
				date.setText(DateUtil.getdate_Bycurrent(Long
						.parseLong(messageresponse.message_info.send_time)));
				receive.setText(messageresponse.message_info.sender_name);
				message_title.setText(messageresponse.message_info.title);
				content.setText(messageresponse.message_info.content);
				dialog.dismiss();
			} else {
				// Appending "" makes a null msg show as the text "null" instead of failing in
				// toast.
				toast(messageresponse.msg + "");
				if (messageresponse.code == -1) {
					UserLoader.TurnToLogin(messageresponse.code, MessageInfoActivity.this);
				}
				dialog.dismiss();
			}

		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			toast("请检查网络");
			dialog.dismiss();

		};
	};
	private Button watch_task;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_messageinfo);

		IFireApplication.progress_state = 2;
		date = (TextView) findViewById(R.id.date);
		receive = (TextView) findViewById(R.id.receive);
		message_title = (TextView) findViewById(R.id.message_title);
		content = (TextView) findViewById(R.id.content);
		mMap = new HashMap<String, String>();
		watch_task = (Button) findViewById(R.id.watch_task);
		setOnclick(watch_task);
		// Bundle.getInt returns 0 when the key is absent, and that 0 is still sent as the string
		// "0".
		message_id = getbundle().getInt("message_id");
		mMap.put("message_id", message_id + "");
		messagerequest = new ParamStringResquest(BaseUrl.message_see, mMap,
				messagelistenner, errorListener);
		IFireApplication.rq.add(messagerequest);
		dialog = new ProgressDialog(MessageInfoActivity.this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Back can dismiss the spinner but a touch outside cannot; dismissing it does not cancel
		// the queued request.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("正在加载网络数据，请稍后...");
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Guards against taps before a response or after a failed one, when message_info may be
		// null.
		if (messageresponse != null && messageresponse.message_info != null) {
			switch (messageresponse.message_info.xfb_msg_type) {
			case 0:// 其他类型
				watch_task.setVisibility(View.GONE);
				break;
			case 1:// 保养
				bundle = new Bundle();
				// For maintenance messages push_param_id is passed on as the task id the target
				// screen reads.
				bundle.putInt("taskid",messageresponse.message_info.push_param_id);
				ChangeActivity(Power.maintenance_tsak, Maintenance_workscan_activity.class, bundle);
				break;
			case 2:// 维修
				ChangeActivity(Power.base, RepairMain_activity.class);
				break;
			case 3:// 系统提醒
				watch_task.setVisibility(View.GONE);
				break;
			case 4:// 水系统
				Class targetClass = WaterLevelDetectionActivity.class;
				ChangeActivity(Power.base, targetClass);
				break;
			case 5:// 报警主机
				bundle = new Bundle();
				// For alarm-host messages the send time is passed as a long, parsed the same way
				// as in the success listener.
				bundle.putLong("send_time", Long.parseLong(messageresponse.message_info.send_time));
				ChangeActivity(Power.base,AlrmMainFrameActivitys.class,bundle);
			default:
				break;
			}

		}
	}
}
