/*
 * Shows one fixed drawable image, loaded through ImageLoad into the layout's ImageView; it takes
 * no arguments and does nothing on click.
 */
package com.lorvodor.hxyxtoto.ui.fragment.other;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;

public class OnePicFragment extends BaseFragment {
    private ImageView imageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.one_pic_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        imageView = (ImageView) view.findViewById(R.id.imageView);
        // The image is a local drawable resource rather than a URL, and center-crop fills the
        // view, trimming the edges that overflow.
        ImageLoad.loadImg(context, imageView, R.drawable.updating, ImageLoad.ScaleType.CENTER_CROP);

    }

    @Override
    public void onClick(View v) {

    }
}
