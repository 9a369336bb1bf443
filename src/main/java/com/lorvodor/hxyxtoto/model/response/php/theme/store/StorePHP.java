/*
 * Store page response whose filterTheme turns raw theme blocks into display-ready blocks. It walks
 * data in order and drops null or unknown blocks. It keeps single-piece kinds whole when they have
 * items, and hands row-based kinds to recombineTheme, which cuts the item list into new blocks of
 * a fixed size that share the original showtype. The order of blocks and items is preserved, and
 * the blocks in data are not modified.
 */
package com.lorvodor.hxyxtoto.model.response.php.theme.store;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

import java.util.ArrayList;
import java.util.List;

public class StorePHP extends PHPBase {

    public List<StoreGroup> data;

    /**
     * 过滤主题内容：焦点图、广告区、标题、goodsround 保留非空主题，
     * 类目栏及多图/多商品行按每行数量拆分，其余类型丢弃
     */
    public List<StoreGroup> filterTheme() {
        // Returns null, not an empty list, when there is nothing to filter, so callers must check
        // for null. If data has entries but all are dropped, the result is an empty list.
        if (data == null || data.size() == 0) {
            return null;
        }
        List<StoreGroup> groups = new ArrayList<>();
        List<StoreGroup> split;
        for (StoreGroup group : data) {
            if (group == null) {
                continue;
            }
            // Blocks whose showtype matches no known literal fall through to default and are
            // dropped.
            switch (group.getType()) {
                case StoreGroup.THEME_INDEX_FOCUS:// 焦点图
                case StoreGroup.THEME_INDEX_ADD_PIC:// 广告区
                case StoreGroup.THEME_INDEX_TITLE_TEXT:// title
                case StoreGroup.THEME_INDEX_GOODS_ROUND:
                    // Whole blocks with a null or empty item list are skipped rather than kept
                    // empty.
                    if (group.item != null && group.item.size() > 0) {
                        groups.add(group);
                    }
                    break;
                case StoreGroup.THEME_INDEX_CATEGORY:// 类目栏
                    // Category bars become rows of four; for example, 10 items give rows of 4, 4
                    // and 2.
                    split = recombineTheme(group, 4, true);
                    // A null result means the block had no items, so it contributes nothing.
                    if (split != null) {
                        groups.addAll(split);
                    }
                    break;
                case StoreGroup.THEME_INDEX_2PIC1ROW11:// 两张图 一行
                case StoreGroup.THEME_INDEX_2GOODS1ROW11: // 两个商品 一行
                case StoreGroup.THEME_INDEX_2GOODS1ROW73: // 两个商品 一行（比列不统一）
                    // Two-per-row kinds, pictures and goods alike, are split in pairs; 5 items
                    // give 2, 2 and 1.
                    split = recombineTheme(group, 2, true);
                    if (split != null) {
                        groups.addAll(split);
                    }
                    break;
                case StoreGroup.THEME_INDEX_3PIC1ROW11:// 三张图 一行
                    // Three-picture rows are split in threes; 7 items give 3, 3 and 1.
                    split = recombineTheme(group, 3, true);
                    if (split != null) {
                        groups.addAll(split);
                    }
                    break;
                default:
                    break;
            }
        }
        return groups;
    }

    /**
     * 以{theme}为单位，将主题的内部Item映射到每个{Group}
     * 再将新的{Group}列表返回
     *
     * @param theme           待拆分的主题
     * @param itemsInAPicture 一个图中的商品项
     * @param attachReseter   是否将剩余不足一组的商品追加为最后一个{Group}
     */
    private List<StoreGroup> recombineTheme(StoreGroup theme, int itemsInAPicture, boolean attachReseter) {
        // The size check also keeps the division and modulo below from running with zero.
        if (theme.item == null || theme.item.size() == 0
                || itemsInAPicture <= 0) {
            return null;
        }
        List<StoreGroup> groups = new ArrayList<>();
        StoreGroup group = null;
        // Full rows and the leftover count: with 7 items and a size of 3, groupCount is 2 and
        // lastItemCount is 1.
        int groupCount = theme.item.size() / itemsInAPicture;
        int lastItemCount = theme.item.size() % itemsInAPicture;
        // 创建多个Group对象
        for (int i = 0; i < groupCount; i++) {
            group = new StoreGroup();
            // Each new block copies showtype so that getType still reports the original kind. The
            // item objects are shared with the source block, not copied.
            group.showtype = theme.showtype;
            group.item = new ArrayList<>();
            for (int j = 0; j < itemsInAPicture; j++) {
                // Row i takes indexes i*size through i*size+size-1; with a size of 3, row 1 takes
                // indexes 3, 4 and 5.
                group.item.add(theme.item.get(i * itemsInAPicture + j));
            }
            groups.add(group);
        }
        // 添加剩余的商品进去
        if (attachReseter && lastItemCount > 0) {
            group = new StoreGroup();
            group.showtype = theme.showtype;
            group.item = new ArrayList<>();
            for (int i = 0; i < lastItemCount; i++) {
                // Leftovers start right after the last full row: with 7 items and a size of 3, the
                // one leftover is index 6.
                group.item.add(theme.item.get(itemsInAPicture * groupCount + i));
            }
            groups.add(group);
        }
        return groups;
    }

}
