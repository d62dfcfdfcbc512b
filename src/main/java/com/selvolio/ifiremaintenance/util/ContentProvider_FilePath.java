/*
 * Resolves an image content Uri to a File on disk by reading the media store DATA column. If the
 * direct query gives a null path, it takes the part of the Uri's document id after the last ':'
 * and queries the external images table with that id. Returns null when neither query yields a
 * path.
 */
package com.selvolio.ifiremaintenance.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore.Images;

import java.io.File;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ContentProvider_FilePath {
	
	private static String[] projection={Images.Media.DATA};
 
	public static File getFilePath(Context context,Uri uri){
		File file=null;
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor!=null&&cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndex(Images.Media.DATA);
			String filepath = cursor.getString(column_index);
			if (filepath!=null) {
				file=new File(filepath);
			}else {
				String wholeID = DocumentsContract.getDocumentId(uri);	
				String id = wholeID.substring(wholeID.lastIndexOf(":")+1, wholeID.length());
				Uri photoUri = Uri.parse("content://media/external/images/media/" + id);
				// The first cursor is closed before the variable is reassigned. The final check
				// then closes whichever cursor is current.
				cursor.close();
				cursor= context.getContentResolver().query(photoUri, projection, null, null, null);
				if (cursor!=null&&cursor.moveToFirst()) {
					int column_index2 = cursor.getColumnIndex(Images.Media.DATA);
					String filepath2 = cursor.getString(column_index2);
					if (filepath2!=null) {
						file=new File(filepath2);
					}
				}
			}
		}
		if (cursor!=null) {
			cursor.close();
		}
		return file;
	}
}
