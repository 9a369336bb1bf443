/*
 * Lists points-exchange records for display only: each ExchangeInfo fills six text views with the
 * product name, quantity, points-plus-cash price, supplier, order code and exchange time. The
 * adapter has no listener, so rows do not respond to taps. setDatas replaces the list reference
 * and redraws every row, and a null list shows nothing.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.ExchangeInfo;

import java.util.List;

/**
 * 积分兑换列表 adapter
 */

public class IntegralExchangeAdapter extends RecyclerView.Adapter< IntegralExchangeAdapter.IntegralExchangeHolder > {
	private Context                 context;
	private List< ExchangeInfo > datas;
	public IntegralExchangeAdapter(Context context, List<ExchangeInfo> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setDatas(List<ExchangeInfo> datas){
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public IntegralExchangeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new IntegralExchangeHolder(LayoutInflater.from(context).inflate(R.layout.adapter_integral_item, parent, false));
	}

	@Override
	public void onBindViewHolder(IntegralExchangeHolder holder, int position) {
		ExchangeInfo exchangeInfo = datas.get(position);
		holder.tvProductName.setText(exchangeInfo.pname);
		// The quantity is prefixed with X, so a quantity of 2 shows as X2.
		holder.tvAmountGoods.setText("X" + exchangeInfo.quantity);
		// Points and cash are joined with +￥. If integral is 500 and vipPrice prints as 9.9, the
		// text is 500+￥9.9. vipPrice is concatenated as-is, without priceFormat.
		holder.tvIntegralPrice.setText(exchangeInfo.integral + "+￥" + exchangeInfo.vipPrice);
		holder.tvMerchantName.setText(exchangeInfo.supplierName);
		// The order code and exchange time are shown exactly as received, with no formatting.
		holder.tvIntegralOrderCode.setText(exchangeInfo.orderCode);
		holder.tvIntegralExchangeTime.setText(exchangeInfo.exchangeTime);
	}

	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	/**
	 * Finds all six text views once per holder, so each bind only sets their text.
	 */
	class IntegralExchangeHolder extends RecyclerView.ViewHolder{
		TextView tvProductName;
		TextView tvAmountGoods;
		TextView tvIntegralPrice;
		TextView tvMerchantName;
		TextView tvIntegralOrderCode;
		TextView tvIntegralExchangeTime;

		public IntegralExchangeHolder(View itemView) {
			super(itemView);
			tvProductName = ((TextView) itemView.findViewById(R.id.tv_product_name));
			tvAmountGoods = ((TextView) itemView.findViewById(R.id.tv_amount_goods));
			tvIntegralPrice = ((TextView) itemView.findViewById(R.id.tv_integral_price));
			tvMerchantName = ((TextView) itemView.findViewById(R.id.tv_merchant_name));
			tvIntegralOrderCode = ((TextView) itemView.findViewById(R.id.tv_integral_order_code));
			tvIntegralExchangeTime = ((TextView) itemView.findViewById(R.id.tv_integral_exchange_time));
		}
	}
}
