/*
 * Keeps requests that could not be sent while offline as ActiveAndroid rows in table request, with
 * their parameters stored as separate Parameter rows linked back through request_id. findById and
 * getall load a request and then fill Parameters with a second query per request. deleteone and
 * saveone each work inside one transaction, so a request and its parameters are written or removed
 * together. saveone inserts the request row before its parameters because the generated id is what
 * each parameter stores and what prefixes the name of each shrunken image file.
 */
package com.selvolio.ifiremaintenance.bean;

import android.os.Environment;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.selvolio.ifiremaintenance.util.Asset;

import java.io.File;
import java.util.List;

/**
 * 
 * 缓存请求的类，用于离线时保存请求
 * 
 * 
 */
@Table(name = "request")
public class Request_OffLine extends Model {
	//用于删除，查询的类
	private static Delete delete = new Delete();
	private static Select select = new Select();
	//保存的所有请求的请求参数容器
	@Column(name = "parameter", notNull = true)
	public List<Parameter> Parameters;
	//请求的URL地址
	@Column(name = "request_url", notNull = true)
	public String request_url;
	//缓存记录的时间
	@Column(name = "date", notNull = true)
	public long date;
	//用于显示的这次扫的设备的设备名字
	@Column(name = "building_name")
	public String building_name;
	//用于显示的消防设备的类型
	@Column(name = "check_name")
	public String check_name;
	//用于保存图片的文件
	private File file;
	//临时保存图片的地址
	private static String storagestate = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/yjkj/temp/";
	//把原图缩小后的临时图片的文件路径
	private String newpath;
	//这次的请求的缓存类型
	@Column(name = "request_type", notNull = true)
	public String request_type;
	
	/**
	 * Counts the request rows only; the Parameter rows are not counted.
	 */
	public static int size(){
		return select.from(Request_OffLine.class).count();
	}
	
	/**
	 * Runs without a transaction and clears the whole Parameter table, including parameter rows
	 * that are not linked to any request.
	 */
	public static void deleteall(){
		delete.from(Request_OffLine.class).execute();
		delete.from(Parameter.class).execute();
	}
	
	public static Request_OffLine findById(long id){
		Request_OffLine findsingle =  select.from(Request_OffLine.class).where("Id = ?",id).executeSingle();
		if (findsingle != null) {
			findsingle.Parameters = Parameter.findByRequestId(findsingle.getId());
		}
		return findsingle;
	}
	
	/**
	 * The parameter lookups run inside one transaction, and every request in the returned list has
	 * its Parameters filled.
	 */
	public static List<Request_OffLine> getall(){
		List<Request_OffLine> all = select.from(Request_OffLine.class).execute();
		ActiveAndroid.beginTransaction();
		try {
			//把包含的请求参数请出来
			for(Request_OffLine req : all){
				req.Parameters = Parameter.findByRequestId(req.getId());
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
		return all;
	}

	/**
	 * The id must exist, because findById returns null for an unknown id and the call is made on
	 * that result.
	 */
	public static void deleteone(long id){
		Request_OffLine.findById(id).deleteone();
	}
	
	/**
	 * Parameters must already be filled, as findById and getall do. The parameter rows are deleted
	 * before the request row.
	 */
	public void deleteone(){
		ActiveAndroid.beginTransaction();
		try {
			//把包含的请求参数删除
			for(Parameter para : Parameters){
				para.delete();
			}
			delete();
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}
	
	public void saveone() {
		ActiveAndroid.beginTransaction();
		try {
			save();
			for (Parameter para : Parameters) {
				// save() above has already run, so getId() returns the new row id that links this
				// parameter to the request.
				para.request_id = this.getId();
				//类型为1的参数是图片，只保存缩小后图片的地址
				if (para.parameter_type == 1) {
					//把图片缩小再保存
					file =new File(para.parameter_values); 
					// A type-1 value is an image path, and the shrunken copy is written under
					// storagestate as the request id followed by the original file name. For
					// example, request 12 with photo a.jpg gives .../yjkj/temp/12a.jpg.
					newpath = Asset.bitmap2file(
								file.getAbsolutePath(), 50, 
								storagestate + this.getId()
								+ file.getName(), false);
					// When no copy is produced, the original image path stays in the parameter.
					if (newpath != null) {
						//把原图的地址换成缩小图的地址
						para.parameter_values = newpath;
					}
				}
				//保存参数
				para.save();
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}
}
