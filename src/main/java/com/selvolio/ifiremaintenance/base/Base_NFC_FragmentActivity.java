/*
 * Abstract activity base that reads NFC tags while in the foreground and can also start a QR
 * scanner; subclasses receive the tag ID through process and the scanned text through getcameraid.
 * onCreate runs initNFC, which sets up the adapter, pending intent and tech filters, and onResume
 * then registers them for foreground dispatch. Each discovered tag goes through the same sequence:
 * an optional write when isWrite is true, then a read into work_human and work_time, then process.
 * maintenace_type is the record type used both when writing and when matching records on read.
 */
package com.selvolio.ifiremaintenance.base;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.karics.library.zxing.android.CaptureActivity;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.util.NFCUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class Base_NFC_FragmentActivity extends BaseFragmentActivity {
	private NfcAdapter nfcAdapter;
	private PendingIntent mPendingIntent;
	private IntentFilter[] mFilters;
	private String[][] mTechLists;
	private byte[] nfcIdBytes;
	/**
	 * When true, each discovered tag is written before it is read; it defaults to false, so tags
	 * are only read.
	 */
	private Boolean isWrite = false;
	/**
	 * Set by processIntentRead from the ID and payload of a record whose type equals
	 * maintenace_type; they keep their previous values when no record matches.
	 */
	protected String work_human, work_time;
	public static SimpleDateFormat sdftime = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * The write and read paths must agree on this value, or records written here will not be
	 * recognised on read.
	 */
	protected String maintenace_type = "maintenace";

	public void isWrite(Boolean iswrite) {
		this.isWrite = iswrite;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initNFC runs before super.onCreate, so its toasts and any closeByNfc override run before
		// the parent's setup.
		initNFC();
		super.onCreate(savedInstanceState);
		// If the layout has no view_scan_camera, findViewById yields null and the exception is
		// swallowed, so the activity still starts without a scan button.
		try {
			view_scan_camera = (ImageButton) findViewById(R.id.view_scan_camera);
			view_scan_camera.setOnClickListener(cameraonclick);
			permissiongone(Power.open_qrcode, view_scan_camera);
		} catch (Exception e) {
		}
	};

	protected View.OnClickListener cameraonclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			tocamera();
		}
	};

	/**
	 * 初始化NFC适配器
	 */
	public void initNFC() {
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);// 得到nfc适配器
		// SINGLE_TOP makes tag intents reach the running instance through onNewIntent instead of
		// starting a new copy of this activity.
		mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

		IntentFilter ndef = new IntentFilter(
				NfcAdapter.ACTION_TECH_DISCOVERED);
		ndef.addCategory("*/*");
		mFilters = new IntentFilter[] { ndef };

		// Each inner array is a separate alternative: a tag matches if it supports every tech in
		// any one array, so either MifareClassic or NfcA is enough.
		mTechLists = new String[][] { new String[] { MifareClassic.class
				.getName() }, new String[] { NfcA.class.getName() } };
		boolean nochecknfc = false;
		if (getbundle() != null) {
			nochecknfc = getbundle().getBoolean("nochecknfc");
		}
		// A missing adapter and a disabled adapter are handled the same way; the default
		// closeByNfc is empty, so the activity stays open unless a subclass overrides it.
		if (nfcAdapter == null) {
			Toast.makeText(this, "你的设备不支持NFC功能", Toast.LENGTH_SHORT).show();
			closeByNfc(nochecknfc);
		} else if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
			Toast.makeText(this, "你的设备未开启NFC功能", Toast.LENGTH_SHORT).show();
			closeByNfc(nochecknfc);
		}
	}

	/**
	 * Receives the tag ID as a hex string, or an empty string when the intent carries no ID bytes.
	 */
	protected abstract void process(String nfcId);

	public void closeByNfc(boolean checknfc) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Extras are captured at discovery time, so the read sees the tag's contents from before
		// any write made in this same call.
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
			if (isWrite)
				processIntentWrite(intent);
			processIntentRead(intent);
			process(getStringbyNFCID(intent));
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		if (nfcAdapter != null) {
			nfcAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters,
					mTechLists);
			// This branch runs only when the activity was started by an NDEF_DISCOVERED intent,
			// which is a different action from the TECH_DISCOVERED filter above.
			if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
				if (isWrite)
					processIntentWrite(getIntent());
				processIntentRead(getIntent());
				process(getStringbyNFCID(getIntent()));
			}
		}
		super.onResume();
	}

	/**
	 * 获取NFC id
	 */
	private String getStringbyNFCID(Intent intent) {
		// Returns "" for a null intent or empty ID; as a side effect it stores the raw bytes in
		// nfcIdBytes.
		String ID = "";
		if (intent != null) {
			nfcIdBytes = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
			if (nfcIdBytes != null && nfcIdBytes.length > 0) {
				ID = NFCUtil.ByteArrayToHexString(nfcIdBytes);
			}
		}
		return ID;
	}

	private void processIntentWrite(Intent intent) {
		NdefMessage msgs[] = null;
		Parcelable tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

		// Ndef.get returns null for a tag without NDEF support; such a tag goes to the formatting
		// branch.
		Ndef ndef = Ndef.get((Tag) tag);
		try {

			msgs = new NdefMessage[1];
			NdefRecord[] records = new NdefRecord[1];

			// The nickname is preferred and the username is the fallback; this string becomes the
			// record ID that processIntentRead later returns as work_human.
			String userid = IFireApplication.user.nickname == null ? IFireApplication.user.username
					: IFireApplication.user.nickname;

			// The record uses the well-known TNF, type maintenace_type, the user as its ID, and
			// the current time in sdftime's format as its payload.
			NdefRecord ndefr = new NdefRecord(NdefRecord.TNF_WELL_KNOWN,
					maintenace_type.getBytes(), userid.getBytes(),
					sdftime.format(new Date(System.currentTimeMillis())).getBytes());
			records[0] = ndefr;

			NdefMessage msg = new NdefMessage(records);
			msgs[0] = msg;

			// A tag without NDEF support is routed to the FormatException handler, which formats
			// it with msgs[0], already built above.
			if (ndef == null)
				throw new FormatException("no ndef");
			ndef.connect();// 连接到设备
			ndef.isWritable();// 确定设备的内容是否可以更改
			ndef.writeNdefMessage(msg);
			System.out.println("保存");

		} catch (FormatException e) {
			e.printStackTrace();
			System.out.println("格式异常");

			// For a tag that can be neither written nor formatted, NdefFormatable.get gives null,
			// and the resulting exception ends in the generic catch below.
			NdefFormatable fTag = null;
			try {
				fTag = NdefFormatable.get((Tag) tag);
				fTag.connect();
				fTag.format(msgs[0]);
			} catch (FormatException e1) {
				e1.printStackTrace();
				System.out.println("格式异常");
			} catch (Exception e1) {
				e1.printStackTrace();
				System.out.println("异常" + e1.getMessage());
			} finally {
				try {
					if (fTag != null)
						fTag.close();
				} catch (IOException e1) {
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("IO异常");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("异常" + e.getMessage());
		} finally {
			try {
				if (ndef != null)
					ndef.close();
			} catch (IOException e) {
			}
		}
	};

	/**
	 * Does nothing when the intent has no NDEF messages; if several records match, the last one
	 * wins.
	 */
	public void processIntentRead(Intent intent) {
		Parcelable[] rawmsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		if (rawmsgs == null || rawmsgs.length <= 0) {
			return;
		}
		for (int i = 0; i < rawmsgs.length; i++) {
			NdefMessage ndp = (NdefMessage) rawmsgs[i];
			for (NdefRecord nr : ndp.getRecords()) {
				String type = new String(nr.getType());
				if (type != null && type.equals(maintenace_type)) {
					work_human = new String(nr.getId());
					work_time = new String(nr.getPayload());
				}
				System.out.println("work_human&：work_time" + work_human + ":"
						+ work_time);
			}
			System.out.println("ndp：" + ndp.getRecords().length);
		}
	};

	/** 扫描 */

	public static int CAMERA_CODE = 3;

	private void tocamera() {
		gointent = new Intent();
		gointent.setClass(this, CaptureActivity.class);
		gointent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(gointent, CAMERA_CODE);
	}

	private ImageButton view_scan_camera;

	private String caresult;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Example: codedContent "a/b/ c12" becomes "a/b/c12" once spaces and tabs are stripped,
		// then "c12", the part after the last slash; text with no slash is kept whole, because
		// lastIndexOf gives -1 and +1 gives 0.
		if (resultCode == RESULT_OK && requestCode == CAMERA_CODE) {
			Bundle b = data.getExtras();
			caresult = b.getString("codedContent");
			caresult = caresult.replace(" ", "");
			caresult = caresult.replace("\t", "");
			try {
				caresult = caresult.substring(caresult.lastIndexOf("/") + 1,
						caresult.length());
			} catch (Exception e) {
			}
			getcameraid(caresult);

		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	protected abstract void getcameraid(String cameraresult);

}
