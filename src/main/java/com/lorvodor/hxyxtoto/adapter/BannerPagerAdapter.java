/*
 * Feeds banner images to a ViewPager, building one ImageView per page and loading it from the
 * entry's url and type. Taps are reported to a BannerListener with the index in the data list.
 * With infinite looping on, the adapter reports a fixed 3000 pages and maps each page back to an
 * entry with a modulo, so swiping cycles through the same entries.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvodor.hxyxtoto.model.entry.image.ImageEntry;
import com.lorvodor.hxyxtoto.net.ImageLoad;

import java.util.List;

/**
 * 轮播图的适配器
 */

public class BannerPagerAdapter extends PagerAdapter {

    private BannerListener listener;
    private Context context;
    private List<ImageEntry> datas;
    /**
     * Drives both getCount and getRealPosition. Its setter does not notify the pager, so set it
     * before the data is shown.
     */
    private boolean isInfiniteLoop = false;

    public BannerPagerAdapter(Context context, List<ImageEntry> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * 设置banner数据集
     * @param datas
     */
    public void setData(List<ImageEntry> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
    /**
     * 设置banner的点击事件和点击事件的坐标
     * @param listener
     */
    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * 设置是否无限循环
     * @param isInfiniteLoop
     */
    public void setIsInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        // The view is added to the container and also returned as the page key, which
        // isViewFromObject and destroyItem rely on.
        container.addView(imageView);
        ImageEntry banner = datas.get(getRealPosition(position));
        // A null entry or url leaves the page blank but still tappable. The url is trimmed before
        // loading.
        if (banner != null && banner.url != null) {
            String url = banner.url.trim();
            int type = banner.type;
            ImageLoad.loadImg(context, type, imageView, url, ImageLoad.ScaleType.CENTER_CROP);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the data index, not the page index. With looping on and four
                    // entries, a tap on page 9 reports 1.
                    listener.onBannerClick(getRealPosition(position));
                }
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public int getCount() {
        if (datas == null || datas.size() == 0) {
            return 0;
        } else {
            // A null or empty list gives zero pages, so no page is built from an empty list.
            return isInfiniteLoop ? 3000 : datas.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 转换为数据集中的坐标
     *
     * @param position
     * @return
     */
    public int getRealPosition(int position) {
        // With four entries and looping on, page 2999 maps to 2999 % 4 = 3. With looping off, the
        // page already is the index. Looping needs a non-empty list, since a size of zero would
        // divide by zero.
        return isInfiniteLoop ? position % datas.size() : position;
    }

    public interface BannerListener {
        void onBannerClick(int position);
    }
}
