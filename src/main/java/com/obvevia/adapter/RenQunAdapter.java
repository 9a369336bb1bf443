/*
 * Shows XiangxiEntity names as simple text rows and reports the tapped row's entity through an
 * optional OnAdapterClickListener. Rows are inflated once and then recycled. On each bind the
 * title is set and a fresh click handler is bound to that row's entity.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvevia.bean.XiangxiEntity;
import com.obvevia.utils.MResource;

import java.util.List;

public class RenQunAdapter extends BaseAdapter {

    private List<XiangxiEntity> mList;
    private Context mContext;
    /**
     * May be null or set at any time. The click handler reads it when the tap happens, so setting
     * it after the rows are shown still takes effect.
     */
    private OnAdapterClickListener onAdapterClickListener;
    private LayoutInflater mInflater;

    public void setOnAdapterClickListener(
            OnAdapterClickListener onAdapterClickListener) {
        this.onAdapterClickListener = onAdapterClickListener;
    }

    public RenQunAdapter(Context mContext, List<XiangxiEntity> mList) {
        this.mList = mList;
        this.mContext = mContext;
        if (mContext != null) {
            mInflater = LayoutInflater.from(mContext);
        }
    }

    @Override
    public int getCount() {
        // The list must be non-null. It is the caller's list, so changes made to it show only
        // after a notifyDataSetChanged call.
        return mList.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(MResource.getIdByName(mContext, "layout", "zcyy_adapter_tgridview_tow"), null);
        }
        TextView title = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tGridAdapterTitle_tow"));
        final XiangxiEntity article = mList.get(position);
        title.setText(article.getMingCheng());

        // Replaced on every bind so a recycled view reports the entity now at this position.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onAdapterClickListener != null)
                    onAdapterClickListener.onClick(article);
            }
        });
        return view;
    }

    public interface OnAdapterClickListener {
        public void onClick(XiangxiEntity xiangxiIner);
    }

}
