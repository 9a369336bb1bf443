/*
 * Binds a list of SubjectIner items to rows that each show a full-width header image and a title,
 * and tapping a row opens SingleSelectionActivity for that item. The constructor reads the screen
 * width once and builds shared image options. getView sizes every image from that width, loads it
 * through the global ImageLoader and attaches a click handler bound to the row's item. The list is
 * held by reference, so changes made through setList or from outside show only after the caller
 * notifies the adapter.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obvevia.bean.SubjectIner;
import com.obvevia.ui.SingleSelectionActivity;
import com.obvevia.utils.DensityUtil;
import com.obvevia.utils.MResource;

import java.util.List;

public class NewHealtySubjectAdapter extends BaseAdapter {

    private Context mContext;
    private List<SubjectIner> mList;
    private DisplayImageOptions options;
    private LayoutInflater mInflater;
    /**
     * Screen width in pixels, read once at construction and reused for every row's image size.
     */
    private int wieth = 0;


    public NewHealtySubjectAdapter(Context context, List<SubjectIner> list) {
        mContext = context;
        mList = list;
        wieth = DensityUtil.getScreenWidth(mContext);
        if (mContext != null) {
            mInflater = LayoutInflater.from(mContext);
        }

        // Shared by all rows: images are cached in memory and on disk, decoded with an integer
        // sample size, and stored as RGB_565 at two bytes per pixel with no alpha.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Only swaps the reference, so the caller must call notifyDataSetChanged for the list to
     * redraw. A null list is allowed and counts as zero rows.
     */
    public void setList(List<SubjectIner> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();

        // A recycled row already carries the holder set by setTag below. A new row is inflated and
        // its views are looked up once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "zcyy_newhealty_subject_list_ithem"), parent, false);
            holder.imageview = (ImageView) convertView.findViewById(MResource.getIdByName(mContext, "id", "list_image01"));
            holder.title = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "textview_title"));
            convertView.setTag(holder);
        }
        try {
            final SubjectIner article = mList.get(position);
            // Image height is width * 8 / 15 in integer math: 1080 px wide gives 8640 / 15 = 576
            // px tall. The 10 dp bottom margin separates the image from what follows.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    wieth, wieth * 8 / 15);
            params.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 10.0F));
            holder.imageview.setLayoutParams(params);
            ImageLoader.getInstance()
                    .displayImage(article.getHeadImage(), holder.imageview,
                            options);
            holder.title.setText(article.getTitle());
            // Set on every bind so a recycled view opens the item now at this position, not the
            // one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SingleSelectionActivity.class);
                    intent.putExtra("target", article.getId());
                    intent.putExtra("name", article.getTitle());
                    mContext.startActivity(intent);
                }
            });


        } catch (Exception e) {
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageview;
        TextView title;
    }

}
