/*
 * Lets a user file a repair request for a point identified by a scanned code. The code and its
 * kind come from the launch bundle, and two requests go out together: one fetches the point's
 * location and equipment, the other fetches the people who can be assigned. The user then picks
 * one equipment item, up to three photos and a set of people. Submit posts all form fields and
 * files in one multipart request. mMap carries the lookup key first and the submit fields later,
 * and tag links each camera or gallery result back to the image slot that started it.
 */
package com.selvolio.ifiremaintenance.module.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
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
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.BaseResponse;
import com.selvolio.ifiremaintenance.bean.Equip;
import com.selvolio.ifiremaintenance.bean.Person;
import com.selvolio.ifiremaintenance.bean.person.PersonlistResponse;
import com.selvolio.ifiremaintenance.bean.point.ReponseRepairNfcinfo;
import com.selvolio.ifiremaintenance.dialog.EquipByFloor_Dialog;
import com.selvolio.ifiremaintenance.dialog.ImageChooseDialog;
import com.selvolio.ifiremaintenance.dialog.Personlist_dialog;
import com.selvolio.ifiremaintenance.util.Asset;
import com.selvolio.ifiremaintenance.util.ContentProvider_FilePath;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.StringFilePostRequest;
import com.selvolio.ifiremaintenance.util.UrlImageRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallRepairByPoint_activity extends BaseFragmentActivity {

	private TextView project_name;
	private TextView building_name;
	private TextView floor_name;

	private TextView equip_name;

	private LinearLayout personlist;
	private Button submit;
	private EditText repair_remark;
	private LinearLayout layout_equip;

	private ImageView repair_image1;
	private ImageView repair_image2;
	private ImageView repair_image3;

	private RelativeLayout layout_image1;
	private RelativeLayout layout_image2;
	private RelativeLayout layout_image3;
	
	private ImageView delete_image1;
	private ImageView delete_image2;
	private ImageView delete_image3;


	/**
	 * Temp directory under external storage, built once when the class loads; camera output files
	 * and the copies passed to Asset.bitmap2file are both placed here.
	 */
	private static String storagestate = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/yjkj/temp/";

	/**
	 * View id of the image slot last tapped, set in showcooseimage. onActivityResult reads it to
	 * decide which of file1..file3 receives the result, so it must be set before the picker opens.
	 */
	private int tag;

	/**
	 * Chosen photo for each slot, null when the slot is empty. The delete methods shift later
	 * files forward, so filled slots stay packed from slot 1 and map to images[0], images[1] and
	 * so on.
	 */
	private File file1;
	private File file2;
	private File file3;
	/**
	 * Target of the latest camera capture, created just before the camera is launched and copied
	 * into the slot's file when it returns OK.
	 */
	private File photofile;

	ImageLoader loader = ImageLoader.getInstance();

	/**
	 * Screen density used to turn the 40dp avatar size into pixels; density 2.0 requests an 80x80
	 * pixel image.
	 */
	private float density;

	/**
	 * 0 means the code came from NFC and any other value means QR; this only changes which
	 * parameter key carries the code.
	 */
	private int datetype;
	private String code;

	/**
	 * Shared parameter map. The lookup key written in onCreateActivity is never removed, so the
	 * same nfc_code or qr_code entry is also sent with the submit fields.
	 */
	private Map<String, String> mMap = new HashMap<String, String>();

	private ParamStringResquest getpiontrequest;

	private ParamStringResquest personlistrequest;

	private StringFilePostRequest submitrequest;

	Personlist_dialog personlistdialog;
	private PersonlistResponse personlistresponse;
	private EquipByFloor_Dialog equiploor_dialog;// 设备下拉框
	
	/**
	 * Multipart file parts keyed images[0] to images[2], rebuilt on each submit.
	 */
	Map<String, File> files = new HashMap<String, File>();

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {

		setContentView(R.layout.activity_callpointrepair);

		project_name = (TextView) findViewById(R.id.project_name);
		building_name = (TextView) findViewById(R.id.building_name);
		floor_name = (TextView) findViewById(R.id.floor_name);
		equip_name = (TextView) findViewById(R.id.equip_name);
		repair_remark = (EditText) findViewById(R.id.repair_remark);
		layout_equip = (LinearLayout) findViewById(R.id.layout_equip);

		layout_image1 = (RelativeLayout) findViewById(R.id.layout_image1);
		layout_image2 = (RelativeLayout) findViewById(R.id.layout_image2);
		layout_image3 = (RelativeLayout) findViewById(R.id.layout_image3);
		repair_image1 = (ImageView) findViewById(R.id.repair_image1);
		repair_image2= (ImageView) findViewById(R.id.repair_image2);
		repair_image3 = (ImageView) findViewById(R.id.repair_image3);
		delete_image1 = (ImageView) findViewById(R.id.delete_image1);
		delete_image2 = (ImageView) findViewById(R.id.delete_image2);
		delete_image3 = (ImageView) findViewById(R.id.delete_image3);

		personlist = (LinearLayout) findViewById(R.id.personlist);

		submit = (Button) findViewById(R.id.submit);
		setOnclick(submit, layout_equip);
		setOnclick(repair_image1,repair_image2,repair_image3);
		// Both values default when absent; an empty code closes the screen before any request is
		// queued.
		datetype = getbundle().getInt("type", 0);
		code = getbundle().getString("code", "");
		if ("".equals(code)) {
			finish();
			return;
		}
		mMap.clear();
		// Example: type 0 with code X gives {nfc_code=X}, and type 1 gives {qr_code=X}.
		if (datetype == 0) {
			mMap.put("nfc_code", code);
		} else {
			mMap.put("qr_code", code);
		}
		// The point lookup and the person list run in parallel under one progress dialog. The
		// person-list response or the shared error listener dismisses it, and a failed point
		// lookup also dismisses it when that response closes the screen.
		getpiontrequest = new ParamStringResquest(
				BaseUrl.nfc_repairinfo, mMap, nfcinfolistener,
				null);
		IFireApplication.rq.add(getpiontrequest);

		personlistrequest = new ParamStringResquest(
				BaseUrl.enterprisepersonlist, null, personlistener,
				errorListener);
		IFireApplication.rq.add(personlistrequest);
		showProgressDialog(null, null);

		density = getResources().getDisplayMetrics().density;
		
		MobclickAgent.onEvent(getApplicationContext(),"Scan_Repair");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.submit:
			// Submit does nothing until the point info has loaded and an equipment item has been
			// chosen through the equipment dialog.
			if(reponserepairnfcinfo == null || choose_equip == null ){
				return;
			}
			if(choosepersonlist == null || choosepersonlist.size() <= 0){
				return;
			}
			
			mMap.put("project_id", reponserepairnfcinfo.point_info.project_id+"");
			mMap.put("building_id", reponserepairnfcinfo.point_info.building_id+"");
			mMap.put("floor_id", reponserepairnfcinfo.point_info.floor_id+"");
			mMap.put("equip_id", choose_equip.id+"");
			// Joins the selected ids with commas and skips the id-0 entry. Example: ids 5, 0, 9
			// give "5,9,", and the trailing comma is removed to give "5,9".
			StringBuffer user_ids = new StringBuffer();
				for(Person person : choosepersonlist){
					if(0 != person.id){
						user_ids.append(person.id).append(",");
					}
				}
				if(user_ids.length() > 0){
					user_ids.deleteCharAt(user_ids.length()-1);
				}
			mMap.put("user_ids", user_ids.toString());
			mMap.put("describe", repair_remark.getText().toString());
			
			// Cleared first so parts from an earlier press are not sent again; only non-null slots
			// become parts.
			files.clear();
			if(file1 != null){
				files.put("images[0]", file1);
			}
			if(file2 != null){
				files.put("images[1]", file2);
			}
			if(file3 != null){
				files.put("images[2]", file3);
			}
			
			// A new request is built on each press, and its progress dialog is dismissed by
			// submitistener or errorListener.
			submitrequest = new StringFilePostRequest(BaseUrl.repairsubmit, mMap, files, submitistener, errorListener);
			IFireApplication.rq.add(submitrequest);
			showProgressDialog(null, null);
			
			break;
		case R.id.layout_equip:
			if (equiploor_dialog != null) {
				equiploor_dialog.show();
			}
			break;
		case R.id.repair_image1:
			showcooseimage(v);
			break;
		case R.id.repair_image2:
			showcooseimage(v);
			break;
		case R.id.repair_image3:
			showcooseimage(v);
			break;
		}
	}

	/**
	 * Parses the submit reply and closes the screen only on code 200. The server message is shown
	 * as a toast in every case.
	 */
	Response.Listener<String> submitistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			sunresponse = IFireApplication.gson.fromJson(response, BaseResponse.class);
			if(sunresponse.code == 200){
				finish();
			}
			toast(sunresponse.msg);
			dismissProgressDialog();
		}
	};

	ReponseRepairNfcinfo reponserepairnfcinfo;
	BaseResponse sunresponse;
	/**
	 * On code 200 with point_info present, fills the location labels and builds the equipment
	 * dialog from equip_hash. Until this happens equiploor_dialog stays null, so tapping
	 * layout_equip does nothing. Any other reply closes the screen.
	 */
	Response.Listener<String> nfcinfolistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			reponserepairnfcinfo = IFireApplication.gson.fromJson(response,
					ReponseRepairNfcinfo.class);

			if (reponserepairnfcinfo.code == 200
					&& reponserepairnfcinfo.point_info != null) {
				project_name.setText(reponserepairnfcinfo.point_info.project_name);
				building_name.setText(reponserepairnfcinfo.point_info.building_name);
				floor_name.setText(reponserepairnfcinfo.point_info.floor_name);
					equiploor_dialog = new EquipByFloor_Dialog(
							CallRepairByPoint_activity.this,
							onequipchooselistenner,
							reponserepairnfcinfo.point_info.equip_hash);
			
			}else {
				finish();
				dismissProgressDialog();
			}
		}
	};

	private Equip choose_equip;
	/**
	 * Stores the picked equipment for submit and shows its name.
	 */
	EquipByFloor_Dialog.OnEquipChooseListenner onequipchooselistenner = new EquipByFloor_Dialog.OnEquipChooseListenner() {

		@Override
		public void getProject(Equip equip) {
			choose_equip = equip;
			equip_name.setText(equip.equip_name);
		}
	};

	/**
	 * Records the slot id in tag and passes it to the dialog, which hands it back to getPhoto or
	 * getImageFile.
	 */
	public void showcooseimage(View v) {
		tag = v.getId();
		chooseimage = new ImageChooseDialog(this, v.getId(),
				chooseimagelistenner);
		chooseimage.show();
	}

	private ImageChooseDialog chooseimage; // 图片选择对话框
	ImageChooseDialog.ChooseImageListenner chooseimagelistenner = new ImageChooseDialog.ChooseImageListenner() {

		@Override
		public void getPhoto(int tag) {
			// Each slot case creates a new file in the temp directory named by the current
			// millisecond time and asks the camera to write there. The result returns with request
			// code 2.
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			switch (tag) {
			case R.id.repair_image1:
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

			startActivityForResult(intent, 2);
		}

		@Override
		public void getImageFile(int tag) {
			// Opens a content picker for any image type; the result returns with request code 1.
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			// 将这个Action启动起来
			startActivityForResult(Intent.createChooser(intent, "选择文件上传"), 1);
		}
	};

	private Intent intent;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so the slot keeps its previous file.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2: // 摄像头返回数据
				switch (tag) {
				case R.id.repair_image1:
					if (photofile != null) {
						file1 = photofile;
						layout_image2.setVisibility(View.VISIBLE);
						repair_image2.setImageResource(R.drawable.up_image);
						// Input and output paths are both the photo's own path, because photofile
						// already lives in the temp directory. The return value is not used, and
						// file1 keeps pointing at the captured file.
						Asset.bitmap2file(file1.getAbsolutePath(), 80,
										storagestate + file1.getName(), false);
						loader.displayImage(
								("file:///" + file1.getAbsolutePath()),
								repair_image1, IFireApplication.options);
						delete_image1.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.repair_image2:
					if (photofile != null) {
						file2 = photofile;
						layout_image3.setVisibility(View.VISIBLE);
						repair_image3.setImageResource(R.drawable.up_image);
						Asset.bitmap2file(file2.getAbsolutePath(), 80,
								storagestate + file2.getName(), false);
						loader.displayImage(
								("file:///" + file2.getAbsolutePath()),
								repair_image2, IFireApplication.options);
						delete_image2.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.repair_image3:
					if (photofile != null) {
						file3 = photofile;
						Asset.bitmap2file(file3.getAbsolutePath(), 80,
								storagestate + file3.getName(), false);
						loader.displayImage(
								("file:///" + file3.getAbsolutePath()),
								repair_image3, IFireApplication.options);
						delete_image3.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				break;
			// Resolves the returned content URI to a file, then passes it to bitmap2file with a
			// same-named output in the temp directory. When a path comes back, that copy is used.
			// Example: a/b/c.jpg becomes storagestate + "c.jpg".
			case 1: // 从内存卡返回数据
					File file = ContentProvider_FilePath.getFilePath(this,
							data.getData());
					String newfilepath = Asset.bitmap2file(
							file.getAbsolutePath(), 80, storagestate
									+ file.getName(), false);
					if(newfilepath != null){
						file = new File(newfilepath);
					}
					switch (tag) {
					case R.id.repair_image1:
						file1 = file;
						layout_image2.setVisibility(View.VISIBLE);
						repair_image2.setImageResource(R.drawable.up_image);
						loader.displayImage(("file:///" + file.getAbsolutePath()),
								repair_image1, IFireApplication.options);
						delete_image1.setVisibility(View.VISIBLE);
						break;
					case R.id.repair_image2:
						file2 = file;
						layout_image3.setVisibility(View.VISIBLE);
						repair_image3.setImageResource(R.drawable.up_image);
						loader.displayImage(("file:///" + file.getAbsolutePath()),
								repair_image2, IFireApplication.options);
						delete_image2.setVisibility(View.VISIBLE);
						break;
					case R.id.repair_image3:
						file3 = file;
						loader.displayImage(("file:///" + file.getAbsolutePath()),
								repair_image3, IFireApplication.options);
						delete_image3.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Removes slot 1 and shifts later photos forward. With photos A, B and C, deleting slot 1
	 * leaves A gone, file1 = B, file2 = C, and slot 3 showing the placeholder with its delete icon
	 * hidden. With only A, slot 1 is reset and slot 2 is hidden.
	 */
	public void delete_image1(View v){
		file1 = null;
		if(file2!=null){
		 file1 = file2;file2 = null;
		 loader.displayImage(("file:///" + file1.getAbsolutePath()),
				 repair_image1, IFireApplication.options);
		 delete_image1.setVisibility(View.VISIBLE);
		 layout_image2.setVisibility(View.VISIBLE);
		 repair_image2.setImageResource(R.drawable.up_image);
		 delete_image2.setVisibility(View.GONE);
		 if(file3!=null){
			 file2 = file3;file3 = null;
			 loader.displayImage(("file:///" + file2.getAbsolutePath()),
					 repair_image2, IFireApplication.options);
			 delete_image2.setVisibility(View.VISIBLE);
			 layout_image3.setVisibility(View.VISIBLE);
			 repair_image3.setImageResource(R.drawable.up_image);
			 delete_image3.setVisibility(View.GONE);
		 }else {
			 layout_image2.setVisibility(View.VISIBLE);
			 layout_image3.setVisibility(View.INVISIBLE);
			 delete_image2.setVisibility(View.GONE);
			 repair_image2.setImageResource(R.drawable.up_image);
		}
		}else {
			delete_image1.setVisibility(View.GONE);
			repair_image1.setImageResource(R.drawable.up_image);
			layout_image2.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Same shift as delete_image1, one slot later. With B and C, file2 becomes C and slot 3 is
	 * reset. With only B, slot 2 is reset and slot 3 is hidden.
	 */
	public void delete_image2(View v){
		file2 = null;
		if(file3!=null){
		 file2 = file3;file3 = null;
		 loader.displayImage(("file:///" + file2.getAbsolutePath()),
				 repair_image2, IFireApplication.options);
		 layout_image3.setVisibility(View.VISIBLE);
		 repair_image3.setImageResource(R.drawable.up_image);
		 delete_image3.setVisibility(View.GONE);
		}else {
			layout_image2.setVisibility(View.VISIBLE);
			 repair_image2.setImageResource(R.drawable.up_image);
			 delete_image2.setVisibility(View.GONE);
			 layout_image3.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The last slot has nothing after it, so it is only reset and stays visible for a new pick.
	 */
	public void delete_image3(View v){
		file3 = null;
		repair_image3.setImageResource(R.drawable.up_image);
		
		delete_image3.setVisibility(View.GONE);
	}
	
	/**
	 * 添加人员选择框
	 * @param person
	 */
	public void add_layoutperson(Person person){
		// The row's view id is set to the person's id, which is how personlistonclick finds the
		// person again. The inflated view is not attached to a parent until addView below.
		View layout_person = LayoutInflater.from(this).inflate(R.layout.item_repperson, null);
		layout_person.setId(person.id);
		layout_person.setOnClickListener(personlistonclick);
		ImageView image = (ImageView) layout_person.findViewById(R.id.head);
		TextView username = (TextView) layout_person.findViewById(R.id.username);
		personlist.addView(layout_person);
		username.setText(person.nickname);
		// Entries whose portrait starts with "drawable" use a local icon. All others fetch the
		// portrait URL at 40dp square into this row's image view.
		if(person.head_portrait != null && person.head_portrait.startsWith("drawable")){
			image.setImageBitmap(getBitmapById(R.drawable.person_add));
		}else {
			UrlImageRequest<ImageView> urlrequest = new UrlImageRequest<ImageView>(
					urlbitmaplistenner, (int) (40 * density),
					(int) (40 * density),
					person.head_portrait, image);
			urlrequest.start();
		}
	}

	Response.Listener<String> personlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// Adds the id-0 entry only when user_hash is present. The picker dialog is built in
			// both cases, and this is where the startup progress dialog is dismissed.
			personlistresponse = IFireApplication.gson.fromJson(response,
					PersonlistResponse.class);
			if (personlistresponse.user_hash != null) {
				Person person = new Person();
				person.id = 0;
				person.nickname = "添加人员";
				person.head_portrait = "drawable://2130837780";
				add_layoutperson(person);
			}
			personlistdialog = new Personlist_dialog(
					CallRepairByPoint_activity.this,
					personlistresponse.user_hash, listenner);
			dismissProgressDialog();
		}

	};
	
	private List<Person> choosepersonlist = new ArrayList<Person>();
	/**
	 * Runs when the picker is confirmed. Rebuilds the row and selection from the persons whose
	 * check flag is set, then appends the id-0 entry so it always sits last. That entry is also
	 * added to choosepersonlist, and submit filters it out by id.
	 */
	Personlist_dialog.OnPersonListenner listenner = new Personlist_dialog.OnPersonListenner() {
		@Override
		public void onsuccess() {
			choosepersonlist.clear();
			personlist.removeAllViews();
			if(personlistresponse != null && personlistresponse.user_hash != null){
				for(Person person : personlistresponse.user_hash){
					if(person.check){
						choosepersonlist.add(person);
						add_layoutperson(person);
					}
				}
			}
			
			Person person = new Person();
			person.id = 0;
			person.nickname = "添加人员";
			person.head_portrait = "drawable://2130837780";
			choosepersonlist.add(person);
			add_layoutperson(person);
		}
	};
	
	/**
	 * Shared by the person-list and submit requests; it only dismisses the progress dialog.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
		}
	};

	/**
	 * Avatar callback: a loaded bitmap replaces the row image, and a failure shows the default
	 * head.
	 */
	UrlImageRequest.UrlBitmapListenner<ImageView> urlbitmaplistenner = new UrlImageRequest.UrlBitmapListenner<ImageView>() {
		@Override
		public void Onsuccess(ImageView t, Bitmap bitmap) {
			if (t != null && bitmap != null) {
				t.setImageBitmap(bitmap);
			}
		}

		@Override
		public void OnError(ImageView t) {
			if (t != null) {
				t.setImageResource(R.drawable.person_head);
			}
		}
	};

	View.OnClickListener personlistonclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The id-0 entry opens the person picker instead of removing anyone.
			if(v.getId() == 0){
				personlistdialog.show();
				return;
			}
			
			for(Person person : choosepersonlist){
				if(person.id == v.getId()){
					// Break straight after remove so the for-each loop never advances over the
					// modified list, which would throw ConcurrentModificationException. The check
					// flag is cleared too, so the picker does not bring the person back.
					person.check = false;
					choosepersonlist.remove(person);
					break;
				}
			}
			
			// The row is removed from the layout even if no person with that id was found in the
			// selection.
			personlist.removeView(v);
		}
	};
}
