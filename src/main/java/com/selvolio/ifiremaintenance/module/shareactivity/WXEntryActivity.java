/*
 * Receives WeChat SDK request and response callbacks, prints each request's openId and transaction
 * or each response's error code and text to standard output, then passes it to the inherited
 * handling.
 */
package com.selvolio.ifiremaintenance.module.shareactivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onReq(BaseReq req) {
        System.out.println("WXEntryActivity" + req.openId + ":" + req.transaction);
        super.onReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        System.out.println("WXEntryActivity" + resp.errCode + ":" + resp.errStr);
        super.onResp(resp);
    }
}
