/*
 * Lists points-mall products, with each row showing the product's first image, its name, a
 * points-plus-price line and the original price. A tap on a row is reported to
 * IntegralListListener with the adapter position. The image is square, sized from the screen width
 * read once in the constructor.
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
import com.lorvodor.hxyxtoto.model.response.hybris.integral.Products;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

/**
 * 积分商城列表adapter
 */

public class IntegralListAdapter extends RecyclerView.Adapter< IntegralListAdapter.IntegralListViewHolder > {
	private Context              context;
	private List< Products >     datas;
	private IntegralListListener listener;
	private int                  screenWidth;

	public IntegralListAdapter(Context context, List< Products > datas, IntegralListListener listener) {
		this.context = context;
		this.datas = datas;
		this.listener = listener;
		screenWidth = Utils.getScreenWidth(context);
	}

	public void setData(List< Products > datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public IntegralListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new IntegralListViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_integral_product_list, parent, false));
	}

	@Override
	public void onBindViewHolder(IntegralListViewHolder holder, final int position) {
		// Only the first entry of images is used, so each product must have at least one image or
		// get(0) throws.
		Products products = datas.get(position);
		//显示商品图片
		ImageLoad.loadImg(context, 1000, holder.productPicture, products.images.get(0).url);
		//显示商品名称和售价
		holder.productName.setText(null != products.productName ? products.productName : "");
		// The points value is joined with + to the VIP price formatted by priceFormat. The
		// original price is also run through priceFormat.
		holder.price.setText(products.integral + "+" + Utils.priceFormat(products.vipPrice));
		holder.basePrice.setText(Utils.priceFormat(products.originalPrice));
		//设置商品的点击事件
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onIntegralClick(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	public class IntegralListViewHolder extends RecyclerView.ViewHolder {
		ImageView productPicture;
		TextView  productName;
		TextView  price;
		TextView  basePrice;

		public IntegralListViewHolder(View itemView) {
			super(itemView);
			productPicture = (ImageView) itemView.findViewById(R.id.iv_product_icon);
			productName = (TextView) itemView.findViewById(R.id.tv_name);
			price = (TextView) itemView.findViewById(R.id.tv_product_price);
			basePrice = (TextView) itemView.findViewById(R.id.tv_product_base_price);
			//根据屏幕宽度设置商品图片宽高
			int width = screenWidth / 2 - Utils.dp2pxInteger(context, 16);
			productPicture.getLayoutParams().width = width;
			productPicture.getLayoutParams().height = width;
		}
	}

	/**
	 * The callback gets only the row position; the receiver looks the product up in its own list.
	 */
	public interface IntegralListListener {
		void onIntegralClick(int position);
	}
}
