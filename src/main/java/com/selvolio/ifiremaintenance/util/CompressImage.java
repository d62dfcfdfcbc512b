/*
 * Prepares bitmaps for storage and display. One method downsizes a bitmap and writes it to a path
 * as a JPEG file; the other crops a bitmap into a circular image with transparent corners.
 */
package com.selvolio.ifiremaintenance.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImage {
	public static void bitmap2file(Bitmap bitmap, int quality, String filepath){
		Matrix m = new Matrix();
		float Scale = 1f;
		// Caps the shorter side at 1080 px. A 4000x3000 image scales by 1080/3000 = 0.36 to
		// 1440x1080, and square images keep scale 1.
		if (bitmap.getWidth()>bitmap.getHeight()&&bitmap.getHeight()>1080) {
			Scale = 1080f/ bitmap.getHeight();
		}else if (bitmap.getHeight()>bitmap.getWidth()&&bitmap.getWidth()>1080){
			Scale = 1080f/bitmap.getWidth();
		}
		m.postScale(Scale, Scale);
		Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		File file = new File(filepath);
		// Any existing file is replaced. A failure in createNewFile is ignored here and surfaces
		// instead when the stream is opened.
		if(file.exists()){
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fileOutputStream =  null;
		 try {
			 fileOutputStream = new FileOutputStream(file);
			 // A failed open or compress becomes an unchecked RuntimeException, so callers get no
			 // return flag to check.
			 if (!bitmap1.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream)) {
				 throw new RuntimeException("Could not write image to " + filepath);
			 }
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}finally{
			try {
				if (fileOutputStream != null) {
					fileOutputStream.flush();
					fileOutputStream.close();
				}
				
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	} 
	 public static Bitmap scalebiemap(Bitmap bitmap){
		 Paint paint = new Paint();
		 paint.setAntiAlias(true);
		 // The output square's side is the shorter dimension. The bitmap is drawn at 0,0, so only
		 // its top-left square falls inside the circle.
		 int wh;
		 if (bitmap.getHeight()>bitmap.getWidth()) {
			 wh=bitmap.getWidth();
		 }else {
			 wh=bitmap.getHeight();
		 }
		 Bitmap tem=Bitmap.createBitmap(wh, wh, Bitmap.Config.ARGB_8888);
		 Canvas canvas=new Canvas(tem);
		 canvas.drawCircle(wh/2, wh/2,wh/2, paint);
		 // SRC_IN keeps the bitmap's pixels only where the circle was painted, leaving the corners
		 // transparent.
		 paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		 canvas.drawBitmap(bitmap, 0, 0, paint);
		 // The input bitmap is recycled, so callers must not use it after this call.
		 bitmap.recycle();
		 System.gc();
		 return tem;
	 }
}
