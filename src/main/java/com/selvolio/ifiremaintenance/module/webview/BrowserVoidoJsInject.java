package com.selvolio.ifiremaintenance.module.webview;

/**
 * Script for MyWebview.onPageFinished: hooks every video element on the page so that each play
 * and pause calls localvideo_obj.playing(index of the video, time of the event in ms). MyWebview
 * toggles full screen on each call whose time is newer than the last one.
 */
public class BrowserVoidoJsInject {

	/**
	 * @param url the page just loaded (the script is the same for every page)
	 */
	public static String fullScreenByJs(String url) {
		// The yjhooked flag keeps a second onPageFinished from adding the listeners twice.
		return "javascript:(function(){"
				+ "var videos = document.getElementsByTagName('video');"
				+ "for (var i = 0; i < videos.length; i++) {"
				+ "var v = videos[i];"
				+ "if (v.yjhooked) continue;"
				+ "v.yjhooked = true;"
				+ "(function(index, video){"
				+ "var report = function(){ localvideo_obj.playing(index, new Date().getTime()); };"
				+ "video.addEventListener('play', report, false);"
				+ "video.addEventListener('pause', report, false);"
				+ "})(i, v);"
				+ "}"
				+ "})()";
	}
}
