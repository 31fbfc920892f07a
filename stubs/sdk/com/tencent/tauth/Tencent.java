package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

/** Stand-in for the QQ SDK's entry point, which cannot be had here: holds the app's token. */
public class Tencent {
    private QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
