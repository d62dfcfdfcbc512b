/*
 * Shows one repair record passed in under the "repair" bundle key and lets the user move it to its
 * next step. The number of entries in node_hash acts as the step: checkupimage picks the button
 * label and which input areas show from it, and submit sends that count plus one as the new
 * status. At the step with three entries the user can add a description and up to three images,
 * taken by camera or picked from storage, each filled slot revealing the next. After a successful
 * submit the record is fetched again and the screen is redrawn from it.
 */
package com.selvolio.ifiremaintenance.module.repair;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.repair.Repair_log_adpater;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.BaseResponse;
import com.selvolio.ifiremaintenance.bean.repair.Repair_info;
import com.selvolio.ifiremaintenance.bean.repair.Response_RepairInfo;
import com.selvolio.ifiremaintenance.dialog.ImageChooseDialog;
import com.selvolio.ifiremaintenance.util.Asset;
import com.selvolio.ifiremaintenance.util.ContentProvider_FilePath;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.StringFilePostRequest;
import com.selvolio.ifiremaintenance.view.AllListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Repairwork_activity extends BaseFragmentActivity {
	private TextView project_name, date, repair_building_name,
			repair_floor_name, repair_local_name, repair_remark,
			repair_device_name;
	private ImageView state;
	private LinearLayout layout_describe, layout_upimage;
	private RelativeLayout layout_image2, layout_image3;
	private EditText describe;
	private ImageView repair_image1, repair_image2, repair_image3;
	private AllListView listrecord;
	private Button submit;
	private ImageView delete_image1, delete_image2, delete_image3;
	private Intent intent;
	/**
	 * Images chosen for the three slots; a null slot is left out of the upload.
	 */
	private File file1, file2, file3;
	/**
	 * Output path handed to the camera; onActivityResult moves it into the slot named by tag.
	 */
	private File photofile;
	private ImageChooseDialog chooseimage;
	private ParamStringResquest itemrepairrequest;
	private StringFilePostRequest submitrequest;
	/**
	 * Text parameters for submit, reused unchanged for the detail refresh after a successful
	 * submit.
	 */
	private Map<String, String> mMap = new HashMap<String, String>();
	private Map<String, File> filepath = new HashMap<String, File>();
	public SimpleDateFormat sdftime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
	/**
	 * Working folder on external storage for camera shots and recompressed copies of picked
	 * images.
	 */
	private  static String storagestate = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/yjkj/temp/";
	/**
	 * View id of the image slot last tapped, set in showcooseimage and read when a picture comes
	 * back.
	 */
	private int tag;
	Response_RepairInfo responseinfo;
	BaseResponse baseresponse;
	private Repair_log_adpater adapter;
	private Repair_info repair;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_repairwork);
		project_name = (TextView) findViewById(R.id.project_name);
		date = (TextView) findViewById(R.id.date);
		state = (ImageView) findViewById(R.id.state);
		repair_device_name = (TextView) findViewById(R.id.repair_device_name);
		repair_building_name = (TextView) findViewById(R.id.repair_building_name);
		repair_floor_name = (TextView) findViewById(R.id.repair_floor_name);
		repair_local_name = (TextView) findViewById(R.id.repair_local_name);
		listrecord = (AllListView) findViewById(R.id.listrecord);
		repair_remark = (TextView) findViewById(R.id.repair_remark);
		layout_describe = (LinearLayout) findViewById(R.id.layout_describe);
		layout_upimage = (LinearLayout) findViewById(R.id.layout_upimage);
		layout_image2 = (RelativeLayout) findViewById(R.id.layout_image2);
		layout_image3 = (RelativeLayout) findViewById(R.id.layout_image3);
		repair_image1 = (ImageView) findViewById(R.id.repair_image1);
		repair_image2 = (ImageView) findViewById(R.id.repair_image2);
		repair_image3 = (ImageView) findViewById(R.id.repair_image3);
		delete_image1 = (ImageView) findViewById(R.id.delete_image1);
		delete_image2 = (ImageView) findViewById(R.id.delete_image2);
		delete_image3 = (ImageView) findViewById(R.id.delete_image3);
		describe = (EditText) findViewById(R.id.describe);
		submit = (Button) findViewById(R.id.submit);
		repair = (Repair_info) getbundle().get("repair");
		// Without a record there is nothing to show, so the screen closes before any view is
		// filled.
		if (repair == null) {
			finish();
			return;
		}
		MobclickAgent.onEvent(getApplicationContext(), "Equipment");
		loadrepairinfo();
	}

	public void loadrepairinfo() {
		// updated_at is in seconds; multiplying by the long 1000L gives milliseconds in long
		// arithmetic, e.g. 1,600,000,000 becomes 1,600,000,000,000, which would overflow an int.
		date.setText(sdftime.format(new Date(repair.updated_at * 1000L)));
		project_name.setText(repair.project_name);
		repair_building_name.setText(repair.building_name);
		repair_floor_name.setText(repair.floor_name);
		repair_local_name.setText(repair.position);
		repair_device_name.setText(repair.equip_name);
		// The first node's description serves as the repair remark; with none, the view keeps its
		// layout text.
		if (repair.node_hash != null && repair.node_hash.size() > 0&&repair.node_hash.get(0).describe!=null) {
			repair_remark.setText(repair.node_hash.get(0).describe);
		}
		// Only statuses 1 to 3 have an icon; any other value leaves the layout's image.
		switch (repair.status) {
		case 1:
			state.setImageResource(R.drawable.newrepair_v3);
			break;
		case 2:
			state.setImageResource(R.drawable.repairing_v3);
			break;
		case 3:
			state.setImageResource(R.drawable.repairover_v3);
			break;
		}
		// The adapter is rebuilt on each load, so a refreshed record replaces the old log.
		adapter = new Repair_log_adpater(repair.node_hash);
		listrecord.setAdapter(adapter);
		checkupimage();
	}

	/**
	 * The node count drives the form: 1 node shows 确认维修 with no description, 2 shows 已维修 with a
	 * description box, 3 shows 维修完成 with description and image upload, and 4 or more hides the
	 * form and the button. A null list leaves the views as they are.
	 */
	public void checkupimage() {
		if (repair.node_hash == null) {
			return;
		}
		if (repair.node_hash.size() == 1) {
			submit.setText("确认维修");
			layout_describe.setVisibility(View.GONE);
		} else {
			layout_describe.setVisibility(View.VISIBLE);
		}
		if (repair.node_hash.size() == 2) {
			submit.setText("已维修");
		}
		if (repair.node_hash.size() == 3) {
			submit.setText("维修完成");
			layout_upimage.setVisibility(View.VISIBLE);
		} else {
			layout_upimage.setVisibility(View.GONE);
		}
		if (repair.node_hash.size() >= 4) {
			layout_upimage.setVisibility(View.GONE);
			layout_describe.setVisibility(View.GONE);
			submit.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.repair_image1:
			showcooseimage(v);
			break;
		case R.id.repair_image2:
			showcooseimage(v);
			break;
		case R.id.repair_image3:
			showcooseimage(v);
			break;
		// Clearing a slot drops its file from the next upload and restores the placeholder; later
		// slots stay visible.
		case R.id.delete_image1:
			file1 = null;
			repair_image1.setImageResource(R.drawable.up_image);
			delete_image1.setVisibility(View.GONE);
			break;
		case R.id.delete_image2:
			file2 = null;
			repair_image2.setImageResource(R.drawable.up_image);
			delete_image2.setVisibility(View.GONE);
			break;
		case R.id.delete_image3:
			file3 = null;
			repair_image3.setImageResource(R.drawable.up_image);
			delete_image3.setVisibility(View.GONE);
			break;
		}
	}

	public void showcooseimage(View v) {
		// The tapped view's id is kept in tag for onActivityResult and also given to the dialog,
		// which hands it back to getPhoto or getImageFile.
		tag = v.getId();
		chooseimage = new ImageChooseDialog(this, v.getId(), chooseimagelistenner);
		chooseimage.show();
	}

	ImageChooseDialog.ChooseImageListenner chooseimagelistenner = new ImageChooseDialog.ChooseImageListenner() {

		@Override
		public void getPhoto(int tag) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			switch (tag) {
			case R.id.repair_image1:
				// Each shot gets a new file in the working folder named by the current time in
				// milliseconds; the camera writes the full image to the EXTRA_OUTPUT path.
				photofile = new File(storagestate + System.currentTimeMillis()
						+ ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
				break;
			case R.id.repair_image2:
				photofile = new File(storagestate + System.currentTimeMillis()
						+ ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
				break;
			case R.id.repair_image3:
				photofile = new File(storagestate + System.currentTimeMillis()
						+ ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
				break;
			default:
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file1));
				break;
			}
			// Request code 2 marks a camera result; getImageFile uses 1 for a picked file.
			startActivityForResult(intent, 2);
		}

		@Override
		public void getImageFile(int tag) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);// 这行能够筛选掉不能打开的类型
			startActivityForResult(
					Intent.createChooser(intent, "选择文件上传"), 1);
		}
	};

	/**
	 * One shared ImageLoader instance shows every chosen image.
	 */
	ImageLoader loader = ImageLoader.getInstance();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// A picked image comes back as a content URI, so it is resolved to a file before
				// use.
				File file = ContentProvider_FilePath.getFilePath(this, data.getData());
				// A copy at quality 80 is written into the working folder under the same name; if
				// that returns null, the original file is used.
				String newfilepath = Asset.bitmap2file(file.getAbsolutePath(), 80, storagestate + file.getName(), false);
				if (newfilepath != null)
				{
					file=new File(newfilepath);
				}
				switch (tag) {
				case R.id.repair_image1:
					file1 = file;
					// Filling slot 1 reveals slot 2 with a placeholder; slot 2 likewise reveals
					// slot 3, and slot 3 reveals nothing.
					layout_image2.setVisibility(View.VISIBLE);
					repair_image2.setImageResource(R.drawable.up_image);
					// ImageLoader takes a URI, so the absolute path is prefixed with the file
					// scheme.
					loader.displayImage("file:///" + file.getAbsolutePath(), repair_image1, IFireApplication.options);
					delete_image1.setVisibility(View.VISIBLE);
					break;
				case R.id.repair_image2:
					file2 = file;
					layout_image3.setVisibility(View.VISIBLE);
					repair_image3.setImageResource(R.drawable.up_image);
					loader.displayImage("file:///" + file.getAbsolutePath(), repair_image2, IFireApplication.options);
					delete_image2.setVisibility(View.VISIBLE);
					break;
				case R.id.repair_image3:
					file3 = file;
					loader.displayImage("file:///" + file.getAbsolutePath(), repair_image3, IFireApplication.options);
					delete_image3.setVisibility(View.VISIBLE);
					break;
				}
				break;
			case 2:
				switch (tag) {
				case R.id.repair_image1:
					file1 = photofile;
					// The null check keeps a missing camera path from reaching the views.
					if (file1 != null) {
						layout_image2.setVisibility(View.VISIBLE);
						repair_image2.setImageResource(R.drawable.up_image);
						// photofile already lies in the working folder, so the target is its own
						// path; the returned path is not used.
						Asset.bitmap2file(file1.getAbsolutePath(), 80, storagestate + file1.getName(), false);
						loader.displayImage("file:///" + file1.getAbsolutePath(), repair_image1, IFireApplication.options);
						delete_image1.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.repair_image2:
					file2 = photofile;
					if (file2 != null) {
						layout_image3.setVisibility(View.VISIBLE);
						repair_image3.setImageResource(R.drawable.up_image);
						Asset.bitmap2file(file2.getAbsolutePath(), 80, storagestate+file2.getName(), false);
						loader.displayImage("file:///" + file2.getAbsolutePath(), repair_image2, IFireApplication.options);
						delete_image2.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.repair_image3:
					file3 = photofile;
					if (file3 != null) {
						Asset.bitmap2file(file3.getAbsolutePath(), 80, storagestate+file3.getName(), false);
						loader.displayImage("file:///" + file3.getAbsolutePath(), repair_image3, IFireApplication.options);
						delete_image3.setVisibility(View.VISIBLE);
					}
					break;
				}
				break;
			}
		}
	}

	public void submit(View v) {
		MobclickAgent.onEvent(getApplicationContext(), "Equipment");
		mMap.clear();
		filepath.clear();
		// Four nodes means the last step is done, so nothing is sent.
		if (repair.node_hash.size() == 4) {
			return;
		}
		// The new status is one past the node count, e.g. three nodes send status 4.
		mMap.put("status", String.valueOf(repair.node_hash.size() + 1));
		mMap.put("repair_id", String.valueOf(repair.id));
		// Only the steps with two or three nodes send the description and images; the first step
		// sends just status and repair_id.
		switch (repair.node_hash.size()) {
		case 2:
		case 3:
			mMap.put("describe", describe.getText().toString());
			if (file1 != null ) {
				// Each slot has a fixed key, so clearing slot 1 sends images[1] and images[2]
				// without images[0].
				filepath.put("images[0]", file1);
			}
			if (file2 != null) {
				filepath.put("images[1]", file2);
			}
			if (file3 != null) {
				filepath.put("images[2]", file3);
			}
			// The description box is cleared when the request is built, before the server answers.
			describe.setText("");
			break;
		}
		submitrequest = new StringFilePostRequest(BaseUrl.repairing, mMap, filepath, repairinglistener, errorListener);
		IFireApplication.rq.add(submitrequest);
		showProgressDialog(null, null);
	}

	Response.Listener<String> repairinglistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			baseresponse = IFireApplication.gson.fromJson(response, BaseResponse.class);
			if (baseresponse.code == 200) {
				// On success the record is fetched again with the same mMap, which still holds
				// repair_id; the progress dialog stays open until infolistener closes it.
				itemrepairrequest = new ParamStringResquest(BaseUrl.repairinfo, mMap, infolistener, errorListener);
				IFireApplication.rq.add(itemrepairrequest);
			} else {
				toast(baseresponse.msg);
				dismissProgressDialog();
			}
		}
	};

	Response.Listener<String> infolistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			responseinfo = IFireApplication.gson.fromJson(response, Response_RepairInfo.class);
			// The fetched record replaces the current one and loadrepairinfo redraws, so the form
			// moves to the next step; a failing code keeps the old record.
			if (responseinfo.code == 200) {
				repair = responseinfo.repair_info;
				loadrepairinfo();
			}
			dismissProgressDialog();
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// A failure of either request only closes the dialog; chosen images stay, and the
			// description stays cleared.
			dismissProgressDialog();
		}
	};
}
