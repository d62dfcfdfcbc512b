/*
 * Profile screen for the signed-in user. onResume fetches the profile each time the screen comes
 * to the front, fills the text fields, caches and saves the head portrait URL on
 * IFireApplication.user, and turns certificate_type into a status label. The edit button toggles
 * between viewing and editing and posts the nickname on leaving edit mode. In edit mode a tap on
 * the head opens ImageChooseDialog; its camera or gallery result comes back through
 * onActivityResult, which previews, recompresses and uploads the image. The certificate label
 * opens UpCertificateActivity with the current type and image URL, and every update reply sends a
 * broadcast whose action is LeftLayout's class name.
 */
package com.selvolio.ifiremaintenance.module.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.BaseResponse;
import com.selvolio.ifiremaintenance.bean.UserInfo;
import com.selvolio.ifiremaintenance.bean.UserInfoReaponse;
import com.selvolio.ifiremaintenance.dialog.ImageChooseDialog;
import com.selvolio.ifiremaintenance.module.Photo.PhotoActivity;
import com.selvolio.ifiremaintenance.side.LeftLayout;
import com.selvolio.ifiremaintenance.util.Asset;
import com.selvolio.ifiremaintenance.util.CompressImage;
import com.selvolio.ifiremaintenance.util.ContentProvider_FilePath;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.StringFilePostRequest;
import com.selvolio.ifiremaintenance.util.UrlImageRequest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Userinfo_Activity extends BaseFragmentActivity {

	private TextView certificate;
	private EditText username, name, phone;
	private ImageView head;
	private Button edit;
	/**
	 * 1 while viewing and -1 while editing; each edit click multiplies it by -1, so 1 → -1 → 1.
	 */
	private int editype = 1;
	private UserInfoReaponse userinfo;
	private ParamStringResquest userinforequest;
	private Map<String, String> mMap = new HashMap<String, String>();
	private Map<String, File> filepath = new HashMap<String, File>();
	ImageLoader loader = ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.head)
			// 设置图片在加载或解码过程中的显示图片
			.showImageForEmptyUri(R.drawable.head)
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.head)
			// 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true)
			// 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)
			// 设置下载的图片是否缓存在SD卡中
			 .considerExifParams(true)
			// 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
			.build();// 构建完成
	/**
	 * Starts at 1 and is replaced by every successful profile response; it is passed as "type" to
	 * UpCertificateActivity.
	 */
	private int certificate_type = 1;
	UrlImageRequest<UserInfo> headimage;
	Response.Listener<String> useronfolistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			userinfo = IFireApplication.gson.fromJson(response,
					UserInfoReaponse.class);

			// A reply that parses to null skips both the success and the error branch and only
			// closes the dialog.
			if (userinfo != null) {

				if (userinfo.code == 200) {

					username.setText(userinfo.user_profile.username);

					name.setText(userinfo.user_profile.nickname);

					phone.setText(userinfo.user_profile.mobile);

					// The URL is saved on the shared user so onCreateActivity can load the head
					// from it next time, and so a tap in view mode can open it in PhotoActivity.
					if (userinfo.user_profile.head_portrait != null) {
						IFireApplication.user.role_head = userinfo.user_profile.head_portrait;
						IFireApplication.user.save();
						headimage = new UrlImageRequest<UserInfo>(
								head.getMeasuredWidth(),
								head.getMeasuredHeight(),
								userinfo.user_profile.head_portrait, head);
						IFireApplication.rq.add(headimage.getImagerequest());
					}

					// 1 to 4 map to labels for not uploaded, under review, rejected and view; any
					// other value leaves the label unchanged.
					certificate_type = userinfo.user_profile.certificate_type;
					switch (userinfo.user_profile.certificate_type) {

					case 1:
						certificate.setText("未上传");
						break;
					case 2:
						certificate.setText("审核中");
						break;
					case 3:
						certificate.setText("审核失败");
						break;
					case 4:
						certificate.setText("查看");
						break;

					default:
						break;
					}

				}

			}
			// On any non-200 code the message is shown and the code is handed to
			// UserLoader.TurnToLogin together with this activity.
			if (userinfo != null && userinfo.code != 200) {
				toast(userinfo.msg);
				UserLoader.TurnToLogin(userinfo.code, Userinfo_Activity.this);
			}

			dismissProgressDialog();

		}
	};

	private StringFilePostRequest updateuserinforequest;
	Response.Listener<String> updateListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			BaseResponse response1 = IFireApplication.gson.fromJson(response,
					BaseResponse.class);
			// The broadcast goes out after every update reply, whatever its code; the parsed
			// response1 is not read.
			gointent = new Intent(LeftLayout.class.getName());
			sendBroadcast(gointent);
			dismissProgressDialog();

		}
	};
	/**
	 * Shared by the profile fetch and both updates, so every failure closes the progress dialog.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			toast("请检查网络");

		}
	};

	/*
	 * 拍照相关 构造 添加 获取数据
	 */
	private Intent Photointent;
	private File Photofile;
	private String storagestates = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/yjkj/temp/";
	private Bundle bundle;

	private ImageChooseDialog chooseimage;

	ImageChooseDialog.ChooseImageListenner chooseimagelistenner = new ImageChooseDialog.ChooseImageListenner() {

		@Override
		public void getPhoto(int tag) {
			// The camera writes to a new file named by the current time in milliseconds, e.g.
			// yjkj/temp/<millis>.jpg, and onActivityResult for request code 1 reads that same
			// Photofile.
			Photointent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			Photofile = new File(storagestates + System.currentTimeMillis()
					+ ".jpg");
			Photointent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(Photofile));
			startActivityForResult(Photointent, 1);

		}

		@Override
		public void getImageFile(int tag) {
			// Request code 2; onActivityResult resolves the picked URI to a file for this code
			// only.
			Photointent = new Intent(Intent.ACTION_GET_CONTENT);
			Photointent.setType("image/*");
			Photointent
					.addCategory(Intent.CATEGORY_OPENABLE);

			startActivityForResult(
					Intent.createChooser(Photointent, "选择文件上传"), 2);

		}
	};

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_userinfo);

		username = (EditText) findViewById(R.id.username);
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		head = (ImageView) findViewById(R.id.head);
		edit = (Button) findViewById(R.id.edit);
		certificate = (TextView) findViewById(R.id.certificate);

		setOnclick(edit, head, certificate);

		// 加载头像

		if (IFireApplication.user.role_head != null) {
			// Shows the cached portrait right away, before the profile request in onResume
			// returns.
			headimage = new UrlImageRequest<UserInfo>(head.getMeasuredWidth(),
					head.getMeasuredHeight(), IFireApplication.user.role_head,
					head);
			IFireApplication.rq.add(headimage.getImagerequest());
		}

		chooseimage = new ImageChooseDialog(this,1, chooseimagelistenner);

	}

	@Override
	protected void onResume() {
		// The params map is null. Because this runs on every resume, returning from
		// UpCertificateActivity or PhotoActivity fetches the profile and certificate status again.
		userinforequest = new ParamStringResquest(BaseUrl.userinfo, null,
				useronfolistener, errorListener);

		IFireApplication.rq.add(userinforequest);
		showProgressDialog("数据加载中，请稍后...", null);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit:
			// The first click unlocks the nickname field; the next click locks it and posts it
			// through updateuserinfo.
			if (editype == 1) {
				edit.setText("完成");
				name.setEnabled(true);
				name.setFocusable(true);
				name.setFocusableInTouchMode(true);
				name.requestFocus();
			} else {
				edit.setText("编辑");
				name.setEnabled(false);
				updateuserinfo();

			}

			editype = editype * (-1);
			break;

		case R.id.head:
			// In view mode the head opens the full picture only when a portrait URL is cached; in
			// edit mode it opens the camera/gallery chooser.
			if (editype == 1) {
				if (IFireApplication.user != null
						&& IFireApplication.user.role_head != null) {
					bundle = new Bundle();
					bundle.putString("url", IFireApplication.user.role_head);
					ChangeActivity(Power.base, PhotoActivity.class, bundle);
				}
			} else {
				chooseimage.show();
			}

			break;

		case R.id.certificate:

			// Ignored until a profile response has arrived, since the type and url come from it.
			if (userinfo == null || userinfo.user_profile == null) {
				break;
			}
			bundle = new Bundle();
			bundle.putInt("type", certificate_type);
			bundle.putString("url", userinfo.user_profile.fire_certificate);

			ChangeActivity(Power.base, UpCertificateActivity.class, bundle);

			break;

		default:
			break;
		}

	}

	/**
	 * 更新昵称
	 */
	private void updateuserinfo() {
		mMap.clear();
		// The file map is emptied so this request posts only the nickname.
		filepath.clear();
		mMap.put("nickname", name.getText().toString());

		updateuserinforequest = new StringFilePostRequest(BaseUrl.userinfo,
				mMap, filepath, updateListener, errorListener);
		IFireApplication.rq.add(updateuserinforequest);
		showProgressDialog("数据加载中，请稍后...", null);
	}

	ImageLoadingListener loadlistener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// The loaded bitmap is scaled by CompressImage.scalebiemap before it replaces the head
			// image.
			Bitmap bitmap = CompressImage.scalebiemap(loadedImage);
			head.setImageBitmap(bitmap);

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	/*
	 * 处理拍照或选图结果，显示并上传头像
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// For the camera (code 1) Photofile already points at the capture target; for the
			// gallery (code 2) it comes from the returned URI and may be null.
			if (requestCode == 2) {
				Photofile = ContentProvider_FilePath.getFilePath(Userinfo_Activity.this, data.getData());
			}
			if (Photofile != null) {

				// The local file is previewed at once, without waiting for the upload.
				loader.loadImage("file:///" + Photofile.getAbsolutePath(),
						IFireApplication.options, loadlistener);

				// Recompressed with 80 into a same-named copy under storagestates; if that returns
				// null, the original file is uploaded.
				String newfilepath = Asset.bitmap2file(Photofile
						.getAbsolutePath(), 80, storagestates
						+ Photofile.getName(), false);
				if (newfilepath != null)
					Photofile = new File(newfilepath);

				mMap.clear();
				filepath.clear();
				// The image is posted under "imageFile" with no text fields, to
				// BaseUrl.upload_head.
				filepath.put("imageFile", Photofile);
				updateuserinforequest = new StringFilePostRequest(
						BaseUrl.upload_head, mMap, filepath, updateListener,
						errorListener);
				IFireApplication.rq.add(updateuserinforequest);
				showProgressDialog(null, null);
			} else {
				// Shown when the gallery URI could not be turned into a file.
				toast("文件不存在");
			}

		}
	}
}
