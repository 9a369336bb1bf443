/*
 * A titled group of answer items, as filled by the setDatas helpers.
 */
package com.lorvodor.hxyxtoto.model.entry.integral;

import java.util.List;

//问题模型

public class QuestionMain {

    public List<QuestionItem> items;
    public String title;
}
