/*
 * Shows medicine review entries as rows with an avatar, user name, text, two rows of tag chips and
 * a five-star score. getView binds the avatar and texts, then fills one chip row from getBlfyList,
 * the other from getZczzList, and the stars from getCompositeNum. Each of these is rebuilt from
 * scratch on every bind because row views are recycled. The list given to the constructor is kept
 * by reference, and addAll and clear change it in place before redrawing.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvevia.bean.MedicineTopicLog;
import com.obvevia.utils.MResource;
import com.obvevia.view.CircleImageView;

import java.util.List;

public class NewYppjAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Must be non-null, since getCount reads its size without a check. It is the caller's list,
	 * not a copy, so addAll and clear change it for the caller too.
	 */
	private List<MedicineTopicLog> mMedicineTopicLog;
	private LayoutInflater mInflater;

	public NewYppjAdapter(List<MedicineTopicLog> medicineTopicMedicineLog,
			Context context) {
		this.mMedicineTopicLog = medicineTopicMedicineLog;
		this.mContext = context;
		if (mContext != null) {
			mInflater = LayoutInflater.from(mContext);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMedicineTopicLog.size();
	}

	@Override
	public Object getItem(int position) {
		return mMedicineTopicLog.get(position);
	}

	public void addAll(List<MedicineTopicLog> newlyList) {
		mMedicineTopicLog.addAll(newlyList);
		this.notifyDataSetChanged();
	}

	/**
	 * Replaces the contents with b and redraws once, through addAll. If b is the same list object
	 * as the adapter's, clearing it first leaves nothing to add and the adapter ends up empty.
	 */
	public void clear(List<MedicineTopicLog> b) {
		mMedicineTopicLog.clear();
		addAll(b);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created and tagged only for a newly inflated row. Recycled rows get it
		// back from their tag.
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(MResource.getIdByName(mContext,
					"layout", "zcyy_new_yaopinpingja"), null);
			holder = new ViewHolder();
			holder.img = (CircleImageView) convertView.findViewById(MResource
					.getIdByName(mContext, "id", "touxiang"));
			holder.product_imag_01 = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"product_imag_01"));
			holder.product_imag_02 = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"product_imag_02"));
			holder.product_imag_03 = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"product_imag_03"));
			holder.product_imag_04 = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"product_imag_04"));
			holder.product_imag_05 = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"product_imag_05"));
			holder.linea_layout = (LinearLayout) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"linea_layout"));
			holder.linea_layout_zhengzhuang = (LinearLayout) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"linea_layout_zhengzhuang"));

			holder.title = (TextView) convertView.findViewById(MResource
					.getIdByName(mContext, "id", "item_title"));
			holder.content = (TextView) convertView.findViewById(MResource
					.getIdByName(mContext, "id", "item_content"));
			convertView.setTag(holder);
		}

		// An exception while binding is caught, and the row is returned with whatever was bound
		// before it. The chip rows and stars are bound after the texts.
		try {
			MedicineTopicLog medicineLog = mMedicineTopicLog.get(position);
			ImageLoader.getInstance().displayImage(medicineLog.getHeadImg(),
					holder.img);
			holder.title.setText(medicineLog.getUserName());
			holder.content.setText(medicineLog.getContent());
			initFanyingList(holder, medicineLog.getBlfyList());
			initZhengList(holder, medicineLog.getZczzList());
			initImagBack(holder, medicineLog.getCompositeNum());
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		public CircleImageView img;
		public ImageView product_imag_01;
		public ImageView product_imag_02;
		public ImageView product_imag_03;
		public ImageView product_imag_04;
		public ImageView product_imag_05;
		public LinearLayout linea_layout;
		public LinearLayout linea_layout_zhengzhuang;
		public TextView title;
		public TextView content;
	}

	/**
	 * Rebuilds the second chip row. Each entry is text_number: the part before the first "_" is
	 * shown, and the parity of the number picks the background. For example, "abc_3" shows abc on
	 * zcyy_bg_yuanjiao_s_lv_shape, while "abc_4" gets zcyy_bg_yuanjiao_red_shape. Java's % keeps
	 * the sign, so "-3" yields -1 and takes the even branch. A null list, a missing "_" or a
	 * non-numeric second part throws after the container is cleared and earlier chips are added;
	 * the catch keeps those.
	 */
	private void initZhengList(ViewHolder holder, List<String> list) {
		try {
			holder.linea_layout_zhengzhuang.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				TextView textView = (TextView) mInflater.inflate(MResource
						.getIdByName(mContext, "layout",
								"zcyy_zhengzhuang_text"),
						holder.linea_layout_zhengzhuang, false);

				String[] tempStrs = list.get(i).split("_");
				textView.setText(tempStrs[0]);
				if (Integer.parseInt(tempStrs[1]) % 2 == 1) {
					textView.setBackgroundResource(MResource.getIdByName(
							mContext, "drawable", "zcyy_bg_yuanjiao_s_lv_shape"));
				} else {
					textView.setBackgroundResource(MResource.getIdByName(
							mContext, "drawable", "zcyy_bg_yuanjiao_red_shape"));

				}
				holder.linea_layout_zhengzhuang.addView(textView);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Rebuilds the first chip row with one chip per string. A null list shows a single placeholder
	 * chip from zcyy_buliang_no_text instead. An empty but non-null list leaves the row blank.
	 */
	private void initFanyingList(ViewHolder holder, List<String> list) {
		try {
			if (list != null) {// 有数据
				holder.linea_layout.removeAllViews();
				for (int i = 0; i < list.size(); i++) {
					TextView textView = (TextView) mInflater.inflate(
							MResource.getIdByName(mContext, "layout",
									"zcyy_buliangfanying_text"),
							holder.linea_layout, false);
					textView.setText(list.get(i));
					holder.linea_layout.addView(textView);

				}
			} else {// 无数据
				holder.linea_layout.removeAllViews();
				TextView textView = (TextView) mInflater.inflate(MResource
						.getIdByName(mContext, "layout",
								"zcyy_buliang_no_text"), holder.linea_layout,
						false);
				textView.setText(" 无 ");
				holder.linea_layout.addView(textView);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Sets the five star images: all are first reset to zcyy_one_starh, then the first N switch to
	 * zcyy_one_stary. A null score counts as 5, and a score of 3 lights stars 1 to 3. A value
	 * outside 1 to 5, such as 0 or 6, leaves all five at the reset image. The reset is needed
	 * because a recycled row still shows the stars of its previous item.
	 */
	private void initImagBack(ViewHolder holder, Integer integer) {
		if (integer == null) {
			integer = 5;
		}
		holder.product_imag_01.setBackgroundResource(MResource.getIdByName(
				mContext, "drawable", "zcyy_one_starh"));
		holder.product_imag_02.setBackgroundResource(MResource.getIdByName(
				mContext, "drawable", "zcyy_one_starh"));
		holder.product_imag_03.setBackgroundResource(MResource.getIdByName(
				mContext, "drawable", "zcyy_one_starh"));

		holder.product_imag_04.setBackgroundResource(MResource.getIdByName(
				mContext, "drawable", "zcyy_one_starh"));
		holder.product_imag_05.setBackgroundResource(MResource.getIdByName(
				mContext, "drawable", "zcyy_one_starh"));
		// Comparing with == unboxes integer, which cannot be null here because of the default
		// above.
		if (5 == integer) {
			holder.product_imag_01.setBackgroundResource(MResource
					.getIdByName(mContext, "drawable", "zcyy_one_stary"));
			holder.product_imag_02.setBackgroundResource(MResource
					.getIdByName(mContext, "drawable", "zcyy_one_stary"));
			holder.product_imag_03.setBackgroundResource(MResource
					.getIdByName(mContext, "drawable", "zcyy_one_stary"));

			holder.product_imag_04.setBackgroundResource(MResource
					.getIdByName(mContext, "drawable", "zcyy_one_stary"));
			holder.product_imag_05.setBackgroundResource(MResource
					.getIdByName(mContext, "drawable", "zcyy_one_stary"));

		} else if (4 == integer) {
			holder.product_imag_01.setBackgroundResource(MResource
					.getIdByName(mContext, "drawable", "zcyy_one_stary"));
			holder.product_imag_02.setBackgroundResource(MResource
					.getIdByName(mContext, "drawable", "zcyy_one_stary"));
			holder.product_imag_03.setBackgroundResource(MResource
					.getIdByName(mContext, "drawable", "zcyy_one_stary"));

			holder.product_imag_04.setBackgroundResource(MResource
					.getIdByName(mContext, "drawable", "zcyy_one_stary"));

		} else if (3 == integer) {
			holder.product_imag_01.setBackgroundResource(MResource
					.getIdByName(mContext, "drawable", "zcyy_one_stary"));
			holder.product_imag_02.setBackgroundResource(MResource
					.getIdByName(mContext, "drawable", "zcyy_one_stary"));
			holder.product_imag_03.setBackgroundResource(MResource
					.getIdByName(mContext, "drawable", "zcyy_one_stary"));

		} else if (2 == integer) {
			holder.product_imag_01.setBackgroundResource(MResource
					.getIdByName(mContext, "drawable", "zcyy_one_stary"));
			holder.product_imag_02.setBackgroundResource(MResource
					.getIdByName(mContext, "drawable", "zcyy_one_stary"));

		} else if (1 == integer) {
			holder.product_imag_01.setBackgroundResource(MResource
					.getIdByName(mContext, "drawable", "zcyy_one_stary"));

		}

	}

}
