/*
 * Progress dialog configured from the constructor's message and cancel flags; constructing it
 * shows it, so callers only dismiss it.
 */
package com.garrilix.yundong.View;

import android.app.ProgressDialog;
import android.content.Context;

/** 带提示文字的加载框，创建即显示 */
public class CustomProgressdialog extends ProgressDialog {
    public CustomProgressdialog(Context context, String message, boolean cancelable, boolean cancelOnTouchOutside) {
        super(context);
        setMessage(message);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        show();
    }
}
