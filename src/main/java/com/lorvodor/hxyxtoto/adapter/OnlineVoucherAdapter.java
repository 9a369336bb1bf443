/*
 * Binds a list of Voucher objects into voucher cards in a RecyclerView. The list given to the
 * constructor or to setDatas is read by getItemCount and onBindViewHolder, and each bind colors
 * the card by voucher state and fills in its texts. Taps on a card are passed back as the adapter
 * position through VoucherAdapterListener, which may be null.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.voucher.Voucher;

import java.util.List;

public class OnlineVoucherAdapter extends RecyclerView.Adapter<OnlineVoucherAdapter.VoucherHolder> {

    private Context context;
    private List<Voucher> datas;
    private VoucherAdapterListener listener;

    public OnlineVoucherAdapter(Context context, List<Voucher> datas,VoucherAdapterListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and redraws every row; a null list shows no rows because
     * getItemCount then returns 0.
     */
    public void setDatas(List<Voucher> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public VoucherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself, while the
        // parent still supplies the layout params.
        return new VoucherHolder(LayoutInflater.from(context).
                inflate(R.layout.adapter_online_voucher,parent,false));
    }

    @Override
    public void onBindViewHolder(VoucherHolder holder, final int position) {
        // Only positions below getItemCount reach here, so a null list never does; voucherData is
        // dereferenced below without a check, so each voucher needs one.
        Voucher voucher = datas.get(position);

        // A voucher that is used or expired gets the light text color and the unavailable wave
        // background; only one that is neither gets the notice color and the available background.
        // Both branches set all three views because holders are recycled and would otherwise keep
        // the previous row's look.
        if (voucher.used || voucher.expired) {
            // used 过期和已使用设置为灰色
            holder.tvValue.setTextColor(context.getResources().getColor(R.color.text_light));
            holder.titlePic.setBackgroundResource(R.drawable.background_line_repeat_wave_unavailable);
            holder.tvVoucherCode.setTextColor(context.getResources().getColor(R.color.text_light));
        } else {
            // 未使用 未过期
            holder.tvValue.setTextColor(context.getResources().getColor(R.color.text_notice));
            holder.titlePic.setBackgroundResource(R.drawable.background_line_repeat_wave_available);
            holder.tvVoucherCode.setTextColor(context.getResources().getColor(R.color.text_notice));
        }

        // value
        holder.tvValue.setText(voucher.getVoucherValue());

        // voucherCode
        holder.tvVoucherCode.setText(voucher.voucherCode);

        // name
        holder.tvName.setText(TextUtils.isEmpty(voucher.voucherData.name) ? "" : voucher.voucherData.name);

        // description
        holder.tvDescription.setText(TextUtils.isEmpty(voucher.voucherData.description) ? "" : voucher.voucherData.description);

        // Name and description above fall back to an empty string when null or empty, since
        // TextUtils.isEmpty checks both; the time text comes already formatted from
        // getVoucherTime.
        holder.tvTime.setText(voucher.getVoucherTime());

        // click listener
        holder.layoutVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when this row was bound is what gets reported; with a null
                // listener the tap does nothing.
                if (listener != null) {
                    listener.voucherSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows for a null list so onBindViewHolder is never called on it.
        return datas == null ? 0 : datas.size();
    }



    /**
     * Looks up the row's views once per inflated layout so each bind only sets values.
     */
    class VoucherHolder extends RecyclerView.ViewHolder{
        LinearLayout layoutVoucher;
        View titlePic;
        TextView tvValue;
        TextView tvName;
        TextView tvVoucherCode;
        TextView tvDescription;
        TextView tvTime;
        public VoucherHolder(View itemView) {
            super(itemView);
            layoutVoucher = (LinearLayout) itemView.findViewById(R.id.layout_voucher);
            titlePic = itemView.findViewById(R.id.v_title_pic);
            tvValue = (TextView) itemView.findViewById(R.id.tv_value);
            tvName = (TextView)itemView.findViewById(R.id.tv_name);
            tvVoucherCode = (TextView) itemView.findViewById(R.id.tv_voucher_code);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Implemented by the hosting screen to react to a tapped voucher card; the position indexes
     * the list the adapter currently holds.
     */
    public interface VoucherAdapterListener{
        void voucherSelected(int position);
    }
}
