/*
 * Shows care advice for a self-reported condition in a WebView. onCreateView reads a
 * SelfReportEntity from the host activity's intent and takes the suggestion of the tenth disease
 * item's recuperate entry. It turns that suggestion into a URL and loads it, or shows a fixed
 * message when the entry is absent. initWebViewYouhui then enables JavaScript and installs a
 * client that routes taps: product-search links go to a native search, other forum links are
 * dropped, and all other links load in place.
 */
package com.obvevia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obvevia.bean.DiseaseItems;
import com.obvevia.bean.SelfReportEntity;
import com.obvevia.utils.JumpOutUtils;
import com.obvevia.utils.MResource;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@SuppressLint("HandlerLeak")
public class LifeCoachingFragment extends Fragment {
    private View mView;
    private Context mContext;
    private WebView mWebView;
    private SelfReportEntity entity;
    String url;
    /**
     * Codes that handler turns into success and failure toasts.
     */
    private int ADDSUCCESS = 1400;
    private int ADDERROR = 1500;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == ADDSUCCESS) {
                    Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                } else if (msg.what == ADDERROR) {
                    Toast.makeText(mContext, "添加失败！", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.mContext = getActivity();
        mView = inflater.inflate(MResource.getIdByName(mContext, "layout","zcyy_symptoms_parsing"),
                container, false);
        mWebView = (WebView) mView
                .findViewById(MResource.getIdByName(mContext, "id", "seek_durg_detail_item_contenttt"));
        try {
            entity = (SelfReportEntity) getActivity().getIntent()
                    .getSerializableExtra("SelfReportEntity");
            // Index 9 is read without a size check. A shorter list, a missing extra or a null part
            // throws, and the empty catch below swallows it, so initWebViewYouhui is skipped.
            if(((DiseaseItems) entity.getData().getDiseaseItems().get(9)).getRecuperateItem()!=null){
                url=((DiseaseItems) entity.getData().getDiseaseItems().get(9)).getRecuperateItem().getSuggestion();
                // The host path segment is rewritten, then any <p> and </p> tags are stripped and
                // the text trimmed, so loadUrl receives a bare address.
                url = url.replaceAll("mobile-site.example/tlfa/", "mobile-site.example/kad/");
                url = url.replaceAll("<p>", "");
                url = url.replaceAll("</p>", "").trim();
                mWebView.loadUrl(url);

            }else{

                // With a null base URL, this inline HTML shows a fixed no-products message
                // instead.
                mWebView.loadDataWithBaseURL(null, "没有相应健康产品！","text/html","utf-8", null);
            }

            // Runs after loading has already started, and only if nothing above threw.
            initWebViewYouhui();
        } catch (Exception e) {
        }

        return mView;


    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewYouhui(){
        mWebView.getSettings().setJavaScriptEnabled(true);// 设置使用够执行JS脚本
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 设置滚动条的样式。可能值有SCROLLBARS_INSIDE_OVERLAY、SCROLLBARS_INSIDE_INSET、SCROLLBARS_OUTSIDE_OVERLAY、SCROLLBARS_OUTSIDE_INSET
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) { //当点击的页面跳入定位到展示页面

                    // The method returns true for every URL, so the WebView never navigates by
                    // itself; the branches below decide what happens.
                    try {


                    if (url.contains("http://forum-site.example/j/app/medicineTopic/medicinePieChart?type=searchProductEn")) {
                                // Decoding twice removes two layers of percent-encoding, for
                                // example %253D to %3D to =, before Uri.parse reads the keyword
                                // parameter.
                                String keyWord = Uri.parse(URLDecoder.decode(URLDecoder.decode(url,"UTF-8"),"UTF-8")).getQueryParameter("keyword");//商品关键词
                                JumpOutUtils.searchByName(mContext, keyWord);
                            }else if (!url.startsWith("http://forum-site.example/j")) {
                                mWebView.loadUrl(url);
                            }
                        } catch (UnsupportedEncodingException e) {
                           e.printStackTrace();
                        }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

    }

}
