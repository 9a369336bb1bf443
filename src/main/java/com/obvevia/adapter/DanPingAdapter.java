/*
 * Shows HYproducts as rows that hold a square product image and a name, and starts a name search
 * through JumpOutUtils when a row that has a name is tapped. The constructor works out the image
 * size and margin once from the screen width, and every bound row reuses those numbers. Rows are
 * recycled: a new row stores a ViewHolder in its tag, and a recycled row hands that holder back,
 * so only the data binding runs each time. The backing list can be replaced with setList.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obvevia.bean.HYproducts;
import com.obvevia.utils.DensityUtil;
import com.obvevia.utils.JumpOutUtils;
import com.obvevia.utils.MResource;

import java.text.DecimalFormat;
import java.util.List;

public class DanPingAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<HYproducts> mList;
	private DecimalFormat df;
	private DisplayImageOptions options;
	private int width=0;
	private int height=0;
	private int margen=0;
	
	
	public DanPingAdapter(Context mContext, List<HYproducts> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		// Each image is half the screen width minus a 20dp gap, as converted by DensityUtil. For
		// example, if getScreenWidth gives 1080 and dip2px(20) gives 60, the width is 540 - 60 =
		// 480, so the image is 480 by 480.
		width=DensityUtil.getScreenWidth(mContext)/2-DensityUtil.dip2px(mContext, 20);
		height=width;
		margen=DensityUtil.dip2px(mContext, 10);
		df = new DecimalFormat("0.00");
		if (mContext != null) {
			mInflater = LayoutInflater.from(mContext);
		}

		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)// 是否緩存都內存中
				.cacheOnDisc(true)// 是否緩存到sd卡上
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setList supplies
		// data.
		if (null == mList) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int item) {
		return mList.get(item);
	}

    public void setList(List<HYproducts> mList) {
		this.mList = mList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(MResource.getIdByName(mContext,"layout", "zcyy_home_danpinlist_ithem"), null);
			holder.imageview_danpin = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext,"id", "imageview_danpin"));
			holder.text_view_name = (TextView) convertView.findViewById(MResource.getIdByName(mContext,"id", "text_view_name"));
			convertView.setTag(holder);
		}
		try {
			final HYproducts danpin = mList.get(position);
            // The layout params are rebuilt on every bind, with the margin above and below the
            // image and none at the sides.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width,height);
             params.setMargins(0, margen, 0, margen);
            holder.imageview_danpin.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(danpin.getDanPinImg(), holder.imageview_danpin, options);
			holder.text_view_name.setText(danpin.getName());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The search only starts when the product has a name; a tap on a nameless row
					// is ignored.
					if(danpin.getName()!=null){
					JumpOutUtils.searchByName(mContext,danpin.getName());
					 }
				}
			});
			
		} catch (Exception e) {

		}
		return convertView;
	}

	class ViewHolder {

		ImageView imageview_danpin;
		TextView text_view_name;
	}
}
