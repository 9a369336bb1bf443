/*
 * Holds two static option lists as parallel arrays, where the name at each index goes with the
 * code at the same index.
 */
package com.lorvodor.hxyxtoto.model.entry.integral;

public class MYQuestions {

    public static String[] relationshipType = {"爸爸","妈妈","爷爷/外公","奶奶/外婆","其他"};
    public static String[] relationshipCode = {"Z001","Z002","Z003","Z004","Z005"};
    public static String[] feedType = {"母乳","母乳+奶粉","奶粉","其它"};
    public static String[] feedCode = {"Z005","Z006","Z007","Z008"};

}
