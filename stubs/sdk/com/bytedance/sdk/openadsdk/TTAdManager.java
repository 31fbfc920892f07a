package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the ad network SDK's manager, which cannot be had here. */
public class TTAdManager {
    public TTAdManager(Context context, String appId) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The stand-in needs no permission. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
