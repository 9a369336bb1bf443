/*
 * Holds a promotion page's name, share link, background colour and menu of PromotionGroup
 * components, and builds the render list from that menu. filterTheme walks menu in order, keeps
 * focus groups whole and drops unknown types. It sends each other group to recombineTheme with 1,
 * 2 or 3 items per row, chosen by type. The rows are new PromotionGroup objects sharing the
 * input's PromotionItem objects, and menu itself is not changed.
 */
package com.lorvodor.hxyxtoto.model.response.php.theme.promotion;

import java.util.ArrayList;
import java.util.List;

public class PromotionData {
    /**
     * 专题名称
     */
    public String name;
    /**
     * 分享链接
     */
    public String uplink;
    /**
     * 背景色
     */
    public String bgcolor;
    /**
     * 菜单列表
     */
    public List<PromotionGroup> menu;

    /**
     * 数据集组合（按类型将组件拆分成每行固定个数的组）
     */
    public List<PromotionGroup> filterTheme() {
        // Null or empty menu returns null, not an empty list; a menu holding only skipped groups
        // returns an empty list.
        if (menu == null || menu.size() == 0) {
            return null;
        }
        List<PromotionGroup> tempList = new ArrayList<>();
        for (PromotionGroup group : menu) {
            if (group == null) {
                continue;
            }
            int type = group.getType();
            switch (type) {
                // A focus group with no items is dropped rather than kept as an empty entry.
                case PromotionGroup.THEME_PROMOTION_FOCUS:
                    List<PromotionItem> itemList = group.itemlist;
                    if (itemList != null && itemList.size() > 0) {
                        tempList.add(group);
                    }
                    break;
                case PromotionGroup.THEME_PROMOTION_ADD:
                case PromotionGroup.THEME_PROMOTION_GOODS_ONE:
                case PromotionGroup.THEME_PROMOTION_WYETH_GOLD_EGG:
                case PromotionGroup.THEME_PROMOTION_WYETH_VOUCHER:
                    // Types 2, 3, 6 and 7 become one row per item, e.g. 3 items give 3 single-item
                    // rows.
                    List<PromotionGroup> themeList = recombineTheme(group, 1, true);
                    if (themeList != null) {
                        tempList.addAll(themeList);
                    }
                    break;
                case PromotionGroup.THEME_PROMOTION_GOODS_TWO:
                    List<PromotionGroup> themeList1 = recombineTheme(group, 2, true);
                    if (themeList1 != null) {
                        tempList.addAll(themeList1);
                    }
                    break;
                case PromotionGroup.THEME_PROMOTION_GOODS_THREE:
                    // Three per row, so 7 items give rows of 3, 3 and 1.
                    List<PromotionGroup> themeList2 = recombineTheme(group, 3, true);
                    if (themeList2 != null) {
                        tempList.addAll(themeList2);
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
    private List<PromotionGroup> recombineTheme(PromotionGroup theme, int lineProCount, boolean isEqual) {
        if (theme.itemlist == null || theme.itemlist.size() == 0 || lineProCount <= 0) {
            return null;
        }
        List<PromotionGroup> dataList = new ArrayList<>();
        // With 5 items at 2 per row, lineCount is 2 and freeCount is 1, so the rows take indexes
        // 0-1 and 2-3 and the tail row takes index 4.
        int lineCount = theme.itemlist.size() / lineProCount;
        int freeCount = theme.itemlist.size() % lineProCount;
        for (int i = 0; i < lineCount; i++) {
            PromotionGroup lineGroup = new PromotionGroup();
            // A row copies only type and itemlist, so getType on a row matches its source group
            // while id, pid and sort stay null.
            lineGroup.type = theme.type;
            lineGroup.itemlist = new ArrayList<>();
            for (int j = 0; j < lineProCount; j++) {
                lineGroup.itemlist.add(theme.itemlist.get(i * lineProCount + j));
            }
            dataList.add(lineGroup);
        }
        if (isEqual && freeCount > 0) {
            PromotionGroup lineGroup = new PromotionGroup();
            lineGroup.type = theme.type;
            lineGroup.itemlist = new ArrayList<>();
            for (int i = 0; i < freeCount; i++) {
                lineGroup.itemlist.add(theme.itemlist.get(lineCount * lineProCount + i));
            }
            dataList.add(lineGroup);
        }
        return dataList;
    }
}
