package com.selvolio.ifiremaintenance.module.webview;

import android.webkit.WebChromeClient;

/**
 * Web视图
 */
public class YJWebChromeClient extends WebChromeClient {
}
