/*
 * Builds and posts one status-bar notification per download request, matching that request's
 * current state. getInstance lazily creates a shared singleton that holds the context, the
 * NotificationManager and a map from file suffix to MIME type, so it must run before builder is
 * used. builder switches on the request's downcode, sets up a NotificationCompat.Builder and the
 * custom RemoteViews layout, then posts the result under the request's id. getnotification caches
 * the Notification on the request so progress updates keep editing the same object, while the Over
 * state forces a fresh build. cancelnotificaiton removes a notification by that same id.
 */
package com.selvolio.ifiremaintenance.notificaiton;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.receiver.FileDownloadBroadcastReceiver;
import com.selvolio.ifiremaintenance.util.DataScaleUtil;
import com.selvolio.ifiremaintenance.util.FileDownloadRequest;

import java.util.HashMap;
import java.util.Map;

//每一个filedownequst应该和一个notificaiton对象是一对一的关系;
public class DownNotificaitonFactory {
	/**
	 * All four fields are static and shared by every caller; they are assigned only on the first
	 * getInstance call.
	 */
	private static NotificationManager mNotificationManager;
	private static DownNotificaitonFactory factory;
	private static Context context;
	private static Map<String , String> filetypes;
	/**
	 * Every field is set only while factory is still null, so the Context passed on later calls is
	 * ignored.
	 */
	public static DownNotificaitonFactory getInstance(Context application){
		if(factory == null){
			factory = new DownNotificaitonFactory();
			context = application;
			mNotificationManager = (NotificationManager)
					context.getSystemService(Context.NOTIFICATION_SERVICE);
			filetypes = new HashMap<String, String>();
			filetypes.put(".3gp", "video/3gpp");
			filetypes.put(".apk", "application/vnd.android.package-archive");
			filetypes.put(".asf", "video/x-ms-asf");
			filetypes.put(".avi", "video/x-msvideo");
			filetypes.put(".bin", "application/octet-stream");
			filetypes.put(".bmp", "image/bmp");
			filetypes.put(".c", "text/plain");
			filetypes.put(".class", "application/octet-stream");
			filetypes.put(".conf", "text/plain");
			filetypes.put(".cpp", "text/plain");
			filetypes.put(".doc", "application/msword");
			filetypes.put(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
			filetypes.put(".xls", "application/vnd.ms-excel");
			filetypes.put(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			filetypes.put(".exe", "application/octet-stream");
			filetypes.put(".gif", "image/gif");
			filetypes.put(".gtar", "application/x-gtar");
			filetypes.put(".gz", "application/x-gzip");
			filetypes.put(".h", "text/plain");
			filetypes.put(".htm", "text/html");
			filetypes.put(".html", "text/html");
			filetypes.put(".jar", "application/java-archive");
			filetypes.put(".java", "text/plain");
			filetypes.put(".jpeg", "image/jpeg");
			filetypes.put(".jpg", "image/jpeg");
			filetypes.put(".webp", "image/webp");
			filetypes.put(".js", "application/x-javascript");
			filetypes.put(".log", "text/plain");
			filetypes.put(".m3u", "audio/x-mpegurl");
			filetypes.put(".m4a", "audio/mp4a-latm");
			filetypes.put(".m4b", "audio/mp4a-latm");
			filetypes.put(".m4p", "audio/mp4a-latm");
			filetypes.put(".m4u", "video/vnd.mpegurl");
			filetypes.put(".m4v", "video/x-m4v");
			filetypes.put(".mov", "video/quicktime");
			filetypes.put(".mp2", "audio/x-mpeg");
			filetypes.put(".mp3", "audio/x-mpeg");
			filetypes.put(".mp4", "video/mp4");
			filetypes.put(".mpc", "application/vnd.mpohun.certificate");
			filetypes.put(".mpe", "video/mpeg");
			filetypes.put(".mpeg", "video/mpeg");
			filetypes.put(".mpg", "video/mpeg");
			filetypes.put(".mpg4", "video/mp4");
			filetypes.put(".mpga", "audio/mpeg");
			filetypes.put(".msg", "application/vnd.ms-outlook");
			filetypes.put(".ogg", "audio/ogg");
			filetypes.put(".pdf", "application/pdf");
			filetypes.put(".png", "image/png");
			filetypes.put(".pps", "application/vnd.ms-powerpoint");
			filetypes.put(".ppt", "application/vnd.ms-powerpoint");
			filetypes.put(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
			filetypes.put(".prop", "text/plain");
			filetypes.put(".rc", "text/plain");
			filetypes.put(".rmvb", "audio/x-pn-realaudio");
			filetypes.put(".rtf", "application/rtf");
			filetypes.put(".sh", "text/plain");
			filetypes.put(".tar", "application/x-tar");
			filetypes.put(".tgz", "application/x-compressed");
			filetypes.put(".txt", "text/plain");
			filetypes.put(".wav", "audio/x-wav");
			filetypes.put(".wma", "audio/x-ms-wma");
			filetypes.put(".wmv", "audio/x-ms-wmv");
			filetypes.put(".wps", "application/vnd.ms-works");
			filetypes.put(".xml", "text/plain");
			filetypes.put(".z", "application/x-compress");
			filetypes.put(".zip", "application/x-zip-compressed");
			filetypes.put("", "*/*");
		}
		return factory;
	}
	/**
	 * Posts the notification under filedown.getId() and returns it; outside Over, it is the same
	 * object stored on filedown.notificaiton.
	 */
	public Notification builder(FileDownloadRequest filedown){

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// The action is the receiver class name, and the request id travels in the "number" extra
		// to say which download the cancel button refers to.
		Intent cannelIntent = new Intent();
		cannelIntent.setAction(FileDownloadBroadcastReceiver.class.getName());
		cannelIntent.putExtra("number", filedown.getId());
		// 每个下载使用自己的请求码，避免多个通知共用同一个取消PendingIntent
		PendingIntent cannelpendingIntent = PendingIntent.getBroadcast(context, filedown.getId(), cannelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notificaiton = filedown.notificaiton;
		Notification notification;
		// Builder settings apply only when getnotification builds a new Notification; once one is
		// cached, only the contentView edits in each case change what is shown.
		switch(filedown.downcode){

			case Start:
				builder.setAutoCancel(false);
				builder.setContentTitle(filedown.getTitle());
				builder.setContentText(filedown.name);
				builder.setSmallIcon(R.drawable.ic_launcher);
				builder.setTicker("一个文件已经开始下载");
				// Ongoing keeps the notification from being swiped away while the download runs.
				builder.setOngoing(true);
				notification = getnotification(builder , filedown);
				notification.contentView.setViewVisibility(R.id.cannel, View.VISIBLE);
				notification.contentView.setOnClickPendingIntent(R.id.cannel, cannelpendingIntent);
				notification.contentView.setViewVisibility(R.id.downloadprogress,View.VISIBLE);
				// setProgressBar takes int max and progress, for example 4096 total and 2048 done
				// fills half the bar.
				notification.contentView.setProgressBar(R.id.downloadprogress, filedown.getContentLength(), filedown.getDownsize(), false);
				notification.contentView.setTextViewText(R.id.title, filedown.getTitle());
				notification.contentView.setTextViewText(R.id.downloaddata, DataScaleUtil.format(filedown.getDownsize()) + "/" + DataScaleUtil.format(filedown.getContentLength()));
				notification.contentView.setTextViewText(R.id.speed, DataScaleUtil.format(filedown.speed) + "/S");
				break;
			// Error
			case Error:
				builder.setAutoCancel(true);
				builder.setContentTitle(filedown.getTitle());
				builder.setContentText(filedown.name);
				builder.setSmallIcon(R.drawable.ic_launcher);
				builder.setTicker("下载错误!对不起，宝宝不是故意的");
				notification = getnotification(builder , filedown);
				// Error usually reuses the notification cached in the Start state, where it was
				// built as ongoing, so setAutoCancel above does not reach it; the flags are edited
				// directly to clear ongoing and add auto-cancel.
				notification.flags = (notification.flags & ~Notification.FLAG_ONGOING_EVENT) | Notification.FLAG_AUTO_CANCEL;
				notification.contentView.setViewVisibility(R.id.downloadprogress,View.GONE);
				notification.contentView.setTextViewText(R.id.title,filedown.getTitle());
				notification.contentView.setTextViewText(R.id.downloaddata, "文件下载失败");
				notification.contentView.setTextViewText(R.id.speed, "");
				notification.contentView.setOnClickPendingIntent(R.id.cannel, cannelpendingIntent);
				notification.contentView.setViewVisibility(R.id.cannel, View.GONE);
				break;
			// Begin marks a queued request: the progress bar is hidden and the cancel button is
			// shown.
			case Begin:
				builder.setAutoCancel(false);
				builder.setContentTitle(filedown.getTitle());
				builder.setContentText(filedown.name);
				builder.setSmallIcon(R.drawable.ic_launcher);
				builder.setTicker("一个文件准备下载");
				notification = getnotification(builder , filedown);
				notification.contentView.setViewVisibility(R.id.downloadprogress,View.GONE);
				notification.contentView.setTextViewText(R.id.title,filedown.getTitle());
				notification.contentView.setTextViewText(R.id.downloaddata, "正在排队中");
				notification.contentView.setTextViewText(R.id.speed, "准备下载");
				notification.contentView.setViewVisibility(R.id.cannel, View.VISIBLE);
				notification.contentView.setOnClickPendingIntent(R.id.cannel, cannelpendingIntent);
				break;
			case Over:
				// Over builds an ACTION_VIEW intent for the downloaded file, typed by its suffix
				// through getMIMEType.
				Intent oepnintent = new Intent();
				oepnintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				oepnintent.setAction(android.content.Intent.ACTION_VIEW);
				String mitype = getMIMEType(filedown.suffix);
				oepnintent.setDataAndType(filedown.file != null ? Uri.fromFile(filedown.file) : null, mitype );
				// With no file, the data is null, no content intent, sound or auto-cancel is set,
				// and only the vibration below applies.
				if(filedown.file != null ){
					builder.setDefaults(Notification.DEFAULT_SOUND);
					builder.setContentTitle(filedown.getTitle());
					builder.setContentText(filedown.name);
					builder.setSmallIcon(R.drawable.ic_launcher);
					builder.setTicker("一个文件下载完成");
					builder.setContentIntent(PendingIntent.getActivity(context, 0, oepnintent, 0));
					builder.setAutoCancel(true);
				}
				// FLAG_ACTIVITY_NEW_TASK, added above, is needed when startActivity is called on a
				// Context that is not an Activity.
				if(filedown.isOpen()) context.startActivity(oepnintent);
				// Android reads this as off 100 ms, on 200, off 100, on 200, off 500, on 500,
				// played once.
				long patternnotification[] = {100,200,100,200,500,500};
				builder.setVibrate(patternnotification);
				// getnotification discards the cached object for Over, so the sound, vibration and
				// content intent set here take effect.
				notification = getnotification(builder , filedown);
				notification.contentView.setViewVisibility(R.id.cannel, View.GONE);
				notification.contentView.setViewVisibility(R.id.downloadprogress,View.VISIBLE);
				notification.contentView.setProgressBar(R.id.downloadprogress, filedown.getContentLength(), filedown.getDownsize(), false);
				notification.contentView.setTextViewText(R.id.title, filedown.getTitle());
				// Only the total size is shown once the download is finished.
				notification.contentView.setTextViewText(R.id.downloaddata, DataScaleUtil.format(filedown.getContentLength()));
				notification.contentView.setTextViewText(R.id.speed, "下载完成");
				break;
			// Cancel does no extra setup: it reposts the cached notification, or a bare one built
			// from the empty builder.
			case Cannel:
				notification = getnotification(builder , filedown);
				break;
			default:
				notification = getnotification(builder , filedown);
				break;
		}
		// Notifying again with the same id replaces the earlier notification for this request.
		mNotificationManager.notify(filedown.getId(), notification);
		return notification;
	}
	private String getMIMEType(String suffix){
		String mitype = null;
		for(Map.Entry<String, String> filetype : filetypes.entrySet()){
			if(filetype.getKey().equals(suffix)){
				mitype = filetype.getValue();
			}
		}
		if(mitype == null){
			mitype = "*/*";
		}
		return mitype;
	}

	/**
	 * number must be the request id passed to notify in builder.
	 */
	public void cancelnotificaiton(int number){
		mNotificationManager.cancel(number);
	}
	// 下载完成时重新生成通知，其余状态复用该请求已有的通知
	public Notification getnotification(NotificationCompat.Builder builder , FileDownloadRequest filedown){
		// Dropping the cache for Over makes the block below build a new notification from the
		// current builder.
		if(filedown.downcode == FileDownloadRequest.DownCode.Over ) filedown.notificaiton = null;
		if(filedown.notificaiton == null){
			Notification notificaiton = builder.build();
			// Replaces the builder's content view with the custom layout; every case relies on the
			// view ids in this layout.
			notificaiton.contentView = new RemoteViews(context.getPackageName(), R.layout.notificaiton_download);
			// Stored on the request so later calls in other states update this same object.
			filedown.notificaiton = notificaiton;
		}
		return filedown.notificaiton;
	}
}
