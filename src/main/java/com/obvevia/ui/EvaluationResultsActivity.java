/*
 * Shows the outcome of a nine-type constitution questionnaire. onCreate reads the scores, the
 * winning index, the result texts, sex and birth year from the launching intent, then sets up the
 * header and three tab views, builds the link set for the result and shows the first report
 * fragment. initdata turns sex and year into an age-sex tag and the result text into a path
 * prefix, builds nine BodylinkEntity objects and puts the one at MaxScore back onto the activity's
 * own intent as "link". changeTizhi also fills tizhiId and tizhiNmae, which initFragment then
 * passes to two of the three fragments, so initdata must run before initFragment. The tabs swap
 * fragments in one container, and both the back key and the header back area ask for confirmation
 * before the page closes.
 */
package com.obvevia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.obvevia.bean.BodylinkEntity;
import com.obvevia.fragment.SportsuggestFragment;
import com.obvevia.fragment.TestreportFragment;
import com.obvevia.fragment.TestreportTwoFragment;
import com.obvevia.utils.DialogUtils;
import com.obvevia.utils.MResource;

import java.util.ArrayList;

/**
 * 功能：  根据Bundle包中的（阴虚，阳虚，气虚，痰湿，特禀，血瘀，湿热，气郁，平和）数值得出问卷结果
 */
public class EvaluationResultsActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Set only as a side effect of changeTizhi and then copied into the fragment arguments in
	 * initFragment; both stay null when the result text matches none of the names changeTizhi
	 * knows.
	 */
	String tizhiId,tizhiNmae;
	/**
	 * Both are read from the launching intent; MaxScore is also used as an index into the
	 * nine-entry bodylinklist, so it must lie in 0..8.
	 */
	private int JianScore,MaxScore;
	/**
	 * The intent returned by getIntent(); it is read in onCreate and written back to by subScroe
	 * and initdata.
	 */
	private Intent intent;
	private Context mContext;
	private float[] boydScroe;//九种体质的数组数据
	private String endText,tizhiText,year;
	/**
	 * initdata only tells apart 1 and 2; the raw value is also handed to the fragments.
	 */
	private int sex;
	private RelativeLayout app_headview_back_bg;
	/**
	 * The order in which initdata adds the entities, not the order they are declared, decides
	 * which one a given MaxScore selects.
	 */
	private ArrayList<BodylinkEntity> bodylinklist;
	
	private FragmentManager fragementmanager;
	/**
	 * foodsuggestfragment holds a TestreportFragment and is shown by the right tab, while
	 * testreportfragment holds a TestreportTwoFragment and is shown at start and by the left tab.
	 */
	private TestreportFragment foodsuggestfragment;
	/**
	 * Created with no arguments, unlike the other two fragments.
	 */
	private SportsuggestFragment sportFragment;	
	private TestreportTwoFragment testreportfragment;
	
	//以下对话框监听器参数不可少
	private DialogUtils.OnClickYesListener listenerYes = new DialogUtils.OnClickYesListener() {
		@Override
		public void onClickYes() {
			// Confirming the dialog closes the report page.
			finish();
		}
	};
	
	private DialogUtils.OnClickNoListener listenerNo = new DialogUtils.OnClickNoListener() {
		// Declining does nothing, so the report page stays open.
		@Override
		public void onClickNo() {
		}
	};
	
	/**
	 * The order matters: the fragment manager is fetched before initFragment uses it, and initdata
	 * runs before initFragment because changeTizhi inside it fills tizhiId and tizhiNmae for the
	 * fragment arguments.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Must come before setContentView; asking for a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MResource.getIdByName(mContext, "layout", "zcyy_chinese_results"));
		
		intent = this.getIntent();
		
		// The launching intent must carry extras; a missing int key reads as 0 and a missing
		// string or array key as null.
		boydScroe = intent.getExtras().getFloatArray("boydScroe");
		endText = intent.getExtras().getString("endText");
		MaxScore = intent.getExtras().getInt("MaxScore");
		JianScore = intent.getExtras().getInt("JianScore");
		sex = intent.getExtras().getInt("sex");
		year = intent.getExtras().getString("year");
		tizhiText = intent.getExtras().getString("tizhiText");
		// 获取fragment管理器
		fragementmanager = getSupportFragmentManager();
	
		// 初始化view
		initView();
		// 初始化数据
		initdata(sex, year);
		
		//初始化fragemnt
		initFragment();

	}

	private void initView() {
		// Views are found by resource name through MResource; all four clickable views share this
		// activity as listener and are told apart in onClick.
		app_headview_back_bg = (RelativeLayout) findViewById(MResource.getIdByName(mContext, "id", "app_headview_back_bg"));
		app_headview_back_bg.setOnClickListener(this);
		findViewById(MResource.getIdByName(mContext, "id", "zcyy_text_left")).setOnClickListener(this);
		findViewById(MResource.getIdByName(mContext, "id", "zcyy_text_mid")).setOnClickListener(this);
		findViewById(MResource.getIdByName(mContext, "id", "zcyy_text_right")).setOnClickListener(this);

	}

	private void initdata(int sex, String year) {
		// Writes the received values back onto the same intent before the link extra is added
		// below.
		subScroe();
		// 根据性别和出生年份定义人群标签
		String tag;
		// Integer.parseInt throws NumberFormatException if year is null or not a plain integer, so
		// the caller must pass a numeric year string. A woman born in exactly 1955 counts as old;
		// a man born in 1955, or a sex other than 1 or 2, falls through every branch to "old_man".
		if (sex == 1 && Integer.parseInt(year) < 1955)
			tag = "old_man";
		else if (sex == 1 && Integer.parseInt(year) > 1955)
			tag = "young_man";
		else if (sex == 2 && Integer.parseInt(year) <= 1955)
			tag = "old_girl";
		else if (sex == 2 && Integer.parseInt(year) > 1955)
			tag = "young_girl";
		else tag = "old_man";
		// Returns an empty string for an unknown result, which would give file names such as
		// "_tzsm.html" in the first three links of each entity.
		String tizhi = changeTizhi(tizhiText);
		bodylinklist = new ArrayList<BodylinkEntity>();
		// In every entity the first three links depend only on tag and the result prefix, so they
		// are the same in all nine; only the last four use the entity's own type name. For
		// example, sex 2, year "1980" and tizhiText 气虚 give the folder young_girl and the file
		// qixu_tzsm.html in the first link.
		BodylinkEntity pinghe = new BodylinkEntity(
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tzsm.html",//体质说明
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tlfa.html",//调理方案
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_ywtl.html",//营养调理
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/pinghemyproduct.html",//调理材料
					"http://app.tizhi.example/yytj/zytz1/"+tag+"/pinghemeridians.html",//经络穴位
					"http://app.tizhi.example/yytj/zytz1/"+tag+"/pinghespirit.html",//心理调摄
					"http://app.tizhi.example/yytj/zytz1/"+tag+"/pinghelifeguide.html");//起居指导
		BodylinkEntity qixu = new BodylinkEntity(
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tzsm.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tlfa.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_ywtl.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/qixumyproduct.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/qixumeridians.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/qixuspirit.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/qixulifeguide.html");
		BodylinkEntity yinxu = new BodylinkEntity(
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tzsm.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tlfa.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_ywtl.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/yinxumyproduct.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/yinxumeridians.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/yinxuspirit.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/yinxulifeguide.html");
		BodylinkEntity yangxu = new BodylinkEntity(
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tzsm.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tlfa.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_ywtl.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/yangxumyproduct.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/yangxumeridians.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/yangxuspirit.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/yangxulifeguide.html");
		BodylinkEntity tanshi = new BodylinkEntity(
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tzsm.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tlfa.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_ywtl.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/tanshimyproduct.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/tanshimeridians.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/tanshispirit.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/tanshilifeguide.html");
		BodylinkEntity shire = new BodylinkEntity(
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tzsm.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tlfa.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_ywtl.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/shiremyproduct.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/shiremeridians.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/shirespirit.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/shirelifeguide.html");
		BodylinkEntity qiyu = new BodylinkEntity(
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tzsm.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tlfa.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_ywtl.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/qiyumyproduct.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/qiyumeridians.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/qiyuspirit.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/qiyulifeguide.html");
		BodylinkEntity tebing = new BodylinkEntity(
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tzsm.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tlfa.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_ywtl.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/tebingmyproduct.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/tebingmeridians.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/tebingspirit.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/tebinglifeguide.html");
		BodylinkEntity xueyu = new BodylinkEntity(
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tzsm.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_tlfa.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/"+tizhi+"_ywtl.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/xueyumyproduct.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/xueyumeridians.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/xueyuspirit.html",
				"http://app.tizhi.example/yytj/zytz1/"+tag+"/xueyulifeguide.html");
		// The add order fixes the indexes: 0 pinghe, 1 yinxu, 2 qixu, 3 yangxu, 4 tanshi, 5 xueyu,
		// 6 qiyu, 7 shire, 8 tebing.
		bodylinklist.add(pinghe);
		bodylinklist.add(yinxu);
		bodylinklist.add(qixu);
		bodylinklist.add(yangxu);
		bodylinklist.add(tanshi);
		bodylinklist.add(xueyu);
		bodylinklist.add(qiyu);
		bodylinklist.add(shire);
		bodylinklist.add(tebing);

		// MaxScore picks one entity, so 2 selects qixu; any value outside 0..8 makes get throw
		// IndexOutOfBoundsException.
		intent.putExtra("link", bodylinklist.get(MaxScore));
	}

	// 将体质名称转换为链接前缀，并记录对应的体质id和名称
	private String changeTizhi(String tizhi) {
		// Compares by exact string equality and returns on the first match; each name appears
		// once, so the order of checks does not change the result. A null argument throws
		// NullPointerException at the first equals.
		if (tizhi.equals("气虚")) {
		    tizhiId="57283d910cf276423f365bcc";
		    tizhiNmae="气虚";
			return "qixu";
		}
			
		if (tizhi.equals("气郁")) {
			tizhiId="57283cab0cf276423f365bc7";
			tizhiNmae="气郁";
			return "qiyu";
		}
			
		if (tizhi.equals("痰湿")) {
			tizhiId="5728303c0cf276423f365bac";
			tizhiNmae="痰湿";
			return "tanshi";
		}
			
		if (tizhi.equals("阴虚")) {
			tizhiId="5722d6820cf28a09591d9eba";
			tizhiNmae ="阴虚";
			return "yinxu";
		}
			
		if (tizhi.equals("阳虚")) {
			tizhiId="57282b840cf276423f365ba5";
			tizhiNmae="阳虚";
			return "yangxu";
		}
			
		if (tizhi.equals("特禀")) {
			tizhiId ="572839650cf276423f365bb7";
			tizhiNmae ="特禀";
			return "tebing";
		}
		if (tizhi.equals("血瘀")) {
			tizhiId ="57283ba70cf276423f365bc0";
			tizhiNmae ="血瘀";
			return "xueyu";
		}
		if (tizhi.equals("湿热")) {
			tizhiId ="572835cf0cf276423f365bb1"; 
			tizhiNmae ="湿热";
			return "shire";
		}
		if (tizhi.equals("平和")) {
			tizhiId ="572840670cf276423f365bd5";
			tizhiNmae ="平和"; 
			return "pinghe";
		}
	
		// Combined results of the form "A兼有B" map to the two single prefixes joined by an
		// underscore, main type first, e.g. 阳虚兼有气虚 gives yangxu_qixu.
		if (tizhi.equals("阴虚兼有阳虚")) {
			tizhiId ="57295f870cf276423f365c06";
			tizhiNmae = "阴虚兼有阳虚" ;
			return "yinxu_yangxu";
		}
		if (tizhi.equals("阴虚兼有气虚")) {
			tizhiId ="57295fd90cf276423f365c07";
			tizhiNmae = "阴虚兼有气虚" ;
			return "yinxu_qixu";
		}
			
		if (tizhi.equals("阴虚兼有特禀")) {
			tizhiId ="5729601c0cf276423f365c08";
			tizhiNmae = "阴虚兼有特禀";
			return "yinxu_tebing";
		}
		if (tizhi.equals("阳虚兼有阴虚")) {
			tizhiId ="5729613b0cf276423f365c0a";
			tizhiNmae = "阳虚兼有阴虚";
			return "yangxu_yinxu";
		}
		if (tizhi.equals("阳虚兼有气虚")) {
			tizhiId ="572960e90cf276423f365c09";
			tizhiNmae = "阳虚兼有气虚";
			return "yangxu_qixu";
		}
		if (tizhi.equals("阳虚兼有痰湿")) {
			tizhiId ="572961a90cf276423f365c0b";
			tizhiNmae = "阳虚兼有痰湿";
			return "yangxu_tanshi";
		}
		if (tizhi.equals("阳虚兼有血瘀")) {
			tizhiId ="572961fd0cf276423f365c0c";
			tizhiNmae = "阳虚兼有血瘀";
			return "yangxu_xueyu";
		}
		if (tizhi.equals("气虚兼有阳虚")) {
			tizhiId ="572965990cf276423f365c0f";
			tizhiNmae = "气虚兼有阳虚";
			return "qixu_yangxu";
		}
		if (tizhi.equals("气虚兼有阴虚")) {
			tizhiId ="572965de0cf276423f365c10";
			tizhiNmae = "气虚兼有阴虚";
			return "qixu_yinxu";
		}
		if (tizhi.equals("气虚兼有痰湿")) {
			tizhiId ="5729661f0cf276423f365c11";
			tizhiNmae = "气虚兼有痰湿";
			return "qixu_tanshi";
		}
		if (tizhi.equals("气虚兼有血瘀")) {
			tizhiId ="5729665b0cf276423f365c12";
			tizhiNmae = "气虚兼有血瘀";
			return "qixu_xueyu";
		}
		if (tizhi.equals("痰湿兼有气虚")) {
			tizhiId ="572967b30cf276423f365c16";
			tizhiNmae = "痰湿兼有气虚";
			return "tanshi_qixu";
		}
		if (tizhi.equals("痰湿兼有阳虚")) {
			tizhiId ="5729680b0cf276423f365c17";
			tizhiNmae = "痰湿兼有阳虚";
			return "tanshi_yangxu";
		}
		if (tizhi.equals("痰湿兼有气郁")) {
			tizhiId ="5729683e0cf276423f365c18";
			tizhiNmae = "痰湿兼有气郁";
			return "tanshi_qiyu";
		}
		if (tizhi.equals("血瘀兼有阳虚")) {
			tizhiId ="572968f90cf276423f365c19";
			tizhiNmae = "血瘀兼有阳虚";
			return "xueyu_yangxu";
		}
		if (tizhi.equals("血瘀兼有气虚")) {
			tizhiId ="572969420cf276423f365c1a";
			tizhiNmae = "血瘀兼有气虚";
			return "xueyu_qixu";
		}
			
		if (tizhi.equals("血瘀兼有气郁")) {
			tizhiId ="572969940cf276423f365c1b";
			tizhiNmae = "血瘀兼有气郁";
			return "xueyu_qiyu";
		}
		if (tizhi.equals("气郁兼有血瘀")) {
			tizhiId ="57296abd0cf276423f365c1e";
			tizhiNmae = "气郁兼有血瘀";
			return "qiyu_xueyu";
		}
		// Organ-specific results map to one prefix with no underscore, e.g. 肺气虚 gives feiqixu.
		if (tizhi.equals("肺气虚")) {
			tizhiId ="5729669a0cf276423f365c13";
			tizhiNmae = "肺气虚";
			return "feiqixu";
		}
		if (tizhi.equals("肾气虚")) {
			tizhiId ="572966cd0cf276423f365c14";
			tizhiNmae = "肾气虚";
			return "shenqixu";
		}
		if (tizhi.equals("胃阴虚")) {
			tizhiId ="57295d130cf276423f365c02";
			tizhiNmae = "胃阴虚";
			return "weiyinxu";
		}
		if (tizhi.equals("肝阴虚")) {
			tizhiId ="57295e1b0cf276423f365c03";
			tizhiNmae = "肝阴虚";
			return "ganyinxu";
		}
		if (tizhi.equals("肾阴虚")) {
			tizhiId ="57295f270cf276423f365c05";
			tizhiNmae = "肾阴虚";
			return "shenyinxu";
		}
		if (tizhi.equals("心阴虚")) {
			tizhiId ="57295ebe0cf276423f365c04"; 
			tizhiNmae = "心阴虚";
			return "xinyinxu";
		}
		if (tizhi.equals("肾阳虚")) {
			tizhiId ="572962430cf276423f365c0d";
			tizhiNmae="肾阳虚";
			return "shenyangxu";
		}
		if (tizhi.equals("脾气虚")) {
			tizhiId ="572967000cf276423f365c15";
			tizhiNmae="脾气虚";
			return "piqixu";
		}
		if (tizhi.equals("脾阳虚")) {
			tizhiId ="5729627e0cf276423f365c0e";
			tizhiNmae = "脾阳虚";
			return "piyangxu";
		}
		if (tizhi.equals("肝胆湿热")) {
			tizhiId ="57296b330cf276423f365c1f";
			tizhiNmae="肝胆湿热";
			return"gandanshire";
		}
		if (tizhi.equals("膀胱湿热")) {
			tizhiId ="57296b630cf276423f365c20";
			tizhiNmae = "膀胱湿热";
			return "pangguangshire";
		}
		if (tizhi.equals("大肠湿热")) {
			tizhiId ="57296b900cf276423f365c21";
			tizhiNmae = "大肠湿热";
			return "dachangshire";
		}
		if (tizhi.equals("湿热蕴脾")) {
			tizhiId ="57296bc40cf276423f365c22";
			tizhiNmae = "湿热蕴脾";
			return "shireyunpi";
		}
		if (tizhi.equals("寒凝血瘀")) {
			tizhiId ="572969e10cf276423f365c1c";
			tizhiNmae = "寒凝血瘀";
			return "hanningxueyu";
		}
		if (tizhi.equals("气滞血瘀")) {
			tizhiId ="57296a160cf276423f365c1d";
			tizhiNmae = "气滞血瘀";
			return "qizhixueyu";
		}
		// No match leaves tizhiId and tizhiNmae as they were and returns an empty prefix.
		return "";
	}

	private void subScroe() {
		// Stored on the intent from getIntent() rather than a new one, so anything reading this
		// activity's intent later sees the same values that onCreate read.
		intent.putExtra("boydScroe", boydScroe);
		intent.putExtra("MaxScore", MaxScore);
		intent.putExtra("JianScore", JianScore);
	    intent.putExtra("endText",endText);
	}


	private void initFragment() {
		sportFragment=new SportsuggestFragment();
		foodsuggestfragment=new TestreportFragment();
		testreportfragment=new TestreportTwoFragment();
		// One Bundle instance is shared by two fragments; the "age" key carries the birth year
		// string, not a computed age.
		Bundle bundle = new Bundle();
		bundle.putString("tizhiId",tizhiId);
		bundle.putString("tizhiNmae",tizhiNmae);
		bundle.putInt("sex", sex);
		bundle.putString("age", year);
		foodsuggestfragment.setArguments(bundle);
		testreportfragment.setArguments(bundle);
		FragmentTransaction fragmenttransaction4=fragementmanager.beginTransaction();
		// Shows the left-tab report at start in the same container the tabs later replace.
		fragmenttransaction4.replace(MResource.getIdByName(mContext, "id", "seereport_fragment_id"), testreportfragment);
		fragmenttransaction4.commit();
		
	}

	
	/**
	 * Index 1, 2 and 3 map to the left, middle and right tabs; any other value does nothing. The
	 * same three fragment instances are reused on every switch, and replace is committed without a
	 * back stack entry.
	 */
	private void initButton(int index){
		if (1 == index) {
			FragmentTransaction fragmenttransaction4=fragementmanager.beginTransaction();
			fragmenttransaction4.replace(MResource.getIdByName(mContext, "id", "seereport_fragment_id"), testreportfragment);
			fragmenttransaction4.commit();
		} else if (2 == index) {
			FragmentTransaction fragmenttransaction4=fragementmanager.beginTransaction();
			fragmenttransaction4.replace(MResource.getIdByName(mContext, "id", "seereport_fragment_id"), sportFragment);
			fragmenttransaction4.commit();
		} else if (3 == index) {
			FragmentTransaction fragmenttransaction4=fragementmanager.beginTransaction();
			fragmenttransaction4.replace(MResource.getIdByName(mContext, "id", "seereport_fragment_id"), foodsuggestfragment);
			fragmenttransaction4.commit();
		}
	}
	
	//后退
	private void goback() {
		DialogUtils.showQuestionDialog(mContext, "是否关闭报告页面？",listenerYes, listenerNo);
	}
	
	//物理按键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held key opens the dialog, so holding back does not stack
		// dialogs; returning true consumes the key, so the default back handling does not close
		// the page.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()== 0){
			goback();
			return true;
		}
		// Every other key, and repeats of back, go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onClick(View v) {
		// Resource ids are looked up by name again on every click and compared with the clicked
		// view's id; a view matching none of them is ignored.
		if(v.getId()==MResource.getIdByName(mContext, "id", "app_headview_back_bg")){
			goback();
		}else if(v.getId()==MResource.getIdByName(mContext, "id", "zcyy_text_left")){
			initButton(1);
		}else if(v.getId()==MResource.getIdByName(mContext, "id", "zcyy_text_mid")){
			initButton(2);
		}else if(v.getId()==MResource.getIdByName(mContext, "id", "zcyy_text_right")){
			initButton(3);
		}
	
	}
}
