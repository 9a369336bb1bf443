/*
 * Binds a list of TableEntry items to icon-and-label tiles in a RecyclerView and reports tile taps
 * to a MyListener by position. The list is held by reference and there is no setter, so the tiles
 * reflect whatever the list holds at each bind.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.entry.my.TableEntry;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

    private Context context;
    private List<TableEntry> datas;
    private MyListener listener;

    public MyAdapter(Context context, List<TableEntry> datas, MyListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_my, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final TableEntry tableEntry = datas.get(position);
        // A null entry still occupies a slot. Its icon and text are cleared so that a recycled
        // holder does not keep the previous tile's content.
        if (tableEntry != null) {
            // imgRes is used as a drawable resource id, so it must name an existing resource.
            holder.ivIcon.setImageResource(tableEntry.imgRes);
            holder.tvName.setText(tableEntry.name);

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position passed here is the one captured when the tile was bound.
                        listener.onTableClick(position);
                    }
                }
            });
        } else {
            holder.ivIcon.setImageDrawable(null);
            holder.tvName.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no tiles.
        return datas == null ? 0 : datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        ImageView    ivIcon;
        TextView     tvName;

        MyViewHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface MyListener {
        void onTableClick(int position);
    }
}
