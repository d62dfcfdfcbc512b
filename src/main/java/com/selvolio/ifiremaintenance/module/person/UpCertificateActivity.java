/*
 * Shows and uploads the user's certificate image. The "type" extra, 1 by default, picks the
 * layout: 0 is a first upload with a skip button, and 1 to 4 show the image from the "url" extra
 * with a status label and a button that opens an image picker. Any picker result goes through
 * getFileData, which resolves the file, previews a recompressed copy and reveals the submit
 * button. submitrequest then posts that file as "imageFile", and cerlistener closes the screen on
 * code 200. Skip and the back key both start MainActivity first when MainActivity.runing is false.
 */
package com.selvolio.ifiremaintenance.module.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.MainActivity;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.BaseResponse;
import com.selvolio.ifiremaintenance.util.Asset;
import com.selvolio.ifiremaintenance.util.ContentProvider_FilePath;
import com.selvolio.ifiremaintenance.util.StringFilePostRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpCertificateActivity extends BaseFragmentActivity {

	private LinearLayout layout_firest_upcer;
	private RelativeLayout layout_urlimage;
	private ImageLoader loader = ImageLoader.getInstance();
	private ImageView show_upcer1, showurlimage;
	private Intent intent;
	private File file;
	private BaseResponse baseResponse;
	private Map<String, String> mMap = new HashMap<>();
	private Map<String, File> filemap = new HashMap<>();
	private String filepath;
	private String url;
	private int type;
	private Button submit1, resubmit;
	private TextView certype;
	/**
	 * Temporary folder on external storage that holds the recompressed copies uploaded by
	 * submitrequest.
	 */
	private static String storagestate = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/yjkj/temp/";
	private StringFilePostRequest cerrequest;

	Response.Listener<String> cerlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {

			baseResponse = IFireApplication.gson.fromJson(response,
					BaseResponse.class);

			// The server message is always shown; the screen only closes on success, so the user
			// can retry after a failure.
			toast(baseResponse.msg);

			if (baseResponse.code == 200) {
				finish();
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {

			toast("网络错误！");
		}
	};

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_certificate);

		layout_firest_upcer = (LinearLayout) findViewById(R.id.layout_firest_upcer);
		show_upcer1 = (ImageView) findViewById(R.id.show_upcer1);
		submit1 = (Button) findViewById(R.id.submit1);
		layout_urlimage = (RelativeLayout) findViewById(R.id.layout_urlimage);
		showurlimage = (ImageView) findViewById(R.id.showurlimage);
		certype = (TextView) findViewById(R.id.certype);
		resubmit = (Button) findViewById(R.id.resubmit);

		setOnclick(submit1, resubmit, show_upcer1);

		// Missing "type" falls back to 1, the layout that shows the existing image with an upload
		// button.
		type = getbundle().getInt("type", 1);
		url = getbundle().getString("url");

		// Without a url the image view keeps whatever the layout gives it.
		if (url != null) {
			loader.displayImage(url, showurlimage);
		}

		// Types 2 to 4 set a review-status text on certype and relabel the button for
		// re-uploading; a type outside 0 to 4 leaves the layout as inflated.
		switch (type) {
		case 0:
			layout_firest_upcer.setVisibility(View.VISIBLE);
			layout_urlimage.setVisibility(View.GONE);
			resubmit.setVisibility(View.VISIBLE);
			certype.setVisibility(View.GONE);
			resubmit.setText("跳过");
			break;
		case 1:
			layout_firest_upcer.setVisibility(View.GONE);
			layout_urlimage.setVisibility(View.VISIBLE);
			certype.setVisibility(View.GONE);
			resubmit.setVisibility(View.VISIBLE);
			resubmit.setText("上传");
			break;
		case 2:
			layout_firest_upcer.setVisibility(View.GONE);
			layout_urlimage.setVisibility(View.VISIBLE);
			certype.setText("审核中");
			resubmit.setVisibility(View.VISIBLE);
			resubmit.setText("重新上传");
			break;
		case 3:
			layout_firest_upcer.setVisibility(View.GONE);
			layout_urlimage.setVisibility(View.VISIBLE);
			certype.setText("审核失败");
			resubmit.setVisibility(View.VISIBLE);
			resubmit.setText("重新上传");
			break;
		case 4:
			layout_firest_upcer.setVisibility(View.GONE);
			layout_urlimage.setVisibility(View.VISIBLE);
			certype.setText("审核成功");
			resubmit.setVisibility(View.VISIBLE);
			resubmit.setText("更新证书");
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resubmit:
			// For every type other than 0 the button opens the image picker with request code 2;
			// for type 0 it is the skip action.
			if (type != 0) {
				// Clearing the previous choice means a cancelled pick leaves nothing to submit, so
				// submitrequest shows a toast instead of re-sending the old image.
				file = null;
				filepath = null;
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");

				intent.addCategory(Intent.CATEGORY_OPENABLE);

				startActivityForResult(Intent.createChooser(intent, "重新上传"), 2);
			} else {
				// MainActivity is started only when it is not already running; this screen is then
				// closed either way.
				if (!MainActivity.runing)
					ChangeActivity(Power.base, MainActivity.class);
				finish();
			}

			break;

		case R.id.show_upcer1:
			file = null;
			filepath = null;
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

			intent.addCategory(Intent.CATEGORY_OPENABLE);

			// Request code 1; onActivityResult ignores the code, so both pickers take the same
			// path.
			startActivityForResult(Intent.createChooser(intent, "选择证书上传"), 1);
			break;
		case R.id.submit1:
			submitrequest();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick changes nothing, and the layout is switched to the image view only on
		// success.
		if (resultCode == RESULT_OK) {
			layout_firest_upcer.setVisibility(View.GONE);// 上传证书
			layout_urlimage.setVisibility(View.VISIBLE);

			getFileData(data, showurlimage);

		}
	}

	/**
	 * 获取URI文件并加载到图片空间
	 * 
	 * @param data
	 * @param imageview
	 */
	public void getFileData(Intent data, ImageView imageview) {

		// After a first pick the screen behaves as type 1, so the resubmit button opens the picker
		// again instead of skipping.
		if (type == 0) {
			type = 1;
		}
		resubmit.setText("重新选择");
		certype.setVisibility(View.GONE);
		file = ContentProvider_FilePath.getFilePath(this, data.getData());
		// If the URI cannot be resolved to a file, the preview and the submit button are left as
		// they were.
		if (file == null) {
			return;
		}
		// The chosen image is rewritten into storagestate under the same file name, with 80 passed
		// to bitmap2file. That copy, not the picked file, is what gets uploaded when it can be
		// written. For example, a picked IMG_1.jpg is uploaded from yjkj/temp/IMG_1.jpg.
		filepath = Asset.bitmap2file(file.getAbsolutePath(), 80, storagestate
				+ file.getName(), false);
		// When bitmap2file gives no path, the picked file itself is previewed and uploaded.
		if (filepath != null) {
			file = new File(filepath);
		} else {
			filepath = file.getAbsolutePath();
		}

		loader.displayImage("file://" + filepath, imageview);
		submit1.setVisibility(View.VISIBLE);

	}

	private void submitrequest() {
		if (file != null) {
			// Cleared so the request carries exactly one "imageFile" entry; mMap is never filled
			// in this class, so no text fields are posted.
			filemap.clear();
			filemap.put("imageFile", file);
			cerrequest = new StringFilePostRequest(BaseUrl.upload_certificate,
					mMap, filemap, cerlistener, errorListener);
			IFireApplication.rq.add(cerrequest);
		} else {
			toast("请选择照片");
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Back goes the same way as skip: start MainActivity if it is not running, then finish.
		// Returning false leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (!MainActivity.runing)
				ChangeActivity(Power.base, MainActivity.class);
			finish();

		}
		return false;
	}
}
