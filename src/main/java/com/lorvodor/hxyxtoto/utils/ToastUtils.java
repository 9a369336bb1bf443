/*
 * Shows short, centered toasts through one lazily built Toast with a custom layout, reused for
 * every message. The overloads take an error, a string resource or plain text, and each ends in
 * show(Context, String).
 */
package com.lorvodor.hxyxtoto.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.net.ErrorInfo;

public class ToastUtils {
    private static Toast mToast;

    /**
     * A null error shows nothing; otherwise its message goes to the text overload, which drops
     * empty text.
     */
    public static void show(Context context, ErrorInfo error) {
        if (error == null) return;
        show(context, error.message);
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

public static void show(Context context, String text) {
    if (TextUtils.isEmpty(text))
        return;
    // Built on first use with that call's context and reused afterwards, so a later message
    // replaces the text on the same toast.
    if (mToast == null) {
        LinearLayout lly = new LinearLayout(context);
        LayoutInflater.from(context).inflate(R.layout.toast, lly);
        mToast = new Toast(context);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(lly);
    }
    // The layout must contain a TextView with the id toast_text; otherwise tv is null and setText
    // throws.
    TextView tv = (TextView) mToast.getView().findViewById(R.id.toast_text);
    tv.setText(text);
    mToast.show();
}

    /**
     * Does nothing if no toast has been built yet.
     */
    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
