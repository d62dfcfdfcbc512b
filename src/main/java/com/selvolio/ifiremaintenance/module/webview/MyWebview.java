/*
 * Shows a web page in its own activity, loading the launch url by POST when a body is supplied and
 * by GET otherwise. After each page finishes, injected JavaScript collects every img src and
 * data-src and sends them back through local_obj, and the first matching image becomes that page's
 * thumbnail for the share panel, stored per page url. Long-pressing an image offers to download
 * it, and network broadcasts switch image blocking on mobile data. Video full screen is driven
 * both by the chrome client's custom-view callbacks and by the localvideo_obj bridge, which share
 * the isfullscreen flag.
 */
package com.selvolio.ifiremaintenance.module.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.dialog.Univer_Dialog;
import com.selvolio.ifiremaintenance.dialog.Univer_Dialog.DosomethingListenner;
import com.selvolio.ifiremaintenance.receiver.NetWorkReceiver;
import com.selvolio.ifiremaintenance.receiver.NetWorkReceiver.NetWork_Type;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class MyWebview extends BaseFragmentActivity implements View.OnLongClickListener {
    private WebView web;
    private WebSettings settings;

    /**
     * The filter's action is the NetWorkReceiver class name; each matching broadcast re-runs
     * setNetwork.
     */
    private IntentFilter networkfilter = new IntentFilter(NetWorkReceiver.class.getName());
    private ProgressBar progressBar;
    private String Url;
    private String body;
    private TextView webtitle;
    private String title;
    private RelativeLayout rl_video;
    private View video;
    private LayoutParams layoutParams;
    private ImageButton share;
    /**
     * Image url chosen for the current page; cleared on each overridden navigation so the next
     * page's scan can set it.
     */
    private String resource;
    private SHARE_MEDIA[] displaylist;
    /**
     * Page url used as the key in imageresources; starts as the launch url and follows each
     * overridden navigation.
     */
    private String lodaingurl;
    /**
     * Maps a page url to the first matching image found on it; share looks up the current url
     * here.
     */
    private Map<String, String> imageresources = new HashMap<String, String>();
    /**
     * Counts page-finished callbacks since the last overridden navigation, which resets it to 0.
     */
    private int loadJS = 0;
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            setNetwork();
        }
    };
    private Univer_Dialog downloadDialog;
    /**
     * 下载地址
     */
    private String downloadurl;
    private RelativeLayout tab;
    private boolean isfullscreen;
    /**
     * Runs when the save-image dialog confirms; starts a download of the long-pressed image url
     * through the application's download binder, passing the current page title. The tag is
     * ignored.
     */
    Univer_Dialog.DosomethingListenner dosomethinglistenner = new DosomethingListenner() {

        @Override
        public void dosomething(int tag) {
            if (downloadurl != null) {
                IFireApplication.filedownibinder.binderStartDown(title, false, downloadurl);
            }
        }
    };
    /**
     * Largest video time reported so far by the playing bridge; calls reporting a time not above
     * it are ignored.
     */
    private long playtime;
    /**
     * Created with the activity on the UI thread, so posted work runs there; JavaScript bridge
     * calls arrive on another thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.webview);
        share = (ImageButton) findViewById(R.id.share);
        rl_video = (RelativeLayout) findViewById(R.id.video);
        tab = (RelativeLayout) findViewById(R.id.tab);
        web = (WebView) findViewById(R.id.myweb);
        webtitle = (TextView) findViewById(R.id.title);
        web.setOnKeyListener(this);
        web.setOnLongClickListener(this);


        settings = web.getSettings();
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Edits the existing layout params object in place so the WebView fills its parent.
        layoutParams = (LayoutParams) web.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCachePath(IFireApplication.storagestate + "webCache");
        settings.setPluginState(PluginState.ON);
        web.setWebChromeClient(new MyWebChromeClient());
        web.setWebViewClient(new MyWebViewClient());
        // Page scripts must use exactly these names: local_obj for the image scan and
        // localvideo_obj for the video bridge.
        web.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        web.addJavascriptInterface(new VoidoJsInject(), "localvideo_obj");
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // If the launch intent has no bundle extra, getBundleExtra returns null and this line
        // throws.
        Url = getIntent().getBundleExtra("bundle").getString("url");
        lodaingurl = Url;
        body = getIntent().getBundleExtra("bundle").getString("body");
        // Only urls starting with http or Http (which also covers https) are opened; anything else
        // shows a toast and finishes, and the lines below still run.
        if (null != Url && (Url.startsWith("Http") || Url.startsWith("http"))) {
            openweb(Url);
        } else {
            toast("无效地址");
            finish();
        }
        // Paired with unregisterReceiver in onDestroy; setNetwork is also called once directly so
        // the current state applies before any broadcast.
        registerReceiver(netReceiver, networkfilter);
        setNetwork();
        displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS};
        downloadDialog = new Univer_Dialog(this, "是否保存图片", dosomethinglistenner);
    }

    @Override
    protected void onResume() {
        // Forwards activity resume and pause to the WebView.
        web.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        web.onPause();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 打开网页
     *
     * @param url
     */
    private void openweb(String url) {
        // With a body, its bytes in the platform default charset are POSTed to the url instead of
        // doing a GET.
        if (body != null) {
            web.postUrl(url, body.getBytes());
        } else {
            web.loadUrl(url);
        }
    }


    public void webback(View v) {
        // Steps back in page history, or finishes the activity when there is no history left.
        if (web.canGoBack()) {
            web.goBack();
        } else {
            finish();
        }
    }

    public void share(View v) {
        // Shares the current page with title plus url as text. The image comes from imageresources
        // under the current url, falling back to the default_share drawable when nothing matched
        // for that page.
        ShareAction shareaction = new ShareAction(this).setDisplayList(displaylist)
                .withText(web.getTitle() + web.getUrl()).withTitle(web.getTitle()).withTargetUrl(web.getUrl())
                .setListenerList(umShareListener);
        UMImage image;
        resource = getimagesource(web.getUrl());
        if (resource != null) {
            image = new UMImage(this, resource);

        } else {
            image = new UMImage(this, R.drawable.default_share);
        }
        shareaction.withMedia(image);
        shareaction.open();
    }

    /**
     * Returns the image stored under a page url exactly equal to the argument, or null when none
     * was recorded.
     */
    private String getimagesource(String url) {
        for (Iterator<Entry<String, String>> it = imageresources.entrySet().iterator(); it.hasNext(); ) {
            Entry<String, String> entry = it.next();
            if (entry.getKey().equals(url)) {
                return entry.getValue();
            }
        }
        return null;

    }

    /**
     * 设置网络，若网络是移动网络且未开启图片加载，加载网络图片设置close状态，否则设置open状态
     */

    public void setNetwork() {
        // Blocks network images only on mobile data with the app-wide openimage switch off; any
        // other network type loads images.
        if (IFireApplication.network_type == NetWork_Type.MOBILE && !IFireApplication.openimage) {
            settings.setBlockNetworkImage(true);
        } else {
            settings.setBlockNetworkImage(false);
        }

    }

    /**
     * Shows each share outcome as a toast; errors also log the throwable's message when there is
     * one.
     */
    UMShareListener umShareListener = new UMShareListener() {


        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            toast(platform + "-onResult--" + platform);


        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            toast(platform + "onError---" + (t != null ? t.getMessage() : null));
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            toast(platform + "onCancel---" + platform);

        }
    };


    @Override
    public boolean onLongClick(View v) {
        // Both plain images and images inside links keep the image url from getExtra and ask
        // whether to save it. Returning false leaves the event unconsumed, so the WebView's own
        // long-press handling still runs.
        WebView.HitTestResult result = web.getHitTestResult();
        int type = result.getType();
        switch (type) {
            case WebView.HitTestResult.IMAGE_TYPE:
                downloadurl = result.getExtra();
                downloadDialog.show();

                break;
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                downloadurl = result.getExtra();
                downloadDialog.show();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Web视图
     */
    class MyWebViewClient extends YJWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A new navigation clears the chosen image so the next onPageFinished rescans, and
            // later matches are stored under the new url.
            resource = null;
            lodaingurl = url;
            loadJS = 0;
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadJS++;
            // The scan is injected only while no image is chosen, so once getinageurl sets
            // resource, later finishes of the same page skip it.
            if (resource == null) {
                // 收集页面中所有图片的 src 和 data-src，回传给 local_obj
                view.loadUrl("javascript:var arrstr = new Array();"
                        + "for (i = 0; i < document.getElementsByTagName('img').length; i++) {"
                        + "arrstr[arrstr.length] = document.getElementsByTagName('img')[i].getAttribute('src');"
                        + "arrstr[arrstr.length] = document.getElementsByTagName('img')[i].getAttribute('data-src');"
                        + "}local_obj.getimage1(arrstr);");
            }

            title = web.getTitle();

            webtitle.setText(title);
            System.out.println("finished:" + url);
            super.onPageFinished(view, url);
            // Unlike the image scan, this script is injected on every finish.
            view.loadUrl(BrowserVoidoJsInject.fullScreenByJs(url));
        }

    }

    /**
     * Exposed to page script as local_obj; the array holds null for each missing src or data-src,
     * which getinageurl skips.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void getimage1(String[] html) {
            getinageurl(html);
            System.gc();
        }
    }

    class MyWebChromeClient extends YJWebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            progressBar.setProgress(newProgress);
            // The bar stays visible below 100 and hides once loading reaches 100.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

            webtitle.setText(title);
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Replaces the WebView with the video view in rl_video and enters landscape full
            // screen; onHideCustomView undoes each step.
            isfullscreen = true;
            video = view;
            rl_video.addView(video);
            rl_video.setVisibility(View.VISIBLE);
            web.setVisibility(View.GONE);
            fullscreen();
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            isfullscreen = false;
            video = null;
            rl_video.removeAllViews();
            rl_video.setVisibility(View.GONE);
            web.setVisibility(View.VISIBLE);
            hidefullscreen();
            super.onHideCustomView();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on release of back. With history, back leaves full screen if it is active and
        // otherwise goes back; with no history it finishes even in full screen. Returning true
        // stops further handling of the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
            if (web.canGoBack()) {
                if (isfullscreen) {
                    hidefullscreen();
                } else {
                    web.goBack();
                }
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        // History and cache, including disk files because of clearCache(true), are wiped on every
        // finish, including the invalid-url path.
        web.clearHistory();
        web.clearCache(true);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        web.destroy();
        // Matches the registerReceiver call in onCreateActivity, which runs even when an invalid
        // url has already called finish.
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    /**
     * Keeps the first non-null url that starts with the host prefix in the condition or ends in
     * .png, jpg, jpeg or gif (case-sensitive). Once resource is set, later entries are ignored:
     * for [null, a.svg, b.jpg, c.png] it stores b.jpg under lodaingurl.
     */
    public void getinageurl(String[] html) {
        for (String url : html) {
            if (url != null) {
                if ((url.startsWith("http://mmbiz.qpic.cn") || url.endsWith(".png") || url.endsWith("jpg")
                        || url.endsWith("jpeg") || url.endsWith("gif")) && resource == null) {
                    resource = url;
                    imageresources.put(lodaingurl, url);
                }
            }
        }
    }

    /**
     * Forces landscape, hides the status bar and hides the tab bar; hidefullscreen undoes each
     * step but always forces portrait rather than restoring the earlier orientation.
     */
    public void fullscreen() {
        System.out.println("web全屏");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tab.setVisibility(View.GONE);
    }

    public void hidefullscreen() {
        System.out.println("退出web全屏");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 強制為直屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tab.setVisibility(View.VISIBLE);
    }


    final class VoidoJsInject {

        /**
         * Each call toggles full screen only when its video time beats the stored maximum: times
         * 5, 5, 9 from a start of 0 toggle on, skip, then toggle off.
         */
        @JavascriptInterface
        public void playing(int jsvi, long videotime) {
            if (videotime > playtime) {
                playtime = videotime;
                isfullscreen = !isfullscreen;

                // The UI change is posted to handler because bridge methods do not run on the UI
                // thread.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (isfullscreen) {
                            fullscreen();
                        } else {
                            hidefullscreen();
                        }
                    }
                });

            }
        }
    }
}
