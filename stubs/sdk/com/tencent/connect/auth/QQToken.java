package com.tencent.connect.auth;

/** Stand-in for the QQ SDK's sign-in token. */
public class QQToken {
    private String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
