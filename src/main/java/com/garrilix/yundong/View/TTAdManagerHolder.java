/*
 * Lazily creates the ad manager on the first call and returns the same one afterwards. It is
 * synchronized so concurrent first calls cannot build two, and it is given the application
 * context, so it holds no Activity.
 */
package com.garrilix.yundong.View;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

/** 广告 SDK 只初始化一次，之后都用同一个管理器 */
public class TTAdManagerHolder {
    private static TTAdManager sManager;

    public static synchronized TTAdManager getInstance(Context context) {
        if (sManager == null) {
            sManager = new TTAdManager(context.getApplicationContext(), "YOUR_AD_APP_ID");
        }
        return sManager;
    }
}
