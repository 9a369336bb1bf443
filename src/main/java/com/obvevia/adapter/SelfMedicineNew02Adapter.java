/*
 * Lists medicines matched to a disease. Each row shows a picture, a name, a description stripped
 * of paragraph tags, a match percentage taken from the score, and a rank badge that differs for
 * the first three places. Tapping a row opens ResultActivity with the medicine's details plus the
 * disease id, the constructor's name and the level string. remove drops a row by index from the
 * caller's list and redraws.
 */
package com.obvevia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obvevia.bean.MedicineScores;
import com.obvevia.ui.ResultActivity;
import com.obvevia.utils.MResource;

import java.text.DecimalFormat;
import java.util.List;

public class SelfMedicineNew02Adapter extends BaseAdapter {

	private List<MedicineScores> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	private String diseaseid;
	/**
	 * Despite the field name, this value is sent to ResultActivity as the diseaseCode extra.
	 */
	private String name;
	private String mStrname;
	private DisplayImageOptions options;

	public SelfMedicineNew02Adapter(String name, List<MedicineScores> list, String diseaseid,
			Context context,String mStrLevel) {
		this.mList = list;
		this.mContext = context;
		this.diseaseid = diseaseid;
		this.name=name;
		// Stored in a field declared further down and sent as the Level extra on every tap.
		this.mStrLevel=mStrLevel;
		if (context != null) {
			mInflater = LayoutInflater.from(context);
		}
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so nothing from an
		// earlier row needs resetting; without a parent, the layout root's own layout parameters
		// are not applied.
		convertView = mInflater.inflate(MResource.getIdByName(mContext,
				"layout", "zcyy_diseasemedicine_pic_item"), null);
		// Any failure while binding, such as a missing view, a null nested value or a score that
		// is not numeric, is printed, and the partly bound row is still returned.
		try {
			ViewHolder holder = new ViewHolder();
			holder.count = (TextView) convertView.findViewById(MResource
					.getIdByName(mContext, "id", "tnamefen"));
			holder.name = (TextView) convertView.findViewById(MResource
					.getIdByName(mContext, "id", "tname"));
			holder.txt_pibeidu = (TextView) convertView.findViewById(MResource
					.getIdByName(mContext, "id", "txt_pibeidu"));
			holder.image_bg_ = (ImageView) convertView.findViewById(MResource
					.getIdByName(mContext, "id", "image_bg_"));
			holder.img1 = (ImageView) convertView.findViewById(MResource
					.getIdByName(mContext, "id", "timage"));
			holder.image_dian = (ImageView) convertView.findViewById(MResource
					.getIdByName(mContext, "id", "image_dian"));
			final MedicineScores medicine = mList.get(position);
			ImageLoader.getInstance().displayImage(medicine.getDiseaseMedicine().getPictureLink(), holder.img1, options);

			holder.name.setText(medicine.getDiseaseMedicine().getName());

			// The paragraph tags are removed and the text is trimmed; as regular expressions these
			// patterns match only their literal text.
			String desc_str = medicine.getDiseaseMedicine().getDescription()
					.replaceAll("<p>", "").replaceAll("</p>", "").trim();
			holder.count.setText(desc_str);
			// Worked example: a score of 0.87 formats as "0.87" and shows "87%"; -0.35 formats as
			// "-0.35", the fraction "35" gets its sign back, and "-35%" is shown.
			float jiage = Float.valueOf(medicine.getScore());
			DecimalFormat df1 = new DecimalFormat("##0.00");
			String pjiage2 = df1.format(jiage);
			// the fractional digits of the score are shown as the match percentage
			String pjiage3 = pjiage2.substring(pjiage2.indexOf(".")+1);
			// A zero fraction, as with a score of 1.00, is shown as "00%" with no sign added.
			if(pjiage3.equals("0")||pjiage3.equals("00")){
				holder.txt_pibeidu.setText(pjiage3 + "%");
			}else{
				if (pjiage2.startsWith("-")) {
					pjiage3 = "-"+pjiage3;
					holder.txt_pibeidu.setText(pjiage3 + "%");
				} else {
					holder.txt_pibeidu.setText(pjiage3 + "%");
				}
			}
			// Rank badge: positions 0, 1 and 2 each get their own pair of drawables, and every
			// later position shares a fourth pair.
			initBackground(holder.image_dian, holder.image_bg_, position);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ResultActivity.class);
					intent.putExtra("id", medicine.getDiseaseMedicine().getId());
					intent.putExtra("shuoming", medicine.getDiseaseMedicine()
							.getReadme());
					intent.putExtra("name", medicine.getDiseaseMedicine()
							.getName());
					intent.putExtra("promotion", medicine.getDiseaseMedicine()
							.getPromotion());
					intent.putExtra("diseaseCode",name);
					intent.putExtra("diseaseIntro", medicine
							.getDiseaseMedicine().getDescription()
							.replace("<p>", "").replace("</p>", ""));
					intent.putExtra("medicinePriceString", medicine
							.getDiseaseMedicine().getMarketPrice());
					intent.putExtra("medicineName", medicine
							.getDiseaseMedicine().getName());
					intent.putExtra("medicinePhotoUrl", medicine
							.getDiseaseMedicine().getPictureLink());
					intent.putExtra("medicinePayUrl", medicine
							.getDiseaseMedicine().getDetailLink());
					intent.putExtra("medicinePayUrl1", medicine
							.getDiseaseMedicine().getPromotionUrl());

					intent.putExtra("disease", diseaseid);
					intent.putExtra("self_name", mStrname);
					intent.putExtra("Level", mStrLevel);
					mContext.startActivity(intent);
				}
			});
		} catch (Exception jsonex) {
			jsonex.printStackTrace();
		}
		return convertView;
	}

	private String mStrLevel;

	/**
	 * A new holder is filled on each getView call and is never stored in the row's tag.
	 */
	public final class ViewHolder {
		public TextView tcontent;
		public ImageView img;
		public TextView name;
		public TextView txt_pibeidu;
		public TextView count;
		public TextView img2;
		public ImageView img1;
		public ImageView image_dian,image_bg_;
	}

	public static final int YPSCERROR = 1109;
	public static final int YPSCSUCCESS = 1110;

	/**
	 * location indexes the list passed to the constructor, which is changed in place; after the
	 * redraw, later rows move up one place and their rank badges follow their new positions.
	 */
	public void remove(int location) {
		mList.remove(location);
		notifyDataSetChanged();
	}

	
	private void initBackground(ImageView image_dian, ImageView image_bg_,
			int position) {
		// Any exception from the resource lookups is swallowed, leaving the badge backgrounds as
		// they were inflated.
		try {
			if (position == 0) {
				image_bg_.setBackgroundResource(MResource.getIdByName(
						mContext, "drawable", "zcyy_one_fen"));
				image_dian.setBackgroundResource(MResource.getIdByName(
						mContext, "drawable", "zcyy_one_fen_dian"));
			} else if (position == 1) {
				image_bg_.setBackgroundResource(MResource.getIdByName(
						mContext, "drawable", "zcyy_two_ju"));
				image_dian.setBackgroundResource(MResource.getIdByName(
						mContext, "drawable", "zcyy_two_ju_dian"));
			} else if (position == 2) {
				image_bg_.setBackgroundResource(MResource.getIdByName(
						mContext, "drawable", "zcyy_thrid_lan"));
				image_dian.setBackgroundResource(MResource.getIdByName(
						mContext, "drawable", "zcyy_three_lan_dian"));
			} else {
				image_bg_.setBackgroundResource(MResource.getIdByName(
						mContext, "drawable", "zcyy_four_hui"));
				image_dian.setBackgroundResource(MResource.getIdByName(
						mContext, "drawable", "zcyy_four_hui_dian"));
			}
		} catch (Exception e) {
		}
	}

	
}
