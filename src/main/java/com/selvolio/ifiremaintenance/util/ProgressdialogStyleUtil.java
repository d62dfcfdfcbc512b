package com.selvolio.ifiremaintenance.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog used by the dialogs and adapters, the same style as showProgressDialog in
 * the base classes. It is returned un-shown; callers show and dismiss it.
 */
public class ProgressdialogStyleUtil {

	/**
	 * @param message 为 null 时显示默认文字
	 */
	public static ProgressDialog getdialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		if (message != null) {
			dialog.setMessage(message);
		} else {
			dialog.setMessage("数据加载中，请稍后...");
		}
		return dialog;
	}
}
