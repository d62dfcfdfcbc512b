/*
 * Offers three buttons (take a photo, pick an image file, or cancel) and forwards the choice to a
 * listener together with the caller's tag, which lets one listener tell several image slots apart.
 * The constructor also creates the application's storage directory if it is missing.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;

import java.io.File;

public class ImageChooseDialog extends Dialog {

	private Button photo, file, cancel;
	private ChooseImageListenner listenner;
	private int tag;

	public ImageChooseDialog(Context context, int tag,
			ChooseImageListenner listenner) {
		super(context, R.style.imagechoose);
		setContentView(R.layout.dialog_chooseimage);
		this.tag = tag;
		this.listenner = listenner;
		photo = (Button) findViewById(R.id.photo);
		file = (Button) findViewById(R.id.file);
		cancel = (Button) findViewById(R.id.cancel);
		photo.setOnClickListener(onclick);
		file.setOnClickListener(onclick);
		cancel.setOnClickListener(onclick);
		// Creates the path held in IFireApplication.storagestate, including its parent
		// directories, when it does not exist yet.
		File file2=new File(IFireApplication.storagestate);
		if(!file2.exists()){
			file2.mkdirs();
		}
	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.photo:
				// Each branch dismisses the dialog before calling the listener, and the tag is
				// passed back unchanged.
				dismiss();
				if (listenner != null) {
					listenner.getPhoto(tag);
				}
				break;
			case R.id.file:
				dismiss();
				if (listenner != null) {
					listenner.getImageFile(tag);
				}
				break;
			case R.id.cancel:
				dismiss();
				break;

			default:
				break;
			}

		}
	};

	public interface ChooseImageListenner {
		/**
		 * 打开系统图库
		 */
		public void getImageFile(int tag);

		/**
		 * 打开系统照相
		 */
		public void getPhoto(int tag);

	}
}
