/*
 * Draws a category list of MenuDetil rows, each with an image and a name, and marks one row as
 * selected. Rows are recycled through a ViewHolder kept in the view's tag. The selected index is
 * held in SelectItem and starts at 0, the first row. setSelectItem only stores the new index, so a
 * new selection shows once rows are bound again.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obvevia.bean.MenuDetil;
import com.obvevia.utils.MResource;

import java.util.List;

public class HaoyaoshiListAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<MenuDetil> mList;
	private DisplayImageOptions options;
	private ListView mLVi_01;
    private int SelectItem=0;
    
	public HaoyaoshiListAdapter(Context mContext, List<MenuDetil> mList,	ListView mLVi_01) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.mLVi_01=mLVi_01;
		
		if (mContext != null) {
			mInflater = LayoutInflater.from(mContext);
		}
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)// 是否緩存都內存中
		.cacheOnDisc(true)// 是否緩存到sd卡上
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	@Override
	public int getCount() {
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
	
	//当点击或滑动到listview的那个位置，就把那个item的位置传送给全局变量SelectItem (判断ListView中，哪个item被选中了)
	public void setSelectItem(int ItemID){
		SelectItem = ItemID;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=new ViewHolder();
		MenuDetil detil=mList.get(position);
		if(convertView!=null ){
			holder=(ViewHolder)convertView.getTag();
		}else{
			convertView=mInflater.inflate(MResource.getIdByName(mContext,"layout","zcyy_shangchang_fenlei_layout"), parent,false);
			holder.textview1=(TextView)convertView.findViewById(MResource.getIdByName(mContext,"id","textview1"));
			holder.imageview_image=(ImageView)convertView.findViewById(MResource.getIdByName(mContext,"id","imageview_image"));
			holder.view_greid=convertView.findViewById(MResource.getIdByName(mContext,"id","view_greid"));
			convertView.setTag(holder);
		}
		
		ImageLoader.getInstance().displayImage(detil.getImg(), holder.imageview_image);
		// A name of exactly two characters gets a full-width space on each side, so it is shown as
		// four characters.
		if(detil.getName().length()==2){
			holder.textview1.setText("　"+detil.getName()+"　");
		}else{
			
		holder.textview1.setText(detil.getName());
		}
		// The selected row gets text colour rgb(27, 188, 155), the zcyy_sanjiao drawable behind
		// the text, a visible view_greid and a white row. Other rows get grey text on #f7f7f7, a
		// hidden view_greid and the zcyy_ba_black_biankuang drawable as the row background.
		if (position == SelectItem) {
			holder.textview1.setTextColor(Color.rgb(27, 188, 155));//drawable/zcyy_sanjiao
			holder.textview1.setBackgroundResource(MResource.getIdByName(mContext,"drawable","zcyy_sanjiao"));
			holder.view_greid.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));//选中item改变背景色
		} else {
			// Every property set in the selected branch is reset here, because a recycled row may
			// arrive still styled as selected.
			holder.textview1.setTextColor(Color.rgb(105, 105, 105));
			holder.textview1.setBackgroundColor(Color.parseColor("#f7f7f7"));
			holder.view_greid.setVisibility(View.INVISIBLE);
			convertView.setBackgroundResource(MResource.getIdByName(mContext,"drawable","zcyy_ba_black_biankuang"));
		}
		return convertView;
	}

	class ViewHolder {
		TextView textview1;
		ImageView imageview_image;
		View view_greid;
	}
	
	}
