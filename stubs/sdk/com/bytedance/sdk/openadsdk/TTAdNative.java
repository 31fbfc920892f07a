package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ad network SDK's loader: delivers as many plain draw-feed ads as the slot asks for. */
public class TTAdNative {
    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    private Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadDrawFeedAd(final AdSlot slot, final DrawFeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
                    listener.onError(40004, "ad slot id is empty");
                    return;
                }
                // Ads are built locally and titled by index, where the SDK fetches them over the
                // network.
                List<TTDrawFeedAd> ads = new ArrayList<>();
                for (int i = 1; i <= slot.getAdCount(); i++) {
                    ads.add(new TTDrawFeedAd(context, "Video ad " + i, "Open"));
                }
                listener.onDrawFeedAdLoad(ads);
            }
        });
    }
}
