/*
 * Shows an information page for one monitoring feature and lets the user apply for it. init reads
 * Actual_tag, feedback_type and msg from the bundle. It sets the title, picture and message for
 * feedback types 8, 9, 10 and 12, and labels the button by actual_tag. A click only toasts the
 * message when actual_tag is 1; otherwise it posts the feedback type. A successful reply relabels
 * the button and sets actual_tag to 1, so later clicks only toast.
 */
package com.selvolio.ifiremaintenance.module.actual.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.Feedback_Bean;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

public class Static_PageActivity extends BaseFragmentActivity {
	private Map<String, String> mMap = new HashMap<String, String>();
	private Feedback_Bean repair_respone;
	ParamStringResquest repairrequest;
	private Button bt_regists;
	private String msg;
	private TextView title_name;
	private int feedback_type;
	private int actual_tag;
	private ImageView iv_pic;
	ImageLoader loader = ImageLoader.getInstance();
	/**
	 * Every image state uses the same placeholder; RGB_565 stores two bytes per pixel with no
	 * alpha, and results are cached in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.imageloading)
	.showImageForEmptyUri(R.drawable.imageloading)
	.showImageOnFail(R.drawable.imageloading).cacheInMemory(true)
	.cacheOnDisk(true).considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.static_pageactivity);
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_regists:
			if (actual_tag == 1) {
				toast(msg);
			} else {
				// put replaces the single key, so repeated requests send only feedback_type.
				mMap.put("feedback_type",feedback_type+"");
				repairrequest = new ParamStringResquest(BaseUrl.feedbacks, mMap,
						mListener, errorListener);
				IFireApplication.rq.add(repairrequest);
				showProgressDialog("数据加载中...", null);
			}
			break;

		}
	}

	Response.Listener<String> mListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			repair_respone = IFireApplication.gson.fromJson(response,
					Feedback_Bean.class);
			if (repair_respone.success == 1) {
				toast(repair_respone.message);
				bt_regists.setText("已申请");
				// Setting actual_tag to 1 stops later clicks from sending another request.
				actual_tag = 1;
			} else {
				toast(repair_respone.message);
				UserLoader
						.TurnToLogin(repair_respone.success, Static_PageActivity.this);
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

	private void init() {
		title_name = (TextView) findViewById(R.id.title_name);
		bt_regists = (Button) findViewById(R.id.bt_regists);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		actual_tag = getbundle().getInt("Actual_tag");
		feedback_type = getbundle().getInt("feedback_type");
		msg = getbundle().getString("msg");
		// For any other type the title and image stay as the layout has them, and msg keeps the
		// bundle value.
		switch (feedback_type) {
		case 9:
			title_name.setText("水位监测");
			loadimage(R.drawable.whater_page);
			msg="水箱监测设备未安装，请联系 010-5550-0100";
			break;
		case 10:
			title_name.setText("报警主机");
			loadimage(R.drawable.main_page);
			msg="报警主机设备未安装，请联系 010-5550-0100";
			break;
		case 8:
			title_name.setText("示例单位");
			loadimage(R.drawable.see_page);
			msg="视频监控设备未安装，请联系 010-5550-0100";
			break;
		case 12:
			title_name.setText("水系统监测");
			loadimage(R.drawable.whatermain_page);
			msg="水系统监测设备未安装，请联系 010-5550-0100";
			break;
		}
		
			if (actual_tag == 1) {
				bt_regists.setText("已申请");
			} else {
				bt_regists.setText("立即申请");
			}

		
		setOnclick(bt_regists);

	}

	public void loadimage(int drawableimageid) {
		loader.displayImage("drawable://"+ drawableimageid,
				iv_pic, options);
	}}
