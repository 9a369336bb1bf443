/*
 * Shows a list of Region names in a RecyclerView and reports which row's name was tapped through
 * RegionListener. setData swaps the backing list and redraws every row.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Region;

import java.util.List;

public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.RegionViewHolder>
{

    private Context context;
    private List<Region> datas;
    private RegionListener listener;

    public RegionAdapter(Context context, List<Region> datas, RegionListener listener)
    {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }


    public void setData(List<Region> datas)
    {
        // Stores the given list reference and refreshes every row; a null list shows zero rows.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new RegionViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_region, parent, false));
    }

    @Override
    public void onBindViewHolder(RegionViewHolder holder, final int position)
    {
        Region item = datas.get(position);
        holder.tvName.setText(item.name);
        // Only the name text is clickable, not the whole row. The position is the one captured
        // when the row was bound.
        holder.tvName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps are ignored when no listener was given.
                if (listener != null)
                {
                    listener.regionClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount()
    {
        // A null list is treated as empty.
        return datas == null ? 0 : datas.size();
    }

    public interface RegionListener
    {
        /**
         * Receives the adapter position, which the caller maps back to its own list.
         */
        void regionClick(int position);
    }

    class RegionViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvName;

        public RegionViewHolder(View itemView)
        {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
