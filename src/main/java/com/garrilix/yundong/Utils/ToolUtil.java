/*
 * Static helpers shared across screens: saved-value lookup, receiver registration, toasts from any
 * thread, keyword highlighting, channel and version lookup, and rewriting server addresses when
 * the yundong.server property is set.
 */
package com.garrilix.yundong.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;

public class ToolUtil {

    /** 读 SharedPreferencesHelper 保存的值，没有时为空串 */
    public static String getSharedPreferencesValue(String key, Context context) {
        return SharedPreferencesHelper.getInstance(context).getString(key, "");
    }

    /** 注册只收本应用广播的接收器；API 33 起要指明不导出 */
    public static void registerNotExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED exists from API 33, so older systems get the plain two-argument
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else context.registerReceiver(receiver, filter);
    }

    /** 在主线程弹出提示，网络回调的子线程里也可以调用 */
    public static void showToast(final Context context, final String msg, final boolean isLong) {
        // The toast appears only once the main thread runs the posted task, which may be after
        // this method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 把 text 中的每个关键字设为 color 色、放大 size 倍 */
    public static SpannableString matcherSearchTitle(int color, float size, String text, String[] keywords) {
        SpannableString s = new SpannableString(text);
        for (String keyword : keywords) {
            // An empty keyword would match at index i with length 0, so the loop below would never
            // advance.
            if (TextUtils.isEmpty(keyword)) continue;
            // Matches do not overlap, because the next search starts after the current match:
            // keyword aa in aaa is styled once, over 0 to 2.
            for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
                s.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(size), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }

    /** 渠道：清单里的 CHANNEL meta-data */
    public static String getAndroidMF(Context context) {
        try {
            // A manifest with no meta-data leaves metaData null, which lands in the catch and
            // gives an empty string; a missing CHANNEL key gives null instead.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 系统属性 yundong.server 设了时，地址保留路径和参数，改发到这台服务器 */
    public static String serverUrl(String address) {
        String server = System.getProperty("yundong.server");
        if (TextUtils.isEmpty(server)) return address;
        return server + address.substring(address.indexOf('/', address.indexOf("://") + 3));
    }
}
