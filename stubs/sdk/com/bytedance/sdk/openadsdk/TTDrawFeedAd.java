package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

/** Stand-in for the ad network SDK's draw-feed (vertical video) ad; it plays no video, so the settings are kept only. */
public class TTDrawFeedAd extends TTNativeAd {
    private Activity activity;
    private boolean canInterrupt;
    private Bitmap pauseIcon;

    TTDrawFeedAd(Context context, String title, String buttonText) {
        super(context, title, buttonText);
    }

    public void setActivityForDownloadApp(Activity activity) {
        this.activity = activity;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        this.canInterrupt = canInterrupt;
    }

    public void setPauseIcon(Bitmap icon, int size) {
        pauseIcon = icon;
    }
}
