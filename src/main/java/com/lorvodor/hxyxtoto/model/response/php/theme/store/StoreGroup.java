/*
 * One store page theme block: a showtype string from the response plus its items. getType turns
 * the string into an integer index, and StorePHP.filterTheme switches on that index to decide
 * whether the block is kept whole, split into rows, or dropped.
 */
package com.lorvodor.hxyxtoto.model.response.php.theme.store;

import java.util.List;

public class StoreGroup {

    /**
     * Index 0 is the fallback for any unmatched showtype, and filterTheme drops blocks with that
     * index.
     */
    public static final int THEME_INDEX_UNKNOWN = 0;
    public static final int THEME_INDEX_FOCUS = 1;
    public static final int THEME_INDEX_ADD_PIC = 2;
    public static final int THEME_INDEX_CATEGORY = 3;
    public static final int THEME_INDEX_TITLE_TEXT = 4;
    public static final int THEME_INDEX_2PIC1ROW11 = 5;
    public static final int THEME_INDEX_3PIC1ROW11 = 6;
    public static final int THEME_INDEX_2GOODS1ROW11 = 7;
    public static final int THEME_INDEX_2GOODS1ROW73 = 8;
    public static final int THEME_INDEX_GOODS_ROUND = 9;

    public List<StoreItem> item;
    public String showtype;

    /**
     * Each test calls equals on the literal, so a null showtype returns THEME_INDEX_UNKNOWN
     * instead of throwing. Matching is exact and case-sensitive: "2pic1row11" gives 5, while
     * "2PIC1ROW11" gives 0. Each literal must match the response text character for character.
     */
    public int getType() {
        if ("foucus".equals(showtype)) {
            return THEME_INDEX_FOCUS;
        } else if ("addpic".equals(showtype)) {
            return THEME_INDEX_ADD_PIC;
        } else if ("category".equals(showtype)) {
            return THEME_INDEX_CATEGORY;
        } else if ("titletext".equals(showtype)) {
            return THEME_INDEX_TITLE_TEXT;
        } else if ("2pic1row11".equals(showtype)) {
            return THEME_INDEX_2PIC1ROW11;
        } else if ("3pic1row11".equals(showtype)) {
            return THEME_INDEX_3PIC1ROW11;
        } else if ("2goods1row11".equals(showtype)) {
            return THEME_INDEX_2GOODS1ROW11;
        } else if ("2goods1row73".equals(showtype)) {
            return THEME_INDEX_2GOODS1ROW73;
        } else if ("goodsround".equals(showtype)) {
            return THEME_INDEX_GOODS_ROUND;
        } else {
            return THEME_INDEX_UNKNOWN;
        }
    }
}
