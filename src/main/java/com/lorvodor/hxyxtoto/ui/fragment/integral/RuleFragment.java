/*
 * Shows the rules content as a column of images inside the WebView from the imported Tencent SDK.
 * onCreateView binds the back button and the web view, then getInfo fetches a list of pictures and
 * builds an HTML string with one img tag per picture. The back button returns to the home screen.
 */
package com.lorvodor.hxyxtoto.ui.fragment.integral;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.other.PicInfo;
import com.lorvodor.hxyxtoto.model.response.php.other.PicList;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.tencent.smtt.sdk.WebView;

public class RuleFragment extends BaseFragment {
    private ImageButton btnBack;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rule_new, container, false);
        initView(root);
        // Called after initView, because the success callback writes into webView.
        getInfo();
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                LinkToUtils.goToHome(context);
                break;
        }
    }

    public void initView(View root) {
        btnBack = (ImageButton) root.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        webView = (WebView) root.findViewById(R.id.webView);
    }

    private void getInfo() {
        // The dialog stays up for the whole request and is dismissed in both callbacks; on failure
        // the web view stays blank and no message is shown.
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.Service.getRule(context, tag, new ResponseCallback<PicList>() {
            @Override
            public void onRequestSuccess(PicList o) {
                dialog.dismiss();
                // The CSS stretches each image to full width; each PicInfo.image is appended to a
                // fixed upload path prefix, in response order.
                String content = "<style type=\"text/css\">img{width:100%} p{font-size:19px}</style>";
                for (PicInfo p : o.data) {
                    content += "<img src='https://cms.example/cms/Uploads/" + p.image + "'/>";
                }
                // No base URL is needed, because every img src is already absolute.
                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
            }
        });
    }
}
