/*
 * Holds fixed option lists as parallel name and code arrays, and builds a titled question group
 * from a list of 29 condition names and their codes. questionItem passes its two arrays to
 * setDatas, which pairs them by position into QuestionItem objects and wraps them in a
 * QuestionMain. All of this state is static, so every caller shares the same arrays.
 */
package com.lorvodor.hxyxtoto.model.entry.integral;

import java.util.ArrayList;
import java.util.List;

public class MIQuestions {

    //慢卡编号和类型
    public static String[] mkType = {"无","省慢卡","市慢卡","州慢卡","县慢卡","区慢卡","其他慢卡"};
    public static String[] mkCode = {"Z007","Z001","Z002","Z003","Z004","Z005","Z006"};

    //医保编号和类型
    public static String[] ybType = {"省医保","市医保","州医保","县医保","农村医疗互助","铁路医保","矿务医保","其他医保","未参保"};
    public static String[] ybCode = {"Z001","Z002","Z003","Z004","Z005","Z006","Z007","Z008","Z009"};

    //工作类型
    public static String[] jobType = {"未选择","教师","军官","学生","企业职工","公务员","医生","自由职业","其他"};
    public static String[] jobCode = {};

    public static QuestionMain questionItem(){
        String[] questionStr = {"精神病","癫痫","帕金森氏病","冠心病","支气管扩张","肺心病","慢性心力衰竭","脑血管意外","糖尿病","肝硬化","前列腺增生","慢性肾小球肾炎","结核病","慢性活动性肝炎","高血压","类风湿性关节炎","甲抗甲减","各种心脏病",
                "肾病综合症","阿尔茨海默病","系统性硬化症","干燥综合征","重症肌无力","强直性脊柱炎","运动神经元病","支气管哮喘","原发性青光眼","无","其他"};
        String[] questionCode = {"Z008","Z009","Z010","Z011","Z012","Z013","Z014","Z015","Z016","Z017","Z018","Z019","Z020","Z021","Z022","Z023","Z024","Z025","Z026",
                "Z027","Z028","Z029","Z030","Z031","Z032","Z033","Z034","Z035","Z036"};
        return  setDatas(questionStr,questionCode,"慢卡病种");
    }

    //问题模板填充数据
    private static QuestionMain setDatas(String[] question,String[] code,String title){
        QuestionMain main = new QuestionMain();
        List<QuestionItem> items = new ArrayList<>();
        int i = 0;
        for (String item : question) {
            QuestionItem itemModel = new QuestionItem();
            itemModel.name = item;
            itemModel.code = code[i];
            items.add(itemModel);
            i ++;
        }
        main.title = title;
        main.items = items;
        return main;
    }
}
