/*
 * Shows a member notice as a column of images. On create it binds the back button and WebView,
 * then fetches a picture list and renders it as inline HTML, with each file name appended to a
 * fixed upload path. If the request fails, only the loading dialog is closed, so the page stays
 * blank.
 */
package com.lorvodor.hxyxtoto.ui.activity.member;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.other.PicInfo;
import com.lorvodor.hxyxtoto.model.response.php.other.PicList;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.tencent.smtt.sdk.WebView;

public class VIPNoticeActivity extends BaseActivity {

    private ImageButton btnBack;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vip_notice);
        initView();
        getInfo();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
    }

    private void getInfo() {
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.Service.getVIPNotice(context, tag, new ResponseCallback<PicList>() {
            @Override
            public void onRequestSuccess(PicList response) {
                dialog.dismiss();
                // This CSS makes every image fill the view's width.
                String head = "<style type=\"text/css\">img{width:100%} p{font-size:19px}</style>";
                String source = head;
                // Images are appended in list order. For example, entries "a.jpg" and "b.jpg" give
                // the head followed by two img tags in that order.
                for (PicInfo pic : response.data){
                    source = source + "<img src='https://images.example/cms/Uploads/"+pic.image+"'/>";
                }
                // Loaded as inline HTML read as UTF-8.
                webView.loadDataWithBaseURL(null, source, "text/html", "UTF-8", null);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                // No message is shown, and the WebView keeps whatever it had.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back closes the screen at once, without the confirmation dialog the questionnaire
            // screen uses.
            case R.id.btn_back:finish();break;
        }
    }
}
