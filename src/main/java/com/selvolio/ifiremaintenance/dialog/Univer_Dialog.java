/*
 * A yes/no confirmation dialog that shows a caller-supplied text. OK calls the listener with the
 * tag given at construction and then closes; Cancel only closes. Both constructors share init to
 * bind the text and buttons.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;

public class Univer_Dialog extends Dialog {

    private TextView text;
    private Button cancel, ok;
    private DosomethingListenner dosomethinglistenner;
    /**
     * Stays 0 when the constructor without a tag is used.
     */
    private int tag = 0;

    public interface DosomethingListenner {
        void dosomething(int tag);
    }

    public Univer_Dialog(Context context, int tag, String texts,
                         DosomethingListenner dosomethinglistenner) {
        super(context, R.style.Univer_dialog);
        // The tag is stored before init so the OK handler always reports the caller's value.
        this.tag = tag;
        init(texts, dosomethinglistenner);
    }

    public Univer_Dialog(Context context, String texts, DosomethingListenner dosomethinglistenner) {
        super(context, R.style.Univer_dialog);
        init(texts, dosomethinglistenner);

    }

    /**
     * Both buttons share onclick, which tells them apart by view id.
     */
    public void init(String texts, DosomethingListenner dosomethinglistenner) {
        setContentView(R.layout.dialog_univer);
        text = (TextView) findViewById(R.id.text);
        text.setText(texts);
        this.dosomethinglistenner = dosomethinglistenner;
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
                    if (dosomethinglistenner != null) {
                        // The tag lets one listener tell which confirmation was accepted; the
                        // dialog closes even when no listener is set.
                        dosomethinglistenner.dosomething(tag);
                    }
                    dismiss();
                    break;
            }
        }
    };
}
