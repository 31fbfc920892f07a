package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/** Stand-in for the WeChat SDK, which cannot be had here: only what WXEntryActivity calls. */
public interface IWXAPI {
    /** Reads WeChat's answer from the intent that started the entry activity; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Asks WeChat to sign in; its answer comes back as an intent to the app's wxapi.WXEntryActivity. */
    boolean sendReq(SendAuth.Req req);
}
