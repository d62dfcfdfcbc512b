/*
 * Shows a read-only notice with two lines: the constructor's two strings go into the work_human
 * and work_time text views through init, and the ok button closes the dialog.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;

public class NFC_See_Dialog extends Dialog {

	private TextView work_human, work_time;
	private Button ok;

	public NFC_See_Dialog(Context context, String sss, String ssss) {
		super(context, R.style.Univer_dialog);
		init(sss, ssss);
		
	}

	public void init(String sss, String ssss) {
		// setContentView must come first, because the findViewById lookups below only find views
		// in the inflated layout.
		setContentView(R.layout.dialog_see);
		work_human = (TextView) findViewById(R.id.work_human);
		work_time = (TextView) findViewById(R.id.work_time);
		ok = (Button) findViewById(R.id.ok);
		work_human.setText(sss);
		work_time.setText(ssss);
		ok.setOnClickListener(onclick);
	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok:
				dismiss();
				break;
			default:
				break;
			}
		}
	};

}
