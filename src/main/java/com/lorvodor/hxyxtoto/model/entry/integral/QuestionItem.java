/*
 * One selectable answer with its display name and code, starting unchecked.
 */
package com.lorvodor.hxyxtoto.model.entry.integral;

//问题详情模型

public class QuestionItem {

    public String name;
    public String code;
    public boolean isChecked = false;
}
