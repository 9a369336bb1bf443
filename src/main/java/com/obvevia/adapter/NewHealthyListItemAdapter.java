/*
 * Lists SurveyTest entries, each with its name, an HTML-rendered description and an image. A tap
 * picks the screen by type: "tree" and "map" open NewHealtyTestActivity with the id and name,
 * "subject" opens SingleSelectionActivity with referId as the target, and any other type does
 * nothing. A new view is inflated on every getView. addAll and clear change the backing list and
 * then refresh the list view.
 */
package com.obvevia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obvevia.bean.SurveyTest;
import com.obvevia.ui.NewHealtyTestActivity;
import com.obvevia.ui.SingleSelectionActivity;
import com.obvevia.utils.MResource;

import java.util.List;

@SuppressLint("ViewHolder")
/**
 * 健康活动适配器
 *
 */
public class NewHealthyListItemAdapter extends BaseAdapter {

	private List<SurveyTest> mList;
	private Context mContext;
	/**
	 * Built once per adapter: caches images in memory and on disk, scales by an integer sample
	 * size, and decodes as RGB_565 at 2 bytes per pixel instead of 4 for ARGB_8888.
	 */
	private DisplayImageOptions options;

	public NewHealthyListItemAdapter(Context context, List<SurveyTest> list) {
		mList = list;
		mContext = context;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	/**
	 * Appends to the same list object given to the constructor, so the caller's list changes too.
	 * notifyDataSetChanged then makes the attached view rebind its rows.
	 */
	public void addAll(List<SurveyTest> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Empties the list and then appends the given one, so notifyDataSetChanged fires only once,
	 * from addAll.
	 */
	public void clear(List<SurveyTest> list) {
		mList.clear();
		addAll(list);
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the SurveyTest.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// convertView is not reused; each call inflates a new row.
		View view = View.inflate(mContext, MResource.getIdByName(mContext, "layout", "zcyy_jiankang_list_item"), null);
		// Any exception while binding is swallowed, and the view is returned however far binding
		// got.
		try {
			TextView title = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "jiankang_txtview_title"));
			TextView content = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "content_decr"));
			ImageView image = (ImageView) view.findViewById(MResource.getIdByName(mContext, "id", "image_list_"));
			final SurveyTest entity = mList.get(position);
			title.setText(entity.getName());
			content.setText(Html.fromHtml(entity.getDesc()));
			ImageLoader.getInstance().displayImage(entity.getImgList(), image,options);	
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// A null type throws here, the inner catch swallows it, and the tap does
						// nothing.
						if (entity.getType().equals("tree")) {
							Intent intent = new Intent(mContext,NewHealtyTestActivity.class);
							intent.putExtra("id", entity.getId());
							intent.putExtra("name", entity.getName());
							mContext.startActivity(intent);
						} else if (entity.getType().equals("map")) {
						   Intent intent = new Intent(mContext,NewHealtyTestActivity.class);
						   intent.putExtra("id",entity.getId());
						   intent.putExtra("name",entity.getName());
						   mContext.startActivity(intent);
						} else if (entity.getType().equals("subject")) {
							Intent intent = new Intent(mContext,SingleSelectionActivity.class);
							intent.putExtra("target",entity.getReferId());
							intent.putExtra("name", entity.getName());
							mContext.startActivity(intent);
						}
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
		}
		
		return view;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
