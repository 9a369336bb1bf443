/*
 * Builds a loading dialog with an animated image and a tip text. The text comes from the arguments
 * bundle made by newBundler, or falls back to the default loading string when there are no
 * arguments or the string is empty.
 */
package com.lorvodor.hxyxtoto.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;

public class LoadDialogFragment extends DialogFragment {

    /**
     * Bundle key that newBundler writes and onCreateDialog reads for the tip text.
     */
    private static final String KEY_DATA = "key_data";

    /**
     * Result is meant for setArguments; a null or empty data string later shows the default text.
     */
    public static Bundle newBundler(String data) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DATA, data);
        return bundle;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.LoadingDialogFragmentStyle);
        // With a non-null root, the inflater attaches the layout to this new LinearLayout and
        // returns that wrapper, so findViewById below searches inside it.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_loading,
                new LinearLayout(getActivity()));
        builder.setView(view);
        ImageView ivLoading = (ImageView) view.findViewById(R.id.img);
        TextView tvLoading = (TextView) view.findViewById(R.id.tv_tips);

        // This background must be an AnimationDrawable, because it is cast and started below.
        ivLoading.setBackgroundResource(R.drawable.background_loading);
        String desc;
        if (getArguments() != null) {
            desc = getArguments().getString(KEY_DATA);
            if (TextUtils.isEmpty(desc)) {
                desc = getString(R.string.load_normal);
            }
        } else {
            desc = getString(R.string.load_normal);
        }
        tvLoading.setText(desc);
        // 获得Loading图像,开启帧动画,Loading是一个图像素材
        AnimationDrawable ad = (AnimationDrawable) ivLoading.getBackground();
        ad.start();
        AlertDialog ad2 = builder.create();
        // Touches outside the dialog do not dismiss it.
        ad2.setCanceledOnTouchOutside(false);
        return ad2;
    }
}
