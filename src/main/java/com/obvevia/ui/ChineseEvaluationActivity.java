/*
 * Runs a seven-page symptom questionnaire and turns the answers into a result that is sent to
 * EvaluationResultsActivity. Pages 1 to 6 show fixed groups of the 48 symptom items in a
 * FlowLayout. Each tap cycles an item through three levels, counted in its QuestionEntity, and
 * sumReslut maps those levels to the scores 1, 3 or 5. Moving from page 6 to page 7 calls
 * initResult, which computes nine category scores, sorts them into bands and picks the top
 * category. From there the code either shows a seventh page of follow-up items or builds the
 * result text at once through NoYaxing or endResult, and jumpPager sends it on. The scores, bands
 * and indexes are held in fields shared by these methods, so initResult must run before any result
 * builder.
 */
package com.obvevia.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvevia.bean.QuestionEntity;
import com.obvevia.bean.ScroeEntity;
import com.obvevia.bean.YaXingeng;
import com.obvevia.utils.DensityUtil;
import com.obvevia.utils.MResource;
import org.apmem.tools.layouts.FlowLayout;
import com.obvevia.view.MyScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 中医体质评估
 */
public class ChineseEvaluationActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout relative_layout;
	private RelativeLayout app_headview_back_bg;
	private FlowLayout layout;
	private TextView txt_decrption;
	private TextView view;
	private TextView text;
	private QuestionEntity question;
	private Button backbutton;
	private Button nextbutton;
	private Button repoterbutton;
	/**
	 * Current page, 1 to 7; it selects the item group in initDatas and the heading from quest.
	 */
	private int pageNo = 1;
	private TextView mTxt_title;
	private TextView questiontext;
	private String[] quest;
	private MyScrollView selfdrug_detail_content;
	/**
	 * One-based item ids shown on pages 1 to 6; the code indexes list with the id minus 1. Items
	 * missing from these arrays are shown only if a page-7 array lists them.
	 */
	private int[] arr01;
	private int[] arr02;
	private int[] arr03;
	private int[] arr04;
	private int[] arr05;
	private int[] arr06;
	/**
	 * Stays null until onClick sets it from arrList when page 7 is entered.
	 */
	private int[] arr07;
	private String year;
	private int sex;
	/**
	 * One entry per element of strs, in the same order; its core field counts taps on that item.
	 */
	private ArrayList<QuestionEntity> list;
	private String[] strs; // 症状选项的文本
	private String[] strDescrp; // 显示的描述
	/**
	 * Follow-up item ids per category for page 7. An empty array means the questionnaire jumps
	 * straight to the result when that category comes out on top.
	 */
	private int[] pingheArr = new int[] {};
	private int[] qixuArr = new int[] { 12, 13, 14, 39, 41, 44 };
	private int[] qiyuArr = new int[] {};
	private int[] shireArr = new int[] { 17, 41, 46, 47, 48 };
	private int[] tanshiArr = new int[] {};
	private int[] tebingArr = new int[] {};
	private int[] xueyuArr = new int[] { 17, 22 };
	private int[] yangxuArr = new int[] { 14, 16, 35, 40, 41, 45 };
	private int[] yinxuArr = new int[] { 13, 14, 17, 39 };
	/**
	 * Filled in initResult in the same order as jieguo, so entry i holds the follow-up items for
	 * jieguo[i].
	 */
	private List<int[]> arrList = new ArrayList<int[]>();
	/**
	 * Score per item (1, 3 or 5) in the same order as list; sumReslut rebuilds it each time.
	 */
	private ArrayList<Integer> scroelist;
	private ArrayList<String> questionlist;
	private float qixu = 0;
	private float qiyu = 0;
	private float shire = 0;
	private float tanshi = 0;
	private float tebing = 0;
	private float xueyu = 0;
	private float yangxu = 0;
	private float yinxu = 0;
	private float pinghe = 0;
	/**
	 * Parallel to jieguoString over indexes 0 to 8; MaxScore and JianScore index into both.
	 */
	private float[] jieguo;
	private String[] jieguoString;
	private int MaxScore; // 最大偏质的下标
	private float max;
	/**
	 * Each entry holds a label and one-based item ids. An entry is used only when its label
	 * contains the top category's label as a substring.
	 */
	private List<YaXingeng> allYaXingList = new ArrayList<YaXingeng>();
	private int JianScore = -1; // 兼质的下标，没有兼质时为-1
	private ArrayList<ScroeEntity> listmin; // 小于30偏质的
	private ArrayList<ScroeEntity> listmid; // 30到39的偏质
	private ArrayList<ScroeEntity> listmax; // 不小于40的偏质
	/**
	 * Short result label, set by NoYaxing or endResult and forwarded by jumpPager.
	 */
	private String tizhiText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout",
				"zcyy_chinese_evaluation"));
		Intent intent = this.getIntent();
		// The launching intent must carry extras with sex and year; both are passed on unchanged
		// to the result screen.
		sex = intent.getExtras().getInt("sex");
		year = intent.getExtras().getString("year");
		// Order matters: initDatas needs the views from initView (layout, txt_decrption) and the
		// list and page arrays from initDate.
		initView();
		initDate();
		initDatas(pageNo);
	}

	private void initDate() {
		quest = new String[] { "1、您的主观感受是怎样的？", "2、您的情绪有哪些表现？", "3、您的口舌有哪些表现？",
				"4、您的皮肤有哪些症状？", "5、您的脘腹部有哪些表现？", "6、观察过您的大便吗？ ",
				"7、您是否还有以下表现？" };
		strs = new String[] { "容易疲劳", "容易气短", "说话声音低", "体胖，感觉发沉", "眼睛干涩", "手脚发凉",
				"比一般人怕冷", "易患感冒", "不感冒也鼻塞流涕", "容易过敏", "肢体麻或疼痛", "易出汗", "头晕耳鸣",
				"腰膝酸软", "易失眠健忘", "勃起无力（男性）", "胸闷或两肋胀痛", "情绪低落", "容易紧张、焦虑",
				"常感到孤独失落", "易受惊吓", "易唉声叹气", "口黏口腻，或打鼾", "舌苔厚腻", "口干总想喝水",
				"口苦或嘴里有异味", "舌下有瘀斑", "易起风团（风疙瘩）", "皮肤常有青紫瘀斑", "皮肤一抓就红",
				"皮肤口唇干燥", "面部、鼻头易出油", "面色晦暗易长斑", "皮肤易长脓包", "面色恍白", "胃腹、后背、腰膝怕冷",
				"腹部肥满松软", "吃寒凉食物不舒服", "胃口差，有时干呕", "爱吃温热食物", "腹部胀满", "大便黏滞不爽、解不尽",
				"大便干燥", "小便多，尿不尽", "大便稀溏", "小便色深，有发热感", "有痔疮", "肛门瘙痒" };
		strDescrp = new String[] { "身体状态欠佳，体力不足、乏力、劳累、疲惫。",
				"平时呼吸短促、费力，常常出现气不够用、上气不接下气、呼吸不连贯的现象。",
				"说话的声音低弱无力，即使很大声说也让人感觉声音不浑厚，像气不够了一样。",
				"身体四肢好比负重了一样，感觉很沉重，身体都懒得动。甚至像游泳后上岸的感觉一样。",
				"眼睛及眼周感觉发干，可能会发痒，揉搓之后会感觉眼睛更不舒服。",
				"手和脚的表面温度较低，而且主观上也能感觉到寒凉。",
				"别人穿一件，自己穿两件还觉得不够暖和，身体对温度低感觉明显而强烈。",
				"温度变化、流感来袭，每次感冒都是排在别人前面，稍有不适易复发。",
				"在不感冒的情况下，鼻塞不通气，鼻子痒、喷嚏或有鼻涕留出，有时可有头痛。",
				"季节、气候、食物、药物、气味、花粉等引起的喷嚏、鼻痒、流泪、皮疹、发热的现象。",
				"四肢特别末端有麻木、肿胀的感觉，或是局部有疼痛，一般位置不会改变", "汗多，爱出汗，稍微活动后就会出汗，活动剧烈汗出越多。",
				"头晕目眩或者头昏发懵，自己会感觉耳朵里有声音，别人听不见，遮住耳朵也会感觉的到。",
				"腰部、腿部特别是膝关节处感觉酸软无力，或者有发凉、怕冷的感觉。",
				"容易睡眠不佳，包括入睡困难、容易醒、睡醒后乏累，以及记忆力差，总忘事。",
				"男性在性兴奋时，阴茎可正常勃起，但是硬度不够。",
				"胸部闷胀，有憋闷的感觉，两侧腋窝至肋缘处也可出现胀痛的感觉。",
				"兴致不高，对很多事情提不起兴趣，表情冷漠、垂头丧气、无精打采。",
				"精神敏感，事情思前想后，心里变化复杂，情绪波动大。",
				"心理上容易自己把自己孤立，自卑感、孤独感明显。",
				"突然的声响、动作或其他的变化，无论大小，都会使得受到惊吓，甚至心跳加快。",
				"喜欢长舒一口气，或者说话及行为上习惯唉声叹气，叹气之后会感觉舒服些。",
				"嘴巴感觉发黏，口中感觉甜腻或没味，睡觉时打呼噜。",
				"舌苔较他人厚很多，看不见舌苔下面舌质的颜色，而且舌苔湿润、滑腻的样子。",
				"嘴巴干，咽喉干，有口渴的感觉，喝水后并不觉得口咽感到湿润。",
				"在没有吃苦味东西的情况下，嘴里感觉有苦味，或者有异味、口臭等。",
				"舌头下面有青紫的色斑，或者舌下两条血管表现出青紫、紫黑色。",
				"不明原因的或者皮肤受到损害时出现瘙痒、水肿等现象。",
				"皮肤上无缘无故或者稍微碰撞就会造成皮下出血，留下青色或紫色斑块痕迹。",
				"轻轻划刮皮肤，就会出现红色痕迹，或者高出皮肤的痕迹。",
				"感觉嘴巴发干，缺水，嘴唇干燥、起皮。",
				"脸上和鼻头出油，泛着油光，略显油腻，鼻窝处和额头也可能会较多油。",
				"面部肤色略显发黑、无光泽且肤色不均匀，眼周、颧面部容易长斑。",
				"皮肤容易长脓包，包括红肿发炎的、里面有脓血的疮、疖、痈、痘痘等。",
				"面色发白，感觉像是泛着白光（并非油光），看上去没有精神的样子。",
				"腹部、后背、腰部、膝关节怕冷，温度稍低就感觉发紧、疼痛等不舒服。",
				"肚子大、鼓胀，肥肉多，皮肉松软。", "不喜欢吃寒凉的食物，吃后可能会出现腹胀、腹痛、腹泻等现象。",
				"吃不下东西，或者有饥饿感但吃不下东西，有时会恶心、干呕",
				"饮食偏好温热，吃温热的食物会感觉腹部甚至全身舒服。",
				"腹部经常感觉鼓胀、满闷，比正常时显着大了许多，甚至吃不下东西。",
				"解大便时感觉不顺畅，大便黏，可能会粘马桶，便后感觉不爽，有没排尽的感觉。",
				"大便干、硬，排出后呈块状或小圆球如羊粪状。",
				"小便次数频繁，尿后总感觉淋漓不尽，平时可能会有少量滴到裤子上。",
				"大便偏稀、不成形，像稀泥一样。",
				"小便发黄，颜色深，便时会感觉尿道及尿道口有灼热感。",
				"肛门处或者肛门内有痔疮，破溃后会有血流出，疼痛，不敢坐着。", "肛门处发痒，或肛门处汗出较多，很湿润。" };
		arr01 = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
		arr02 = new int[] { 18, 19, 20, 21 };
		arr03 = new int[] { 23, 24, 25, 26, 27 };
		arr04 = new int[] { 28, 29, 30, 31, 32, 33, 34 };
		arr05 = new int[] { 36, 37, 38 };
		arr06 = new int[] { 42, 43 };

		// Labels are matched by substring, so a top category such as 气虚 selects 肾气虚, 脾气虚 and 肺气虚.
		allYaXingList.add(new YaXingeng("肾气虚", new int[] { 13, 14, 44 }));
		allYaXingList.add(new YaXingeng("脾气虚", new int[] { 39, 41, 42 }));
		allYaXingList.add(new YaXingeng("肺气虚", new int[] { 2, 3, 12 }));
		allYaXingList.add(new YaXingeng("肾阳虚", new int[] { 14, 16, 35 }));
		allYaXingList.add(new YaXingeng("脾阳虚", new int[] { 40, 41, 45 }));
		allYaXingList.add(new YaXingeng("肾阴虚", new int[] { 13, 14 }));
		allYaXingList.add(new YaXingeng("心阴虚", new int[] { 15, 19 }));
		allYaXingList.add(new YaXingeng("肝阴虚", new int[] { 5, 13, 17 }));
		allYaXingList.add(new YaXingeng("胃阴虚", new int[] { 25, 39, 43 }));
		allYaXingList.add(new YaXingeng("湿热蕴脾", new int[] { 41, 42 }));
		allYaXingList.add(new YaXingeng("肝胆湿热", new int[] { 17, 26 }));
		allYaXingList.add(new YaXingeng("大肠湿热", new int[] { 47, 48 }));
		allYaXingList.add(new YaXingeng("膀胱湿热", new int[] { 46 }));
		allYaXingList.add(new YaXingeng("寒凝血瘀", new int[] { 6, 33 }));
		allYaXingList.add(new YaXingeng("气滞血瘀", new int[] { 17, 22 }));
		list = new ArrayList<QuestionEntity>();
		// 每个症状对应一个问题条目，编号从1开始
		for (int i = 0; i < strs.length; i++) {
			question = new QuestionEntity();
			question.setQuestionid((i + 1));
			question.setQuestion(strs[i]);
			list.add(question);
		}

	}

	private void initView() {
		selfdrug_detail_content = (MyScrollView) findViewById(MResource
				.getIdByName(mContext, "id", "selfdrug_detail_content"));
		relative_layout = (RelativeLayout) findViewById(MResource
				.getIdByName(mContext, "id", "relative_layout"));
		relative_layout.setOnClickListener(this);
		app_headview_back_bg = (RelativeLayout) findViewById(MResource
				.getIdByName(mContext, "id", "app_headview_menu_bg"));
		app_headview_back_bg.setOnClickListener(this);
		mTxt_title = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "app_headview_title"));
		mTxt_title.setText("症状选择");
		layout = (FlowLayout) findViewById(MResource.getIdByName(mContext, "id",
				"selfdrug_detail_gridview"));
		layout.setGravity(Gravity.CENTER);
		questiontext = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "question"));
		txt_decrption = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "txt_decrption"));
		txt_decrption.setOnClickListener(this);
		backbutton = (Button) findViewById(MResource.getIdByName(mContext, "id",
				"backbutton"));
		backbutton.setOnClickListener(this);
		nextbutton = (Button) findViewById(MResource.getIdByName(mContext, "id",
				"nextbutton"));
		nextbutton.setOnClickListener(this);
		repoterbutton = (Button) findViewById(MResource.getIdByName(mContext,
				"id", "repoterbutton"));
		repoterbutton.setOnClickListener(this);
		SharedPreferences localSharedPreferences = getSharedPreferences(
				"frist_zhongyin", Activity.MODE_PRIVATE);
		// The guide overlay stays visible until it is tapped; onClick then stores "falge" as true
		// in the same preferences file.
		if (localSharedPreferences == null | !localSharedPreferences
				.getBoolean("falge", false)) {
			relative_layout.setVisibility(View.VISIBLE);
		}
		// Any scroll hides the description popup so it does not float over shifted items.
		selfdrug_detail_content
				.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
					@Override
					public void onScrollChanged(ScrollView scrollView, int x,
							int y, int oldx, int oldy) {
						txt_decrption.setVisibility(View.INVISIBLE);
					}
				});
	}

	/**
	 * Any page number outside 1 to 7 falls back to the first group. Page 7 reads arr07, so onClick
	 * must assign it first.
	 */
	private void initDatas(int no) {
		int[] arr;
		if (no == 1) {
			arr = arr01;
		} else if (no == 2) {
			arr = arr02;
		} else if (no == 3) {
			arr = arr03;
		} else if (no == 4) {
			arr = arr04;
		} else if (no == 5) {
			arr = arr05;
		} else if (no == 6) {
			arr = arr06;
		} else if (no == 7) {
			arr = arr07;
		} else {
			arr = arr01;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < arr.length; i++) {
			// Each item is inflated without attaching and then added by hand. Its tag holds the
			// zero-based index that tvListener reads back.
			view = (TextView) inflater.inflate(MResource.getIdByName(mContext,
					"layout", "zcyy_chinese_text"), layout, false);
			text = (TextView) view.findViewById(MResource.getIdByName(mContext,
					"id", "textview"));
			text.setText(list.get(arr[i] - 1).getQuestion());
			text.setTag(arr[i] - 1);
			// The shade is restored from core, so levels chosen earlier reappear when the user
			// returns to a page.
			displayLevel(text, list.get(arr[i] - 1).getCore());
			text.setOnClickListener(tvListener);
			layout.addView(text);
		}
	}

	/**
	 * Each tap adds 1 to core without limit, and the level is core % 3. For example, a fourth tap
	 * gives core 4, which is level 1 again.
	 */
	View.OnClickListener tvListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();
			list.get(pos).setCore(list.get(pos).getCore() + 1);
			txt_decrption.setText(strDescrp[pos]);
			displayLevel(v, list.get(pos).getCore());
		}

	};

	/**
	 * Level 0 hides the description, while levels 1 and 2 show it. Padding is set again in every
	 * case because changing the background can replace it with the drawable's own padding.
	 */
	private void displayLevel(View v, int level) {
		switch (level % 3) {
		case 0: // normal
			v.setBackgroundResource(MResource.getIdByName(mContext, "drawable",
					"zcyy_background_chin01"));
			v.setPadding(DensityUtil.dip2px(mContext, 34),
					DensityUtil.dip2px(mContext, 5),
					DensityUtil.dip2px(mContext, 34),
					DensityUtil.dip2px(mContext, 5));
			txt_decrption.setVisibility(View.INVISIBLE);
			break;
		case 1: // sometimes
			v.setBackgroundResource(MResource.getIdByName(mContext, "drawable",
					"zcyy_background_chin02"));
			v.setPadding(DensityUtil.dip2px(mContext, 34),
					DensityUtil.dip2px(mContext, 5),
					DensityUtil.dip2px(mContext, 34),
					DensityUtil.dip2px(mContext, 5));
			txt_decrption.setVisibility(View.VISIBLE);
			break;
		case 2: // often
			v.setBackgroundResource(MResource.getIdByName(mContext, "drawable",
					"zcyy_background_chin03"));
			v.setPadding(DensityUtil.dip2px(mContext, 34),
					DensityUtil.dip2px(mContext, 5),
					DensityUtil.dip2px(mContext, 34),
					DensityUtil.dip2px(mContext, 5));
			txt_decrption.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * scroelist, jieguo, MaxScore and JianScore must already be computed, because they are sent as
	 * they are.
	 */
	private void jumpPager(String endText) {
		Intent intent1 = new Intent(ChineseEvaluationActivity.this,
				EvaluationResultsActivity.class);
		intent1.putIntegerArrayListExtra("scroe", scroelist);
		intent1.putExtra("boydScroe", jieguo);
		intent1.putExtra("MaxScore", MaxScore);
		intent1.putExtra("JianScore", JianScore);
		intent1.putStringArrayListExtra("questname", questionlist);
		intent1.putExtra("sex", sex);
		intent1.putExtra("year", year);
		intent1.putExtra("endText", endText);
		intent1.putExtra("tizhiText", tizhiText);
		startActivity(intent1);
	}

	/**
	 * Builds the result without a subtype label and then jumps at once. The wording depends on how
	 * many categories fall in the 30–39 band and in the 40-and-above band.
	 */
	private void NoYaxing() {
		String jiansGuo = jieguoString[MaxScore];
		String endText = "";
		// No category reached 30, so the result is 平和; initResult has already set MaxScore to 0 in
		// this case.
		if (listmid.size() == 0 && listmax.size() == 0) {
			tizhiText = "平和";
			endText = "综上分析，您的体质为：<strong><font  color=#fb9c1e>"
					+ "平和质</font></strong>";
		} else if (listmax.size() == 0) {
			tizhiText = jiansGuo;
			endText = "综上分析，您的体质为：<strong><font  color=#fb9c1e>"
					+ jiansGuo + "</font></strong>质。";
		} else if (listmax.size() == 1) {
			tizhiText = jiansGuo;
			endText = "综上分析，您的体质为：<strong><font  color=#fb9c1e>"
					+ jiansGuo + "</font></strong>质。";
		} else {
			// big40 sees listmax in insertion order, meaning ascending category index, because it
			// runs before the sort; it may set JianScore.
			String big = big40(listmax);// 判断是不是有特定的兼质组合
			// Sorted ascending, so the element at size minus 2 holds the second-highest score.
			Collections.sort(listmax, comparator);
			float sc = listmax.get(listmax.size() - 2).getScroe();
			// JianScore is kept only when the partner's score equals the second-highest score.
			// With scores 60, 50 and 45, a partner at 45 gives 45 ≠ 50, so JianScore becomes -1
			// while the combination label below is still used.
			if (JianScore != -1) {
				if (jieguo[JianScore] != sc) {
					JianScore = -1;
				}
			}
			if (!big.equals("")) {
				tizhiText = big;
				endText = "综上分析，您的体质为：<strong><font  color=#fb9c1e>"
						+ big + "</font></strong>质。";
			} else {
				endText = "综上分析，您的体质为：<strong><font  color=#fb9c1e>"
						+ jiansGuo + "</font></strong>质。";
				tizhiText = jiansGuo;
			}
		}
		jumpPager(endText);
	}

	/**
	 * Uses the same banding as NoYaxing but may add a subtype suffix. iniYaxingResult rebuilds
	 * scroelist from the current taps, including those made on page 7.
	 */
	private String endResult() {
		String yaxing = iniYaxingResult();
		String jiansGuo = jieguoString[MaxScore];
		String endText = "";
		if (listmid.size() == 0 && listmax.size() == 0) {
			tizhiText = "平和";
			endText = "综上分析，您的体质为：<strong><font  color=#fb9c1e>"
					+ "平和质</font></strong>";
		} else if (listmax.size() == 0) {
			if (!yaxing.equals("")) {
				tizhiText = yaxing;
				endText = "综上分析，您的体质为：<strong><font  color=#fb9c1e>"
						+ jiansGuo
						+ "</font></strong>质，偏向于<strong><font  color=#fb9c1e>"
						+ yaxing + "</font></strong>。";
			} else {
				tizhiText = jiansGuo;
				endText = "综上分析，您的体质为：<strong><font  color=#fb9c1e>"
						+ jiansGuo + "</font></strong>质。";
			}
		} else if (listmax.size() == 1) {
			if (!yaxing.equals("")) {
				tizhiText = yaxing;
				endText = "综上分析，您的体质为：<strong><font  color=#fb9c1e>"
						+ jiansGuo
						+ "</font></strong>质，偏向于<strong><font  color=#fb9c1e>"
						+ yaxing + "</font></strong>。";
			} else {
				tizhiText = jiansGuo;
				endText = "综上分析，您的体质为：<strong><font  color=#fb9c1e>"
						+ jiansGuo + "</font></strong>质。";
			}
		} else {
			// Same combination check and JianScore rule as in NoYaxing; a combination label takes
			// precedence over a subtype.
			String big = big40(listmax);// 判断是不是有特定的兼质组合
			Collections.sort(listmax, comparator);
			float sc = listmax.get(listmax.size() - 2).getScroe();
			if (JianScore != -1) {
				if (jieguo[JianScore] != sc) {
					JianScore = -1;
				}
			}
			if (!big.equals("")) {
				tizhiText = big;
				endText = "综上分析，您的体质为：<strong><font  color=#fb9c1e>"
						+ big + "</font></strong>质。";
			} else if (!yaxing.equals("")) {
				tizhiText = yaxing;
				endText = "综上分析，您的体质为：<strong><font  color=#fb9c1e>"
						+ jiansGuo
						+ "</font></strong>质，偏向于<strong><font  color=#fb9c1e>"
						+ yaxing + "</font></strong>。";
			} else {
				tizhiText = jiansGuo;
				endText = "综上分析，您的体质为：<strong><font  color=#fb9c1e>"
						+ jiansGuo + "</font></strong>质。";
			}
		}
		return endText;
	}

	/**
	 * Sorts ascending by score and breaks ties by category index. Scores are multiples of 6.25, so
	 * distinct scores differ by at least 6.25 and the int cast never turns a real difference into
	 * 0; for example, 50 against 43.75 gives 6.
	 */
	private Comparator<ScroeEntity> comparator = new Comparator<ScroeEntity>() {
		@Override
		public int compare(ScroeEntity a, ScroeEntity b) {
			int a1 = (int) (a.getScroe() - b.getScroe());
			if (a1 == 0) {
				return a.getNubmber() - b.getNubmber();
			}
			return a1;
		}
	};

	/**
	 * Takes the first entry of arrStr, in array order, that starts with the top label and has a
	 * partner in list2 whose name ends the entry. For example, top 阳虚 with list2 holding 阳虚, 痰湿
	 * and 血瘀 reaches "阳虚兼有痰湿" first; the backward scan passes 血瘀, matches 痰湿, and sets JianScore
	 * to that entry's number.
	 */
	private String big40(ArrayList<ScroeEntity> list2) {
		String jiansGuo = jieguoString[MaxScore];
		String[] arrStr = new String[] { "阴虚兼有特禀", "阴虚兼有阳虚", "阴虚兼有气虚",
				"气虚兼有血瘀", "气虚兼有痰湿", "气虚兼有阳虚", "气虚兼有阴虚", "阳虚兼有痰湿",
				"阳虚兼有血瘀", "阳虚兼有气虚", "阳虚兼有阴虚", "痰湿兼有气郁", "痰湿兼有阳虚",
				"痰湿兼有气虚", "血瘀兼有气郁", "血瘀兼有阳虚", "血瘀兼有气虚", "气郁兼有血瘀" };
		for (int i = 0; i < arrStr.length; i++) {
			if (arrStr[i].startsWith(jiansGuo)) {
				// index runs from size minus 1 down to 0, so later entries of list2 are tried
				// first.
				int index = list2.size();
				for (int j = 0; j < list2.size(); j++) {
					index--;
					if (arrStr[i].endsWith(list2.get(index).getName())) {
						JianScore = list2.get(index).getNubmber();
						return arrStr[i];
					}
				}
			}
		}
		return "";
	}

	/**
	 * Scores every subtype whose label contains the top category's label and returns the label
	 * with the highest average. Ties keep the first entry in allYaXingList.
	 */
	private String iniYaxingResult() {
		List<YaXingeng> list = new ArrayList<YaXingeng>();
		sumReslut();
		String jiansGuo = jieguoString[MaxScore];
		for (YaXingeng yaxingeng : allYaXingList) {
			if (yaxingeng.getName().contains(jiansGuo)) {
				list.add(yaxingeng);
				qtResult(yaxingeng);
			}
		}

		if (list.size() > 0) {
			YaXingeng max = list.get(0);
			for (YaXingeng yaXingeng : list) {
				if (yaXingeng.getScore() > max.getScore()) {
					max = yaXingeng;
				}
			}
			// Items at level 0 score 1, so an average of exactly 1.0 means nothing in the subtype
			// was chosen. Scores of 3, 1 and 1 give 1.67, which passes.
			if (max.getScore() > 1.01) {
				return max.getName();
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Ids are one-based, so score i sits at index i-1. scroelist must already be rebuilt by
	 * sumReslut.
	 */
	private void qtResult(YaXingeng yaxingeng) {
		int length = yaxingeng.getArrInt().length;
		float sum = 0;
		int[] arrInt = yaxingeng.getArrInt();
		for (int i : arrInt) {
			int num = scroelist.get(i - 1);
			sum = sum + num;
		}
		yaxingeng.setScore(sum / length);
	}

	/**
	 * Runs only when page 7 is entered. It uses items from pages 1 to 6 alone; items shown only on
	 * page 7 affect just the subtype averages.
	 */
	private void initResult() {
		sumReslut();
		// Each category adds four item scores of 1 to 5, giving a sum from 4 to 20. Subtracting 4
		// and multiplying by 100/16 = 6.25 maps that onto 0 to 100; for example, four 3s give
		// (12-4)*6.25 = 50.
		qixu = ((scroelist.get(0) + scroelist.get(1) + scroelist.get(2) + scroelist
				.get(7)) - 4) * (float) (100 / 16.0);
		qiyu = ((scroelist.get(17) + scroelist.get(18) + scroelist.get(19) + scroelist
				.get(20)) - 4) * (float) (100 / 16.0);
		shire = ((scroelist.get(25) + scroelist.get(31) + scroelist.get(33) + scroelist
				.get(41)) - 4) * (float) (100 / 16.0);
		tanshi = ((scroelist.get(3) + scroelist.get(22) + scroelist.get(23) + scroelist
				.get(36)) - 4) * (float) (100 / 16.0);
		tebing = ((scroelist.get(8) + scroelist.get(9) + scroelist.get(27) + scroelist
				.get(29)) - 4) * (float) (100 / 16.0);
		xueyu = ((scroelist.get(10) + scroelist.get(26) + scroelist.get(28) + scroelist
				.get(32)) - 4) * (float) (100 / 16.0);
		yangxu = ((scroelist.get(5) + scroelist.get(6) + scroelist.get(35) + scroelist
				.get(37)) - 4) * (float) (100 / 16.0);
		yinxu = ((scroelist.get(4) + scroelist.get(24) + scroelist.get(30) + scroelist
				.get(42)) - 4) * (float) (100 / 16.0);
		// Inverse scale over items 1, 3, 7 and 18: four 1s give (20-4)*6.25 = 100, and four 5s
		// give 0.
		pinghe = (float) (((20 - scroelist.get(0) - scroelist.get(2)
				- scroelist.get(6) - scroelist.get(17)) * (100 / 16.0)));

		jieguo = new float[] { pinghe, yinxu, qixu, yangxu, tanshi, xueyu,
				qiyu, shire, tebing };
		jieguoString = new String[] { "平和", "阴虚", "气虚", "阳虚", "痰湿", "血瘀",
				"气郁", "湿热", "特禀" };
		listmin = new ArrayList<ScroeEntity>(); // 小于30偏质的
		listmid = new ArrayList<ScroeEntity>(); // 30到39的偏质
		listmax = new ArrayList<ScroeEntity>(); // 不小于40的偏质

		arrList.add(pingheArr);
		arrList.add(yinxuArr);
		arrList.add(qixuArr);
		arrList.add(yangxuArr);
		arrList.add(tanshiArr);
		arrList.add(xueyuArr);
		arrList.add(qiyuArr);
		arrList.add(shireArr);
		arrList.add(tebingArr);
		// The scan starts at index 1, so 平和 can never win here. The strict comparison keeps the
		// earliest index when scores tie.
		MaxScore = 1;
		max = yinxu;
		for (int i = 1; i < jieguo.length; i++) {
			if (max < jieguo[i]) {
				max = jieguo[i];
				MaxScore = i;
			}
			if (jieguo[i] < 30) {
				listmin.add(new ScroeEntity(jieguoString[i], jieguo[i], i));
			} else if (jieguo[i] >= 30 && jieguo[i] < 40) {
				// Any category at 30 or above forces the 平和 score to 0 in jieguo, which is what
				// gets sent.
				pinghe = 0;
				jieguo[0] = 0;
				listmid.add(new ScroeEntity(jieguoString[i], jieguo[i], i));
			} else if (jieguo[i] >= 40) {
				pinghe = 0;
				jieguo[0] = 0;
				listmax.add(new ScroeEntity(jieguoString[i], jieguo[i], i));
			}
		}
		// Without any category at 30 or above, the result index is 平和, whatever the highest other
		// score is.
		if (listmid.size() == 0 && listmax.size() == 0) {
			MaxScore = 0;
		}
	}

	/**
	 * 重新记录每题的问题和分数
	 */
	private void sumReslut() {
		scroelist = new ArrayList<Integer>();
		questionlist = new ArrayList<String>();
		for (QuestionEntity question : list) {
			questionlist.add(question.getQuestion());
			// Maps the levels 0, 1 and 2 to the scores 1, 3 and 5; for example, core 5 gives 5 % 3
			// = 2, which scores 5.
			if (question.getCore() % 3 == 0) {
				scroelist.add(1);
			} else if (question.getCore() % 3 == 1) {
				scroelist.add(3);
			} else if (question.getCore() % 3 == 2) {
				scroelist.add(5);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every exception raised during click handling is printed and swallowed, leaving the
		// screen as it was.
		try {
			if (v.getId() == MResource.getIdByName(mContext, "id",
					"relative_layout")) {
				relative_layout.setVisibility(View.GONE);
				SharedPreferences localSharedPreferences = getSharedPreferences(
						"frist_zhongyin", Activity.MODE_PRIVATE);
				SharedPreferences.Editor localEditor = localSharedPreferences
						.edit();
				localEditor.putBoolean("falge", true);
				localEditor.commit();
			} else if (v.getId() == MResource.getIdByName(mContext, "id",
					"app_headview_menu_bg")) {
				txt_decrption.setVisibility(View.INVISIBLE);
				onBackPressed();
			} else if (v.getId() == MResource.getIdByName(mContext, "id",
					"backbutton")) {
				txt_decrption.setVisibility(View.INVISIBLE);
				// Leaving page 7 hides the report button and brings back the next button.
				if (pageNo == 7) {
					repoterbutton.setVisibility(View.VISIBLE);
					nextbutton.setVisibility(View.VISIBLE);
					repoterbutton.setVisibility(View.GONE);
					nextbutton.setText("下一步");
				}
				// On page 1 the back button closes the activity.
				if (pageNo > 1) {
					pageNo--;
					if (pageNo == 1) {
						backbutton.setText("返回");
					} else {
						backbutton.setText("上一步");
					}
					nextbutton.setText("下一步");
					layout.removeAllViews();
					initDatas(pageNo);
				} else {
					finish();
				}
				questiontext.setText(quest[pageNo - 1]);
				layout.setFocusable(false);
			} else if (v.getId() == MResource.getIdByName(mContext, "id",
					"nextbutton")) {
				txt_decrption.setVisibility(View.INVISIBLE);
				if (pageNo < 7) {
					pageNo++;
					if (pageNo == 7) {
						// The results are recomputed each time page 7 is entered, so going back
						// and changing answers is reflected.
						initResult();
						// An empty follow-up array (平和, 气郁, 痰湿 or 特禀) skips page 7 and shows the
						// result directly.
						if (arrList.get(MaxScore).length > 0) {
							arr07 = arrList.get(MaxScore);
							String jiansGuo = jieguoString[MaxScore];
							boolean bl = false;
							for (YaXingeng yaxingeng : allYaXingList) {
								if (yaxingeng.getName().contains(jiansGuo)) {
									bl = true;
									break;
								}
							}
							if (bl) {
								// When two or more categories reach 40 and form a known
								// combination, the subtype page is skipped.
								if (listmax.size() > 1) {
									if (!big40(listmax).equals("")) {
										bl = false;
									}
								}
							}
							if (bl) {
								layout.removeAllViews();
								initDatas(pageNo);
								questiontext.setText(quest[pageNo - 1]);
								layout.setFocusable(false);
							} else {
								// NoYaxing navigates away immediately; the report button takes the
								// place of next.
								nextbutton.setVisibility(View.GONE);
								repoterbutton.setVisibility(View.VISIBLE);
								NoYaxing();
							}
						} else {
							jumpPager(endResult());
						}
					} else {
						backbutton.setText("上一步");
						nextbutton.setText("下一步");
						layout.removeAllViews();
						initDatas(pageNo);
						questiontext.setText(quest[pageNo - 1]);
						layout.setFocusable(false);
					}
				} else {
					// Pressing next on page 7 builds the final result, including any subtype.
					jumpPager(endResult());
				}
			} else if (v.getId() == MResource.getIdByName(mContext, "id",
					"repoterbutton")) {
				txt_decrption.setVisibility(View.INVISIBLE);
				jumpPager(endResult());
			} else if (v.getId() == MResource.getIdByName(mContext, "id",
					"txt_decrption")) {
				txt_decrption.setVisibility(View.INVISIBLE);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		// Any pause, including the one caused by starting the result screen, ends this activity,
		// so the answers are not kept.
		super.onPause();
		finish();
	}

}
