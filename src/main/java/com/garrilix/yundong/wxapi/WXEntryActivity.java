/*
 * Runs twice in a sign-in. On the first launch the intent holds no WeChat reply, so it sends an
 * authorization request and finishes. When it is reopened with WeChat's reply, it handles that
 * reply in onResp.
 */
package com.garrilix.yundong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garrilix.yundong.Utils.ToolUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** 微信登录：向微信要授权 code，拿到后广播 com.wechat.login 给欢迎页 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
        // handleIntent returns false when the intent carries no WeChat reply, which is how the
        // first launch is told apart.
        if (!api.handleIntent(getIntent(), this)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "yundong";
            api.sendReq(req);
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent("com.wechat.login");
            // Only a successful reply is cast to SendAuth.Resp for its code; any other error code
            // toasts and broadcasts nothing.
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            sendBroadcast(intent);
        } else {
            ToolUtil.showToast(this, "微信授权失败", false);
        }
        finish();
    }
}
