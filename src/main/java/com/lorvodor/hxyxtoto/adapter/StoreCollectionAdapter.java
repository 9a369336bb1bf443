/*
 * Lists stores in a RecyclerView with their name, phone number and a row of service icons. Twelve
 * string flags, fuwu1 to fuwu12, each map to one fixed icon, and an icon is added only when its
 * flag equals "1", in flag order. Taps on the phone text or anywhere on the row go to the optional
 * StoreSearchListener with the row's position, and the caller looks the store up in its own list.
 * setData swaps the list and redraws all rows.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.store.AroundStore;

import java.util.List;

/**
 * 店铺收藏
 */

public class StoreCollectionAdapter extends RecyclerView.Adapter<StoreCollectionAdapter.StoreCollectionViewHolder> {
    /**
     * May be null, in which case taps do nothing. It is checked when a tap happens, not at
     * construction.
     */
    private StoreSearchListener listener;
    private Context context;
    private List<AroundStore> datas;

    public StoreCollectionAdapter(Context context, List<AroundStore> datas, StoreSearchListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws every row; passing null shows no rows.
     */
    public void setData(List<AroundStore> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public StoreCollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params apply, while RecyclerView itself
        // adds the view later.
        return new StoreCollectionViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_store_collection_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StoreCollectionViewHolder holder, final int position) {
        AroundStore item = datas.get(position);
        holder.tvStoreName.setText(item.storename);
        // The number is shown behind a label, e.g. a tel of "12345" shows as "电话号码：12345".
        holder.tvStoreTel.setText("电话号码：" + item.tel);
        // Recycled holders keep the icons of the store they last showed, so the row is emptied
        // before icons are added. Without this, icons would pile up on every rebind.
        holder.llServiceTag.removeAllViews();
        // Only the exact string "1" adds an icon; "0", "" or any other value leaves it out. For a
        // store with fuwu2 and fuwu5 set, the row holds ic_service_chair and then ic_service_vip.
        if (item.fuwu1.equals("1")) {
            // inflate with a non-null root returns that root. So the view added below is the
            // throwaway LinearLayout wrapping the icon layout, and findViewById searches inside
            // it.
            LinearLayout linearLayout = new LinearLayout(context);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_icon, linearLayout);
            ImageView tag = (ImageView) view.findViewById(R.id.iv_service_icon);
            tag.setImageResource(R.mipmap.ic_service_bus);
            holder.llServiceTag.addView(view);
        }
        // Each following block repeats the same inflate, set-image and add steps, differing only
        // in the flag it reads and the icon resource it uses.
        if (item.fuwu2.equals("1")) {
            LinearLayout linearLayout = new LinearLayout(context);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_icon, linearLayout);
            ImageView tag = (ImageView) view.findViewById(R.id.iv_service_icon);
            tag.setImageResource(R.mipmap.ic_service_chair);
            holder.llServiceTag.addView(view);
        }
        if (item.fuwu3.equals("1")) {
            LinearLayout linearLayout = new LinearLayout(context);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_icon, linearLayout);
            ImageView tag = (ImageView) view.findViewById(R.id.iv_service_icon);
            tag.setImageResource(R.mipmap.ic_service_weighing);
            holder.llServiceTag.addView(view);
        }
        if (item.fuwu4.equals("1")) {
            LinearLayout linearLayout = new LinearLayout(context);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_icon, linearLayout);
            ImageView tag = (ImageView) view.findViewById(R.id.iv_service_icon);
            tag.setImageResource(R.mipmap.ic_service_measurement);
            holder.llServiceTag.addView(view);
        }
        if (item.fuwu5.equals("1")) {
            LinearLayout linearLayout = new LinearLayout(context);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_icon, linearLayout);
            ImageView tag = (ImageView) view.findViewById(R.id.iv_service_icon);
            tag.setImageResource(R.mipmap.ic_service_vip);
            holder.llServiceTag.addView(view);
        }
        if (item.fuwu6.equals("1")) {
            LinearLayout linearLayout = new LinearLayout(context);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_icon, linearLayout);
            ImageView tag = (ImageView) view.findViewById(R.id.iv_service_icon);
            tag.setImageResource(R.mipmap.ic_service_fill);
            holder.llServiceTag.addView(view);
        }
        if (item.fuwu7.equals("1")) {
            LinearLayout linearLayout = new LinearLayout(context);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_icon, linearLayout);
            ImageView tag = (ImageView) view.findViewById(R.id.iv_service_icon);
            tag.setImageResource(R.mipmap.ic_service_tisanes);
            holder.llServiceTag.addView(view);
        }
        if (item.fuwu8.equals("1")) {
            LinearLayout linearLayout = new LinearLayout(context);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_icon, linearLayout);
            ImageView tag = (ImageView) view.findViewById(R.id.iv_service_icon);
            tag.setImageResource(R.mipmap.ic_service_powder);
            holder.llServiceTag.addView(view);
        }
        if (item.fuwu9.equals("1")) {
            LinearLayout linearLayout = new LinearLayout(context);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_icon, linearLayout);
            ImageView tag = (ImageView) view.findViewById(R.id.iv_service_icon);
            tag.setImageResource(R.mipmap.ic_service_shake);
            holder.llServiceTag.addView(view);
        }
        if (item.fuwu10.equals("1")) {
            LinearLayout linearLayout = new LinearLayout(context);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_icon, linearLayout);
            ImageView tag = (ImageView) view.findViewById(R.id.iv_service_icon);
            tag.setImageResource(R.mipmap.ic_service_water);
            holder.llServiceTag.addView(view);
        }
        if (item.fuwu11.equals("1")) {
            LinearLayout linearLayout = new LinearLayout(context);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_icon, linearLayout);
            ImageView tag = (ImageView) view.findViewById(R.id.iv_service_icon);
            tag.setImageResource(R.mipmap.ic_service_umbrella);
            holder.llServiceTag.addView(view);
        }
        if (item.fuwu12.equals("1")) {
            LinearLayout linearLayout = new LinearLayout(context);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service_icon, linearLayout);
            ImageView tag = (ImageView) view.findViewById(R.id.iv_service_icon);
            tag.setImageResource(R.mipmap.ic_service_free);
            holder.llServiceTag.addView(view);
        }
        // The phone text does not dial; it calls the same detail callback as the whole row.
        holder.tvStoreTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    // position is the index this holder was bound with, fixed when the listener
                    // was created.
                    listener.goToDetail(position);
                }
            }
        });
        holder.rlLayoutStoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.goToDetail(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return datas == null ? 0 : datas.size();
    }

    public class StoreCollectionViewHolder extends RecyclerView.ViewHolder {
        TextView tvStoreName;
        TextView tvStoreTel;
        LinearLayout llServiceTag;
        RelativeLayout rlLayoutStoreItem;

        /**
         * Views are looked up once here and reused on every bind of this holder.
         */
        public StoreCollectionViewHolder(View view) {
            super(view);
            tvStoreName = (TextView) view.findViewById(R.id.tv_store_name);
            tvStoreTel = (TextView) view.findViewById(R.id.tv_store_tel);
            llServiceTag = (LinearLayout) view.findViewById(R.id.ll_layout_tag);
            rlLayoutStoreItem = (RelativeLayout) view.findViewById(R.id.rl_layout_store_item);

        }
    }

    /**
     * 点击查看门店详情
     */
    public interface StoreSearchListener{
        /**
         * Receives an index into the list the adapter last received, so the caller must read from
         * that same list.
         */
        void goToDetail(int position);
    }
}
