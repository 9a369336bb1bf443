/*
 * Shows a suggestion page from the report in a WebView. onCreateView reads the SelfReportEntity
 * from the activity's Intent and takes the recuperate item of the disease item at index 7. It
 * strips paragraph tags and surrounding spaces from that item's suggestion and loads the result
 * only if it is an http or https address. When that item has no recuperate item, fixed placeholder
 * text is shown instead. The WebView client then keeps later navigations inside the view, again
 * limited to http and https.
 */
package com.obvevia.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obvevia.bean.DiseaseItems;
import com.obvevia.bean.SelfReportEntity;
import com.obvevia.utils.MResource;

/**
 * 症状解析Fragment
 */
@SuppressLint({ "ValidFragment", "NewApi" })
@TargetApi(11)
public class DefaultFragment extends Fragment {
	private SelfReportEntity entity;
    private WebView mWebView;
    String strUrl;
    private View mView;
    
    @TargetApi(11)
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "zcyy_symptoms_parsing"),container, false);
        
		mWebView = (WebView) mView.findViewById(MResource.getIdByName(getActivity(), "id", "seek_durg_detail_item_contenttt"));
		
		entity = (SelfReportEntity) getActivity().getIntent().getSerializableExtra("SelfReportEntity");
		// The report must have at least eight disease items, because index 7 is read directly.
		if (((DiseaseItems) entity.getData().getDiseaseItems().get(7)).getRecuperateItem() != null) {
			strUrl = (((DiseaseItems) entity.getData().getDiseaseItems().get(7)).getRecuperateItem().getSuggestion());
			// For example, a suggestion holding an address wrapped in paragraph tags with spaces
			// inside them reduces to the bare address. A suggestion that is not a web address
			// after cleanup leaves the WebView blank.
			strUrl = strUrl.replaceAll("<p>", "");
			strUrl = strUrl.replaceAll("</p>", "");
			strUrl = strUrl.trim();
			if (isWebUrl(strUrl)) {
				mWebView.loadUrl(strUrl);
			}
		} else {
			mWebView.loadDataWithBaseURL(null, "没有优惠组合的药品！","text/html", "utf-8", null);
		}
		
		initWebViewYouhui();
        return mView;
    }
    @SuppressLint("SetJavaScriptEnabled")
	private void initWebViewYouhui() {
		mWebView.getSettings().setJavaScriptEnabled(true);// 让JavaScript可用

		mWebView.requestFocus();
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Returning true means this client handles every navigation itself, so links that are not
		// http or https are dropped rather than passed on to another app.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isWebUrl(url)) {
					mWebView.loadUrl(url); // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
				}
				return true;
			}
		});
	}

	// The scheme check ignores case. A null string, a relative path or text with no scheme all
	// yield false, because Uri.parse gives no http or https scheme for them.
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	String[] orederName;
	String[] ssurlid;
	private int ADDSUCCESS = 1400;
	private int ADDERROR = 1500;
	String[] ssurltitle;
	String[] orderId;
	String orederName1 = "";
	String orderId1 = "";
	String str;
	private String mNAME;
	@SuppressLint({ "HandlerLeak", "NewApi" })
	private Handler handler = new Handler() {
		@Override
		@TargetApi(11)
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (msg.what == DefaultFragment.this.ADDSUCCESS) {
					Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
				} else if (msg.what == DefaultFragment.this.ADDERROR) {
					Toast.makeText(getActivity(), "添加失败！", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
