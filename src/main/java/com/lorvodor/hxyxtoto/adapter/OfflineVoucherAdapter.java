/*
 * Presents offline vouchers in a RecyclerView and passes taps on a voucher card to a
 * VoucherAdapterListener by position. Each bind colours the value and code text and picks a wavy
 * header background from the voucher's stage. It then fills in the name, the code, the description
 * and an expiry line built from a string resource. The list is held by reference and swapped
 * through setDatas, which rebinds every row.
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
import com.lorvodor.hxyxtoto.model.response.hybris.voucher.OfflineVoucher;

import java.util.List;

public class OfflineVoucherAdapter extends RecyclerView.Adapter<OfflineVoucherAdapter.VoucherHolder> {

    private Context context;
    private List<OfflineVoucher> datas;
    private VoucherAdapterListener listener;

    public OfflineVoucherAdapter(Context context, List<OfflineVoucher> datas, VoucherAdapterListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }

    public void setDatas(List<OfflineVoucher> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public VoucherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoucherHolder(LayoutInflater.from(context).inflate(R.layout.adapter_offline_voucher, parent, false));
    }

    @Override
    public void onBindViewHolder(VoucherHolder holder, final int position) {
        OfflineVoucher voucher = datas.get(position);

        // Only stage "0" gets the notice colour and the available background; every other stage
        // gets the light colour and the unavailable background. Both branches set all three views,
        // so a recycled holder carries no colour over from a previous voucher.
        if (voucher.stage.equals("0")) {
            holder.tvValue.setTextColor(context.getResources().getColor(R.color.text_notice));
            holder.tvVoucherCode.setTextColor(context.getResources().getColor(R.color.text_notice));
            holder.titlePic.setBackgroundResource(R.drawable.background_line_repeat_wave_available);
        } else {
            holder.tvValue.setTextColor(context.getResources().getColor(R.color.text_light));
            holder.titlePic.setBackgroundResource(R.drawable.background_line_repeat_wave_unavailable);
            holder.tvVoucherCode.setTextColor(context.getResources().getColor(R.color.text_light));
        }

        holder.tvValue.setText(voucher.name);
        // A null or empty code or text falls back to an empty string, clearing any value left over
        // from a recycled row.
        holder.tvVoucherCode.setText(TextUtils.isEmpty(voucher.code) ? "" : voucher.code);
        holder.tvDescription.setText(TextUtils.isEmpty(voucher.text) ? "" : voucher.text);
        // exp_date fills the placeholder in the voucher_expire_time format string.
        holder.tvTime.setText(String.format(context.getString(R.string.voucher_expire_time), voucher.exp_date));

        // Taps are reported for every stage, so the listener decides whether an unavailable
        // voucher can be chosen.
        holder.layoutVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.voucherSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty until setDatas supplies one.
        return datas == null ? 0 : datas.size();
    }

    class VoucherHolder extends RecyclerView.ViewHolder {

        TextView     tvValue;
        View         titlePic;

        TextView     tvDescription;
        TextView     tvTime;
        LinearLayout layoutVoucher;
        TextView     tvVoucherCode;

        public VoucherHolder(View itemView) {
            super(itemView);

            layoutVoucher = (LinearLayout) itemView.findViewById(R.id.layout_voucher);
            titlePic = (View) itemView.findViewById(R.id.v_title_pic);
            tvValue = (TextView) itemView.findViewById(R.id.tv_value);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvVoucherCode = (TextView) itemView.findViewById(R.id.tv_voucher_code);
        }
    }

    /**
     * Receives the adapter position of the tapped voucher, as captured at bind time.
     */
    public interface VoucherAdapterListener {
        void voucherSelected(int index);
    }
}
