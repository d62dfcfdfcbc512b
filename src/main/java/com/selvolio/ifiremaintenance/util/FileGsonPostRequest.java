/*
 * Volley POST request that sends a map of text fields plus a list of files as multipart/form-data
 * and hands back the response body as decoded text. getBody builds the whole body in memory: one
 * part per map entry, then one part per existing file under the field name file[], then a closing
 * delimiter. Large images are first rescaled and re-encoded as JPEG into a temp directory by
 * bitmap2file, and that copy is sent instead. Headers come from Header.getheader, and the retry
 * policy allows a single 20-second attempt.
 */
package com.selvolio.ifiremaintenance.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class FileGsonPostRequest<T> extends Request<T> { 
	/**
	 * Scaled image copies are written here; the constructor creates the directory if it is absent.
	 */
	private static String storagestate = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yjkj/temp/";
    private Gson gson = new Gson();
    private Class<T> mClass;   
    private Map<String,String> mMap; // 请求的参数
    private final Response.Listener<T> mListener;
    /**
     * A 20 s timeout, zero retries and a backoff multiplier of 0, shared by every instance.
     */
    private static RetryPolicy retryPolicy = new DefaultRetryPolicy(20 * 1000,0,0);
    private List<File> filepath;
    /***

     *  GSON构造函数
     *
         * @param url
     *  @param clazz
     *  @param listener
         * @param errorListener
         */
    public FileGsonPostRequest(String url, Class<T> clazz,Map<String, String> map,List<File> files, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.mListener = listener;
        this.mClass = clazz;
        this.mMap = map;
        this.filepath = files;
        File file = new File(storagestate);
		if (!file.exists()) {
			file.mkdirs();
		}
		this.setRetryPolicy(retryPolicy);
        }
    /**
         * 对返回byte转换成string，反回responseString
         */
    protected Response<T> parseNetworkResponse(NetworkResponse response){

            Response<T> responseString = null;
            String data;
            try {

            data = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // The decoded text itself is cast to T and no Gson parsing happens, so the listener
            // receives a String.
            responseString = Response.success( (T) data,HttpHeaderParser.parseCacheHeaders(response));

            }
                 catch (UnsupportedEncodingException e) {
                         responseString = Response.error(new ParseError(e));
                     }
            return responseString;
                }
    @Override
        protected void deliverResponse(T response) {

            mListener.onResponse(response);

        }

    @Override
    public byte[] getBody() throws AuthFailureError {
    	// Written before each part after a leading CRLF, this string is two dashes followed by the
    	// boundary named in getBodyContentType, which is how multipart delimiters are formed; the
    	// two must change together.
    	String BOUNDARY = "--zOyHGKAa6PDWM44ny0vPsEO37f7dGN5fl_9gLF";
    	// Every byte is boxed into this list and copied into an array at the end, so the full
    	// body, file contents included, sits in memory.
    	List<Byte> filebytes = new ArrayList<Byte>();
		byte[] bt = null;
		// An exception while encoding the text fields is swallowed, and the file parts are still
		// appended.
		try {
			Iterator<Entry<String, String>> it = mMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				StringBuffer sb = new StringBuffer();
				sb.append("\r\n" + BOUNDARY + "\r\n");
				sb.append("Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"\r\n\r\n");
				sb.append(entry.getValue());
				bt = sb.toString().getBytes("UTF-8");
				for (int i = 0; i < bt.length; i++) {
					filebytes.add(bt[i]);
				}// 通用数据结束
			}
		} catch (Exception e) {
		}
		bt = new byte[1024];
		for (File file : filepath) {
			try {
    		StringBuffer sb = new StringBuffer();
    		// Paths that are not existing regular files are skipped without writing any part.
    		if(file.isFile()&&file.exists()){
			sb.append("\r\n" + BOUNDARY + "\r\n");
			sb.append("Content-Disposition: form-data; ");
			sb.append(" name=\"file[]\"; filename=\""
					+ file.getName() + "\"\r\n");
			sb.append("Content-Type: application/octet-stream\r\n\r\n");
			
			byte[] sbbytes = sb.toString().getBytes("UTF-8");
			for (int i = 0; i < sbbytes.length; i++) {
				filebytes.add(sbbytes[i]);
			}
			// The part header keeps the original file name. When bitmap2file returns a path, the
			// rescaled JPEG's bytes replace the original's.
			String newpath = bitmap2file(file.getAbsolutePath(), 80, storagestate + file.getName());
			if (newpath!=null) {
				file = new File(newpath);
			}
			FileInputStream fis = new FileInputStream(file);// file文件
			try {
			for (;;) {
				int c = fis.read(bt);
				if (c == -1) {
					break;
				}
				for (int i = 0; i < c; i++) {
					filebytes.add(bt[i]);
				}
			}// for(;;) 直接二进制读取文件内容
			} finally {
			fis.close();
			}
    		}
			// file 结束
			} catch (Exception e) {
				// A read failure aborts the request through Volley's error path instead of sending
				// a partial body.
				throw new AuthFailureError("file part could not be read", e);
			}

		}
		// The boundary followed by two dashes marks the end of the multipart body.
		String end_data = "\r\n"+BOUNDARY+"--\r\n\r\n";// 定义最后数据结束行
		try {
			bt = end_data.getBytes("UTF-8");
			for (int i = 0; i < bt.length; i++) {
				filebytes.add(bt[i]);
			}// 结束行传送
		} catch (UnsupportedEncodingException e) {
		}
		bt = new byte[filebytes.size()];
		for (int i = 0; i < filebytes.size(); i++) {
			bt[i] = filebytes.get(i);
		}
		return bt;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mMap;
    }//post请求的就是用getBody 不是 getParam
    @Override
	public String getBodyContentType() {
		
		return "multipart/form-data; boundary=zOyHGKAa6PDWM44ny0vPsEO37f7dGN5fl_9gLF";
	}
    /**
     * Returns the path of a JPEG copy at the given quality, or null to keep the original. When the
     * image is strictly landscape or portrait and its shorter side exceeds 1080, it is scaled so
     * that side becomes 1080, so 4000x3000 becomes 1440x1080. Undecodable files and images with
     * both sides under 1080 return null. Other shapes, such as 1500x800 or a 2000x2000 square,
     * keep scale 1 but are still re-encoded.
     */
    private String bitmap2file(String filepath, int quality, String ofilepath ) {
        Matrix m = new Matrix();
        float Scale = 1;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filepath);
            if (bitmap == null) return null;
        }catch(Exception e)
        {
            return null;
        }
        if(bitmap.getWidth() > bitmap.getHeight() && bitmap.getHeight() > 1080)
		{
			Scale = (float) 1080/bitmap.getHeight();
			
		}
		else if (bitmap.getHeight() > bitmap.getWidth() && bitmap.getWidth() > 1080)
		{
			Scale = (float) 1080/bitmap.getWidth();
		}
		else if(bitmap.getWidth()<1080 && bitmap.getHeight()<1080)
		{
			cleanBitmap(bitmap);
			return null;
		}
        m.postScale(Scale, Scale);
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        File saveimg = new File(ofilepath);
        if(saveimg.exists())
        {
            // Any earlier copy of the same name is deleted so the new file starts empty.
            saveimg.delete();
        }
        try
        {
           
            saveimg.createNewFile();
        }catch(Exception e)
        {

            cleanBitmap(dstbmp);
            return null;
        }
        FileOutputStream fos = null;

        try
        {
            fos = new FileOutputStream(saveimg) ;
            dstbmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            return ofilepath;
        }catch (Exception e1)
        {

            cleanBitmap(dstbmp);
            return null;
        }
        finally
        {
            try {

                fos.flush();
                fos.close();
            } catch (IOException e) {

            }
        }
    }
    
    @Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return Header.getheader();
	}
    /**
     * Recycles only once; a second call on the same bitmap does nothing.
     */
    public void cleanBitmap(Bitmap b)
    {
        if(!b.isRecycled())
        {
            b.recycle();
            System.gc();
        }
    }

}
