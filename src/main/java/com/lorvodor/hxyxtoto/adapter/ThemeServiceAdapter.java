/*
 * Renders a list of ServiceItem sections in a RecyclerView, where each section's themeType picks
 * one of several holders: an auto-scrolling banner, icon rows, article tiles, a two-column image
 * grid, article lines and doctor cards. Each section carries its own child list in themeItems. On
 * every bind, onBindViewHolder clears the holder's container and inflates one child view per
 * entry, sizing cells from the screen width captured at construction. Child entries are cast to
 * ServiceItemUniversal, ServiceItemArticle or ServiceItemDoctor depending on the branch, so the
 * data must match the type its themeType implies. Clicks go to LinkToUtils.linkTo, either with a
 * child entry or with the section itself after its themeType is set to pick the destination.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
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
import com.lorvodor.hxyxtoto.model.entry.image.ImageEntry;
import com.lorvodor.hxyxtoto.model.response.php.theme.service.ServiceItem;
import com.lorvodor.hxyxtoto.model.response.php.theme.service.ServiceItemArticle;
import com.lorvodor.hxyxtoto.model.response.php.theme.service.ServiceItemDoctor;
import com.lorvodor.hxyxtoto.model.response.php.theme.service.ServiceItemUniversal;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The list is held by reference, and getItemViewType and onBindViewHolder read themeType and
 * themeItems from it at the moment they run, so changes made to the items show up on the next
 * bind.
 */
public class ThemeServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ServiceItem> datas;
    /**
     * Read once in the constructor. Every cell width below is a fraction of this value, so a later
     * change in screen width is not picked up by this adapter.
     */
    private int screenWidth;

    public ThemeServiceAdapter(Context context, List<ServiceItem> datas) {
        this.context = context;
        this.datas = datas;
        screenWidth = Utils.getScreenWidth(context);
    }

    /**
     * Swaps in the new list reference and refreshes every row. There is no per-item diff, so every
     * visible holder rebinds and rebuilds its children.
     */
    public void setData(List<ServiceItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned value picks the holder in onCreateViewHolder. The store-title click
        // overwrites themeType on the item itself, so a later rebind of the same position can get a
        // different view type. Values 9, 10 and 11 fall to the empty unknown holder.
        return datas.get(position).themeType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 2 and 8 both build a store-title holder, so a section whose themeType has been set
        // to 8 still binds through the same store-title branch.
        switch (viewType) {
            case 0:
                holder = new ThemeServiceFocusViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_service_focus, parent, false));
                break;
            case 1:
                holder = new ThemeServiceCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_service_category, parent, false));
                break;
            case 2:
                holder = new ThemeServiceStoreTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_service_store_title, parent, false));
                break;
            case 3:
                holder = new ThemeServiceDoctorViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_service_doctor, parent, false));
                break;
            case 4:
                holder = new ThemeServiceHealthyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_service_healthy, parent, false));
                break;
            case 5:
                holder = new ThemeServiceReviewViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_service_review, parent, false));
                break;
            case 6:
                holder = new ThemeServiceInformationViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_service_information, parent, false));
                break;
            case 7:
                holder = new ThemeServiceInformationLinesViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_service_information_lines, parent, false));
                break;
            case 8:
                holder = new ThemeServiceStoreTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_theme_service_store_title, parent, false));
                break;
            default:
                // Any other type gets a bare View with no content. No bind branch below matches
                // its holder class, so the row stays empty.
                holder = new ThemeUnknownViewHolder(new View(context));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the view type number, selects the bind branch below, so types 2
        // and 8 share one branch.
        final ServiceItem serviceItem = datas.get(position);
        // init builds the dots, a fresh pager adapter and the start page. update only hands new
        // images to the existing pager adapter and keeps the dots and page position.
        if (holder instanceof ThemeServiceFocusViewHolder) {
            ThemeServiceFocusViewHolder tempHolder = (ThemeServiceFocusViewHolder) holder;
            if (tempHolder.adapter == null || tempHolder.items != serviceItem) {//判断是新的数据源
                tempHolder.init(serviceItem.themeItems);
            } else {
                tempHolder.update(serviceItem.themeItems);
            }
        } else if (holder instanceof ThemeServiceCategoryViewHolder) {
            final ThemeServiceCategoryViewHolder tempHolder = (ThemeServiceCategoryViewHolder) holder;
            // Old children are removed first because a recycled holder still contains the views of
            // whatever section it showed last; without this, entries would pile up on every
            // rebind.
            tempHolder.layout.removeAllViews();
            // themeLineNumber is the number of cells per row and must be positive. For example, a
            // 1080 px screen with 4 per line gives 270 px cells and 135 px square icons.
            int itemWidth = screenWidth / serviceItem.themeLineNumber;
            int imageSize = itemWidth / 2;
            for (final ServiceItem themeItem : serviceItem.themeItems) {
                final ServiceItemUniversal item = (ServiceItemUniversal) themeItem;
                // Passing a throwaway LinearLayout as root attaches the inflated row to it and
                // returns that wrapper. The row therefore gets LinearLayout params whose width can
                // be set below, and the wrapper is what the holder's container receives.
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_theme_category_item, new LinearLayout(context));
                tempHolder.layout.addView(itemView);
                RelativeLayout layoutItem = (RelativeLayout) itemView.findViewById(R.id.layout_item);
                ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                layoutItem.getLayoutParams().width = itemWidth;
                ivIcon.getLayoutParams().width = imageSize;
                ivIcon.getLayoutParams().height = imageSize;
                ImageLoad.loadImg(context, 1001, ivIcon, item.image, ImageLoad.ScaleType.CENTER_CROP);
                tvName.setText(item.productname);
                layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LinkToUtils.linkTo(context, item);
                    }
                });
            }
        } else if (holder instanceof ThemeServiceStoreTitleViewHolder) {
            ThemeServiceStoreTitleViewHolder tempHolder = (ThemeServiceStoreTitleViewHolder) holder;
            tempHolder.layout.removeAllViews();
            int itemWidth = screenWidth / serviceItem.themeLineNumber;
            // Icons fill the cell less 2 dp. At density 3 with 4 per line, that is 270 - 6 = 264
            // px square.
            int imageSize = itemWidth - Utils.dp2pxInteger(context, 2);

            // A null or empty address shows a fixed prompt text instead of a blank line.
            tempHolder.tvAddress.setText(String.format("%1$s", TextUtils.isEmpty(serviceItem.address) ? "请开启定位权限" : serviceItem.address));
            tempHolder.llStoreTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    serviceItem.themeType = 8;
                    LinkToUtils.linkTo(context, serviceItem);
                }
            });

            for (final ServiceItem themeItem : serviceItem.themeItems) {
                final ServiceItemUniversal item = (ServiceItemUniversal) themeItem;
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_theme_service_item, new LinearLayout(context));
                tempHolder.layout.addView(itemView);
                RelativeLayout layoutItem = (RelativeLayout) itemView.findViewById(R.id.layout_item);
                ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                layoutItem.getLayoutParams().width = itemWidth;
                ivIcon.getLayoutParams().width = imageSize;
                ivIcon.getLayoutParams().height = imageSize;
                // FIT_CENTER keeps the whole image inside the square. Here the icon, not the whole
                // cell, takes the click.
                ImageLoad.loadImg(context, 1001, ivIcon, item.image, ImageLoad.ScaleType.FIT_CENTER);
                ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.linkTo(context, item);
                    }
                });
            }
        } else if (holder instanceof ThemeServiceHealthyViewHolder) {
            ThemeServiceHealthyViewHolder tempHolder = (ThemeServiceHealthyViewHolder) holder;
            tempHolder.layoutContent.removeAllViews();
            int itemWidth = screenWidth / serviceItem.themeLineNumber;
            // Article banners are three times as wide as they are tall. With one per line on a
            // 1080 px screen, that is 1080 x 360 px.
            int imageHeight = itemWidth / 3;
            // The title and the more-link both open the type-10 destination. The temporary retag
            // is undone as soon as linkTo returns, so getItemViewType still sees the section's own
            // type on the next bind.
            tempHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int oldType = serviceItem.themeType;
                    serviceItem.themeType = 10;
                    LinkToUtils.linkTo(context, serviceItem);
                    serviceItem.themeType = oldType;
                }
            });
            for (final ServiceItem themeItem : serviceItem.themeItems) {
                final ServiceItemArticle item = (ServiceItemArticle) themeItem;
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_theme_service_item, new LinearLayout(context));
                tempHolder.layoutContent.addView(itemView);
                RelativeLayout layoutItem = (RelativeLayout) itemView.findViewById(R.id.layout_item);
                ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                layoutItem.getLayoutParams().width = itemWidth;
                ivIcon.getLayoutParams().width = itemWidth;
                ivIcon.getLayoutParams().height = imageHeight;
                ImageLoad.loadImg(context, 1002, ivIcon, item.img, ImageLoad.ScaleType.CENTER_CROP);
                layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LinkToUtils.linkTo(context, item);
                    }
                });
            }
            tempHolder.tvHealthyMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is retagged as 10 only while linking, and its type is restored
                    // afterwards.
                    int oldType = serviceItem.themeType;
                    serviceItem.themeType = 10;
                    LinkToUtils.linkTo(context, serviceItem);
                    serviceItem.themeType = oldType;
                }
            });
        } else if (holder instanceof ThemeServiceReviewViewHolder) {
            ThemeServiceReviewViewHolder tempHolder = (ThemeServiceReviewViewHolder) holder;
            tempHolder.layoutContent.removeAllViews();
            // Each tile is half the screen less 2 dp, with half that height. At 1080 px and
            // density 3, that is 540 - 6 = 534 px wide by 267 px tall.
            int itemWidth = (screenWidth / 2) - Utils.dp2pxInteger(context, 2);
            tempHolder.layoutContent.setPadding(0, 0, 0, Utils.dp2pxInteger(context, 4));
            // Counting from 1 makes odd indexes the left column, so the margin test below needs no
            // extra arithmetic.
            for (int index = 1; index <= serviceItem.themeItems.size(); index++) {
                final ServiceItemArticle item = (ServiceItemArticle) serviceItem.themeItems.get(index - 1);

                View v = LayoutInflater.from(context).inflate(R.layout.layout_image_item, new LinearLayout(context));
                ImageView ivImage = (ImageView) v.findViewById(R.id.iv_image);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, (itemWidth / 2));
                // Left-column tiles get a 2 dp right margin as the gap between columns.
                // Right-column tiles get none, so the pair fits in the screen width.
                if (index % 2 == 1) {
                    layoutParams.setMargins(0, Utils.dp2pxInteger(context, 8), Utils.dp2pxInteger(context, 2), Utils.dp2pxInteger(context, 2));
                } else {
                    layoutParams.setMargins(0, Utils.dp2pxInteger(context, 8), 0, Utils.dp2pxInteger(context, 2));
                }
                ivImage.setLayoutParams(layoutParams);
                ImageLoad.loadImg(context, 1002, ivImage, item.img);
                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkToUtils.linkTo(context, item);
                    }
                });
                // With two columns, GridLayout places the tiles left then right and wraps every
                // second one onto a new row.
                tempHolder.layoutContent.setColumnCount(2);
                tempHolder.layoutContent.addView(v);
            }
        } else if (holder instanceof ThemeServiceInformationViewHolder) {
            ThemeServiceInformationViewHolder tempHolder = (ThemeServiceInformationViewHolder) holder;
            tempHolder.layoutContent.removeAllViews();
            // For example, 3 per line on a 1080 px screen at density 3 gives 360 px cells and 360
            // - 96 = 264 px square images.
            int itemWidth = screenWidth / serviceItem.themeLineNumber;
            int imageSize = itemWidth - Utils.dp2pxInteger(context, 32);
            for (final ServiceItem themeItem : serviceItem.themeItems) {
                final ServiceItemArticle item = (ServiceItemArticle) themeItem;
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_theme_category_item, new LinearLayout(context));
                tempHolder.layoutContent.addView(itemView);
                RelativeLayout layoutItem = (RelativeLayout) itemView.findViewById(R.id.layout_item);
                ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                layoutItem.getLayoutParams().width = itemWidth;
                ivIcon.getLayoutParams().width = imageSize;
                ivIcon.getLayoutParams().height = imageSize;
                ImageLoad.loadImg(context, 1002, ivIcon, item.img, ImageLoad.ScaleType.CENTER_CROP);
                tvName.setText(item.articlename);
                layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LinkToUtils.linkTo(context, item);
                    }
                });
            }
        } else if (holder instanceof ThemeServiceInformationLinesViewHolder) {
            ThemeServiceInformationLinesViewHolder tempHolder = (ThemeServiceInformationLinesViewHolder) holder;
            tempHolder.layoutInformation.removeAllViews();
            // Images here are two thirds of a third of the screen. At 1080 px that is 360 px,
            // giving 240 px square thumbnails.
            int itemWidth = screenWidth / 3;
            for (final ServiceItem themeItem : serviceItem.themeItems) {
                final ServiceItemArticle item = (ServiceItemArticle) themeItem;
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_theme_service_information_lines, new LinearLayout(context));
                RelativeLayout layoutItem = (RelativeLayout) itemView.findViewById(R.id.layout_item);
                ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                TextView tvCreateTime = (TextView) itemView.findViewById(R.id.tv_create_time);
                TextView tvReadNumber = (TextView) itemView.findViewById(R.id.tv_read_number);
                tvName.setText(item.articlename);
                tvCreateTime.setText(item.lastmodify);
                tvReadNumber.setText(item.click);
                // Each line spans the full screen width, with the thumbnail beside the name, time
                // and read count.
                layoutItem.getLayoutParams().width = screenWidth;
                ivIcon.getLayoutParams().width = itemWidth * 2 / 3;
                ivIcon.getLayoutParams().height = itemWidth * 2 / 3;
                ImageLoad.loadImg(context, 1002, ivIcon, item.img, ImageLoad.ScaleType.CENTER_CROP);
                layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LinkToUtils.linkTo(context, item);
                    }
                });
                tempHolder.layoutInformation.addView(itemView);
            }
            tempHolder.llArticleMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is retagged as 11 only while linking, and its type is restored
                    // afterwards.
                    int oldType = serviceItem.themeType;
                    serviceItem.themeType = 11;
                    LinkToUtils.linkTo(context, serviceItem);
                    serviceItem.themeType = oldType;
                }
            });
        } else if (holder instanceof ThemeServiceDoctorViewHolder) {
            ThemeServiceDoctorViewHolder tempHolder = (ThemeServiceDoctorViewHolder) holder;
            tempHolder.layout.removeAllViews();
            tempHolder.llDoctorTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is retagged as 9 only while linking, and its type is restored
                    // afterwards.
                    int oldType = serviceItem.themeType;
                    serviceItem.themeType = 9;
                    LinkToUtils.linkTo(context, serviceItem);
                    serviceItem.themeType = oldType;
                }
            });
            // Same sizing as the information branch: cells are an equal share of the screen, and
            // portraits are the cell less 32 dp, e.g. 360 - 96 = 264 px at 3 per line and density
            // 3.
            int itemWidth = screenWidth / serviceItem.themeLineNumber;
            int imageSize = itemWidth - Utils.dp2pxInteger(context, 32);
            for (final ServiceItem themeItem : serviceItem.themeItems) {
                final ServiceItemDoctor doctor = (ServiceItemDoctor) themeItem;
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_theme_service_doctor_item, new LinearLayout(context));
                tempHolder.layout.addView(itemView);
                LinearLayout layoutItem = (LinearLayout) itemView.findViewById(R.id.layout_item);
                ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                TextView tvLevel = (TextView) itemView.findViewById(R.id.tv_level);
                TextView tvDoctorBK = (TextView) itemView.findViewById(R.id.tv_doctor_bk);
                layoutItem.getLayoutParams().width = itemWidth;
                ivIcon.getLayoutParams().width = imageSize;
                ivIcon.getLayoutParams().height = imageSize;
                // The default header image is passed for doctors whose portrait does not load.
                ImageLoad.loadImg(context, 1002, ivIcon, doctor.userimg, R.mipmap.ic_image_default_header);
                // Null or empty text fields are turned into empty strings before display.
                tvName.setText(TextUtils.isEmpty(doctor.doctorname) ? "" : doctor.doctorname);
                tvLevel.setText(TextUtils.isEmpty(doctor.post) ? "" : doctor.post);
                tvDoctorBK.setText(TextUtils.isEmpty(doctor.record) ? "" : doctor.record);
                layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LinkToUtils.linkTo(context, doctor);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no other callback touches datas until a list is set.
        return datas == null ? 0 : datas.size();
    }


    /**
     * Holds the container for doctor cards and the title row whose click opens the type-9
     * destination.
     */
    private class ThemeServiceDoctorViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        RelativeLayout llDoctorTitle;

        ThemeServiceDoctorViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout_theme_service_doctor);
            llDoctorTitle = (RelativeLayout) itemView.findViewById(R.id.ll_doctor_title);
        }
    }

    /**
     * Holds the container for article lines and the more-link that opens the type-11 destination.
     */
    private class ThemeServiceInformationLinesViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutInformation;
        LinearLayout llArticleMore;

        ThemeServiceInformationLinesViewHolder(View itemView) {
            super(itemView);
            layoutInformation = (LinearLayout) itemView.findViewById(R.id.ll_information_layout);
            llArticleMore = (LinearLayout) itemView.findViewById(R.id.ll_article_more);
        }
    }

    private class ThemeServiceInformationViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutTitle;
        LinearLayout layoutContent;

        ThemeServiceInformationViewHolder(View itemView) {
            super(itemView);
            layoutTitle = (LinearLayout) itemView.findViewById(R.id.ll_information_title);
            layoutContent = (LinearLayout) itemView.findViewById(R.id.ll_information_content);
        }
    }

    /**
     * Holds a GridLayout, so review tiles can sit in two columns.
     */
    private class ThemeServiceReviewViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutTitle;
        GridLayout layoutContent;

        ThemeServiceReviewViewHolder(View itemView) {
            super(itemView);
            layoutTitle = (LinearLayout) itemView.findViewById(R.id.ll_review_title);
            layoutContent = (GridLayout) itemView.findViewById(R.id.ll_review_content);
        }
    }

    /**
     * Holds the title row and more-link, both wired to the same type-10 link, plus the tile
     * container.
     */
    private class ThemeServiceHealthyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutTitle;
        LinearLayout layoutContent;
        TextView tvHealthyMore;

        ThemeServiceHealthyViewHolder(View itemView) {
            super(itemView);
            layoutTitle = (LinearLayout) itemView.findViewById(R.id.ll_healthy_title);
            layoutContent = (LinearLayout) itemView.findViewById(R.id.ll_healthy_content);
            tvHealthyMore = (TextView) itemView.findViewById(R.id.tv_healthy_more);
        }
    }

    /**
     * Shared by view types 2 and 8. It holds the icon row, the clickable title and the address
     * text.
     */
    private class ThemeServiceStoreTitleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        RelativeLayout llStoreTitle;
        TextView tvAddress;

        ThemeServiceStoreTitleViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_service_content);
            llStoreTitle = (RelativeLayout) itemView.findViewById(R.id.ll_store_title);
            tvAddress = (TextView) itemView.findViewById(R.id.iv_address_name);
        }
    }

    private class ThemeServiceCategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;

        ThemeServiceCategoryViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout_theme_category);
        }
    }

    /**
     * Keeps its pager adapter and the list it was built from across binds, so a rebind can update
     * the banner in place. It also receives banner clicks itself.
     */
    private class ThemeServiceFocusViewHolder extends RecyclerView.ViewHolder implements BannerPagerAdapter.BannerListener {
        RelativeLayout layout;
        AutoScrollViewPager vpIcons;
        LinearLayout layoutDot;
        BannerPagerAdapter adapter;
        List<ServiceItem> items;
        CarouselOnPageChangeListener listener;

        ThemeServiceFocusViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout_theme_focus);
            vpIcons = (AutoScrollViewPager) itemView.findViewById(R.id.vp_focus);
            layoutDot = (LinearLayout) itemView.findViewById(R.id.layout_dot);
            // The banner is sized once per holder to the full screen width with half that height,
            // a 2:1 frame.
            layout.getLayoutParams().width = screenWidth;
            layout.getLayoutParams().height = screenWidth / 2;
        }

        public void init(List<ServiceItem> items) {
            this.items = items;
            // Dots are cleared before the empty check. With no items, the indicator is empty and
            // the pager adapter from any earlier call is left as it was.
            layoutDot.removeAllViews();
            if (items == null || items.size() == 0) {
                return;
            }
            // One 8 dp square dot per item. Each dot except the last gets a 4 dp right margin, so
            // there is no trailing gap.
            for (int i = 0; i < items.size(); i++) {
                View v = new View(context);
                v.setBackgroundResource(R.drawable.selector_point);
                int width = Utils.dp2pxInteger(context, 8);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                if (i != (items.size() - 1)) {
                    params.rightMargin = (width / 2);
                }
                v.setLayoutParams(params);
                // Only the first dot starts enabled, matching the start page chosen below, which
                // is always item 0 of a loop.
                if (i == 0) {
                    v.setEnabled(true);
                } else {
                    v.setEnabled(false);
                }
                layoutDot.addView(v);
            }
            adapter = new BannerPagerAdapter(context, getImages(items));
            // In infinite-loop mode the pager's position grows past the item count and is mapped
            // back through getRealPosition.
            adapter.setIsInfiniteLoop(true);
            adapter.setBannerListener(this);
            // The page listener is added only once per holder. Later init calls on a recycled
            // holder reuse it instead of stacking another one that would update the dots again.
            if (listener == null) {
                listener = new CarouselOnPageChangeListener();
                vpIcons.addOnPageChangeListener(listener);
            }
            vpIcons.startAutoScroll();
            vpIcons.setStopScrollWhenTouch(true);
            vpIcons.setAdapter(adapter);
            // The start page is always a multiple of items.size() just above 1500, so there are
            // many pages to swipe back through. For example, with 7 items 1500 % 7 = 2, so 7 - 2 +
            // 1500 = 1505 = 7 x 215.
            vpIcons.setCurrentItem(items.size() - (1500 % items.size()) + 1500);
        }

        /**
         * Requires init to have run, since adapter must already exist. Only the images change; the
         * dots built by init stay as they are.
         */
        public void update(List<ServiceItem> items) {
            this.items = items;
            adapter.setData(getImages(items));
        }

        /**
         * Each entry must be a ServiceItemUniversal. A null or empty list yields null rather than
         * an empty list.
         */
        private List<ImageEntry> getImages(List<ServiceItem> list) {
            if (list == null || list.size() == 0) {
                return null;
            }
            List<ImageEntry> urls = new ArrayList<ImageEntry>();
            for (ServiceItem theme : list) {
                ServiceItemUniversal item = (ServiceItemUniversal) theme;
                // Each image is tagged 1001, the same value passed to ImageLoad for universal
                // icons in the bind branches.
                urls.add(new ImageEntry(1001, item.image));
            }
            return urls;
        }

        @Override
        public void onBannerClick(int position) {
            // The position is used directly as an index into the items list that was last passed
            // to init or update.
            ServiceItem item = items.get(position);
            LinkToUtils.linkTo(context, item);
        }

        class CarouselOnPageChangeListener implements ViewPager.OnPageChangeListener {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }
            @Override
            public void onPageSelected(int position) {
                // Maps the looping page back to an item index and enables only that item's dot.
                // This relies on the dot count equalling items.size().
                int realPosition = adapter.getRealPosition(position);
                for (int i = 0; i < items.size(); i++) {
                    if (i == realPosition) {
                        layoutDot.getChildAt(i).setEnabled(true);
                    } else {
                        layoutDot.getChildAt(i).setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Placeholder holder for unmapped view types. It has no fields and no bind branch.
     */
    private class ThemeUnknownViewHolder extends RecyclerView.ViewHolder {
        ThemeUnknownViewHolder(View itemView) {
            super(itemView);
        }
    }
}
