/*
 * Static helpers that load text and bitmaps from assets, raw resources and files, scale bitmaps or
 * crop them to a circle, and write a downscaled JPEG copy of an image file. Failures mostly end in
 * an empty string or null rather than an exception, so callers must check results.
 */
package com.selvolio.ifiremaintenance.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.selvolio.ifiremaintenance.IFireApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class Asset {

	/**
	 * 得到Asset目录下的的文件流，处理后返回String
	 * 
	 * @param context
	 *            上下文场景
	 * @param name
	 *            文件名称
	 * @return String
	 */
	public static String getString(Context context, String name) {
		String result = "";
		// Reads the asset in chunks of up to 1 MB into a growing byte stream, then decodes all the
		// bytes as UTF-8. On an IOException the bytes read so far, possibly none, become the
		// result.
		byte[] buffer = new byte[1048576];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			InputStream is = context.getAssets().open(name);
			int len = -1;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
		} catch (IOException e) {
		}
		result = new String(bos.toByteArray(), Charset.forName("UTF-8"));
		return result;
	}

	/**
	 * 得到位图对象
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static Bitmap getbitmap(Context context, String name) {
		Bitmap bitmap = null;

		try {
			InputStream is = context.getAssets().open(name);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * 得到位图对象
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static Bitmap getbitmap(Context context, String name,
			float msrheight, float msrwidth) {
		Bitmap bitmap = null;
		try {
			InputStream is = context.getAssets().open(name);
			bitmap = BitmapFactory.decodeStream(is);
			// Width and height are scaled independently to the requested size, so the aspect ratio
			// is not kept: a 200x100 bitmap asked for 100x100 gets widthScale 0.5 and heightScale
			// 1.0.
			float heightScale = msrheight / bitmap.getHeight();
			float widthScale = msrwidth / bitmap.getWidth();
			Matrix matrix = new Matrix();
			matrix.postScale(widthScale, heightScale);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * 将ImageView中的Bitmap 转换成圆
	 * 
	 * @param iv
	 */
	public static void convertBitmap(ImageView iv) {
		// The view's drawable must be a BitmapDrawable for this cast.
		Bitmap bitmap = ((BitmapDrawable) (iv.getDrawable())).getBitmap();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap target = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		// The circle's diameter is the shorter side, anchored at the top-left, and SRC_IN then
		// keeps bitmap pixels only inside it. For 300x200 the circle is centered at (100,100) with
		// radius 100, which leaves the right 100 pixels transparent.
		int size = canvas.getHeight() > canvas.getWidth() ? canvas.getWidth()
				: canvas.getHeight();
		canvas.drawCircle(size / 2, size / 2, size / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		iv.setImageBitmap(target);
	}
	/**
	 * 通过传入的文件路径，压缩质量，保存路径，是否裁剪，来得到新的图片文件并且返回保存后的文件路径
	 * @param filestring 原始文件
	 * @param size JPEG压缩质量
	 * @param savepath 保存路径
	 * @param iscurt 是否裁剪
	 * @return
	 */
	public static String bitmap2file(String filestring,int size,String savepath,boolean iscurt){
		System.currentTimeMillis();
		Matrix matrix = new Matrix();
		Bitmap bitmap;
		float scale=1.0f;
		// Replaces the text from the last dot onward with .jpeg, so out/photo.png becomes
		// out/photo.jpeg; a path without a dot is used unchanged.
		int tag=savepath.lastIndexOf(".");
		if(tag!=-1){
			savepath=savepath.substring(0, tag);
			savepath+=".jpeg";
		}
		try {
			bitmap= BitmapFactory.decodeFile(filestring);
		} catch (Exception e) {
			return null;
		}
		if(bitmap==null){
			return null;
		}
		// Downscales so that the shorter side becomes 1080: a 4000x3000 image gets scale 0.36 and
		// ends at 1440x1080. Images with both sides under 1080 are rejected with null. Other
		// shapes, such as 2000x900 or a square larger than 1080, keep scale 1.0.
		if(bitmap.getWidth()>bitmap.getHeight()&&bitmap.getHeight()>1080){
			scale=1080/(float)bitmap.getHeight();
		}else if(bitmap.getHeight()>bitmap.getWidth()&&bitmap.getWidth()>1080){
			scale=1080/(float)bitmap.getWidth();
		}else if(bitmap.getWidth()<1080&&bitmap.getHeight()<1080){
			Asset.cleanBitmap(bitmap);
			return null;
		}
		matrix.postScale(scale,scale); //长和宽放大缩小的比例
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if(iscurt){
			bitmap = CompressImage.scalebiemap(bitmap);
		}
		// Any existing file at the target path is deleted and recreated before writing.
		File file3=new File(savepath);
		if(file3.exists()){
			file3.delete();
		}
		try {
			file3.createNewFile();
		} catch (Exception e) { //创建文件以及被占用的情况
			Asset.cleanBitmap(bitmap);
			return null;
		}
		FileOutputStream fOut = null;
		try { //转换的过程被占用的情况
			fOut = new FileOutputStream(file3);
			// size is the JPEG quality given to Bitmap.compress, where 0 to 100 runs from smallest
			// file to best quality.
			bitmap.compress(Bitmap.CompressFormat.JPEG, size, fOut);
		} catch (Exception e) {
			Asset.cleanBitmap(bitmap);
			return null;	
		}finally{
				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
				}
			}
		return savepath;
	}
	/**
	 * 通过id返回一个Bitmap对象
	 * 
	 * @param content
	 *            上下文场景
	 * @param id
	 *            资源的id值
	 * @return
	 */
	public static Bitmap getBitmapById(Context content, int id) {
		InputStream is = content.getResources().openRawResource(id);
		// Decodes with the shared IFireApplication.opt options, so every caller gets the same
		// decode settings.
		Bitmap btp = BitmapFactory.decodeStream(is, null, IFireApplication.opt);
		try { is.close(); } catch (IOException e) { }
		return btp;
	}

	/**
	 * 获得按比例缩放后的bitmap
	 * 
	 * @param content
	 * @param id
	 * @param msrheight
	 * @param msrwidth
	 * @return
	 */
	public static Bitmap getBitmapById(Context content, int id,
			float msrheight, float msrwidth) {
		InputStream is = content.getResources().openRawResource(id);
		Bitmap btp = BitmapFactory.decodeStream(is, null, IFireApplication.opt);
		try { is.close(); } catch (IOException e) { }
		// Scales like the asset version: each axis is stretched independently to the requested
		// size.
		float heightScale = msrheight / btp.getHeight();
		float widthScale = msrwidth / btp.getWidth();
		Matrix matrix = new Matrix();
		matrix.postScale(widthScale, heightScale);
		btp = Bitmap.createBitmap(btp, 0, 0, btp.getWidth(), btp.getHeight(),
				matrix, true);
		return btp;
	}

	/**
	 * 回收bitmap
	 * 
	 * @param bitmap
	 */
	public static void cleanBitmap(Bitmap bitmap) {
		// Recycles only once, then hints the garbage collector to run.
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
	}

	/**
	 * 根据文件形式返回bitmap
	 * 
	 * @param file
	 * @return
	 */
	public static Bitmap getDiskBitmap(File file) {
		Bitmap bitmap = null;
		// Returns null when the file does not exist or cannot be decoded.
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		return bitmap;
	}

	/**
	 * 通过文件路径转换
	 * 
	 * @param pathString
	 * @return
	 */
	public static Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
		}
		return bitmap;
	}
}
