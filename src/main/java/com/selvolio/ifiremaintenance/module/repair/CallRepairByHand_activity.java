/*
 * Collects a manual repair report and submits it. The user picks a project, building, floor and
 * piece of equipment through a chain of dialogs, where each choice builds the next dialog from the
 * chosen id. The user also picks responsible persons from a list fetched at startup and attaches
 * up to three photos from the camera or gallery. The choose_* fields and choosepersonlist are
 * shared between the listeners and onClick, which checks them in order before filling mMap and
 * files for one multipart request. The tag field remembers which image slot opened the chooser, so
 * onActivityResult knows where a returned picture belongs.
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
import com.selvolio.ifiremaintenance.bean.Building;
import com.selvolio.ifiremaintenance.bean.Equip;
import com.selvolio.ifiremaintenance.bean.Floor;
import com.selvolio.ifiremaintenance.bean.Person;
import com.selvolio.ifiremaintenance.bean.myproject.Myproject;
import com.selvolio.ifiremaintenance.bean.person.PersonlistResponse;
import com.selvolio.ifiremaintenance.dialog.Building_Choose;
import com.selvolio.ifiremaintenance.dialog.EquipByFloor_Dialog;
import com.selvolio.ifiremaintenance.dialog.Floor_dialog;
import com.selvolio.ifiremaintenance.dialog.ImageChooseDialog;
import com.selvolio.ifiremaintenance.dialog.Personlist_dialog;
import com.selvolio.ifiremaintenance.dialog.Progject_Choose;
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

public class CallRepairByHand_activity extends BaseFragmentActivity {
	// 图片临时目录
	private static String storagestate = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yjkj/temp/";
	private LinearLayout layout_project, layout_building, layout_floor, layout_equip;
	private TextView project_name, building_name, floor_name, equip_name;
	private EditText repair_remark;// 保修描述
	private RelativeLayout layout_image2, layout_image3;
	private ImageView repair_image1, repair_image2, repair_image3;
	private ImageView delete_image1, delete_image2, delete_image3;
	/**
	 * Request parameters, shared by both requests. They are handed to the person list request
	 * while still empty, then filled on submit. Keys put by an earlier submit attempt stay in the
	 * map.
	 */
	private Map<String, String> mMap = new HashMap<String, String>();
	/**
	 * The three image slots, sent as images[0] to images[2]. A slot only becomes usable after the
	 * one before it is filled, and the delete methods move later files forward.
	 */
	private File file1, file2, file3;
	/** The camera's target; it becomes the slot's file only when the capture comes back. */
	private File photofile;
	private Button submit;// 提交
	private StringFilePostRequest submitrequest;
	/**
	 * Multipart file map. It is cleared and rebuilt on every submit, so a photo deleted since an
	 * earlier attempt is not sent again.
	 */
	Map<String, File> files = new HashMap<String, File>();

	/** 保修成功回调 */
	Response.Listener<String> submitistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// The response is parsed as BaseResponse. Only code 200 closes the screen, but the
			// server message is toasted and the progress dialog dismissed in every case.
			sunresponse = IFireApplication.gson.fromJson(response, BaseResponse.class);
			if (sunresponse.code == 200)
				finish();
			toast(sunresponse.msg);
			dismissProgressDialog();
		}
	};

	BaseResponse sunresponse;
	/**
	 * 添加图片choser
	 **/
	private ImageChooseDialog chooseimage;
	/**
	 * Camera captures return with request code 2 and are written to a file chosen here. Gallery
	 * picks return with request code 1 and carry a content Uri in the result.
	 */
	ImageChooseDialog.ChooseImageListenner chooseimagelistenner = new ImageChooseDialog.ChooseImageListenner() {

		@Override
		public void getPhoto(int tag) {
			// tag is the view id passed from showcooseimage. Each slot case gives the camera a new
			// file named by the current milliseconds plus .jpg inside storagestate.
			intent = new Intent("android.media.action.IMAGE_CAPTURE");
			switch (tag) {
			case R.id.repair_image1:
				// The target file is created before the camera starts, so onActivityResult
				// (request code 2) finds the capture through photofile.
				photofile = new File(storagestate + System.currentTimeMillis() + ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
				break;

			case R.id.repair_image2:
				photofile = new File(storagestate + System.currentTimeMillis() + ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
				break;
			case R.id.repair_image3:
				photofile = new File(storagestate + System.currentTimeMillis() + ".jpg");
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
			// The picked Uri is resolved in onActivityResult case 1. There, the tag field, not
			// this parameter, decides which slot receives the file.
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(Intent.createChooser(intent, "选择文件上传"), 1);
		}
	};
	private Intent intent;
	// 参数
	private float density;// 分辨率
	/**
	 * Id of the image view last tapped. showcooseimage sets it before the chooser opens, and
	 * onActivityResult reads it when the result arrives.
	 */
	private int tag;
	ImageLoader loader = ImageLoader.getInstance();
	private Progject_Choose progject_choose;

	/** 选择项目 */
	Progject_Choose.OnProjectChooseListenner onprojectchoose = new Progject_Choose.OnProjectChooseListenner() {

		@Override
		public void getProject(Myproject project) {
			project_name.setText(project.name);
			choose_project = project;
			building_choose = new Building_Choose(CallRepairByHand_activity.this, onbuildingchoose, project.id);
		}
	};

	private Building_Choose building_choose;

	/** 楼宇选择 */
	Building_Choose.OnBuildingChooseListenner onbuildingchoose = new Building_Choose.OnBuildingChooseListenner() {

		@Override
		public void getBuilding(Building building) {
			choose_building = building;
			building_name.setText(building.name);
			floor_dialog = new Floor_dialog(CallRepairByHand_activity.this, building.id, onfloorlistenner);
		}

	};
	private Floor_dialog floor_dialog;

	/** 楼层 */
	Floor_dialog.Floor_DialogListenner onfloorlistenner = new Floor_dialog.Floor_DialogListenner() {

		@Override
		public void getFloor(Floor floor) {
			choose_floor = floor;
			floor_name.setText(floor.name);
			equiploor_dialog = new EquipByFloor_Dialog(CallRepairByHand_activity.this, onequipchooselistenner, floor.id);
		}
	};
	private EquipByFloor_Dialog equiploor_dialog;

	/** 设备 */
	EquipByFloor_Dialog.OnEquipChooseListenner onequipchooselistenner = new EquipByFloor_Dialog.OnEquipChooseListenner() {

		@Override
		public void getProject(Equip equip) {
			choose_equip = equip;
			equip_name.setText(equip.name);
		}
	};
	private Myproject choose_project;
	private Building choose_building;
	private Floor choose_floor;
	private Equip choose_equip;

	private ParamStringResquest personlistrequest;
	/**
	 * Parses the person list. When user_hash is present, it appends an add tile with id 0 to the
	 * row but not to choosepersonlist, so submit still rejects until a pick is made. The picker
	 * dialog is built either way, then the startup progress dialog is dismissed.
	 */
	Response.Listener<String> personlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			personlistresponse = IFireApplication.gson.fromJson(response, PersonlistResponse.class);
			// 有数据的时候显示添加人员button
			if (personlistresponse.user_hash != null) {
				final Person person = new Person();
				person.id = 0;
				person.nickname = "添加人员";
				person.head_portrait = "drawable://2130837780";
				add_layoutperson(person);
			}
			personlistdialog = new Personlist_dialog(CallRepairByHand_activity.this, personlistresponse.user_hash,
					listenner);
			dismissProgressDialog();
		}
	};
	Personlist_dialog personlistdialog;
	private PersonlistResponse personlistresponse;
	private LinearLayout personlist;// 责任人layout
	private List<Person> choosepersonlist = new ArrayList<Person>();

	/**
	 * Rebuilds both choosepersonlist and the row from the check flags in user_hash, then appends
	 * the id 0 add tile last. Example: picking persons 5 and 9 gives a list of three entries, so
	 * the size check in onClick passes.
	 */
	Personlist_dialog.OnPersonListenner listenner = new Personlist_dialog.OnPersonListenner() {

		@Override
		public void onsuccess() {
			// 对选择人和layout进行更新
			choosepersonlist.clear();
			personlist.removeAllViews();
			if (personlistresponse != null && personlistresponse.user_hash != null) {
				for (Person person : personlistresponse.user_hash) {
					if (person.check) {
						choosepersonlist.add(person);
						add_layoutperson(person);
					}
				}
			}
			final Person person = new Person();
			person.id = 0;
			person.nickname = "添加人员";
			person.head_portrait = "drawable://2130837780";
			choosepersonlist.add(person);
			add_layoutperson(person);
		}
	};

	// 头像图片回调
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

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_callhandrepair);
		layout_project = (LinearLayout) findViewById(R.id.layout_project);
		project_name = (TextView) findViewById(R.id.project_name);
		layout_building = (LinearLayout) findViewById(R.id.layout_building);
		building_name = (TextView) findViewById(R.id.building_name);
		layout_floor = (LinearLayout) findViewById(R.id.layout_floor);
		floor_name = (TextView) findViewById(R.id.floor_name);
		layout_equip = (LinearLayout) findViewById(R.id.layout_equip);
		equip_name = (TextView) findViewById(R.id.equip_name);
		repair_remark = (EditText) findViewById(R.id.repair_remark);

		layout_image2 = (RelativeLayout) findViewById(R.id.layout_image2);
		layout_image3 = (RelativeLayout) findViewById(R.id.layout_image3);

		repair_image1 = (ImageView) findViewById(R.id.repair_image1);
		repair_image2 = (ImageView) findViewById(R.id.repair_image2);
		repair_image3 = (ImageView) findViewById(R.id.repair_image3);

		delete_image1 = (ImageView) findViewById(R.id.delete_image1);
		delete_image2 = (ImageView) findViewById(R.id.delete_image2);
		delete_image3 = (ImageView) findViewById(R.id.delete_image3);

		personlist = (LinearLayout) findViewById(R.id.personlist);

		submit = (Button) findViewById(R.id.submit);
		setOnclick(layout_project, layout_building, layout_floor, layout_equip, submit);
		setOnclick(repair_image1, repair_image2, repair_image3);

		progject_choose = new Progject_Choose(CallRepairByHand_activity.this, onprojectchoose);
		progject_choose.setLoad_first(false);
		// 获取责任人列表
		personlistrequest = new ParamStringResquest(BaseUrl.enterprisepersonlist, mMap, personlistener, errorListener);
		IFireApplication.rq.add(personlistrequest);
		showProgressDialog(null, null);
		// Used in add_layoutperson to size avatars at 40 dp. For example, a density of 2.0
		// requests 80 by 80 pixels.
		density = getResources().getDisplayMetrics().density;
		// 添加统计日志
		MobclickAgent.onEvent(getApplicationContext(), "Scan_Repair");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.submit:
			// The checks run in order, and only the first missing field is toasted. Nothing is
			// sent until all of them pass.
			if (choose_project == null) {
				toast("项目不能为空");
			} else if (choose_building == null) {
				toast("楼宇不能为空");
			} else if (choose_floor == null) {
				toast("楼层不能为空");
			} else if (choose_equip == null) {
				toast("设备不能为空");
			} else if (choosepersonlist == null || choosepersonlist.size() <= 1) {
				// After a pick the list also holds the "添加人员" tile, so one entry means nobody.
				toast("人员不能为空");
			} else {

				// 项目、楼宇、楼层、设备、描述
				mMap.put("project_id", choose_project.id + "");
				mMap.put("building_id", choose_building.id + "");
				mMap.put("floor_id", choose_floor.id + "");
				mMap.put("equip_id", choose_equip.id + "");

				// Joins the chosen ids with commas and skips the id 0 add tile. Example: persons 5
				// and 9 plus the tile give "5,9," and then "5,9" once the trailing comma is
				// removed.
				StringBuffer user_ids = new StringBuffer();
				for (Person person : choosepersonlist) {
					if (person.id != 0)
						user_ids.append(person.id).append(",");
				}
				// 去掉末尾的逗号
				if (user_ids.length() > 0)
					user_ids.deleteCharAt(user_ids.length() - 1);
				mMap.put("user_ids", user_ids.toString());

				mMap.put("describe", repair_remark.getText().toString());
				files.clear();
				// 提交图片
				if (file1 != null) {
					files.put("images[" + 0 + "]", file1);
				}
				if (file2 != null) {
					files.put("images[" + 1 + "]", file2);
				}
				if (file3 != null) {
					files.put("images[" + 2 + "]", file3);
				}
				// 当正确情况下上传图片
				submitrequest = new StringFilePostRequest(BaseUrl.repairsubmit, mMap, files, submitistener,
						errorListener);
				IFireApplication.rq.add(submitrequest);
				showProgressDialog(null, null);
			}
			break;
		// The building, floor and equipment rows stay inert until the earlier choice has created
		// their dialog.
		case R.id.layout_building:
			if (building_choose != null)
				building_choose.show();
			break;
		case R.id.layout_floor:
			if (floor_dialog != null)
				floor_dialog.show();
			break;
		case R.id.layout_project:
			progject_choose.show();
			break;
		case R.id.layout_equip:
			if (equiploor_dialog != null)
				equiploor_dialog.show();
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
		default:
			break;
		}
	}

	/**
	 * Records the slot id in tag before opening a new chooser. onActivityResult relies on that
	 * value because the result Intent does not carry it.
	 */
	public void showcooseimage(View v) {
		tag = v.getId();
		chooseimage = new ImageChooseDialog(this, v.getId(), chooseimagelistenner);
		chooseimage.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled camera or gallery results are ignored, so the slot keeps its photo.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				File file = ContentProvider_FilePath.getFilePath(this, data.getData());
				String newfilepath = Asset.bitmap2file(file.getAbsolutePath(), 80, storagestate + file.getName(),
						false);
				if (newfilepath != null) {
					file = new File(newfilepath);
				}

				switch (tag) {
				case R.id.repair_image1:
					file1 = file;
					layout_image2.setVisibility(View.VISIBLE);
					repair_image2.setImageResource(R.drawable.up_image);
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
					if (photofile != null) {
						file1 = photofile;
						layout_image2.setVisibility(View.VISIBLE);
						repair_image2.setImageResource(R.drawable.up_image);
						Asset.bitmap2file(file1.getAbsolutePath(), 80, storagestate + file1.getName(), false);
						loader.displayImage("file:///" + file1.getAbsolutePath(), repair_image1,
								IFireApplication.options);
						delete_image1.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.repair_image2:
					if (photofile != null) {
						file2 = photofile;
						layout_image3.setVisibility(View.VISIBLE);
						repair_image3.setImageResource(R.drawable.up_image);
						Asset.bitmap2file(file2.getAbsolutePath(), 80, storagestate + file2.getName(), false);
						loader.displayImage("file:///" + file2.getAbsolutePath(), repair_image2,
								IFireApplication.options);
						delete_image2.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.repair_image3:
					if (photofile != null) {
						file3 = photofile;
						Asset.bitmap2file(file3.getAbsolutePath(), 80, storagestate + file3.getName(), false);
						loader.displayImage("file:///" + file3.getAbsolutePath(), repair_image3,
								IFireApplication.options);
						delete_image3.setVisibility(View.VISIBLE);
					}
					break;
				}
			}

		}

	}

	/**
	 * Removes the first photo and shifts the others forward. Example: slots A, B, C become B, C,
	 * with the third slot shown empty. When only slot 1 was filled, it returns to the placeholder
	 * and slot 2 is hidden.
	 */
	public void delete_image1(View v) {
		file1 = null;
		if (file2 != null) {
			file1 = file2;
			file2 = null;
			loader.displayImage("file:///" + file1.getAbsolutePath(), repair_image1, IFireApplication.options);
			delete_image1.setVisibility(View.VISIBLE);

			layout_image2.setVisibility(View.VISIBLE);
			repair_image2.setImageResource(R.drawable.up_image);
			delete_image2.setVisibility(View.GONE);

			// After B moves into slot 1, C moves into slot 2, and slot 3 stays visible but empty
			// so another photo can be added.
			if (file3 != null) {

				file2 = file3;
				file3 = null;
				loader.displayImage("file:///" + file2.getAbsolutePath(), repair_image2, IFireApplication.options);
				delete_image2.setVisibility(View.VISIBLE);
				layout_image3.setVisibility(View.VISIBLE);
				repair_image3.setImageResource(R.drawable.up_image);
				delete_image3.setVisibility(View.GONE);
			} else {
				layout_image2.setVisibility(View.VISIBLE);
				layout_image3.setVisibility(View.INVISIBLE);
				delete_image2.setVisibility(View.GONE);
				repair_image2.setImageResource(R.drawable.up_image);
			}

		} else {
			delete_image1.setVisibility(View.GONE);
			repair_image1.setImageResource(R.drawable.up_image);
			layout_image2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Removes the second photo. A third photo moves into slot 2; otherwise slot 2 returns to the
	 * placeholder and slot 3 is hidden.
	 */
	public void delete_image2(View v) {
		file2 = null;
		if (file3 != null) {
			file2 = file3;
			file3 = null;
			loader.displayImage("file:///" + file2.getAbsolutePath(), repair_image2, IFireApplication.options);
			layout_image3.setVisibility(View.VISIBLE);
			repair_image3.setImageResource(R.drawable.up_image);
			delete_image3.setVisibility(View.GONE);
		} else {
			layout_image2.setVisibility(View.VISIBLE);
			repair_image2.setImageResource(R.drawable.up_image);
			delete_image2.setVisibility(View.GONE);
			layout_image3.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Clears the third photo and hides its slot. The other slots are left unchanged.
	 */
	public void delete_image3(View v) {
		file3 = null;
		repair_image3.setImageResource(R.drawable.up_image);
		layout_image3.setVisibility(View.INVISIBLE);
	}

	/**
	 * Inflates one person tile and uses the person id as the view id, so personlistonclick can
	 * match a tap to a person and id 0 acts as the add button. Portraits starting with "drawable"
	 * get the local add icon. Any other portrait is loaded from its URL at 40 dp square.
	 */
	public void add_layoutperson(final Person person) {
		View layout_person = LayoutInflater.from(CallRepairByHand_activity.this).inflate(R.layout.item_repperson, null);
		layout_person.setId(person.id);
		layout_person.setOnClickListener(personlistonclick);
		final ImageView image = (ImageView) layout_person.findViewById(R.id.head);

		TextView username = (TextView) layout_person.findViewById(R.id.username);

		personlist.addView(layout_person);
		username.setText(person.nickname);

		if (person.head_portrait != null && person.head_portrait.startsWith("drawable")) {
			image.setImageBitmap(getBitmapById(R.drawable.person_add));
		} else {
			UrlImageRequest<ImageView> urlrequest = new UrlImageRequest<ImageView>(urlbitmaplistenner,
					(int) (40 * density), (int) (40 * density), person.head_portrait, image);
			urlrequest.start();
		}
	}

	// 人员头像按钮
	View.OnClickListener personlistonclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() != 0) {
				for (Person person : choosepersonlist) {
					if (person.id == v.getId()) {
						// Unchecked too, so the picker does not bring the person back.
						person.check = false;
						choosepersonlist.remove(person);
						// Leaving the loop right after the removal avoids the
						// ConcurrentModificationException that continuing the for-each would
						// raise.
						break;
					}
				}
				personlist.removeView(v);
			} else {
				personlistdialog.show();
			}

		}
	};

	/**
	 * Shared by the person list and submit requests. It only dismisses the progress dialog, so a
	 * failed request shows no message.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
		}
	};

}
