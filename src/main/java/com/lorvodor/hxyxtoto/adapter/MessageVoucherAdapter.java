/*
 * Shows voucher cards in a RecyclerView and reports taps on a card's claim area to a
 * VoucherCheckListener by position. Each bind fills the name, a value text that is either a
 * currency amount or a discount, the usage condition, the validity period and the promotion code.
 * It then picks one of four backgrounds from the expired, isReceived and broughtOut flags, in that
 * order of priority. The list is held by reference and swapped with setData.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.message.VoucherInfo;

import java.util.List;

public class MessageVoucherAdapter extends RecyclerView.Adapter<MessageVoucherAdapter.MessageVoucherViewHolder> {

    private Context context;
    private List<VoucherInfo> datas;
    private VoucherCheckListener listener;


    public MessageVoucherAdapter(Context context, List<VoucherInfo> datas, VoucherCheckListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }

    public void setData(List<VoucherInfo> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public MessageVoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageVoucherViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_message_voucher_item, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MessageVoucherViewHolder holder, final int position) {
        VoucherInfo sp = datas.get(position);

        holder.tvCouponsName.setText(sp.description);
        // When currencyactive is false, the value is an amount prefixed with a full-width currency
        // sign. When it is true, the value is read as a percentage off and shown as a discount
        // rating; for example, value 20 gives (100 - 20) / 10f = 8.0 followed by the discount
        // character.
        if(!sp.currencyactive){
            holder.tvCouponsValue.setText("￥"+sp.value);
        }else {
            // The float cast keeps fractions; for example, value 15 gives 8.5, where integer
            // division would give 8.
            holder.tvCouponsValue.setText((100-sp.value)/(float)10+"折");
        }
        holder.tvCouponsLimit.setText(sp.userDesc);
        // The fixed long-term-validity label is shown only when both dates are null. Otherwise the
        // two values are joined with " - " as they are.
        if(sp.start_time==null&&sp.end_time==null) {
            holder.tvCouponsValid.setText("长期有效");
        }else {
            holder.tvCouponsValid.setText(sp.start_time+" - "+sp.end_time);
        }
        holder.tvCouponsCode.setText(sp.promotionCode);
        // Expired takes priority over every other flag and gives the gray background. Otherwise a
        // received voucher is blue, then broughtOut gives the darker gray, and only a voucher with
        // none of these flags gets the red background.
        if(sp.expired){
            holder.rlGetCoupons.setBackgroundResource(R.mipmap.ic_coupon_gray_bg);
        }else {
            if(sp.isReceived){
                holder.rlGetCoupons.setBackgroundResource(R.mipmap.ic_coupon_blue_bg);
            }else {
                if(sp.broughtOut){
                    holder.rlGetCoupons.setBackgroundResource(R.mipmap.ic_coupon_more_gray_bg);
                }else {
                    holder.rlGetCoupons.setBackgroundResource(R.mipmap.ic_coupon_red_bg);
                }
            }
        }

        // Taps are forwarded in every state, including expired ones, so the listener must check
        // the flags itself.
        holder.rlGetCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.getVoucher(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class MessageVoucherViewHolder extends RecyclerView.ViewHolder {

        TextView tvCouponsName;
        TextView tvCouponsValue;
        //优惠券使用门槛限制
        TextView tvCouponsLimit;
        //优惠券有效期
        TextView tvCouponsValid;
        //优惠券code
        TextView tvCouponsCode;
        RelativeLayout rlGetCoupons;

        public MessageVoucherViewHolder(View itemView) {
            super(itemView);

            rlGetCoupons = (RelativeLayout) itemView.findViewById(R.id.rl_get_coupons);
            tvCouponsName = (TextView)itemView.findViewById(R.id.tv_coupons_name);
            tvCouponsValue = (TextView)itemView.findViewById(R.id.tv_coupons_value);
            tvCouponsLimit = (TextView)itemView.findViewById(R.id.tv_coupons_limit);
            tvCouponsValid = (TextView)itemView.findViewById(R.id.tv_coupons_valid);
            tvCouponsCode = (TextView)itemView.findViewById(R.id.tv_coupons_code);
        }
    }

    /**
     * Receives the adapter position of the tapped card, as captured at bind time.
     */
    public interface VoucherCheckListener {
        void getVoucher(int index);
    }
}
