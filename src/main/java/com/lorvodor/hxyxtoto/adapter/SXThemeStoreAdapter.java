/*
 * Renders a theme store page as a RecyclerView list in which each ThemeGroup becomes one row, its
 * numeric type (1 to 11) choosing the layout and holder in onCreateViewHolder and the same number
 * choosing the binding branch in onBindViewHolder. Sizes are computed in pixels from the screen
 * width read once in the constructor, scaled by the width and height strings the items carry.
 * Binding either fills a holder's fixed views or clears and rebuilds child views inside a
 * container, because holders are recycled across rows of the same type. Taps on images and cells
 * hand the tapped ThemeItem to LinkToUtils.linkTo. The banner and horizontal-goods holders keep
 * their own inner adapters and only refresh them when rebound to the same list object.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.theme.SXStore.ThemeGroup;
import com.lorvodor.hxyxtoto.model.response.php.theme.SXStore.ThemeItem;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.AutoScrollViewPager;
import com.lorvodor.hxyxtoto.widget.NoticeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SXThemeStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating rows, resolving colors and dp sizes, loading images and opening links
     * from click listeners.
     */
    private Context context;

    private int height = 0;  //焦点的高度

    /**
     * One entry per row, stored by reference rather than copied; may be null, in which case
     * getItemCount reports zero rows.
     */
    private List<ThemeGroup> datas;

    /**
     * Pixel width of the screen, read once here; the row widths and most heights below derive from
     * it, and it is not refreshed afterwards.
     */
    private int screenWidth;

    public SXThemeStoreAdapter(Context context, List<ThemeGroup> datas) {
        this.context = context;
        this.datas = datas;
        this.screenWidth = Utils.getScreenWidth(context);
    }


    /**
     * Swaps in a new list and redraws every row; holders still pointing at old item lists fail the
     * identity checks in cases 1 and 6 and take the full init path.
     */
    public void setData(List<ThemeGroup> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // The group's type doubles as the view type, so RecyclerView pools holders per type and a
        // holder built for one layout is only rebound to groups of that same type.
        return datas.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Types 2 and 9 share ThemeCategoryViewHolder over different layouts, so both layouts must
        // contain a LinearLayout with id layout_theme_category.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_theme_focus, parent, false);
                holder = new ThemeFocusViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_theme_category, parent, false);
                holder = new ThemeCategoryViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.adaper_theme_notice_view, parent, false);
                holder = new ThemeNoticeViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_theme_main_product, parent, false);
                holder = new ThemeMainProductHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_theme_subject, parent, false);
                holder = new ThemeSubjectHolder(view);
                break;
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_theme_goods_round, parent, false);
                holder = new ThemeGoodsRoundViewHolder(view);
                break;
            case 7:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_theme_promotion, parent, false);
                holder = new Theme2Pic1Row11ViewHolder(view);
                break;
            case 8:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_theme_3goods_1row, parent, false);
                holder = new ThemePromotionViewHolder(view);
                break;
            case 9:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_theme_product1, parent, false);
                holder = new ThemeCategoryViewHolder(view);
                break;
            case 10:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_theme_main_row, parent, false);
                holder = new ThemeRowViewHolder(view);
                break;
            case 11:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_theme_title_img, parent, false);
                holder = new ThemeTitleTextViewHolder(view);
                break;
            // Unrecognised types get a bare empty View, and onBindViewHolder has no branch for
            // them, so such groups take a row with nothing drawn.
            default:
                view = new View(context);
                holder = new ThemeUnknownViewHolder(view);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // themeItems is the group's own list, not a copy: the focus banner sorts it in place, and
        // the listeners below read it at click time.
        final ThemeGroup themeGroup = datas.get(position);
        final List<ThemeItem> themeItems = themeGroup.datalist;

        switch (holder.getItemViewType()) {
            case 1:    //活动主体图片
                final ThemeFocusViewHolder viewHolder1 = (ThemeFocusViewHolder) holder;
                // Reference equality: when this holder was last bound to this exact list object
                // its banner adapter is reused and only refreshed; otherwise the pager, dots and
                // listener are set up again.
                if (viewHolder1.adapter != null && viewHolder1.items == themeItems) {
                    viewHolder1.update(themeItems);
                } else {
                    // The field height is read here, not the local declared in case 10; while it
                    // is 0 the banner box takes the first item's aspect ratio. Example: screen
                    // 1080 px, width "750", height "300" gives 1080 * 300 / 750 + 0.5 = 432.5,
                    // truncated to 432 px. A missing width falls back to the screen width and a
                    // missing height to half of it, so with both missing the box is 1080 by 540.
                    // Needs at least one item; non-numeric strings throw NumberFormatException.
                    if (height == 0) {
                        int width = themeItems.get(0).width == null ? screenWidth : Integer.parseInt(themeItems.get(0).width);
                        int deviceHeight = themeItems.get(0).height == null ? screenWidth / 2 : Integer.parseInt(themeItems.get(0).height);
                        double dp = (double) screenWidth * deviceHeight / width + 0.5;
                        viewHolder1.layout.getLayoutParams().width = screenWidth;
                        viewHolder1.layout.getLayoutParams().height = (int) dp;
                    }
                    viewHolder1.init(themeItems);
                }
                break;
            case 2:    //商城分类
                ThemeCategoryViewHolder viewHolder2 = (ThemeCategoryViewHolder) holder;
                // Holders are recycled, so the previous row's cells are cleared first; without
                // this every rebind would append another set.
                viewHolder2.layout.removeAllViews();
                // Four cells per line, each a quarter of the screen less 2 dp, with square icons
                // an eighth of the screen wide. Example: 1080 px at 3x density gives cells of 270
                // - 6 = 264 px and icons of 135 px.
                final int width = screenWidth / 4 - Utils.dp2pxInteger(context, 2);
                int imgWidth = screenWidth / 8;
                for (final ThemeItem item : themeItems) {
                    // inflate with a non-null root attaches the item layout to that throwaway
                    // LinearLayout and returns the wrapper, so view is the wrapper and the lookups
                    // search inside it.
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_theme_category_item, new LinearLayout(context));
                    RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout_item);
                    ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                    layout.getLayoutParams().width = width;
                    ivIcon.getLayoutParams().width = imgWidth;
                    ivIcon.getLayoutParams().height = imgWidth;
                    tvName.setText(item.productname);
                    ImageLoad.loadImg(context, 1001, ivIcon, item.image);

                    // Each listener captures its own final item, so a tap opens that cell's link.
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinkToUtils.linkTo(context, item);
                        }
                    });
                    viewHolder2.layout.addView(view);

                }


                break;
            case 3:     //gonggao
                ThemeNoticeViewHolder viewHolder3 = (ThemeNoticeViewHolder) holder;
                // Only the product names are shown as notices; list order is kept so a notice's
                // position indexes straight back into themeItems on click.
                List<String> images = new ArrayList<>();
                for (ThemeItem item : themeItems) {
                    images.add(item.productname);
                }
                viewHolder3.nvNoticeView.addNotice(images);
                viewHolder3.nvNoticeView.startFlipping();
                viewHolder3.nvNoticeView.setOnNoticeClickListener(new NoticeView.OnNoticeClickListener() {
                    @Override
                    public void onNotieClick(int position, String notice) {
                        LinkToUtils.linkTo(context, themeItems.get(position));
                    }
                });

                break;
            case 4:  //主产品图
                ThemeMainProductHolder viewHolder4 = (ThemeMainProductHolder) holder;

                // The holder has one image view, so each pass overwrites the previous one; with
                // several items only the last item's size, image and link remain.
                for (final ThemeItem item : themeItems) {
                    int width2 = screenWidth;
                    // Default height is two fifths of the screen with integer division first: 1080
                    // / 5 * 2 = 432. With width "750" and height "400": 1080 / 750 * 400 + 0.5 =
                    // 576.5, truncated to 576.
                    int height2 = screenWidth / 5 * 2;
                    if (item.width != null && item.height != null) {
                        double dp = (double) width2 / Integer.parseInt(item.width) * Integer.parseInt(item.height) + 0.5;
                        height2 = (int) dp;
                    }
                    viewHolder4.ivIcon.getLayoutParams().width = width2;
                    viewHolder4.ivIcon.getLayoutParams().height = height2;
                    ImageLoad.loadImg(context, 1001, viewHolder4.ivIcon, item.image);

                    viewHolder4.ivIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinkToUtils.linkTo(context, item);
                        }
                    });

                }
                break;
            case 5:  //专题图片item
                ThemeSubjectHolder viewHolder5 = (ThemeSubjectHolder) holder;

                for (final ThemeItem item : themeItems) {
                    int width2 = screenWidth;

                    // Without both dimensions the height is left as it was, either the layout's
                    // value or the height set by an earlier bind of this recycled holder.
                    if (item.width != null && item.height != null) {
                        double dp = (double) width2 / Integer.parseInt(item.width) * Integer.parseInt(item.height) + 0.5;
                        viewHolder5.ivIcon.getLayoutParams().height = (int) dp;
                    }
                    viewHolder5.ivIcon.getLayoutParams().width = width2;


                    ImageLoad.loadImg(context, 1001, viewHolder5.ivIcon, item.image);
                    viewHolder5.ivIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinkToUtils.linkTo(context, item);
                        }
                    });
                }

                break;
            case 6: //横向滚动商品
                final ThemeGoodsRoundViewHolder viewHolder6 = (ThemeGoodsRoundViewHolder) holder;
                // Same reuse rule as the banner: the inner adapter is only rebuilt when the holder
                // is new or was bound to a different list object.
                if (viewHolder6.adapter != null && viewHolder6.items == themeItems) {
                    viewHolder6.update(themeItems);
                } else {
                    viewHolder6.init(themeItems);
                }
                // Set again on every bind so the listener captures this group's list; a tap jumps
                // the inner list to its last item.
                viewHolder6.btnGoMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder6.rvList.scrollToPosition(themeItems.size() - 1);
                    }
                });
                break;
            case 7:   //两张图片一行，全程显示
                final Theme2Pic1Row11ViewHolder viewHolder7 = (Theme2Pic1Row11ViewHolder) holder;
                // Cleared for the same recycling reason as case 2; the 4 dp bottom padding
                // separates the grid from the next row.
                viewHolder7.layout.removeAllViews();
                // Each cell is half the screen less 2 dp, and the 2 dp inner margin added below
                // makes up the rest, so two cells plus margins span the screen. Example: 1080 px
                // at 3x gives itemScreenWidth 540 and dpWidth 534.
                int itemScreenWidth = screenWidth / 2;
                int dpWidth = itemScreenWidth - Utils.dp2pxInteger(context, 2);
                viewHolder7.layout.setPadding(0, 0, 0, Utils.dp2pxInteger(context, 4));
                // index runs from 1 so that odd indexes fall in the left column and even ones in
                // the right; the list position is index - 1.
                for (int index = 1; index <= themeItems.size(); index++) {
                    final ThemeItem item = themeItems.get(index - 1);
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_image_item, new LinearLayout(context));
                    ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
                    int dpHeight = 0;
                    // Height scales the item's ratio by the half-screen width, not the narrower
                    // cell: width "500", height "300" gives 540 * 300 / 500 + 0.5 = 324.5,
                    // truncated to 324. If either is missing, or the result truncates to 0, the
                    // cell falls back to half its width, e.g. 267.
                    if (item.width != null && item.height != null) {
                        float itemWidth = Float.parseFloat(item.width);
                        dpHeight = (int) (itemScreenWidth * Float.parseFloat(item.height) / itemWidth + 0.5);
                    }
                    if (dpHeight == 0) {
                        dpHeight = dpWidth / 2;
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpWidth, dpHeight);
                    // Left cells take the 2 dp gap on their right and right cells on their left,
                    // so the columns meet with a 4 dp gutter; both get a 2 dp bottom margin.
                    if (index % 2 == 1) {
                        layoutParams.setMargins(0, 0, Utils.dp2pxInteger(context, 2), Utils.dp2pxInteger(context, 2));
                    } else {
                        layoutParams.setMargins(Utils.dp2pxInteger(context, 2), 0, 0, Utils.dp2pxInteger(context, 2));
                    }
                    ivImage.setLayoutParams(layoutParams);
                    ImageLoad.loadImg(context, 1001, ivImage, item.image);
                    ivImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinkToUtils.linkTo(context, item);
                        }
                    });
                    viewHolder7.layout.setColumnCount(2);
                    viewHolder7.layout.addView(view);
                }
                break;
            case 8:    //一排三个商品
                ThemePromotionViewHolder viewHolder8 = (ThemePromotionViewHolder) holder;
                viewHolder8.layout.removeAllViews();
                // Three columns of cells a third of the screen less 2 dp wide, e.g. 1080 / 3 - 6 =
                // 354 px at 3x, with square images of that size inset by 2 dp on each side.
                int dpWidth2 = screenWidth / 3 - Utils.dp2pxInteger(context, 2);
                int dp2 = Utils.dp2pxInteger(context, 2);
                for (int index = 0; index < themeItems.size(); index++) {
                    final ThemeItem item = themeItems.get(index);
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_theme_row_3goods, new LinearLayout(context));
                    viewHolder8.layout.setColumnCount(3);
                    // The wrapper is added to the grid before its width is set: a freshly created
                    // LinearLayout only gets layout params once it is added, and
                    // view.getLayoutParams() below relies on them.
                    viewHolder8.layout.addView(view);
                    RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout_goods_item);
                    ImageView ivImage = (ImageView) view.findViewById(R.id.iv_icon);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                    TextView tvPrice = (TextView) view.findViewById(R.id.tv_base_price);
                    TextView tvNewPrice = (TextView) view.findViewById(R.id.tv_current_price);
                    RelativeLayout.LayoutParams image = new RelativeLayout.LayoutParams(dpWidth2, dpWidth2);
                    image.setMargins(dp2, dp2, dp2, dp2);
                    ivImage.setLayoutParams(image);
                    view.getLayoutParams().width = dpWidth2;
                    tvName.setText(item.productname);
                    // When list and sale price match only the sale price shows; otherwise the list
                    // price is shown as well. price must be non-null, since equals is called on
                    // it.
                    if (item.price.equals(item.saleprice)) {
                        tvPrice.setVisibility(View.GONE);
                        tvNewPrice.setText(Utils.priceFormat(item.saleprice));
                    } else {
                        tvPrice.setVisibility(View.VISIBLE);
                        tvPrice.setText(Utils.priceFormat(item.price));
                        tvNewPrice.setText(Utils.priceFormat(item.saleprice));
                    }

                    ImageLoad.loadImg(context, 1001, ivImage, item.image, ImageLoad.ScaleType.CENTER_CROP);

                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinkToUtils.linkTo(context, item);
                        }
                    });
                }
                break;
            case 9:    //多图展示
                ThemeCategoryViewHolder viewHolder9 = (ThemeCategoryViewHolder) holder;
                // Type 9 reuses the category holder but restyles its container with a background,
                // zero padding, full screen width and a 12 dp bottom margin; since holders are
                // pooled by type, these changes never reach type 2 rows.
                viewHolder9.layout.removeAllViews();
                viewHolder9.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.background));
                viewHolder9.layout.setPadding(0, 0, 0, 0);
                int dpWidth3 = screenWidth;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpWidth3, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, Utils.dp2pxInteger(context, 12));
                viewHolder9.layout.setLayoutParams(params);
                for (int index = 0; index < themeItems.size(); index++) {
                    final ThemeItem item = themeItems.get(index);
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_image_item, new RelativeLayout(context));
                    ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);

                    RelativeLayout.LayoutParams layoutParams = null;
                    // Known dimensions give a full-width image scaled to the item's ratio, e.g.
                    // width "750", height "500" on 1080 px gives 1080 / 750 * 500 + 0.5 = 720.5,
                    // truncated to 720; otherwise the image wraps its content.
                    if (item.width != null && item.height != null) {
                        double dp = (double) dpWidth3 / Integer.parseInt(item.width) * Integer.parseInt(item.height) + 0.5;
                        int dpHeight3 = (int) dp;
                        layoutParams = new RelativeLayout.LayoutParams(dpWidth3, dpHeight3);
                    } else {
                        layoutParams = new RelativeLayout.LayoutParams(dpWidth3, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    }
                    ivImage.setLayoutParams(layoutParams);

                    // All but the last image get 8 dp on the left and top and 2 dp on the right
                    // and bottom; the last one swaps the left and right values.
                    if (index < themeItems.size() - 1) {
                        layoutParams.setMargins(Utils.dp2pxInteger(context, 8), Utils.dp2pxInteger(context, 8), Utils.dp2pxInteger(context, 2), Utils.dp2pxInteger(context, 2));
                    } else {
                        layoutParams.setMargins(Utils.dp2pxInteger(context, 2), Utils.dp2pxInteger(context, 8), Utils.dp2pxInteger(context, 8), Utils.dp2pxInteger(context, 2));
                    }

                    view.setLayoutParams(layoutParams);

                    view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    ImageLoad.loadImg(context, 1001, ivImage, item.image, ImageLoad.ScaleType.CENTER_CROP);
                    ivImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinkToUtils.linkTo(context, item);
                        }
                    });
                    viewHolder9.layout.addView(view);
                }
                break;
            case 10:   //两图 一大一小
                ThemeRowViewHolder viewHolder10 = (ThemeRowViewHolder) holder;

                // Needs at least two items. This local height shadows the field from here on; it
                // uses the first item's height string directly as pixels, or a third of the screen
                // when that string is null or empty.
                int height = themeGroup.datalist.get(0).height == null || TextUtils.isEmpty(themeGroup.datalist.get(0).height) ? screenWidth / 3 : Integer.parseInt(themeGroup.datalist.get(0).height);
                viewHolder10.llRow.getLayoutParams().height = height;
                // When both widths are given the screen is split in proportion and the right image
                // takes the remainder, so the two always sum to the screen width. Example: widths
                // "750" and "375" on 1080 px give leftPercent 2/3, left 720 and right 360.
                // Otherwise the split is a third and two thirds, 360 and 720.
                if (themeGroup.datalist.get(0).width != null && !TextUtils.isEmpty(themeGroup.datalist.get(0).width) && themeGroup.datalist.get(1).width != null && !TextUtils.isEmpty(themeGroup.datalist.get(1).width)) {
                    double leftWidth = Double.parseDouble(themeGroup.datalist.get(0).width);
                    double rightWidth = Double.parseDouble(themeGroup.datalist.get(1).width);
                    double leftPercent = leftWidth / (leftWidth + rightWidth);

                    int leftDpWidth = (int) (leftPercent * screenWidth);
                    viewHolder10.ivLeft.getLayoutParams().width = leftDpWidth;
                    viewHolder10.ivRight.getLayoutParams().width = (int) (screenWidth - leftDpWidth);
                } else {
                    viewHolder10.ivLeft.getLayoutParams().width = screenWidth / 3;
                    viewHolder10.ivRight.getLayoutParams().width = screenWidth / 3 * 2;
                }

                ImageLoad.loadImg(context, 1001, viewHolder10.ivLeft, themeGroup.datalist.get(0).image, ImageLoad.ScaleType.CENTER_CROP);
                ImageLoad.loadImg(context, 1001, viewHolder10.ivRight, themeGroup.datalist.get(1).image, ImageLoad.ScaleType.CENTER_CROP);
                viewHolder10.ivLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.linkTo(context, themeGroup.datalist.get(0));
                    }
                });

                viewHolder10.ivRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.linkTo(context, themeGroup.datalist.get(1));
                    }
                });
                break;
            case 11:   //标题图片
                // Only the first item is used, so the group must hold at least one; the whole
                // title layout, not just the image, is the tap target.
                final ThemeItem item = themeItems.get(0);

                ThemeTitleTextViewHolder viewHolder11 = (ThemeTitleTextViewHolder) holder;
                ImageLoad.loadImg(context, 1001, viewHolder11.ivIcon, item.image, ImageLoad.ScaleType.CENTER_CROP);
                viewHolder11.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.linkTo(context, item);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows rather than throwing.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Auto-scrolling banner with one dot per item; it also receives banner taps through the
     * BannerListener callback.
     */
    private class ThemeFocusViewHolder extends RecyclerView.ViewHolder implements SXBannerPagerAdapter.BannerListener {
        RelativeLayout layout;
        AutoScrollViewPager vpIcons;
        LinearLayout layoutDot;

        /**
         * adapter and items persist across binds so onBindViewHolder can tell a rebind of the same
         * list from a new one; items also maps a banner tap back to its ThemeItem.
         */
        SXBannerPagerAdapter adapter;
        List<ThemeItem> items;

        /**
         * Created once per holder and kept, so rebinding never registers a second page listener.
         */
        CarouselOnPageChangeListener listener;

        ThemeFocusViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.layout_theme_focus);
            vpIcons = (AutoScrollViewPager) view.findViewById(R.id.vp_focus);
            layoutDot = (LinearLayout) view.findViewById(R.id.layout_dot);

            // Default box of full width by half the screen until onBindViewHolder applies an
            // aspect ratio.
            layout.getLayoutParams().width = screenWidth;
            layout.getLayoutParams().height = screenWidth / 2;

        }

        public void init(List<ThemeItem> items) {

            // Sorts the group's own list in place by ThemeItem's natural order; images, dots and
            // tap lookups all follow this sorted order, which keeps them aligned.
            Collections.sort(items);
            this.items = items;
            adapter = new SXBannerPagerAdapter(context, getImages(items));
            adapter.setIsInfiniteLoop(true);
            adapter.setBannerListener(this);
            vpIcons.setAdapter(adapter);
            vpIcons.setStopScrollWhenTouch(true);
            vpIcons.startAutoScroll();
            // Parsed as size - (1500 % size) + 1500, which is always a multiple of the size just
            // above 1500, so the pager starts deep into the looped range a whole number of cycles
            // from the start. Example: size 7 gives 7 - 2 + 1500 = 1505 = 215 * 7. The list must
            // not be empty, since the modulo divides by its size.
            vpIcons.setCurrentItem(items.size() - 1500 % items.size() + 1500);
            layoutDot.removeAllViews();
            // One 8 dp dot per item with a 4 dp gap after all but the last; only the first starts
            // enabled, and the page listener moves the enabled state as pages change.
            for (int index = 0; index < items.size(); index++) {
                View view = new View(context);
                layoutDot.addView(view);
                view.setBackgroundResource(R.drawable.selector_point);
                int dp = Utils.dp2pxInteger(context, 8);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp, dp);
                if (index != items.size() - 1) {
                    params.rightMargin = dp / 2;
                }
                view.setLayoutParams(params);
                if (index == 0) {
                    view.setEnabled(true);
                } else {
                    view.setEnabled(false);
                }

            }

            if (listener == null) {
                listener = new CarouselOnPageChangeListener();
                vpIcons.addOnPageChangeListener(listener);
            }
        }

        /**
         * Refreshes the existing banner adapter with the resorted images; the dots are not rebuilt
         * here.
         */
        public void update(List<ThemeItem> items) {
            Collections.sort(items);
            this.items = items;
            adapter.setData(getImages(items));
        }

        private List<String> getImages(List<ThemeItem> list) {
            // A null or empty list yields null rather than an empty list.
            if (list == null || list.size() == 0) return null;
            List<String> images = new ArrayList<>();
            for (ThemeItem item : list) {
                images.add(item.image);
            }
            return images;
        }


        @Override
        public void onBannerClick(int position) {
            // position indexes the sorted items, the same order the images were built in.
            LinkToUtils.linkTo(context, items.get(position));
        }

        class CarouselOnPageChangeListener implements ViewPager.OnPageChangeListener {

            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int position) {
                // Maps the looped pager position to an item index and enables only that dot; it
                // stops early if there are fewer dots than items.
                int selectItems = adapter.getRealPosition(position);
                for (int index = 0; index < items.size(); index++) {
                    if (layoutDot.getChildAt(index) == null) {
                        return;
                    }
                    if (index == selectItems) {
                        layoutDot.getChildAt(index).setEnabled(true);
                    } else {
                        layoutDot.getChildAt(index).setEnabled(false);

                    }
                }
            }
        }
    }

    /**
     * Title image inside a container that case 11 makes clickable.
     */
    private class ThemeTitleTextViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView ivIcon;


        ThemeTitleTextViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.layout_theme_title_img);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);

        }
    }

    /**
     * Holds the container that cases 2 and 9 fill with freshly inflated cells.
     */
    private class ThemeCategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;

        ThemeCategoryViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.layout_theme_category);
        }
    }

    /**
     * Horizontal goods strip backed by its own SXThemeGoodsRoundAdapter; adapter and items are
     * kept so a rebind of the same list only calls setData.
     */
    private class ThemeGoodsRoundViewHolder extends RecyclerView.ViewHolder {
        SXThemeGoodsRoundAdapter adapter;
        RecyclerView rvList;
        ImageView btnGoMore;

        List<ThemeItem> items;

        ThemeGoodsRoundViewHolder(View view) {
            super(view);
            rvList = (RecyclerView) view.findViewById(R.id.rv_list);
            btnGoMore = (ImageView) view.findViewById(R.id.btn_go_more);
        }

        /**
         * Builds a new horizontal layout manager and adapter on each call, replacing any previous
         * ones on rvList.
         */
        public void init(List<ThemeItem> items) {
            this.items = items;
            adapter = new SXThemeGoodsRoundAdapter(context, items);
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            rvList.setLayoutManager(manager);
            rvList.setAdapter(adapter);
        }

        public void update(List<ThemeItem> items) {
            this.items = items;
            adapter.setData(items);
        }
    }

    private class ThemeSubjectHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;

        ThemeSubjectHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_subject_pic);
        }
    }

    /**
     * Single image that case 4 sizes and loads.
     */
    private class ThemeMainProductHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;

        ThemeMainProductHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_main_product_pic);
        }
    }

    /**
     * Three-column grid that case 8 fills.
     */
    private class ThemePromotionViewHolder extends RecyclerView.ViewHolder {
        GridLayout layout;

        ThemePromotionViewHolder(View view) {
            super(view);
            layout = (GridLayout) view.findViewById(R.id.layout_theme_3goods_1row);
        }
    }

    /**
     * Two-column grid that case 7 fills.
     */
    private class Theme2Pic1Row11ViewHolder extends RecyclerView.ViewHolder {
        GridLayout layout;

        Theme2Pic1Row11ViewHolder(View view) {
            super(view);
            layout = (GridLayout) view.findViewById(R.id.layout_theme_promotion);
        }
    }

    /**
     * Left and right images in one row; case 10 sets the row height and splits the width between
     * them.
     */
    private class ThemeRowViewHolder extends RecyclerView.ViewHolder {

        ImageView ivRight, ivLeft;
        LinearLayout llRow;

        ThemeRowViewHolder(View view) {
            super(view);
            ivRight = (ImageView) view.findViewById(R.id.iv_right);
            ivLeft = (ImageView) view.findViewById(R.id.iv_left);
            llRow = (LinearLayout) view.findViewById(R.id.layout_theme_goods_row);
        }
    }

    /**
     * Wraps the NoticeView that case 3 feeds with product names.
     */
    private class ThemeNoticeViewHolder extends RecyclerView.ViewHolder {
        NoticeView nvNoticeView;

        public ThemeNoticeViewHolder(View itemView) {
            super(itemView);
            nvNoticeView = (NoticeView) itemView.findViewById(R.id.nv_notice_view);
        }
    }

    /**
     * Placeholder for unrecognised types; it carries an empty view and nothing is bound to it.
     */
    private class ThemeUnknownViewHolder extends RecyclerView.ViewHolder {

        ThemeUnknownViewHolder(View view) {
            super(view);
        }
    }
}
