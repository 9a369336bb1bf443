/*
 * Pages through banner images in a ViewPager, creating one ImageView per page that loads its image
 * from a URL string and reports taps through BannerListener. With infinite looping on, the page
 * count is inflated and every page position is folded back onto the image list, so the images
 * repeat.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvodor.hxyxtoto.net.ImageLoad;

import java.util.List;

public class SXBannerPagerAdapter extends PagerAdapter
{
    private Context context;

    /**
     * When true, getCount reports a large fixed count and getRealPosition wraps positions with
     * modulo.
     */
    private boolean isInfiniteLoop = false;
    private List<String> datas;
    private BannerListener listener;

    public SXBannerPagerAdapter(Context context, List<String> datas)
    {
        this.context = context;
        this.datas = datas;
    }

    public void setData(List<String> datas)
    {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setBannerListener(BannerListener listener)
    {
        this.listener = listener;
    }

    public void setIsInfiniteLoop(boolean isInfiniteLoop)
    {
        this.isInfiniteLoop = isInfiniteLoop;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        ImageView imageView = new ImageView(context);
        // The view is added to the container before it is returned; destroyItem later removes the
        // same object.
        container.addView(imageView);

        String data = datas.get(getRealPosition(position));
        // A null URL leaves the page blank but still clickable.
        if (data != null)
        {
            ImageLoad.loadImg(context, 1001, imageView, data, ImageLoad.ScaleType.CENTER_CROP);
        }
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    // Reports the wrapped image index, not the raw page position.
                    listener.onBannerClick(getRealPosition(position));
                }
            }
        });

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The object is the ImageView returned by instantiateItem.
        container.removeView((ImageView) object);
    }

    @Override
    public int getCount()
    {
        if (datas == null || datas.size() == 0)
        {
            return 0;
        }
        // Looping mode reports a fixed 3000 pages, so the user can keep swiping in either
        // direction for a long way.
        return isInfiniteLoop ? 3000 : datas.size();
    }

    public int getRealPosition(int position)
    {
        // For example, with 5 images, page 12 maps to image 2. Outside looping mode, the position
        // is used unchanged.
        return isInfiniteLoop ? position % datas.size() : position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Each page's key object is its own ImageView.
        return view == object;
    }

    public interface BannerListener
    {
        void onBannerClick(int position);
    }
}
