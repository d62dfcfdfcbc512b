/*
 * Shows a two-button confirmation dialog with a subtitle and body text in the
 * R.style.Univer_dialog theme. Both constructors run init, which inflates the layout, fills the
 * two text views and routes both buttons to one shared click listener. That listener reports the
 * user's choice to the caller's DosomethingsListenner, passing the stored tag, and then dismisses
 * the dialog.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;

/**
 * 升级软件更新弹框
 *
 */
public class Updata_Dialog extends Dialog {
    private TextView text,small_title;
    private DosomethingsListenner dosomethinglistenner;
    private Button cancel, ok;
    /**
     * Passed back unchanged in both callbacks, so one listener can tell several dialogs apart; it
     * stays 0 when the four-argument constructor is used.
     */
    private int tag = 0;

    public Updata_Dialog(Context context, int tag, String subtitle, String texts,DosomethingsListenner dosomethinglistenner) {
        super(context, R.style.Univer_dialog);
        this.tag = tag;
        init(subtitle, texts, dosomethinglistenner);
    }
    public Updata_Dialog(Context context, String subtitle, String texts,DosomethingsListenner dosomethinglistenner) {
        super(context, R.style.Univer_dialog);
        init(subtitle, texts, dosomethinglistenner);
    }
    
    /**
     * Each call to setContentView re-inflates the layout, so calling init again replaces the
     * texts, the buttons and the listener.
     */
    public void init(String subtitle, String texts,DosomethingsListenner dosomethinglistenner) {
        setContentView(R.layout.dialog_univers);
        text = (TextView) findViewById(R.id.text);
        small_title = (TextView)findViewById(R.id.small_title);
        text.setText(texts);
        small_title.setText(subtitle);
        this.dosomethinglistenner = dosomethinglistenner;
        cancel = (Button) findViewById(R.id.cancel);
        ok = (Button) findViewById(R.id.ok);
        cancel.setOnClickListener(onclick);
        ok.setOnClickListener(onclick);
    }
    
    /**
     * A null listener is allowed: the dialog still dismisses, just without a callback. Clicks from
     * any other view id are ignored.
     */
    View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    if (dosomethinglistenner != null) {
                        dosomethinglistenner.docancel(tag);
                    }
                    Updata_Dialog.this.dismiss();
                    break;
                case R.id.ok:
                    if (dosomethinglistenner != null) {
                        dosomethinglistenner.dosuccess(tag);
                    }
                    
                    Updata_Dialog.this.dismiss();
                    break;
            
                default:
                    break;
            }
        }
    };
    
    public interface DosomethingsListenner {
        public void dosuccess(int tag);
        public void docancel(int tag);
    }
    
}
