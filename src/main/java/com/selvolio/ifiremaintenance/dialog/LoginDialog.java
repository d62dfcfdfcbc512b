/*
 * Shows the logindialog layout in the login_Dialog style, with a single button, okss, that closes
 * the dialog.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.selvolio.ifiremaintenance.R;

public class LoginDialog extends Dialog {
	private Button oks;
	

	public LoginDialog(Context context,String text) {	
		super(context, R.style.login_Dialog);
		setContentView(R.layout.logindialog);
		oks=(Button) findViewById(R.id.okss);
		oks.setOnClickListener(onclick);
	}
    View.OnClickListener onclick=new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			// Only the okss button is wired to this listener.
			switch (v.getId()) {			
			case R.id.okss:
				dismiss();
				break;
			default:
				break;
			}
		}
	};
}
