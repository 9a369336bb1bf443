/*
 * Lists free-to-claim products, with each row showing the product image, its name, the store price
 * and a claim button. Each row has two click targets that report to ProductListListener with the
 * adapter position: the button calls onProductToTake and the row itself calls onProductClick. The
 * image is a square one fifth of the screen width, applied when each holder is created from the
 * width read in the constructor.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.service.FreeProduct;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

/**
 * 免费领现有商品列表
 */

public class FreeProductListAdapter extends RecyclerView.Adapter< FreeProductListAdapter.ProductListViewHolder > {
	private Context             context;
	private List< FreeProduct > datas;
	private ProductListListener listener;
	/**
	 * Screen width in pixels, read once in the constructor; holders size their images from it.
	 */
	private int                 screenWidth;

	public FreeProductListAdapter(Context context, List< FreeProduct > datas, ProductListListener listener) {
		this.context = context;
		this.datas = datas;
		this.listener = listener;
		screenWidth = Utils.getScreenWidth(context);
	}

	public void setData(List< FreeProduct > datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ProductListViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_free_product_list, parent, false));
	}

	@Override
	public void onBindViewHolder(ProductListViewHolder holder, final int position) {
		// The image URL comes from the getGoodsimg accessor, not from a raw field.
		FreeProduct product = datas.get(position);
		//显示商品图片
		ImageLoad.loadImg(context, 1002, holder.productPicture, product.getGoodsimg());
		//显示商品名称和售价
		holder.productName.setText(null != product.goodsname ? product.goodsname : "");
		// The name falls back to an empty string when it is null. The price is formatted by
		// priceFormat and placed after its label.
		holder.price.setText("商城售价：" + Utils.priceFormat(product.sprice));
		//设置领取按钮的点击事件
		holder.cart.setOnClickListener(new View.OnClickListener() {
			// The button has its own listener and consumes its taps, so a claim does not also fire
			// the row's onProductClick.
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onProductToTake(position);
			}
		});
		//设置商品的点击事件
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onProductClick(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	public class ProductListViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout layout;
		ImageView      productPicture;
		TextView       productName;
		TextView       price;
		Button         cart;

		public ProductListViewHolder(View itemView) {
			super(itemView);
			layout = (RelativeLayout) itemView.findViewById(R.id.layout);
			productPicture = (ImageView) itemView.findViewById(R.id.iv_product_icon);
			productName = (TextView) itemView.findViewById(R.id.tv_name);
			price = (TextView) itemView.findViewById(R.id.tv_product_price);
			cart = (Button) itemView.findViewById(R.id.cart);
			//根据屏幕宽度设置商品图片宽高
			int width = screenWidth / 5;
			productPicture.getLayoutParams().width = width;
			productPicture.getLayoutParams().height = width;
		}
	}

	/**
	 * Both callbacks receive the row position. The receiver resolves the product from its own
	 * list.
	 */
	public interface ProductListListener {
		void onProductClick(int position);

		void onProductToTake(int position);
	}
}
