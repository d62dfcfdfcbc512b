/*
 * Downloads one URL over HTTP into the app's storage directory on the calling thread and reports
 * progress through a listener. start opens a GET connection, follows a Location header by calling
 * itself on the new URL, and picks a file name and suffix from the URL or, failing that, from the
 * content type. It then streams the body into a new file. The downcode state is shared with other
 * threads: it moves from Begin to Start on the first chunk, a caller may set Cannel to stop the
 * loop, and Over or Error ends the run, each change announced through refresh.
 */
package com.selvolio.ifiremaintenance.util;

import android.app.Notification;

import com.selvolio.ifiremaintenance.IFireApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class FileDownloadRequest {
	private int id;
	private String title;
	private String url;
	public File file;
	public Notification notificaiton;
	private boolean open;

	private DownLoadListenner downloadlistenner;

	public String name;
	public String suffix = "";
	private String filetype;

	private int downsize = 0;

	private int contentLength = 0;

	// 网络速度
	public float speed;

	/**
	 * The copy loop reads this after every chunk, so a Cannel written from another thread stops
	 * the download after the current write; volatile makes that write visible to the loop.
	 */
	public volatile DownCode downcode = DownCode.Begin;

	/**
	 * Lets start move Begin to Start atomically, so the step never overwrites a Cannel or any
	 * other state set in the meantime.
	 */
	private static final AtomicReferenceFieldUpdater<FileDownloadRequest, DownCode> DOWNCODE = AtomicReferenceFieldUpdater
			.newUpdater(FileDownloadRequest.class, DownCode.class, "downcode");

	public static interface DownLoadListenner {
		public void refresh(FileDownloadRequest fileRequest);
	}

	public static enum DownCode {

		Begin, Start, Cannel, Over, Error
	};

	public FileDownloadRequest(int id, String title, String url, boolean open,
			DownLoadListenner downloadlistenner) {
		super();
		this.id = id;

		this.title = title;

		this.url = url;

		this.open = open;

		this.downloadlistenner = downloadlistenner;

	}

	public void start() {
		FileOutputStream fos = null;
		InputStream is = null;

		try {
			URL downurl = new URL(url);

			HttpURLConnection con = (HttpURLConnection) downurl
					.openConnection();

			con.setReadTimeout(10000);

			con.setRequestMethod("GET");

			// Redirects are handled by hand below, so a 3xx status passes the range check and its
			// Location header is read.
			con.setInstanceFollowRedirects(false);

			con.connect();

			int code = con.getResponseCode();

			if (code >= 200 && code < 400) {
			} else {
				throw (new Exception("响应异常异常"));
			}
			String newurl = con.getHeaderField("Location");
			if (newurl != null) {
				int port = downurl.getPort() == -1 ? downurl.getDefaultPort() : downurl.getPort();
				if (newurl.startsWith("/")) {
					newurl = downurl.getProtocol() + "://" + downurl.getHost()
							+ ":" + port + newurl;
				}
				con.disconnect();
				url = newurl;
				start();
				return;
			}

			try {

				name = url.substring(url.lastIndexOf("/") + 1, url.length());

				suffix = "";

				suffix = name.substring(name.lastIndexOf("."), name.length());

				name = name.substring(0, name.lastIndexOf("."));

			} catch (Exception e) {

				if (!downurl.getPath().endsWith("/")) {
					if (!downurl.getPath().endsWith("/")
							&& downurl.getPath().indexOf("/") != -1) {
						name = downurl.getPath().substring(
								downurl.getPath().lastIndexOf("/") + 1,
								downurl.getPath().length());
					} else {
						name = "unknown" + System.currentTimeMillis() / 1000;
					}
					// The suffix is the lowercased part of the content type after the slash, so
					// image/png yields .png; a missing or slash-ended type leaves it empty.
					String mime_type = con.getContentType();
					if (mime_type != null) {
						int p = mime_type.indexOf("/");
						if (p != -1 && !mime_type.endsWith("/")) {
							int q = mime_type.length();

							suffix = "."
									+ mime_type.substring(p + 1, q)
											.toLowerCase();
						} else {
							suffix = "";
						}
					} else {
						suffix = "";
					}
				} else {
					suffix = "";
					name = "unknown" + System.currentTimeMillis() / 1000;
				}
			}

			if (suffix.equals("")) {
				filetype = "*/*";
			}

			file = new File(IFireApplication.storagestate);

			if (!file.exists()) {
				file.mkdirs();
			}

			// If a file of that name exists, the current epoch seconds are appended to the name
			// rather than overwriting it.
			file = new File(IFireApplication.storagestate + name + suffix);
			if (file.exists()) {
				name = name + System.currentTimeMillis() / 1000;
				file = new File(IFireApplication.storagestate + name + suffix);
			}
			// When createNewFile returns false, nothing is read and the listener is not called.
			if (file.createNewFile()) {
				byte[] data = new byte[1024 * 1024];

				is = con.getInputStream();

				fos = new FileOutputStream(file);

				// HttpURLConnection reports -1 here when the server sends no length.
				contentLength = con.getContentLength();

				int cout = 0;

				int oldsize = 0;
				long old = System.currentTimeMillis();
				while (true) {

					cout = is.read(data);

					if (cout == -1) {
						break;
					}
					downsize += cout;
					fos.write(data, 0, cout);

					// 取消时直接结束，不再通知完成
					if (downcode == DownCode.Cannel) {
						return;
					}
					DOWNCODE.compareAndSet(this, DownCode.Begin, DownCode.Start);
					long current = System.currentTimeMillis();
					int i = 1000;
					// Speed is bytes per whole second of elapsed time: 3,000,000 bytes over 1,500
					// ms divides by 1 and gives 3,000,000. The listener is called only on these
					// ticks, not once per chunk.
					if (current - old > i) {
						long lag = current - old;
						old = System.currentTimeMillis();
						speed = (downsize - oldsize) / (lag / 1000);
						oldsize = downsize;
						refresh();
					}

				}

				downcode = DownCode.Over;
				refresh();

			}
		} catch (Exception e) {

			// Any failure, including a status outside 200 to 399, sets Error and notifies before
			// finally closes the streams.
			downcode = DownCode.Error;
			refresh();

			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}

				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public void refresh() {
		if (downloadlistenner != null) {
			downloadlistenner.refresh(this);
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getDownsize() {
		return downsize;
	}

	public void setDownsize(int downsize) {
		this.downsize = downsize;
	}

	public int getContentLength() {
		return contentLength;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

}
