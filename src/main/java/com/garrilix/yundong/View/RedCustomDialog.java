/*
 * Dialog with a given theme style whose content is a view the caller has already built and filled.
 */
package com.garrilix.yundong.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class RedCustomDialog extends Dialog {
    public RedCustomDialog(Context context, View view, int style) {
        super(context, style);
        setContentView(view);
    }
}
