/*
 * Asks for a line of text in a dialog and hands it to an OngetValueBySignedAl callback. OK passes
 * on any text that is not empty and then closes the dialog. Empty input shows a centred toast and
 * keeps the dialog open, and cancel just closes it.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selvolio.ifiremaintenance.R;

// 控件描述 signedal文本弹窗  
public class SignedAl_Dialog extends Dialog{
/**
 * get输入内容监听 接口
 */
    
    public interface OngetValueBySignedAl{
    	public void getvaluebysignedal(String string);
    }
	
    private EditText inputtype;
	private Button cancel;
	private Button ok;
	private OngetValueBySignedAl ongetvaluebysignedal;
	public SignedAl_Dialog(Context context,OngetValueBySignedAl ongetvaluebysignedal){
        super(context, R.style.Univer_dialog); 
        this.ongetvaluebysignedal = ongetvaluebysignedal;
        setContentView(R.layout.dialog_signedal); 
        inputtype=(EditText) findViewById(R.id.editText_sigedal);
 
        cancel=(Button) findViewById(R.id.cancel);
        ok=(Button) findViewById(R.id.ok);
        cancel.setOnClickListener(onclick);
        ok.setOnClickListener(onclick);
    }
	
	private  Toast t;
	View.OnClickListener onclick= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.ok:
				// Both OK branches need a callback, so with a null callback OK does nothing at
				// all.
				if(ongetvaluebysignedal!=null && inputtype.getText().toString().length()>0){
					ongetvaluebysignedal.getvaluebysignedal(inputtype.getText().toString());
					SignedAl_Dialog.this.dismiss();
				}else if(ongetvaluebysignedal!=null && inputtype.getText().toString().length()<1){
					// The toast is built from the application context, so it does not depend on
					// this dialog's window.
					t=Toast.makeText(v.getContext().getApplicationContext(), "请输入异常内容", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
					t.show();
				}
				break;
			case R.id.cancel:
				SignedAl_Dialog.this.dismiss();
				break;
			}
		}
	};
}
