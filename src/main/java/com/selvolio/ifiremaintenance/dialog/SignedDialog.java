/*
 * Shows the appsigned layout in a dialog whose single button closes it.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.selvolio.ifiremaintenance.R;

public class SignedDialog extends Dialog{
	
	private Button oks;

	public SignedDialog(Context context, String url) {
		super(context,R.style.signed_Dialog);
		setContentView(R.layout.appsigned);
		oks=(Button) findViewById(R.id.oks);
		oks.setOnClickListener(this.onclick);
	}
	
	
	View.OnClickListener onclick= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The listener is attached only to the oks button, so this one case covers every click
			// it receives.
			switch(v.getId()){
			case R.id.oks:
				dismiss();
				break;
			}
		}
	};

}
