package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the QQ SDK's profile request: answers at once with a plain profile for the token's app. */
public class UserInfo {
    private QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("nickname", "QQ " + token.getAppId()));
        } catch (JSONException e) {
            listener.onCancel();
        }
    }
}
