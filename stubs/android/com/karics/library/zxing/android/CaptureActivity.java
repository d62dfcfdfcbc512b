/*
 * Stand-in for the ZXing scanner screen of karics' zxing library
 * (com.karics.library.zxing.android.CaptureActivity): no camera here, so it shows nothing and
 * sets no result by itself. A real scan returns RESULT_OK with the text in extra "codedContent".
 */
package com.karics.library.zxing.android;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
