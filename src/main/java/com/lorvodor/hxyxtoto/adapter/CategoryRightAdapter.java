/*
 * Renders the right-hand category list as a mixed RecyclerView in which each Category's type field
 * picks one of three row kinds: a wide head image, a text title row, or a content row that shows
 * up to lineNumber child categories side by side. getItemViewType and onBindViewHolder both read
 * that same type field, so each row is bound with the holder kind that onCreateViewHolder built
 * for it. All sizes come from the width computed once in the constructor. Clicks are forwarded to
 * RightCategoryListener with the adapter position, plus the child index for content rows, and the
 * caller looks the item up in its own list.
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
import com.lorvodor.hxyxtoto.model.response.php.category.Category;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

/**
 * 分类页右侧的商品分类列表
 */

public class CategoryRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context              context;
	private List< Category >     datas;
	private int                  lineNumber;  //横向item数量
	private RightCategoryListener listener;
	/**
	 * Usable pixel width, computed once in the constructor and read by the head and content
	 * holders when they are created.
	 */
	private int                  width;

	public CategoryRightAdapter(Context context, int lineNumber, List< Category > datas, RightCategoryListener listener) {
		this.context = context;
		this.lineNumber = lineNumber;
		this.datas = datas;
		this.listener = listener;
		// Example: on a 1080px-wide screen where 16dp converts to 48px, 1080 * 3 / 4 = 810 and 810
		// - 48 = 762. Multiplying before dividing keeps integer precision.
		width = Utils.getScreenWidth(context) * 3 / 4 - Utils.dp2pxInteger(context, 16);
	}

	/**
	 * Stores the given list reference and redraws every row; a null list yields zero items because
	 * getItemCount guards against it.
	 */
	public void setDatas(List< Category > datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// viewType is the value getItemViewType returned, that is the item's type: 0 builds a head
		// row, 1 a title row, 2 a content row.
		switch (viewType) {
			case 0:
				holder = new CategoryRightHeadViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_category_right_head, parent, false));
				break;
			case 1:
				holder = new CategoryRightTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_category_right_title, parent, false));
				break;
			case 2:
				holder = new CategoryRightContentViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_category_right_content, parent, false));
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final Category item = datas.get(position);
		// This switch uses the same type field as getItemViewType, which is what makes each cast
		// below match the holder created for that view type.
		switch (item.type) {
			case 0:
				final CategoryRightHeadViewHolder headHolder = (CategoryRightHeadViewHolder) holder;
				//设置图片
				ImageLoad.loadImg(context, 1001, headHolder.ivIcon, item.img, ImageLoad.ScaleType.CENTER_CROP);
				// position is captured as a final value at bind time, so the listener receives the
				// position this row had when it was bound.
				headHolder.ivIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.headCategoryClick(position);
					}
				});
				break;
			case 1:
				CategoryRightTitleViewHolder titleHolder = (CategoryRightTitleViewHolder) holder;
				//显示文字
				titleHolder.tvText.setText(item.cname);
				titleHolder.layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.secondCategoryClick(position);
					}
				});
				break;
			case 2:
				CategoryRightContentViewHolder contentHolder = (CategoryRightContentViewHolder) holder;
				//显示图片和文字
				for (int i = 0; i < lineNumber; i++) {
					// The content holder added exactly lineNumber cells, so every index in this
					// loop exists. With lineNumber 3 and two children, cells 0 and 1 are filled
					// and cell 2 is hidden. Children beyond lineNumber get no cell and are not
					// shown.
					View view = contentHolder.linearLayout.getChildAt(i);
					//如果当前横向item的位置 >= 数据个数，则把这竖排的view隐藏
					if (i >= item.children.size()) {
						view.setVisibility(View.GONE);
					} else {  //否则显示本竖排，并且加载数据，设置点击事件
						// Visibility is set in both branches because holders are recycled: a cell
						// hidden for a short row must be shown again when the holder is reused for
						// a fuller row.
						view.setVisibility(View.VISIBLE);
						RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout_item);
						ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_product_icon);
						TextView tvName = (TextView) view.findViewById(R.id.tv_name);
						//设置图片
						ImageLoad.loadImg(context, 1001, ivIcon, item.children.get(i).img, ImageLoad.ScaleType.CENTER_CROP);
						//设置文字
						tvName.setText(item.children.get(i).cname);
						//设置点击事件
						final int finalIndex = i;
						// finalIndex carries the loop index into the anonymous listener, so
						// thirdCategoryClick gets both the row position and the child's index
						// within that row.
						layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (listener != null)
									listener.thirdCategoryClick(position, finalIndex);
							}
						});
					}
				}
				break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The row's type doubles as the view type, so RecyclerView only reuses a holder for rows
		// of the same kind.
		return datas.get(position).type;
	}

	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	/**
	 * Holder for type-0 rows. It sizes the icon to the full usable width at a 3:1 ratio: with
	 * width 762 the icon is 762 by 254 pixels.
	 */
	private class CategoryRightHeadViewHolder extends RecyclerView.ViewHolder {
		ImageView ivIcon;

		CategoryRightHeadViewHolder(View itemView) {
			super(itemView);
			ivIcon = (ImageView) itemView.findViewById(R.id.iv_product_icon);
			//根据屏幕宽度设置广告区域的大小
			ivIcon.getLayoutParams().width = width;
			ivIcon.getLayoutParams().height = width / 3;
		}
	}

	private class CategoryRightTitleViewHolder extends RecyclerView.ViewHolder {
		LinearLayout layout;
		TextView     tvText;

		CategoryRightTitleViewHolder(View itemView) {
			super(itemView);
			layout = (LinearLayout) itemView.findViewById(R.id.layout);
			tvText = (TextView) itemView.findViewById(R.id.tv_name);
		}
	}

	/**
	 * Holder for type-2 rows. It builds its lineNumber cells once, at creation, so binding only
	 * fills cells or toggles their visibility. Each cell is width / lineNumber wide and holds a
	 * square icon half that size. With width 762 and lineNumber 3, cells are 254px and icons are
	 * 127px; integer division drops any remainder.
	 */
	private class CategoryRightContentViewHolder extends RecyclerView.ViewHolder {
		LinearLayout linearLayout;

		CategoryRightContentViewHolder(View itemView) {
			super(itemView);
			linearLayout = (LinearLayout) itemView.findViewById(R.id.layout);
			//初始化本item的横向条目view
			for (int i = 0; i < lineNumber; i++) {
				RelativeLayout relativeLayout = new RelativeLayout(context);
				// Because inflate is given a root, it attaches the cell to the new RelativeLayout
				// and returns that wrapper. The wrapper is what gets added to the row, and the
				// layout_item lookup finds the inflated cell inside it.
				View view = LayoutInflater.from(context).inflate(R.layout.adapter_category_right_content_item, relativeLayout);
				RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout_item);
				ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_product_icon);
				//根据可用宽度修改条目宽度和图片的宽高
				layout.getLayoutParams().width = width / lineNumber;
				ivIcon.getLayoutParams().width = width / lineNumber / 2;
				ivIcon.getLayoutParams().height = width / lineNumber / 2;
				linearLayout.addView(view);
			}
		}
	}

	/**
	 * Callbacks carry only positions. For thirdCategoryClick, index selects the child within the
	 * children of the row at that position.
	 */
	public interface RightCategoryListener {
		void headCategoryClick(int position);

		void secondCategoryClick(int position);

		void thirdCategoryClick(int position, int index);
	}
}
