/*
 * Builds, but does not show, a loading dialog with an animated image and a tip. The two shorter
 * overloads supply the default tip resource or resolve a resource id, then end in the String
 * version.
 */
package com.lorvodor.hxyxtoto.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;

public class LoadDialogUtil {
    public static Dialog createLoadingDialog(Context context) {
        return createLoadingDialog(context, R.string.loading_normal);
    }

    public static Dialog createLoadingDialog(Context context, int tipResId) {
        String loadExplain = context.getString(tipResId);
        return createLoadingDialog(context,loadExplain);
    }

    public static Dialog createLoadingDialog(Context context,String tip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.LoadingDialogStyle);
        // The LinearLayout root gets the layout attached and is itself returned, so dialogView is
        // that wrapper and the finds below search inside it.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, new LinearLayout(context));

        builder.setView(dialogView);
        ImageView ivLoad = ((ImageView) dialogView.findViewById(R.id.img));
        TextView tvTips = ((TextView) dialogView.findViewById(R.id.tv_tips));
        ivLoad.setBackgroundResource(R.drawable.background_loading);
        // A null or empty tip shows as blank text.
        tvTips.setText(TextUtils.isEmpty(tip) ? "" : tip);
        // background_loading must be an animation drawable or this cast throws; the animation is
        // already running, so callers only show and dismiss the dialog.
        AnimationDrawable ad = (AnimationDrawable) ivLoad.getBackground();
        ad.start();
        return builder.create();
    }
}
