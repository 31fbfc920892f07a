/*
 * Loads one vertical draw-feed video ad through the ad SDK's native loader and shows it full-size
 * in a frame layout. onCreate creates the loader and asks for any permissions the SDK needs, then
 * loadAd requests a single ad. When the ad arrives, its video view is added to the container, and
 * initAdViewAndAction lays two buttons over it and registers them with the ad for shows and
 * clicks. Errors and each ad callback only show a toast.
 */
package com.garrilix.yundong.Ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.TToast;
import com.garrilix.yundong.View.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

public class NativeVerticalVideoActivity extends Activity {
    private static final String TAG = "VerticalVideo";
    private Context mContext;
    private TTAdNative mTTAdNative;
    /**
     * Holds the ad's video view and the two buttons laid over it.
     */
    private FrameLayout mAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio);

        mContext = this;
        mAdContainer = findViewById(R.id.splash_container);
        mTTAdNative = TTAdManagerHolder.getInstance(mContext).createAdNative(this);

        // Runs before loadAd so the SDK has asked for its permissions before the request starts.
        TTAdManagerHolder.getInstance(mContext).requestPermissionIfNecessary(this);
        loadAd();
    }
    private void loadAd() {
        // 广告位id
        String codeId = "YOUR_AD_CODE_ID";
        // Requests a single ad with deep links allowed and a 1080×640 accepted image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 640)
                .setAdCount(1)
                .build();


        mTTAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                showToast(message);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                // A null or empty list ends here with a toast, and nothing is added to the
                // container.
                if (ads == null || ads.isEmpty()) {
                    TToast.show(NativeVerticalVideoActivity.this, " ad is null!");
                    return;
                }

                // Every returned ad gets this activity for app downloads, though only the first is
                // shown.
                for (TTDrawFeedAd ad : ads) {
                    ad.setActivityForDownloadApp(NativeVerticalVideoActivity.this);
                }

                TTDrawFeedAd ad = ads.get(0);
                ad.setCanInterruptVideoPlay(true);
                // Lets a tap pause the video and uses dislike_icon as the pause icon.
                ad.setPauseIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dislike_icon), 60);

                // The video view is added before the buttons, and a FrameLayout draws later
                // children on top, so the buttons stay visible over the video.
                mAdContainer.addView(ad.getAdView());
                initAdViewAndAction(ads.get(0));
            }
        });
    }

    /**
     * Adds a call-to-action button at the bottom right and a title button at the bottom left of
     * the container. It then registers the container and both buttons with the ad, so the SDK
     * tracks its impression and clicks.
     */
    private void initAdViewAndAction(TTDrawFeedAd ad) {
        Button creativeButton = new Button(this);
        creativeButton.setText(ad.getButtonText());
        Button titleButton = new Button(this);
        titleButton.setText(ad.getTitle());

        // Each button is 50dp high and three times that wide, with a 10dp margin. At density 3.0
        // that is 150 px high, 450 px wide and a 30 px margin.
        int creativeButtonWidth = (int) dip2Px(this, 50);
        int genericViewHeight = (int) dip2Px(this, 10);
        int genericViewWidth = creativeButtonWidth * 3;

        FrameLayout.LayoutParams creativeLayoutParams = new FrameLayout.LayoutParams(
                genericViewWidth, creativeButtonWidth);
        creativeLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        creativeLayoutParams.rightMargin = genericViewHeight;
        creativeLayoutParams.bottomMargin = genericViewHeight;
        mAdContainer.addView(creativeButton, creativeLayoutParams);

        FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(
                genericViewWidth, creativeButtonWidth);
        titleLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;
        titleLayoutParams.rightMargin = genericViewHeight;
        titleLayoutParams.bottomMargin = genericViewHeight;
        mAdContainer.addView(titleButton, titleLayoutParams);

        List<View> creativeViewList = new ArrayList<>();
        //把需要的控件加入到创意视图列表中
        creativeViewList.add(titleButton);

        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(creativeButton);


        // The title button goes in the first view list and the call-to-action button in the
        // second. Each listener callback only shows a toast with its own name.
        ad.registerViewForInteraction(
                mAdContainer,
                creativeViewList,
                clickViewList,
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        showToast("onAdClicked");
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        showToast("onAdCreativeClick");
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        showToast("onAdShow");
                    }
                });
    }

    /**
     * Adding 0.5 before the caller's int cast rounds to the nearest pixel: at density 2.75, 10dp
     * gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    private float dip2Px(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    private void showToast(String msg) {
        TToast.show(this, msg);
    }
}
