/*
 * Builds a report tab that loads a test page into a WebView and draws a bar chart of nine scores
 * taken from the host activity's intent. onCreateView reads the fragment arguments and intent
 * extras into fields, then calls initview to find the bars and labels and highlight the top one or
 * two, then initdata to size them. initview must run first because initdata uses the views it
 * assigns. Bar heights follow the intent's float array by index in the order of list2, and the
 * highlight indexes use that same order.
 */
package com.obvevia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevia.bean.BodylinkEntity;
import com.obvevia.utils.DensityUtil;
import com.obvevia.utils.MResource;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * tab2界面
 * 
 */
public class TestreportTwoFragment extends Fragment
{

	private FragmentActivity mContext;
	private View view;
	private DisplayMetrics metrics;
	private Context context;
	private TextView shire_zhu, tanshi_zhu, tebing_zhu, pinhe_zhu,
			qixu_zhu, yangxu_zhu;
	private TextView qiyu_zhu, xueyu_zhu, yinxu_zhu;
	private TextView shire_text, tanshi_text, tebing_text, pinhe_text,
			qixu_text, yangxu_text;
	private TextView qiyu_text, xueyu_text, yinxu_text;
	/**
	 * Bars in chart order; index i here matches dataall[i], MaxScore and JianScore.
	 */
	private List<TextView> list2;
	/**
	 * Labels in the same order as list2, so one index picks a bar and its label.
	 */
	private List<TextView> list3;
	/**
	 * Index into list2 and list3 of the highest score; it must be 0 to 8 and is 0 when the extra
	 * is absent.
	 */
	private int MaxScore;
	/**
	 * Index of the second highest score, or -1, the default when the extra is absent, to highlight
	 * nothing more.
	 */
	private int JianScore;
	private TextView tizhipanduan;
	private String endText;
	/**
	 * Scores from the intent extra "boydScroe"; initdata reads indices 0 to 8, so it must hold at
	 * least nine values.
	 */
	private float[] dataall;
	public String tizhiId = "";
	public String tizhiNmae = "";
	public String age = "";
	private int sex;
	private int mYear;
	private String sexnew;
	/**
	 * Width in pixels given to every bar and every label.
	 */
	private int offset;
	private int mYearnew;
	
	/**
	 * getArguments() must be non-null here and hold "age" as a decimal integer string.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mContext = getActivity();
		tizhiId = getArguments().getString("tizhiId");
		tizhiNmae = getArguments().getString("tizhiNmae");
		sex = getArguments().getInt("sex");
		age = getArguments().getString("age");

		mYear  = Calendar.getInstance().get(Calendar.YEAR);
		// Integer.valueOf throws NumberFormatException for a null or non-numeric age; an age of 30
		// gives the current year minus 30.
		mYearnew = mYear  -  Integer.valueOf(age);

		// Only a sex of 1 maps to male; 0, which getInt returns when the key is missing, or any
		// other value gives female.
		if(sex == 1){
			sexnew = "male";
		} else {
			sexnew = "female";
		}
		
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Integer division: a 1080 px wide screen gives 54 px, a 720 px one gives 36 px.
		offset = metrics.widthPixels / 20;
		
		// May be null, and then no URL is loaded and the WebView stays blank on its white
		// background.
		BodylinkEntity bodylink = mContext.getIntent().getParcelableExtra("link");
		
		view = inflater.inflate(MResource.getIdByName(mContext, "layout", "zcyy_testreportfragment"), null);
		WebView text = (WebView) view.findViewById(MResource.getIdByName(mContext, "id", "test_webview"));
		text.setBackgroundColor(Color.parseColor("#ffffff"));// 设置背景色  
		text.getSettings().setJavaScriptEnabled(true);// 支持JavaScript  
		
		text.setWebChromeClient(new WebChromeClient()); 
		text.setWebViewClient(new WebViewClient() {//拦截页面内的所有跳转
			
			// Returning true tells the WebView that the URL is handled outside it, so clicking a
			// link never navigates the page away.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				try {
					URLDecoder.decode(url,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return true;
			}  
		});

		if(bodylink!=null)
		text.loadUrl(bodylink.getTestlink());
		context = getActivity();
		// Null when the extra is missing, which makes initdata throw when it reads the first
		// score.
		dataall = this.getActivity().getIntent()
				.getFloatArrayExtra("boydScroe");
		// 最大值
		MaxScore = this.getActivity().getIntent().getIntExtra("MaxScore", 0);
		// 第二大值
		JianScore = this.getActivity().getIntent().getIntExtra("JianScore", -1);

		// Rendered as HTML by initdata, so tags in the extra become formatting.
		endText = this.getActivity().getIntent().getStringExtra("endText");
		// Order matters: initview fills the view fields and lists that initdata then sizes.
		initview();
		initdata();
		return view;
	}

	/**
	 * Every bar and label gets width offset, every label a fixed height, and each bar a height
	 * scaled from its score; then the first bar is hidden when its height is zero and endText is
	 * shown.
	 */
	private void initdata ()
	{
		// 宽
		LinearLayout.LayoutParams pinhe_zhu_lp = (LinearLayout.LayoutParams) pinhe_zhu
				.getLayoutParams();
		LinearLayout.LayoutParams qixu_zhu_lp = (LinearLayout.LayoutParams) qixu_zhu
				.getLayoutParams();
		LinearLayout.LayoutParams yinxu_zhu_lp = (LinearLayout.LayoutParams) yinxu_zhu
				.getLayoutParams();
		LinearLayout.LayoutParams yangxu_zhu_lp = (LinearLayout.LayoutParams) yangxu_zhu
				.getLayoutParams();
		LinearLayout.LayoutParams tanshi_zhu_lp = (LinearLayout.LayoutParams) tanshi_zhu
				.getLayoutParams();
		LinearLayout.LayoutParams shire_zhu_lp = (LinearLayout.LayoutParams) shire_zhu
				.getLayoutParams();
		LinearLayout.LayoutParams qiyu_zhu_lp = (LinearLayout.LayoutParams) qiyu_zhu
				.getLayoutParams();
		LinearLayout.LayoutParams tebing_zhu_lp = (LinearLayout.LayoutParams) tebing_zhu
				.getLayoutParams();
		LinearLayout.LayoutParams xueyu_zhu_lp = (LinearLayout.LayoutParams) xueyu_zhu
				.getLayoutParams();

		LinearLayout.LayoutParams pinhe_text_lp = (LinearLayout.LayoutParams) pinhe_text
				.getLayoutParams();
		LinearLayout.LayoutParams qixu_text_lp = (LinearLayout.LayoutParams) qixu_text
				.getLayoutParams();
		LinearLayout.LayoutParams yinxu_text_lp = (LinearLayout.LayoutParams) yinxu_text
				.getLayoutParams();
		LinearLayout.LayoutParams yangxu_text_lp = (LinearLayout.LayoutParams) yangxu_text
				.getLayoutParams();
		LinearLayout.LayoutParams tanshi_text_lp = (LinearLayout.LayoutParams) tanshi_text
				.getLayoutParams();
		LinearLayout.LayoutParams shire_text_lp = (LinearLayout.LayoutParams) shire_text
				.getLayoutParams();
		LinearLayout.LayoutParams qiyu_text_lp = (LinearLayout.LayoutParams) qiyu_text
				.getLayoutParams();
		LinearLayout.LayoutParams tebing_text_lp = (LinearLayout.LayoutParams) tebing_text
				.getLayoutParams();
		LinearLayout.LayoutParams xueyu_text_lp = (LinearLayout.LayoutParams) xueyu_text
				.getLayoutParams();

		// These widths change only the params objects; they take effect when each object is passed
		// to setLayoutParams below.
		pinhe_zhu_lp.width = offset;
		qixu_zhu_lp.width = offset;
		yinxu_zhu_lp.width = offset;
		yangxu_zhu_lp.width = offset;
		tanshi_zhu_lp.width = offset;
		shire_zhu_lp.width = offset;
		qiyu_zhu_lp.width = offset;
		tebing_zhu_lp.width = offset;
		xueyu_zhu_lp.width = offset;
		pinhe_text_lp.width = offset;
		qixu_text_lp.width = offset;
		yinxu_text_lp.width = offset;
		yangxu_text_lp.width = offset;
		tanshi_text_lp.width = offset;
		shire_text_lp.width = offset;
		qiyu_text_lp.width = offset;
		tebing_text_lp.width = offset;
		xueyu_text_lp.width = offset;

		// All nine labels get the same height, DensityUtil.dip2px(context, 50) pixels.
		pinhe_text_lp.height = DensityUtil.dip2px(context, 50);
		qixu_text_lp.height = DensityUtil.dip2px(context, 50);
		yinxu_text_lp.height = DensityUtil.dip2px(context, 50);
		yangxu_text_lp.height = DensityUtil.dip2px(context, 50);
		tanshi_text_lp.height = DensityUtil.dip2px(context, 50);
		shire_text_lp.height = DensityUtil.dip2px(context, 50);
		qiyu_text_lp.height = DensityUtil.dip2px(context, 50);
		tebing_text_lp.height = DensityUtil.dip2px(context, 50);
		xueyu_text_lp.height = DensityUtil.dip2px(context, 50);
		pinhe_text.setLayoutParams(pinhe_text_lp);
		qixu_text.setLayoutParams(qixu_text_lp);
		yinxu_text.setLayoutParams(yinxu_text_lp);
		yangxu_text.setLayoutParams(yangxu_text_lp);
		tanshi_text.setLayoutParams(tanshi_text_lp);
		shire_text.setLayoutParams(shire_text_lp);
		qiyu_text.setLayoutParams(qiyu_text_lp);
		tebing_text.setLayoutParams(tebing_text_lp);
		xueyu_text.setLayoutParams(xueyu_text_lp);
		// Each bar height is the score passed through dip2px, times 1.2, truncated: if dip2px
		// yields 60 the bar is (int)(60 * 1.2) = 72 px. At this point the params objects are still
		// keyed by view name, not by score order.
		pinhe_zhu_lp.height = (int) ((DensityUtil.dip2px(context, dataall[0])) * 1.2);
		qixu_zhu_lp.height = (int) ((DensityUtil.dip2px(context, dataall[1])) * 1.2);
		yinxu_zhu_lp.height = (int) ((DensityUtil.dip2px(context, dataall[2])) * 1.2);
		yangxu_zhu_lp.height = (int) ((DensityUtil.dip2px(context, dataall[3])) * 1.2);
		tanshi_zhu_lp.height = (int) ((DensityUtil.dip2px(context, dataall[4])) * 1.2);
		shire_zhu_lp.height = (int) ((DensityUtil.dip2px(context, dataall[5])) * 1.2);
		qiyu_zhu_lp.height = (int) ((DensityUtil.dip2px(context, dataall[6])) * 1.2);
		tebing_zhu_lp.height = (int) ((DensityUtil.dip2px(context, dataall[7])) * 1.2);
		xueyu_zhu_lp.height = (int) ((DensityUtil.dip2px(context, dataall[8])) * 1.2);

		// 参数对象互换，使各柱高度与dataall的顺序（即list2的顺序）对应
		pinhe_zhu.setLayoutParams(pinhe_zhu_lp);
		// Trace: dataall[1] went into qixu_zhu_lp, which lands on yinxu_zhu at list2 index 1;
		// likewise dataall[5] lands on xueyu_zhu, dataall[7] on shire_zhu and dataall[8] on
		// tebing_zhu. Changing this block or the order of list2 alone breaks the pairing.
		yinxu_zhu.setLayoutParams(qixu_zhu_lp);
		qixu_zhu.setLayoutParams(yinxu_zhu_lp);
		yangxu_zhu.setLayoutParams(yangxu_zhu_lp);
		tanshi_zhu.setLayoutParams(tanshi_zhu_lp);
		xueyu_zhu.setLayoutParams(shire_zhu_lp);
		qiyu_zhu.setLayoutParams(qiyu_zhu_lp);
		shire_zhu.setLayoutParams(tebing_zhu_lp);
		tebing_zhu.setLayoutParams(xueyu_zhu_lp);
		
		// pinhe_zhu_lp went to pinhe_zhu unswapped, so this tests the height from dataall[0]; only
		// this first bar and its label are hidden on zero.
		if(pinhe_zhu_lp.height==0) {
			pinhe_text.setVisibility(View.GONE);// 平和不显示
			pinhe_zhu.setVisibility(View.GONE);
		}
		tizhipanduan.setText(Html.fromHtml(endText));
	}

	/**
	 * Looks up the nine bars, nine labels and the result text by resource name, builds list2 and
	 * list3 in matching order, and highlights the top score and, when given, the second one.
	 */
	private void initview()
	{
		// MResource.getIdByName resolves each id from its name at run time, so these names must
		// exist in the layout inflated in onCreateView.
		pinhe_zhu = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "pinhe_zhu_id"));
		qixu_zhu = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "qixu_zhu_id"));
		yinxu_zhu = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "yinxu_zhu_id"));
		yangxu_zhu = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "yangxu_zhu_id"));
		tanshi_zhu = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tanshi_zhu_id"));
		shire_zhu = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "shire_zhu_id"));
		qiyu_zhu = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "qiyu_zhu_id"));
		tebing_zhu = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tebing_zhu_id"));
		xueyu_zhu = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "xueyu_zhu_id"));

		qixu_text = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "qixu_id"));
		yinxu_text = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "yinxu_id"));
		yangxu_text = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "yangxu_id"));
		tanshi_text = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tanshi_id"));
		shire_text = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "shire_id"));
		qiyu_text = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "qiyu_id"));
		tebing_text = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tebing_id"));
		xueyu_text = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "xueyu_id"));
		pinhe_text = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "pinhe_id"));

		tizhipanduan = (TextView) view
				.findViewById(MResource.getIdByName(mContext, "id", "tizhipanduan_text_id"));

		/** 最高值 **/
		list2 = new ArrayList<TextView>();
		list2.add(pinhe_zhu);// 0
		list2.add(yinxu_zhu);// 1
		list2.add(qixu_zhu);// 2
		list2.add(yangxu_zhu);// 3
		list2.add(tanshi_zhu);// 4
		list2.add(xueyu_zhu);// 5
		list2.add(qiyu_zhu);// 6
		list2.add(shire_zhu);// 7
		list2.add(tebing_zhu);// 8

		list3 = new ArrayList<TextView>();
		list3.add(pinhe_text);
		list3.add(yinxu_text);
		list3.add(qixu_text);
		list3.add(yangxu_text);
		list3.add(tanshi_text);
		list3.add(xueyu_text);
		list3.add(qiyu_text);
		list3.add(shire_text);
		list3.add(tebing_text);

		// The bar gets the highlight drawable and its label a highlight text color; a MaxScore
		// outside 0 to 8 throws IndexOutOfBoundsException.
		list2.get(MaxScore).setBackgroundResource(
				MResource.getIdByName(mContext, "drawable", "zcyy_zhuxing_one"));
		list3.get(MaxScore).setTextColor(Color.rgb(252, 155, 61));

		/** 第二大值 **/
		if (JianScore != -1)
		{
			// Same highlight for the second score; if JianScore equals MaxScore the same pair is
			// simply styled twice.
			list2.get(JianScore).setBackgroundResource(
					MResource.getIdByName(mContext, "drawable", "zcyy_zhuxing_one"));
			list3.get(JianScore).setTextColor(Color.rgb(252, 155, 61));
		}

	}

}
