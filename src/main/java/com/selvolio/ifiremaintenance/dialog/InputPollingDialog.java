/*
 * Asks the user to type a custom polling type and passes the text to a listener on confirm. Cancel
 * closes the dialog. OK closes it only when the text is non-empty; otherwise OK shows a centered
 * toast and the dialog stays open.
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

public class InputPollingDialog extends Dialog {
    private Button ok;
    private Button cancel;
    private EditText inputtype;
    private OngetValue ongetvalue;
    private Toast t;

    public InputPollingDialog(Context context,
                              OngetValue ongetvalue) {
        super(context, R.style.Univer_dialog);
        this.ongetvalue = ongetvalue;
        setContentView(R.layout.dialog_polling_inputadd);
        inputtype = (EditText) findViewById(R.id.inputtype);
        cancel = (Button) findViewById(R.id.cancel);
        ok = (Button) findViewById(R.id.ok);
        cancel.setOnClickListener(onclick);
        ok.setOnClickListener(onclick);
    }

    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    dismiss();
                    break;
                case R.id.ok:
                    // The text is passed exactly as typed, with no trimming, so a single space
                    // counts as input. When no listener is set, OK does nothing and the dialog
                    // stays open.
                    if (ongetvalue != null
                            && inputtype.getText().toString().length() > 0) {
                        ongetvalue.getvalue(inputtype.getText().toString());
                        dismiss();
                    } else if (ongetvalue != null
                            && inputtype.getText().toString().length() < 1) {
                        // Gets the application context for the toast from the clicked view's
                        // context.
                        t = Toast.makeText(v.getContext().getApplicationContext(),
                                "请输入自定义巡检类型", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public interface OngetValue {
        /**
         * 获取自定义的巡检类型
         */
        public void getvalue(String value);
    }
}
