package com.selvolio.ifiremaintenance.module.webview;

import android.webkit.WebViewClient;

/**
 * Web视图
 */
public class YJWebViewClient extends WebViewClient {
}
