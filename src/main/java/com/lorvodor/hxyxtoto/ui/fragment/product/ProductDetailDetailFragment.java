/*
 * Renders an HTML fragment passed in the "imgSet" argument inside a WebView, with a CSS rule added
 * in front that stretches every image to the full view width.
 */
package com.lorvodor.hxyxtoto.ui.fragment.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;

public class ProductDetailDetailFragment extends BaseFragment {

    private WebView imgContents;
    private String imgSet;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        initProductAttribute(view);
        return view;
    }


    public void initProductAttribute(View view) {

        // getArguments must be non-null here; a missing key leaves the WebView blank.
        imgSet = (String) getArguments().get("imgSet");
        imgContents = (WebView) view.findViewById(R.id.wv_img_contents);
        if(imgSet!=null){
            setProductAttribute();
        }
    }

    private void setProductAttribute() {

        // Because this rule is placed before the supplied markup, every img in imgSet is sized to
        // 100% of the WebView width, so wide images do not scroll sideways.
        String temp = "<style type=\"text/css\">img{width:100%}</style>";

        temp = temp+imgSet;


        imgContents.getSettings().setDefaultTextEncodingName("UTF -8");
        // With a null base URL, relative image paths inside imgSet have no page address to resolve
        // against.
        imgContents.loadDataWithBaseURL(null, temp, "text/html", "UTF-8", null);
    }


    @Override
    public void onClick(View v) {

    }


}
