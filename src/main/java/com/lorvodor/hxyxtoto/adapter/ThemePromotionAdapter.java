/*
 * Shows a vertical list of promotion groups, where each group's type picks a row: a looping
 * auto-scrolling banner with page dots, a stack of full-width images, a row of one, two or three
 * equal-width images, or a single full-width image with its own tap action. The type flows from
 * getItemViewType to onCreateViewHolder, and onBindViewHolder then fills the holder from the
 * group's itemlist. Images are sized from the screen width and keep the item's width-to-height
 * ratio. Taps go either to LinkToUtils.linkTo or to the onItemClickListener the host supplies.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.entry.image.ImageEntry;
import com.lorvodor.hxyxtoto.model.response.php.theme.promotion.PromotionGroup;
import com.lorvodor.hxyxtoto.model.response.php.theme.promotion.PromotionItem;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠促销
 */
public class ThemePromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    public boolean boom=false;
    /**
     * May be null; getItemCount then reports no rows. setData swaps this reference wholesale.
     */
    private List<PromotionGroup> datas;
    /**
     * Read once in the constructor; every image and banner size below is derived from it.
     */
    private int screenWidth;
    /**
     * Dereferenced without a null check in goods, egg and voucher taps, so it must be set if those
     * rows are shown.
     */
    private onItemClickListener listener;
    /**
     * scrollTo receives one of the four link flags from goods rows, boomEgg comes from type 6 rows
     * and getVoucher from type 7 rows.
     */
    public interface onItemClickListener{
        void scrollTo(String flag);
        void boomEgg();
        void getVoucher();    //惠氏领券
    }
    public ThemePromotionAdapter(Context context, List<PromotionGroup> datas, onItemClickListener listener){
        this.context=context;
        this.datas=datas;
        this.listener=listener;
        screenWidth= Utils.getScreenWidth(context);
    }
    /**
     * Rebinds every row. The banner holder decides between update and init by comparing list
     * references, so groups whose itemlist objects change get their banner rebuilt.
     */
    public void setData(List<PromotionGroup> datas){
        this.datas=datas;
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position)
    {
        // The group's type is the view type, so the mapping in onCreateViewHolder defines which
        // numbers are valid.
        return  datas.get(position).getType();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 3, 4 and 5 share one layout and differ only in images per row (1, 2, 3). Types 6
        // and 7 share one layout but get different holders and tap actions. Any other type gets an
        // empty View and its binding is skipped.
        switch (viewType){
            case 1:
                holder = new ThemePromotionFocusViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_promotion_focus, parent, false));
                break;
            case 2:
                holder = new ThemePromotionAddViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_promotion_add, parent, false));
                break;
            case 3:
                holder = new ThemePromotionGoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_promotion_goods, parent, false),1);
                break;
            case 4:
                holder = new ThemePromotionGoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_promotion_goods, parent, false),2);
                break;
            case 5:
                holder = new ThemePromotionGoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_promotion_goods, parent, false),3);
                break;
            case 6:
                holder = new WyethEggViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_promotion_wyeth_onepic, parent, false));
                break;
            case 7:
                holder = new WyethVoucherViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_promotion_wyeth_onepic, parent, false));
                break;
            default:
                holder = new ThemeUnknownViewHolder(new View(context));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read for every row. Only the unknown-type holder ignores it.
        final List<PromotionItem> itemlist = datas.get(position).itemlist;
        if(holder instanceof ThemePromotionFocusViewHolder) {
            ThemePromotionFocusViewHolder realHolder  =(ThemePromotionFocusViewHolder)holder;
            // A recycled banner that already shows this exact list object only swaps its images;
            // otherwise dots, adapter and start page are rebuilt.
            if(realHolder.adapter!=null&&realHolder.items== itemlist)
                realHolder.update(itemlist);
            else
                realHolder.init(itemlist);
        }else if(holder instanceof ThemePromotionAddViewHolder){
            ThemePromotionAddViewHolder realHolder  =(ThemePromotionAddViewHolder)holder;
            // Recycled holders still carry the previous group's images, so they are cleared before
            // adding new ones.
            realHolder.layout.removeAllViews();
            for(final PromotionItem item:itemlist){
                ImageView imageView = new ImageView(context);
                // Added before sizing because addView gives the child default LinearLayout params;
                // before that getLayoutParams is null.
                realHolder.layout.addView(imageView);
                int width = (int) item.getFloat(item.width);
                int height = (int) item.getFloat(item.height);
                imageView.getLayoutParams().width=screenWidth;
                // Integer scaling to full width, e.g. a 750x300 image on a 1080 screen gets
                // 1080*300/750 = 432. A zero width yields height 0 instead of dividing by zero.
                imageView.getLayoutParams().height=(width==0?0:(screenWidth*height/width));
                ImageLoad.loadImg(context,1001,imageView,item.imgsrc, ImageLoad.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.linkTo(context,item);
                    }
                });
            }
        }else if(holder instanceof ThemePromotionGoodsViewHolder){
            final ThemePromotionGoodsViewHolder myHolder=(ThemePromotionGoodsViewHolder)holder;
            myHolder.layout.removeAllViews();
            for(final PromotionItem item:itemlist){
                float scale = Utils.getScreenDensity(context)/Utils.faq(context);
                int width=(int) item.getFloat(item.width);
                int height=(int) item.getFloat(item.height);
                ImageView imageView = new ImageView(context);
                myHolder.layout.addView(imageView);
                // screenWidth/rowNumber is divided first, so remainders are dropped: 1080 with 3
                // per row gives 360 each, and a 300x200 image then gets 360*200/300 = 240 high.
                imageView.getLayoutParams().width=screenWidth/myHolder.rowNumber;
                imageView.getLayoutParams().height=(width==0?0:(screenWidth/myHolder.rowNumber*height/width));
                ImageLoad.loadImg(context,1001,imageView,item.imgsrc, ImageLoad.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // String switch compares with equals. The four flags are forwarded
                        // unchanged to scrollTo; any other link opens through linkTo.
                        switch (item.link){
                            case "zjd":
                                listener.scrollTo("zjd");
                                break;
                            case "yhq":
                                listener.scrollTo("yhq");
                                break;
                            case "jhg":
                                listener.scrollTo("jhg");
                                break;
                            case "xsq":
                                listener.scrollTo("xsq");
                                break;
                            default:
                                LinkToUtils.linkTo(context,item);
                        }
                    }
                });
            }
        }else if (holder instanceof WyethEggViewHolder){
            WyethEggViewHolder realHolder = (WyethEggViewHolder)holder;
            double v = screenWidth / 760d * 124d;
            // Only the first item is used, so the list needs at least one entry.
            int originalWidth = (int) itemlist.get(0).getFloat(itemlist.get(0).width);
            int originalHeight = (int) itemlist.get(0).getFloat(itemlist.get(0).height);
            // Adding 0.5 before truncating rounds to nearest: a 750x201 image on a 1080 screen
            // gives 289.44 + 0.5, so 289.
            int realHeight = new Double(screenWidth / (double) originalWidth * originalHeight + 0.5).intValue();
            realHolder.ivEgg.getLayoutParams().width = screenWidth;
            realHolder.ivEgg.getLayoutParams().height = realHeight;
            ImageLoad.loadImg(context,
                    1001,
                    realHolder.ivEgg,
                    itemlist.get(0).imgsrc);
            // The item's link is not used here; the tap always goes to the host's boomEgg.
            realHolder.ivEgg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.boomEgg();
                }
            });
        }else if(holder instanceof WyethVoucherViewHolder){
            WyethVoucherViewHolder realHolder = (WyethVoucherViewHolder)holder;
            int originalWidth = (int) itemlist.get(0).getFloat(itemlist.get(0).width);
            int originalHeight = (int) itemlist.get(0).getFloat(itemlist.get(0).height);
            // Same rounded full-width height as the egg row.
            int realHeight = new Double(screenWidth / (double) originalWidth * originalHeight + 0.5).intValue();
            realHolder.ivVoucher.getLayoutParams().width = screenWidth;
            realHolder.ivVoucher.getLayoutParams().height = realHeight;
            ImageLoad.loadImg(context
                    ,1001
                    ,realHolder.ivVoucher
                    ,itemlist.get(0).imgsrc);
            realHolder.ivVoucher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //领取代金券
                    listener.getVoucher();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }
    /**
     * Acts as its own BannerListener so that banner clicks map back to the items it was bound
     * with.
     */
    private class ThemePromotionFocusViewHolder extends RecyclerView.ViewHolder implements BannerPagerAdapter.BannerListener {
        AutoScrollViewPager vpIcons;
        LinearLayout layoutDot;
        BannerPagerAdapter adapter;
        RelativeLayout layout;
        /**
         * Page-change listener for the dots. It is kept separate from the adapter's
         * onItemClickListener, which this field shadows inside the holder.
         */
        CarouselOnPageChangeListener listener;
        /**
         * Last bound list. It serves the reference check in onBindViewHolder, the dot loop and
         * click lookups.
         */
        List<PromotionItem> items;
        ThemePromotionFocusViewHolder(View itemView) {
            super(itemView);
            layout=(RelativeLayout)itemView.findViewById(R.id.layout_theme_promotion_focus);
            vpIcons = (AutoScrollViewPager)itemView.findViewById(R.id.vp_focus);
            layoutDot = (LinearLayout)itemView.findViewById(R.id.layout_dot);
            layout.getLayoutParams().width=screenWidth;
            // The banner is fixed at a 2:1 ratio, e.g. 1080x540.
            layout.getLayoutParams().height=screenWidth/2;
        }

        public void init(List<PromotionItem> items) {
            this.items= items;
            // One dot per item, 8dp square with a 4dp gap after every dot but the last. Only the
            // first starts enabled.
            layoutDot.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                View view = new View(context);
                view.setBackgroundResource(R.drawable.selector_point);
                int size = Utils.dp2pxInteger(context, 8);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                if (i != items.size() - 1) {
                    layoutParams.rightMargin = size / 2;
                }
                view.setLayoutParams(layoutParams);
                if (i == 0) {
                    view.setEnabled(true);
                } else {
                    view.setEnabled(false);
                }
                layoutDot.addView(view);
            }
            adapter = new BannerPagerAdapter(context, getImages(items));
            adapter.setBannerListener(this);
            adapter.setIsInfiniteLoop(true);
            // Attached once per holder so rebinding does not stack listeners on the pager.
            if(this.listener==null) {
                this.listener = new CarouselOnPageChangeListener();
                vpIcons.addOnPageChangeListener(listener);
            }
            vpIcons.startAutoScroll();
            vpIcons.setStopScrollWhenTouch(true);
            vpIcons.setAdapter(adapter);
            // Starts near index 1500 on a multiple of the item count: 4 items give 1500 - 0 + 4 =
            // 1504, and 7 items give 1500 - 2 + 7 = 1505 = 7*215. This leaves room to swipe
            // backward. Division by the size means the list must not be empty.
            vpIcons.setCurrentItem(1500-1500 % items.size() + items.size());
        }
        public void update(List<PromotionItem> items){
            this.items=items;
            // Keeps the existing dots, which were built from this same list object.
            adapter.setData(getImages(items));
        }

        private List<ImageEntry> getImages(List<PromotionItem> list) {
            // Returns null rather than an empty list for null or empty input. Otherwise it returns
            // one entry per item, in order.
            if (list == null || list.size() == 0) {
                return null;
            }
            List<ImageEntry> entries = new ArrayList<>();
            for (PromotionItem item : list) {
                entries.add(new ImageEntry(1001, item.imgsrc));
            }
            return entries;
        }
        class CarouselOnPageChangeListener implements ViewPager.OnPageChangeListener {

            @Override
            public void onPageSelected(int arg0) {
                // The adapter maps the looping pager index to an item index, and only that dot is
                // enabled. The loop relies on init having made one dot child per item.
                int posntion = adapter.getRealPosition(arg0);
                for (int i = 0; i < items.size(); i++) {
                    if (i == posntion) {
                        layoutDot.getChildAt(i).setEnabled(true);
                    } else {
                        layoutDot.getChildAt(i).setEnabled(false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        }

        @Override
        public void onBannerClick(int position) {
            // Position indexes into items, so it must come from the same list the banner images
            // were built from.
            LinkToUtils.linkTo(context,items.get(position));
        }
    }
    private class ThemePromotionAddViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ThemePromotionAddViewHolder(View itemView) {
            super(itemView);
            layout=(LinearLayout)itemView.findViewById(R.id.layout_theme_promotion_add);
        }
    }
    private class ThemePromotionGoodsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        /**
         * Images per row, set from the view type: 1, 2 or 3.
         */
        int rowNumber;
        ThemePromotionGoodsViewHolder(View itemView,int rowNumber) {
            super(itemView);
            layout=(LinearLayout)itemView.findViewById(R.id.layout_theme_promotion_goods);
            this.rowNumber=rowNumber;
        }
    }
    private class WyethEggViewHolder extends RecyclerView.ViewHolder {
        ImageView ivEgg;
        public WyethEggViewHolder(View v) {
            super(v);
            // Both single-picture holders inflate the same layout, so both look up this id.
            ivEgg = (ImageView) v.findViewById(R.id.iv_pic);
        }
    }
    private class WyethVoucherViewHolder extends RecyclerView.ViewHolder{
        ImageView ivVoucher;
        public WyethVoucherViewHolder(View v){
            super(v);
            // Same id as the egg holder because the layout is shared.
            ivVoucher=(ImageView)v.findViewById(R.id.iv_pic);
        }
    }
    /**
     * Placeholder for unknown types. Its bare View shows nothing, and onBindViewHolder matches no
     * branch for it.
     */
    private class ThemeUnknownViewHolder extends RecyclerView.ViewHolder {
        ThemeUnknownViewHolder(View itemView) {
            super(itemView);
        }
    }
}
