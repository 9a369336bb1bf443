/*
 * Builds the question groups for a form. The constructor calls questionItem and then
 * allergicHistory, and stores both groups in mainQuestion in that order. Each of those methods
 * hands a name array and a code array of equal length to setDatas, which pairs them by index into
 * unchecked QuestionItem objects under a title. The static arrays are separate option lists kept
 * as parallel name/code pairs.
 */
package com.lorvodor.hxyxtoto.model.entry.integral;

import java.util.ArrayList;
import java.util.List;

public class VIPQuestions {

    public List<QuestionMain> mainQuestion;
    public static String[] acTimeName = {"双休日","节假日","工作日","都可以"};
    public static String[] acTimeCode = {"Z0001","Z0002","Z0003","Z0004"};
    /**
     * jobName[0] is a prompt entry paired with an empty string in jobCode[0], so index 0 means
     * that no job was chosen.
     */
    public static String[] jobName = {"--请选择--","教师","军官","学生","企业职工","公务员","医生","自由职业","其它"};
    public static String[] jobCode = {"","Z001","Z002","Z003","Z004","Z005","Z006","Z007","Z008"};


    //问题模板
    public QuestionMain questionItem(){
        String[] questionStr = {"精神病","癫痫","帕金森氏病","冠心病","支气管扩张","肺心病","慢性心力衰竭","脑血管意外","糖尿病","肝硬化","前列腺增生","慢性肾小球肾炎","结核病","慢性活动性肝炎","高血压","类风湿性关节炎","甲抗甲减","各种心脏病",
                "肾病综合症","阿尔茨海默病","系统性硬化症","干燥综合征","重症肌无力","强直性脊柱炎","运动神经元病","支气管哮喘","原发性青光眼","无","其他"};
        String[] questionCode = {"Z008","Z009","Z010","Z011","Z012","Z013","Z014","Z015","Z016","Z017","Z018","Z019","Z020","Z021","Z022","Z023","Z024","Z025","Z026",
                "Z027","Z028","Z029","Z030","Z031","Z032","Z033","Z034","Z035","Z036"};

        return  setDatas(questionStr,questionCode,"慢卡病种");
    }

    //过敏史
    public QuestionMain allergicHistory(){
        String[] allergicHistoryStr = {"磺胺类","阿司匹林","青霉素类","其他抗生素","蛋白","灰尘","花粉","紫外线","其他","无"};
        String[] codes = {"Z0001","Z0002","Z0003","Z0004","Z0005","Z0006","Z0007","Z0008","Z0009","Z0010"};
        return setDatas(allergicHistoryStr,codes,"过敏史");
    }

    //问题模板填充数据
    private QuestionMain setDatas(String[] question,String[] code,String title){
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

    public VIPQuestions(){
        List<QuestionMain> mainList = new ArrayList<>();
        mainList.add(questionItem());
        mainList.add(allergicHistory());

        this.mainQuestion = mainList;
    }

}
