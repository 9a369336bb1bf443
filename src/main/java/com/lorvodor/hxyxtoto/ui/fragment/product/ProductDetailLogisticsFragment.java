/*
 * Builds a fixed HTML page containing three hard-coded images and loads it into a WebView. The
 * page is assembled in code with no arguments or server data, so it is the same for every product.
 * The WebView itself fetches the images from their absolute URLs.
 */
package com.lorvodor.hxyxtoto.ui.fragment.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailLogisticsFragment extends BaseFragment {

    private WebView webView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_logistics, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        webView = (WebView) view.findViewById(R.id.iv_logistics);
        loadLogistics();
    }


    private void loadLogistics() {

        // The order of this list is the top-to-bottom display order of the images.
        List<String> imgUrls = new ArrayList<>();
        imgUrls.add("http://images.pharmacy.example/medias/sys_master/images/images/h18/hde/8999701839902/wuliu-1.jpg");
        imgUrls.add("http://images.pharmacy.example/medias/sys_master/images/images/he6/h1f/8999704985630/wuliu-2.jpg");
        imgUrls.add("http://images.pharmacy.example/medias/sys_master/images/images/hdc/hdc/8999705247774/wuliu-3.jpg");

        // The page is a CSS rule making images full width, followed by a centered div holding one
        // img tag per URL; the newlines only make the markup readable and do not change the
        // layout.
        StringBuilder sbReWrite = new StringBuilder();
        sbReWrite.append("<style type=\"text/css\">img{width:100%}</style>");
        sbReWrite.append("\n");
        sbReWrite.append("<div style='text-align: center'>");
        for (String img : imgUrls) {
            sbReWrite.append("\n");
            sbReWrite.append("<img src='");
            sbReWrite.append(img);
            sbReWrite.append("'/>");
        }
        sbReWrite.append("\n");
        sbReWrite.append("</div>");
        // A null base URL is fine here because every image src is an absolute URL.
        webView.loadDataWithBaseURL(null, sbReWrite.toString(), "text/html", "UTF-8", null);
    }

    public void onClick(View v) {

    }

}
