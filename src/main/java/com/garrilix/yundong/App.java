/*
 * Sets up the shared ImageLoader once per process with its default configuration, before any
 * activity runs; RedPacketViewHolder's displayImage calls depend on it.
 */
package com.garrilix.yundong;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //图片加载器只初始化一次，之后各页面直接 displayImage
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
