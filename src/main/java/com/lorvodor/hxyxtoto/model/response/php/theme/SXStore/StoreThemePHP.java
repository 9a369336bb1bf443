/*
 * Builds the list a store page renders from its ThemeGroup components. filterTheme walks data in
 * order and drops groups whose module maps to the unknown type. It keeps every other supported
 * group, as the same object, if it has items, and hands category groups to recombineTheme, which
 * cuts them into new row groups of four. The row groups reuse the input's ThemeItem objects, and
 * data itself is never changed.
 */
package com.lorvodor.hxyxtoto.model.response.php.theme.SXStore;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

import java.util.ArrayList;
import java.util.List;

public class StoreThemePHP extends PHPBase {
    public List<ThemeGroup> data;

    /**
     * 对需要进行行重新组合的组件处理
     */
    public List<ThemeGroup> filterTheme() {
        // Null or empty data returns null rather than an empty list, so callers must test for
        // null; data holding only dropped groups returns an empty list instead.
        if (data == null || data.size() == 0) {
            return null;
        }
        List<ThemeGroup> tempList = new ArrayList<>();
        for (ThemeGroup theme : data) {
            if (theme == null) {
                continue;
            }
            int type = theme.getType();
            switch (type) {
                // 重新组合推荐分类组件 - 每行 4 个
                case ThemeGroup.THEME_INDEX_CATEGORY:
                    // One category group becomes several rows, e.g. 10 items give rows of 4, 4 and
                    // 2; a group with no items makes recombineTheme return null, so nothing is
                    // added.
                    List<ThemeGroup> themeList = recombineTheme(theme, 4, true);
                    if (themeList != null) {
                        tempList.addAll(themeList);
                    }
                    break;
                // 处理未知类型
                case ThemeGroup.THEME_INDEX_UNKNOWN:
                    break;

                case ThemeGroup.THEME_INDEX_FOCUS:
                case ThemeGroup.THEME_INDEX_GOODS_ROUND:
                case ThemeGroup.THEME_INDEX_NOTICE:
                case ThemeGroup.THEME_INDEX_PROMOTION:
                case ThemeGroup.THEME_INDEX_MAIN_PRODUCT:
                case ThemeGroup.THEME_INDEX_SUBJECT:
                case ThemeGroup.THEME_INDEX_PRODUCT3:
                case ThemeGroup.THEME_INDEX_PRODUCT1:
                case ThemeGroup.THEME_INDEX_ROW:
                case ThemeGroup.THEME_INDEX_TITLE_TEXT:
                    // All other known types pass through whole, but only when datalist is non-null
                    // and non-empty.
                    List<ThemeItem> itemList = theme.datalist;
                    if (itemList != null && itemList.size() > 0) {
                        tempList.add(theme);
                    }
                    break;
            }
        }
        return tempList;
    }

    /**
     * 组件重新组合
     *
     * @param theme        组件对象
     * @param lineProCount 每一行个数
     * @param isEqual      最后剩余item个数不够该组件所对应的每一行个数，是否自动成为单独一行
     */
    private List<ThemeGroup> recombineTheme(ThemeGroup theme, int lineProCount, boolean isEqual) {
        if (theme.datalist == null || theme.datalist.size() == 0 || lineProCount <= 0) {
            return null;
        }
        List<ThemeGroup> dataList = new ArrayList<>();
        // Integer division gives the full rows and the remainder the tail, e.g. 10 items at 4 per
        // row give lineCount 2 and freeCount 2, so rows take indexes 0-3 and 4-7 and the tail
        // takes 8-9; with isEqual false the tail is dropped.
        int lineCount = theme.datalist.size() / lineProCount;
        int freeCount = theme.datalist.size() % lineProCount;
        for (int i = 0; i < lineCount; i++) {
            ThemeGroup lineGroup = new ThemeGroup();
            lineGroup.module = theme.module;
            lineGroup.datalist = new ArrayList<>();
            for (int j = 0; j < lineProCount; j++) {
                lineGroup.datalist.add(theme.datalist.get(i * lineProCount + j));
            }
            dataList.add(lineGroup);
        }
        if (isEqual && freeCount > 0) {
            ThemeGroup lineGroup = new ThemeGroup();
            lineGroup.module = theme.module;
            lineGroup.datalist = new ArrayList<>();
            for (int i = 0; i < freeCount; i++) {
                lineGroup.datalist.add(theme.datalist.get(lineCount * lineProCount+ i));
            }
            dataList.add(lineGroup);
        }
        return dataList;
    }
}
