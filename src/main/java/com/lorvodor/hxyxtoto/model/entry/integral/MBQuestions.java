/*
 * Supplies fixed catalogues of chronic-condition categories, each a title plus a list of name and
 * code pairs. Every category method passes two parallel arrays and a title to setDatas, which
 * pairs the arrays by index into a new QuestionMain. The constructor collects fourteen of these
 * categories into mainQuestion in a fixed order. MIType uses the same mechanism but is not part of
 * that list, so callers must request it separately.
 */
package com.lorvodor.hxyxtoto.model.entry.integral;

import java.util.ArrayList;
import java.util.List;

public class MBQuestions {
	
	/**
	 * Holds the fourteen categories in the order the constructor adds them, from digestive system
	 * first to blood last.
	 */
	public List<QuestionMain> mainQuestion ;

	public MBQuestions() {
		// Each category method builds fresh objects, so the lists here do not share items with any
		// other MBQuestions instance or later calls.
		List<QuestionMain> tempList = new ArrayList<>();
		tempList.add(digestiveSystem());
		tempList.add(HandB());
		tempList.add(rheumatism());
		tempList.add(hormonalSystems());
		tempList.add(respiratorySystem());
		tempList.add(urinarySystem());
		tempList.add(psychosis());
		tempList.add(gynaecology());
		tempList.add(facialFeatures());
		tempList.add(immuneSystem());
		tempList.add(skin());
		tempList.add(nurseling());
		tempList.add(nervousSystem());
		tempList.add(blood());
		mainQuestion = tempList;
	}

	/**
	 * 慢卡类型
	 */
	public QuestionMain MIType() {
		// The names and codes are paired by index, so "无" gets Z007 and the remaining entries get
		// Z001 to Z006 in order. Reordering one array without the other changes which code each
		// name gets.
		String[] names = {"无", "省慢卡","市慢卡","州慢卡","县慢卡","区慢卡","其他慢卡"};
		String[] codes = {"Z007","Z001","Z002","Z003","Z004","Z005","Z006"};
		String title = "慢卡类型";
		return setDatas(names, codes, title);
	}
	/**
	 * 消化系统类
	 */
	public QuestionMain digestiveSystem() {
		String[] names = {"胃及十二指肠溃疡(PU)", "肝炎", "脂肪肝", "肝硬化", "胆囊炎", "结肠炎", "胆结石"};
		// Codes restart at Z001 in every category, so a code identifies an item only together with
		// its category, not on its own.
		String[] codes = {"Z001","Z002","Z003","Z004","Z005","Z006","Z007"};
		String title = "消化系统类";
		return setDatas(names, codes, title);
	}

	/**
	 * 心及心脑血管疾病
	 */
	public QuestionMain HandB() {
		String[] names = {"高血压", "高血脂", "冠心病", "心绞痛", "心率失常", "慢性心力衰竭", "脑血管意外", "中风中猝"};
		String[] codes = {"Z001","Z002","Z003","Z004","Z005","Z006","Z007","Z008"};
		String title = "心脑血管类";
		return setDatas(names, codes, title);
	}

	/**
	 * 风湿类疾病
	 */
	public QuestionMain rheumatism() {
		String[] names = {"骨质疏松", "类风湿性关节炎", "风湿性关节炎", "痛风", "肩周颈椎疾病", "强直性脊柱炎", "骨质增生", "腰椎间盘突出"};
		String[] codes = {"Z001","Z002","Z003","Z004","Z005","Z006","Z007","Z008"};
		String title = "风湿疼痛类";
		return setDatas(names, codes, title);
	}

	/**
	 * 内分泌类
	 */
	public QuestionMain hormonalSystems() {
		String[] names = {"1型糖尿病", "2型糖尿病", "甲亢", "甲减"};
		String[] codes = {"Z001","Z002","Z003","Z004"};
		String title = "内分泌类";
		return setDatas(names, codes, title);
	}

	/**
	 * 呼吸系统类
	 */
	public QuestionMain respiratorySystem() {
		String[] names = {"慢性支气管炎", "肺心病", "哮喘"};
		String[] codes = {"Z001","Z002","Z003"};
		String title = "呼吸系统类";
		return setDatas(names, codes, title);
	}

	/**
	 * 泌尿系统类
	 */
	public QuestionMain urinarySystem() {
		String[] names = {"前列腺增生", "泌尿系统结石(肾结石.膀胱结石.输尿管结石)", "慢性肾小球肾炎", "肾病综合症","慢性肾功能衰竭"};
		String[] codes = {"Z001","Z002","Z003","Z004","Z005"};
		String title = "泌尿系统类";
		return setDatas(names, codes, title);
	}
	/**
	 * 精神类
	 */
	public QuestionMain psychosis() {
		String[] names = {"抑郁", "躁狂", "焦虑"};
		String[] codes = {"Z001","Z002","Z003"};
		String title = "精神类";
		return setDatas(names, codes, title);
	}
	/**
	 * 妇科类
	 */
	public QuestionMain gynaecology() {
		String[] names = {"月经不调", "子宫肌瘤", "小叶增生", "妇科炎症"};
		String[] codes = {"Z001","Z002","Z003","Z004"};
		String title = "妇科类";
		return setDatas(names, codes, title);
	}
	/**
	 * 五官类
	 */
	public QuestionMain facialFeatures() {
		String[] names = {"鼻炎", "白内障", "青光眼", "失聪"};
		String[] codes = {"Z001","Z002","Z003","Z004"};
		String title = "五官类";
		return setDatas(names, codes, title);
	}
	/**
	 * 免疫系统类
	 */
	public QuestionMain immuneSystem() {
		String[] names = {"系统性红斑狼疮", "紫癜"};
		String[] codes = {"Z001","Z002"};
		String title = "免疫系统类";
		return setDatas(names, codes, title);
	}
	/**
	 * 皮肤类
	 */
	public QuestionMain skin() {
		String[] names = {"慢性湿疹", "痤疮", "牛皮癣", "银屑病", "白癜风"};
		String[] codes = {"Z001","Z002","Z003","Z004","Z005"};
		String title = "皮肤类";
		return setDatas(names, codes, title);
	}

	/**
	 * 婴幼儿类
	 */
	public QuestionMain nurseling() {
		String[] names = {"脑瘫", "先天性心脏病", "佝偻病"};
		String[] codes = {"Z001","Z002","Z003"};
		String title = "婴幼儿类";
		return setDatas(names, codes, title);
	}

	/**
	 * 神经类
	 */
	public QuestionMain nervousSystem() {
		String[] names = {"帕金森", "癫痫", "重症肌无力", "周围神经炎", "美尼尔氏综合症", "静脉曲张"};
		String[] codes = {"Z001","Z002","Z003","Z004","Z005","Z006"};
		String title = "神经系统类";
		return setDatas(names, codes, title);
	}
	/**
	 * 血液类
	 */
	public QuestionMain blood() {
		String[] names = {"白血病", "破伤风"};
		String[] codes = {"Z001","Z002"};
		String title = "血液类";
		return setDatas(names, codes, title);
	}

	/**
	 * Builds one QuestionMain from parallel arrays: item i gets names[i] and codes[i]. For
	 * example, respiratorySystem's three names become three items with codes Z001, Z002 and Z003,
	 * in array order.
	 */
	private QuestionMain setDatas(String[] names, String[] codes, String title) {
		QuestionMain questionMain = new QuestionMain();
		List<QuestionItem> questionItems = new ArrayList<>();
		// The loop is bounded by names.length. If codes is shorter, an
		// ArrayIndexOutOfBoundsException is thrown; extra codes are ignored. An empty names array
		// yields a category with an empty item list.
		for (int i = 0; i < names.length; i++) {
			QuestionItem item = new QuestionItem();
			item.name = names[i];
			item.code = codes[i];
			questionItems.add(item);
		}
		questionMain.title = title;
		questionMain.items = questionItems;
		return questionMain;
	}

}
