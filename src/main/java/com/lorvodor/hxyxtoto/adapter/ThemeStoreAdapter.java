/*
 * Renders a store page as a RecyclerView whose rows are StoreGroup entries, with each group's type
 * picking one of nine row layouts or an empty placeholder. onCreateViewHolder inflates a layout
 * for the type, and onBindViewHolder fills it from the group's StoreItem list: images, names or
 * prices, each with a click that calls LinkToUtils.linkTo on its item. Most rows clear their
 * container and rebuild child views on every bind. The banner row and the horizontal goods row
 * instead keep their items and adapter in the holder, and reuse them when the same list object
 * comes back. All sizes are derived from the screen width read once in the constructor.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.entry.image.ImageEntry;
import com.lorvodor.hxyxtoto.model.response.php.theme.store.StoreGroup;
import com.lorvodor.hxyxtoto.model.response.php.theme.store.StoreItem;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for a heterogeneous list whose view type comes straight from each StoreGroup, so callers
 * control layout choice through the data.
 */
public class ThemeStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<StoreGroup> datas;
    /**
     * Screen width in pixels, read once at construction; every row size below is a fraction of it,
     * so later width changes are not seen.
     */
    private int screenWidth;

    public ThemeStoreAdapter(Context context, List<StoreGroup> datas) {
        this.context = context;
        this.datas = datas;
        screenWidth = Utils.getScreenWidth(context);
    }

    /**
     * Replaces the list reference and redraws every row; a null list is tolerated because
     * getItemCount reports zero for it.
     */
    public void setData(List<StoreGroup> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Group types 1 to 9 map to the layouts in onCreateViewHolder; any other value falls to
        // the empty placeholder row.
        return datas.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new ThemeFocusViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_focus, parent, false));
                break;
            case 2:
                holder = new ThemeAddPicViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_add_pic, parent, false));
                break;
            case 3:
                holder = new ThemeCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_category, parent, false));
                break;
            case 4:
                holder = new ThemeTitleTextViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_title_text, parent, false));
                break;
            case 5:
                holder = new Theme2Pic1Row11ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_pic_row, parent, false));
                break;
            case 6:
                holder = new Theme3Pic1Row11ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_pic_row, parent, false));
                break;
            case 7:
                holder = new Theme2Goods1Row11ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_2goods_1row11, parent, false));
                break;
            case 8:
                holder = new Theme2Goods1Row73ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_2goods_1row73, parent, false));
                break;
            case 9:
                holder = new ThemeGoodsRoundViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_goods_round, parent, false));
                break;
            default:
                // A bare View with no content; onBindViewHolder has no branch for this holder, so
                // such rows bind nothing.
                holder = new ThemeUnknownViewHolder(new View(context));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The group's items are read once here and shared by whichever branch matches the holder's
        // class.
        final List<StoreItem> items = datas.get(position).item;
        if (holder instanceof ThemeFocusViewHolder) {

            ThemeFocusViewHolder focusHolder = (ThemeFocusViewHolder) holder;
            // Holders are recycled, so the banner is rebuilt when it has no adapter yet or when
            // the list is a different object (compared by reference, not content); the same list
            // only refreshes the images.
            if (focusHolder.adapter == null || focusHolder.items != items) {
                focusHolder.init(items);
            } else {
                focusHolder.update(items);
            }

        } else if (holder instanceof ThemeAddPicViewHolder) {

            ThemeAddPicViewHolder addPicHolder = (ThemeAddPicViewHolder) holder;
            // Clearing first keeps the children from piling up when a recycled holder is bound
            // again.
            addPicHolder.layout.removeAllViews();
            final int width = screenWidth;
            // Each image spans the full width at a 4:1 ratio, e.g. 1080 px wide gives 270 px tall,
            // one image per item stacked in the layout.
            final int height = width / 4;
            for (final StoreItem item : items) {
                ImageView iv = new ImageView(context);
                addPicHolder.layout.addView(iv);
                iv.getLayoutParams().width = width;
                iv.getLayoutParams().height = height;
                ImageLoad.loadImg(context, 1001, iv, item.img, ImageLoad.ScaleType.CENTER_CROP);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.linkTo(context, item);
                    }
                });
            }

        } else if (holder instanceof ThemeTitleTextViewHolder) {

            // Only the first item is shown, so this row requires a non-empty item list.
            final StoreItem item = items.get(0);
            ThemeTitleTextViewHolder titleTextHolder = (ThemeTitleTextViewHolder) holder;
            ImageLoad.loadImg(context, 1001, titleTextHolder.ivIcon, item.img, ImageLoad.ScaleType.CENTER_CROP);
            // A null name is shown as empty text rather than passed to setText.
            titleTextHolder.tvText.setText(item.name == null ? "" : item.name);
            titleTextHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkToUtils.linkTo(context, item);
                }
            });

        } else if (holder instanceof ThemeCategoryViewHolder) {

            ThemeCategoryViewHolder categoryHolder = (ThemeCategoryViewHolder) holder;
            categoryHolder.layout.removeAllViews();
            // Four cells fill the screen width, with a square icon three fifths of a cell: 1080 px
            // gives 270 px cells and 162 px icons, using integer division.
            int sw = screenWidth / 4;//条目宽度
            int scw3 = sw * 3 / 5;//图片边长
            for (final StoreItem item : items) {
                // With a non-null root, inflate attaches the layout to that new LinearLayout and
                // returns the wrapper, so the lookups below search inside it and the wrapper is
                // what gets added to the row.
                View inflate = LayoutInflater.from(context).inflate(R.layout.layout_theme_category_item, new LinearLayout(context));
                categoryHolder.layout.addView(inflate);
                RelativeLayout llItem = (RelativeLayout) inflate.findViewById(R.id.layout_item);
                ImageView ivIcon = (ImageView) inflate.findViewById(R.id.iv_icon);
                TextView tvName = (TextView) inflate.findViewById(R.id.tv_name);
                llItem.getLayoutParams().width = sw;
                ivIcon.getLayoutParams().width = scw3;
                ivIcon.getLayoutParams().height = scw3;
                ImageLoad.loadImg(context, 1001, ivIcon, item.img, ImageLoad.ScaleType.CENTER_CROP);
                tvName.setText(item.name);
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.linkTo(context, item);
                    }
                });
            }

        } else if (holder instanceof Theme2Pic1Row11ViewHolder) {

            Theme2Pic1Row11ViewHolder pic2Row11Holder = (Theme2Pic1Row11ViewHolder) holder;
            pic2Row11Holder.layout.removeAllViews();
            // Half the width minus 8dp leaves room for the 4dp margin on each side. At a density
            // where 8dp is 24 px and 4dp is 12 px, 1080 px gives 516 px images that take 540 px
            // each with margins, so two fill the row. The height is half the width, 258 px.
            final int width = screenWidth / 2 - Utils.dp2pxInteger(context, 8);
            final int height = width / 2;
            int margin = Utils.dp2pxInteger(context, 4);
            for (int i = 0; i < items.size(); i++) {
                final StoreItem item = items.get(i);
                ImageView iv = new ImageView(context);
                pic2Row11Holder.layout.addView(iv);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                layoutParams.setMargins(margin, margin, margin, margin);
                iv.setLayoutParams(layoutParams);
                ImageLoad.loadImg(context, 1001, iv, item.img, ImageLoad.ScaleType.CENTER_CROP);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.linkTo(context, item);
                    }
                });
            }

        } else if (holder instanceof Theme3Pic1Row11ViewHolder) {

            Theme3Pic1Row11ViewHolder pic3Row11Holder = (Theme3Pic1Row11ViewHolder) holder;
            pic3Row11Holder.layout.removeAllViews();
            // Same margin scheme in thirds with square images: 1080 / 3 - 24 = 336 px wide and
            // tall, 360 px with margins, so three fit in a row at that density.
            final int width = screenWidth / 3 - Utils.dp2pxInteger(context, 8);
            final int height = width;
            int margin = Utils.dp2pxInteger(context, 4);
            for (int i = 0; i < items.size(); i++) {
                final StoreItem item = items.get(i);
                ImageView iv = new ImageView(context);
                pic3Row11Holder.layout.addView(iv);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                layoutParams.setMargins(margin, margin, margin, margin);
                iv.setLayoutParams(layoutParams);
                ImageLoad.loadImg(context, 1001, iv, item.img, ImageLoad.ScaleType.CENTER_CROP);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.linkTo(context, item);
                    }
                });
            }

        } else if (holder instanceof Theme2Goods1Row11ViewHolder) {

            Theme2Goods1Row11ViewHolder goods11RowHolder = (Theme2Goods1Row11ViewHolder) holder;
            goods11RowHolder.layout.removeAllViews();
            // Each goods cell is half the width minus 8dp, and its square image is a further 16dp
            // narrower than the cell.
            final int llW = screenWidth / 2 - Utils.dp2pxInteger(context, 8);
            final int scw = llW - Utils.dp2pxInteger(context, 16);
            for (int i = 0; i < items.size(); i++) {
                final StoreItem item = items.get(i);
                View inflate = LayoutInflater.from(context).inflate(R.layout.layout_theme_row_goods_item, new LinearLayout(context));
                goods11RowHolder.layout.addView(inflate);
                RelativeLayout llGoodsItem = (RelativeLayout) inflate.findViewById(R.id.layout_goods_item);
                ImageView ivIcon = (ImageView) inflate.findViewById(R.id.iv_icon);
                TextView tvName = (TextView) inflate.findViewById(R.id.tv_name);
                TextView tvBasePrice = (TextView) inflate.findViewById(R.id.tv_base_price);
                TextView tvCurrentPrice = (TextView) inflate.findViewById(R.id.tv_current_price);

                llGoodsItem.getLayoutParams().width = llW;
                ivIcon.getLayoutParams().width = scw;
                ivIcon.getLayoutParams().height = scw;
                tvName.setText(item.name);
                // When both prices are equal only the sale price is shown; otherwise the base
                // price is shown as well. This call requires item.price to be non-null.
                if (item.price.equals(item.saleprice)) {
                    tvBasePrice.setVisibility(View.GONE);
                    tvCurrentPrice.setText(Utils.priceFormat(item.saleprice));
                } else {
                    tvBasePrice.setVisibility(View.VISIBLE);
                    tvBasePrice.setText(Utils.priceFormat(item.price));
                    tvCurrentPrice.setText(Utils.priceFormat(item.saleprice));
                }
                ImageLoad.loadImg(context, 1001, ivIcon, item.img, ImageLoad.ScaleType.CENTER_CROP);
                llGoodsItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.linkTo(context, item);
                    }
                });
            }

        } else if (holder instanceof Theme2Goods1Row73ViewHolder) {

            Theme2Goods1Row73ViewHolder goods73RowHolder = (Theme2Goods1Row73ViewHolder) holder;
            goods73RowHolder.layout.removeAllViews();
            // Splits the row into two-thirds and one-third cells, each minus 8dp for margins, with
            // a shared height of a third of their sum. At 24 px per 8dp, 1080 px gives 696 and 336
            // px wide and (696 + 336) / 3 = 344 px tall.
            final int width1 = screenWidth * 2 / 3 - Utils.dp2pxInteger(context, 8);
            final int width2 = screenWidth / 3 - Utils.dp2pxInteger(context, 8);
            final int height = (width1 + width2) / 3;
            int margin = Utils.dp2pxInteger(context, 4);
            for (int i = 0; i < items.size(); i++) {
                final StoreItem item = items.get(i);
                ImageView iv = new ImageView(context);
                goods73RowHolder.layout.addView(iv);
                // Only the first two items get a real width; any third or later item gets width 0.
                int width = i == 0 ? width1 : i == 1 ? width2 : 0;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                layoutParams.setMargins(margin, margin, margin, margin);
                iv.setLayoutParams(layoutParams);
                iv.getLayoutParams().height = height;
                ImageLoad.loadImg(context, 1001, iv, item.img, ImageLoad.ScaleType.CENTER_CROP);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.linkTo(context, item);
                    }
                });
            }

        } else if(holder instanceof ThemeGoodsRoundViewHolder) {

            ThemeGoodsRoundViewHolder goodsRoundHolder = (ThemeGoodsRoundViewHolder) holder;
            // Same reuse rule as the banner row: the nested list is rebuilt for a new list object
            // and only refreshed for the same one.
            if (goodsRoundHolder.adapter == null || goodsRoundHolder.items != items) {
                goodsRoundHolder.init(items);
            } else {
                goodsRoundHolder.update(items);
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null data list shows no rows instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds an auto-scrolling, infinitely looping banner with one indicator dot per item, and
     * receives banner clicks through BannerListener.
     */
    private class ThemeFocusViewHolder extends RecyclerView.ViewHolder implements BannerPagerAdapter.BannerListener {
        RelativeLayout layout;
        LinearLayout layoutDot;
        AutoScrollViewPager vpIcons;
        BannerPagerAdapter adapter;
        CarouselOnPageChangeListener listener;
        List<StoreItem> items;
        ThemeFocusViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.layout_theme_focus);
            vpIcons = (AutoScrollViewPager) view.findViewById(R.id.vp_focus);
            layoutDot = (LinearLayout) view.findViewById(R.id.layout_dot);
            // The banner is sized once per holder at a 2:1 ratio, full screen width by half of it.
            layout.getLayoutParams().width = screenWidth;
            layout.getLayoutParams().height = screenWidth / 2;
        }

        public void init(List<StoreItem> items) {
            // Sorts the caller's list in place by StoreItem's natural order. Keeping that same
            // object means the reference check in onBindViewHolder still matches on the next bind.
            Collections.sort(items);
            this.items = items;
            layoutDot.removeAllViews();
            // Builds one dot per item, half a dot of spacing between dots and none after the last.
            // Only the first dot starts enabled, and the selector drawable shows that state.
            for(int i = 0; i < items.size(); i++) {
                View dot = new View(context);
                dot.setBackgroundResource(R.drawable.selector_point);
                int dot_size = Utils.dp2pxInteger(context, 8);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dot_size, dot_size);
                if(i != items.size() - 1) {
                    layoutParams.rightMargin = dot_size / 2;
                }
                dot.setLayoutParams(layoutParams);
                if( i == 0) {
                    dot.setEnabled(true);
                } else {
                    dot.setEnabled(false);
                }
                layoutDot.addView(dot);
            }
            adapter = new BannerPagerAdapter(context, getImages(items));
            adapter.setBannerListener(this);
            adapter.setIsInfiniteLoop(true);
            // The page listener is registered only once per holder, so a rebuild adds no second
            // listener. It reads this holder's adapter and items fields when each event fires, so
            // it follows the latest init.
            if (listener == null) {
                listener = new CarouselOnPageChangeListener();
                vpIcons.addOnPageChangeListener(listener);
            }
            vpIcons.startAutoScroll();
            vpIcons.setStopScrollWhenTouch(true);
            vpIcons.setAdapter(adapter);
            // Because % binds tighter than - and +, this is 1500 + n - (1500 mod n) for n items,
            // always a multiple of n. For n = 7: 1500 mod 7 = 2, giving 1505 = 7 * 215. This
            // starts the looping pager far from page zero so it can scroll both ways. An empty
            // list would divide by zero here.
            vpIcons.setCurrentItem(items.size() - 1500 % items.size() + 1500);
        }

        /**
         * Keeps the current adapter and page and swaps only the images; the dots stay as init
         * built them.
         */
        public void update(List<StoreItem> items) {
            Collections.sort(items);
            this.items = items;
            adapter.setData(getImages(items));
        }

        private List<ImageEntry> getImages(List<StoreItem> list) {
            // Returns null rather than an empty list when there is nothing to show.
            if (list == null || list.size() == 0) {
                return null;
            }
            List<ImageEntry> images = new ArrayList<>();
            for (StoreItem item : list) {
                ImageEntry image = new ImageEntry(1001, item.img);
                images.add(image);
            }
            return images;
        }

        @Override
        public void onBannerClick(int position) {
            // The position indexes the sorted items, which matches the image order because
            // getImages was built from the same sorted list.
            LinkToUtils.linkTo(context, items.get(position));
        }

        class CarouselOnPageChangeListener implements ViewPager.OnPageChangeListener {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The looping pager reports a virtual page number, so it is converted to an item
                // index before the dots are updated.
                int realPosition = adapter.getRealPosition(position);

                // Enables exactly the dot at the real index and disables the rest; this needs one
                // dot per current item.
                for(int i = 0; i < items.size(); i++) {
                    if (i == realPosition) {
                        layoutDot.getChildAt(i).setEnabled(true);
                    } else {
                        layoutDot.getChildAt(i).setEnabled(false);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }
    }

    private class ThemeAddPicViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ThemeAddPicViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.layout_theme_add_pic);
        }
    }

    private class ThemeTitleTextViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView ivIcon;
        TextView tvText;
        ThemeTitleTextViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.layout_theme_title_text);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvText = (TextView) view.findViewById(R.id.tv_text);
        }
    }

    private class ThemeCategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ThemeCategoryViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.layout_theme_category);
        }
    }

    private class Theme2Pic1Row11ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        Theme2Pic1Row11ViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.layout_theme_pic_row);
        }
    }

    private class Theme3Pic1Row11ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        Theme3Pic1Row11ViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.layout_theme_pic_row);
        }
    }

    private class Theme2Goods1Row11ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;

        Theme2Goods1Row11ViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.layout_theme_goods_row);
        }
    }

    private class Theme2Goods1Row73ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        Theme2Goods1Row73ViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.layout_theme_goods_row);
        }
    }

    /**
     * Shows the group's items in a nested horizontal RecyclerView with its own
     * ThemeGoodsRoundAdapter, kept across binds while the list object is unchanged.
     */
    private class ThemeGoodsRoundViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvList;
        ThemeGoodsRoundAdapter adapter;
        List<StoreItem> items;
        ThemeGoodsRoundViewHolder(View view) {
            super(view);
            rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        }

        /**
         * A fresh adapter and horizontal layout manager are set on each init, replacing whatever a
         * recycled holder had before.
         */
        public void init(List<StoreItem> items) {
            this.items = items;
            adapter = new ThemeGoodsRoundAdapter(context, items);
            rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rvList.setAdapter(adapter);
        }

        /**
         * Passes the same list to the existing adapter, so the nested list keeps its layout
         * manager.
         */
        public void update(List<StoreItem> items) {
            this.items = items;
            adapter.setData(items);
        }
    }

    /**
     * Empty holder for unrecognised group types, so an unknown type still yields a valid
     * zero-content row.
     */
    private class ThemeUnknownViewHolder extends RecyclerView.ViewHolder {
        ThemeUnknownViewHolder(View view) {
            super(view);
        }
    }
}
