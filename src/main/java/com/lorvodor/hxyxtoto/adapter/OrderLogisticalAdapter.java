/*
 * Draws a shipment tracking timeline from a list of Logistical entries, each row showing the
 * entry's text and time. The first row is drawn as the highlighted step with a large point, blue
 * text and no line above, while later rows get a small point and normal text. The last row has no
 * line below, so consecutive rows join into one vertical line.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.logistical.Logistical;

import java.util.List;

public class OrderLogisticalAdapter extends RecyclerView.Adapter<OrderLogisticalAdapter.OrderLogisticalViewHolder> {

    private Context context;
    private List<Logistical> datas;

    public OrderLogisticalAdapter(Context context, List<Logistical> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Replaces the list reference and redraws all rows; null shows none.
     */
    public void setData(List<Logistical> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public OrderLogisticalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderLogisticalViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.adapter_logistical_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(OrderLogisticalViewHolder holder, int position) {
        Logistical logistical = datas.get(position);

        holder.tvLogisticalContent.setText(logistical.context);
        holder.tvLogisticalTime.setText(logistical.time);
        // With three entries, row 0 hides the up line and shows the down line, row 1 shows both,
        // and row 2 shows only the up line; a single entry hides both.
        holder.vUpLine.setVisibility((position == 0) ? View.INVISIBLE : View.VISIBLE);
        // the last entry (also the only one) has no line below it
        holder.vDownLine.setVisibility((position == datas.size() - 1) ? View.INVISIBLE : View.VISIBLE);
        // Exactly one point image is visible per row: the big one with the enabled drawable on row
        // 0, the small one elsewhere. Every property is set in both cases so a recycled row loses
        // the first row's styling.
        holder.ivCircularBig.setImageResource((position == 0) ? R.drawable.background_point_enable : R.drawable.background_point_normal);
        holder.ivCircularBig.setVisibility((position == 0) ? View.VISIBLE : View.INVISIBLE);
        holder.ivCircular.setVisibility((position != 0) ? View.VISIBLE : View.INVISIBLE);
        // Text colors follow the same rule, blue only for row 0.
        holder.tvLogisticalContent.setTextColor((position == 0) ? context.getResources().getColor(R.color.text_blue)
                : context.getResources().getColor(R.color.text_normal));
        holder.tvLogisticalTime.setTextColor((position == 0) ? context.getResources().getColor(R.color.text_blue)
                : context.getResources().getColor(R.color.text_normal));
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list, so onBindViewHolder never reads it and datas.size() above is
        // safe to call there.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up the timeline views once per inflated row.
     */
    class OrderLogisticalViewHolder extends RecyclerView.ViewHolder{

        TextView tvLogisticalContent;
        TextView tvLogisticalTime;
        View vUpLine;
        ImageView ivCircularBig;
        ImageView ivCircular;
        View vDownLine;

        public OrderLogisticalViewHolder(View itemView) {
            super(itemView);
            tvLogisticalContent = (TextView) itemView.findViewById(R.id.tv_logistic_company);
            tvLogisticalTime = (TextView) itemView.findViewById(R.id.tv_logistic_time);
            vUpLine = itemView.findViewById(R.id.v_up_line);
            ivCircularBig = (ImageView) itemView.findViewById(R.id.iv_circular_big);
            ivCircular = (ImageView) itemView.findViewById(R.id.iv_circular);
            vDownLine = itemView.findViewById(R.id.v_down_line);
        }
    }

}
