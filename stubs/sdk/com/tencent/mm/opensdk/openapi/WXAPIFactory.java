package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 * Stand-in for the WeChat SDK and the WeChat app on the phone, which cannot be had here.
 * The phone is signed in to WeChat as {@link #account}; each sign-in request is granted at once with a
 * fresh code "account.nonce", which the app server's OAuth stand-in turns into that account's openid.
 */
public class WXAPIFactory {
    public static String account = "wxuser";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wxapi_errcode")) return false;
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_OK);
                resp.code = intent.getStringExtra("_wxapi_code");
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean sendReq(SendAuth.Req req) {
                Intent answer = new Intent()
                        .setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_OK)
                        .putExtra("_wxapi_code", account + "." + UUID.randomUUID());
                context.startActivity(answer);
                return true;
            }
        };
    }
}
