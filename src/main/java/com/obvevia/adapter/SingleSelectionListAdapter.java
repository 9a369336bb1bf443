/*
 * Feeds a list view with one header row built from a SubjectIner, followed by one row per item in
 * its item list, each shown as a product card or an article card depending on its refer type.
 * getCount and getItemViewType both shift positions by one to make room for the header. getView
 * uses that type to pick one of three layouts to inflate, or the matching holder from a recycled
 * view, then binds data and sets a click handler. Product rows start a name search through
 * JumpOutUtils and article rows start ArticleInfoActivity. Images load through the shared
 * ImageLoader with the options built in the constructor, and HTML descriptions are rendered into
 * WebViews.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obvevia.bean.SubjectIner;
import com.obvevia.bean.SubjectListItem;
import com.obvevia.ui.ArticleInfoActivity;
import com.obvevia.utils.DensityUtil;
import com.obvevia.utils.JumpOutUtils;
import com.obvevia.utils.MResource;

import java.text.DecimalFormat;
import java.util.List;

public class SingleSelectionListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private String name;
	private int width;
	private List<SubjectListItem> mHomeList;
	private SubjectIner subjectIner;
	/**
	 * Image options shared by every row: cached in memory and on disc, decoded with power-of-two
	 * subsampling, and stored as RGB_565, which uses two bytes per pixel and has no alpha.
	 */
	private DisplayImageOptions options1;
	/**
	 * getViewTypeCount reports VIEW_TYPE, so every value getItemViewType returns has to stay in
	 * 0..2 for the list to recycle rows by type.
	 */
	final int VIEW_TYPE = 3;
	final int TYPE_0 = 0;
	final int TYPE_1 = 1;
	final int TYPE_2 = 2;

	/**
	 * Takes the item list straight from subjectIner, which therefore must not be null. Both width
	 * and screenwidth get the same screen width, and the inflater is created only for a non-null
	 * context.
	 */
	public SingleSelectionListAdapter(Context context, String name,SubjectIner subjectIner) {
		mContext = context;
		this.subjectIner=subjectIner;
		mHomeList = subjectIner.getItemList();
		this.name = name;
		screenwidth = DensityUtil.getScreenWidth(context);
		df = new DecimalFormat("0.00");
		width=DensityUtil.getScreenWidth(mContext);
		if (mContext != null) {
			inflater = LayoutInflater.from(mContext);
		}
		options1= new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Adds one row for the header, so three items give a count of 4 and position 3 maps to item
	 * index 2. A null item list gives zero rows, so the header is not shown either.
	 */
	@Override
	public int getCount() {
		if (mHomeList == null)
			return 0;
		return mHomeList.size()+1;
	}
	
	/**
	 * Position 0 is always the header (type 0). Any other position reads the item at position-1:
	 * refer type "articleInfo" gives 2, while "product" and every other string give 1. The second
	 * chain passes 0, 1 and 2 through unchanged and sends anything else to 1.
	 */
	@Override
	public int getItemViewType(int position) {
		int  type;
			if(position==0){
				type=0;
			}else{
				if(mHomeList.get(position-1).getReferType().equals("product")){
					type=1;
				}else if(mHomeList.get(position-1).getReferType().equals("articleInfo")){
					type=2;	
				}else{
					type=1;
				}
			}
			if(type==TYPE_0){
				return 0;
			}else if(type==TYPE_1){
				return 1;
			}else if(type==TYPE_2){
				return 2;
			}else{
				return 1;
			}
	}

	/**
	 * Returns the position itself rather than a SubjectListItem, so callers of getItem get an
	 * Integer.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	/**
	 * 头部的viewHolder
	 */
	class viewHolder0 {
		ImageView relative_image;
		TextView textview_title,collectNum;
		WebView single_content;
	}

	/**
	 * 商品的viewHolder
	 */
	class viewHolder1 {
		ImageView image, more_image;
		TextView text_subtitle, text_subdesc, isOtcString,
				typeString, isInsuranceString, title, efficacy;
		WebView description;
		LinearLayout subtitle_layout;
	}

	/**
	 * 文章的viewHolder
	 */
	class viewHolder2 {
		ImageView image_02, more_image02;
		WebView description_02;
		TextView text_subtitle_02, text_subdesc_02, title;
		LinearLayout subtitle_layout_02;
	}
	
	/**
	 * Declared after the constructor, but the 0 initialiser still runs before the constructor
	 * body, which then overwrites it with the screen width. It is the limit used when sizing
	 * product titles.
	 */
	private int screenwidth = 0;
	private DecimalFormat df;

	/**
	 * Works in two passes. First it gets a holder, either from the recycled view's tag or by
	 * inflating the layout for this row type. Then it binds the header or item data. The whole
	 * body is inside a try block, so an exception while binding is caught and the view is returned
	 * as far as binding got.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			int flag = getItemViewType(position);
			viewHolder0 holder0 = null;
			viewHolder1 holder1 = null;
			viewHolder2 holder2 = null;
			SubjectListItem subitem;
			// The list recycles views per type, so a recycled view reaching here has the same type
			// and the tag cast matches the holder class set when it was inflated.
			if (convertView != null) {
				switch (flag) {
				case TYPE_0:
					holder0 = (viewHolder0) convertView.getTag();
					break;
				case TYPE_1:
					holder1 = (viewHolder1) convertView.getTag();
					break;
				case TYPE_2:
					holder2 = (viewHolder2) convertView.getTag();
					break;
				}
			} else {
				// With no recycled view, the layout for this type is inflated with attachToRoot
				// false so that the list view adds it itself. Each child view is looked up once,
				// cached in a new holder, and the holder is stored as the view's tag.
				switch (flag) {
				case TYPE_0:
					// Layouts and view ids are resolved by name at run time through MResource
					// rather than through generated R fields.
					convertView = inflater.inflate(MResource.getIdByName(mContext, "layout", "zcyy_singleselect_titlelayout"), parent,false);
					holder0 = new viewHolder0();
					holder0.relative_image = (ImageView) convertView.findViewById(MResource.getIdByName(mContext, "id", "relative_image"));
					holder0.textview_title = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "textview_title"));
					holder0.single_content = (WebView) convertView.findViewById(MResource.getIdByName(mContext, "id", "single_content"));
					convertView.setTag(holder0);
					break;
				case TYPE_1:
					convertView = inflater.inflate(MResource.getIdByName(mContext, "layout", "zcyy_singleselection_list_ithem"),parent, false);
					holder1 = new viewHolder1();
					holder1.image = (ImageView) convertView.findViewById(MResource.getIdByName(mContext, "id", "image"));
					holder1.more_image = (ImageView) convertView.findViewById(MResource.getIdByName(mContext, "id", "more_image"));
					holder1.text_subtitle = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "text_subtitle"));
					holder1.text_subdesc = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "text_subdesc"));
					holder1.title = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "title"));
					holder1.isOtcString = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "isOtcString"));
					holder1.typeString = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "typeString"));
					holder1.isInsuranceString = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "isInsuranceString"));
					holder1.efficacy = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "efficacy"));
					holder1.description = (WebView) convertView.findViewById(MResource.getIdByName(mContext, "id", "description"));
					holder1.subtitle_layout = (LinearLayout) convertView.findViewById(MResource.getIdByName(mContext, "id", "subtitle_layout"));
					convertView.setTag(holder1);
					break;
				case TYPE_2:
					convertView = inflater.inflate(MResource.getIdByName(mContext, "layout", "zcyy_singleselection_list_ithem01"),parent, false);
					holder2 = new viewHolder2();
					holder2.image_02 = (ImageView) convertView.findViewById(MResource.getIdByName(mContext, "id", "image_02"));
					holder2.more_image02 = (ImageView) convertView.findViewById(MResource.getIdByName(mContext, "id", "more_image02"));
					holder2.subtitle_layout_02 = (LinearLayout) convertView.findViewById(MResource.getIdByName(mContext, "id", "subtitle_layout_02"));
					holder2.title = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "title"));
					holder2.description_02 = (WebView) convertView.findViewById(MResource.getIdByName(mContext, "id", "description_02"));
					holder2.text_subtitle_02 = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "text_subtitle_02"));
					holder2.text_subdesc_02 = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "text_subdesc_02"));
					convertView.setTag(holder2);
					break;
				}
			}
			// The header row binds no item, so an empty item list still shows it.
			if(position!=0){
				subitem = mHomeList.get(position-1);
			}else{
				subitem = null;
			}
			switch (flag) {
			case TYPE_0:
				// The header image keeps a 375:263 aspect across the screen width. On a 1080-pixel
				// screen its height is 1080*263/375 = 757 after integer division.
				RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(width, width*263/375);
				holder0.relative_image.setLayoutParams(rl);
				ImageLoader.getInstance().displayImage(subjectIner.getHeadImage(),
						holder0.relative_image, options1);
				// A title that is null or shorter than 8 characters hides the title view instead
				// of being shown.
				if (subjectIner.getTitle() != null&& subjectIner.getTitle().length() >= 8) {
					holder0.textview_title.setText(subjectIner.getTitle());
				} else {
					holder0.textview_title.setVisibility(View.GONE);
				}
				// A null base URL makes the description HTML render as given, with no page origin
				// for relative links.
				holder0.single_content.loadDataWithBaseURL(null, subjectIner.getDescription(), "text/html", "utf-8", null);
				break;
			case TYPE_1:
				// Product images are 15:8 across the screen width, for example 1080*8/15 = 576
				// pixels high. The same params object is applied to the second image as well.
				RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(width, width * 8/15);
				holder1.image.setLayoutParams(rl1);
				holder1.more_image.setLayoutParams(rl1);
				ImageLoader.getInstance().displayImage(subitem.getImage(),holder1.image, options1);
				holder1.description.loadDataWithBaseURL(null,subitem.getDescription(), "text/html", "utf-8", null);
				if (subitem.getSubTitle() != null&& !subitem.getSubTitle().equals("")) {
					holder1.subtitle_layout.setVisibility(View.VISIBLE);
					holder1.text_subtitle.setText(subitem.getSubTitle());
					holder1.text_subdesc.setText(subitem.getSubDesc());
				} else {
					holder1.subtitle_layout.setVisibility(View.GONE);
				}
				holder1.title.setText(subitem.getTitle());
				// An UNSPECIFIED spec of size 0 lets each label measure to its natural width so
				// the tag widths can be summed below. Hidden labels keep a width of 0.
				int popWidth = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
				int popHeight = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
				int isOtcwidth = 0;
				int TypeStringwidth = 0;
				int isInsuranceStringwidth = 0;
				int titleWidth = 0;
				// 判断是否处方
				if (subitem.getIsOtcString() != null&& !subitem.getIsOtcString().equals("")) {
					holder1.isOtcString.setVisibility(View.VISIBLE);
					holder1.isOtcString.setText(subitem.getIsOtcString());
					holder1.isOtcString.measure(popWidth, popHeight);
					isOtcwidth = holder1.isOtcString.getMeasuredWidth();
				} else {
					holder1.isOtcString.setVisibility(View.GONE);
				}
				// 判断分类
				if (subitem.getTypeString() != null&& !subitem.getTypeString().equals("")) {
					holder1.typeString.setVisibility(View.VISIBLE);
					holder1.typeString.setText(subitem.getTypeString());
					holder1.typeString.measure(popWidth, popHeight);
					TypeStringwidth = holder1.typeString.getMeasuredWidth();
				} else {
					holder1.typeString.setVisibility(View.GONE);
				}
				// 判断是否商保
				if (subitem.getIsInsuranceString() != null&& !subitem.getIsInsuranceString().equals("")) {
					holder1.isInsuranceString.setVisibility(View.VISIBLE);
					holder1.isInsuranceString.setText(subitem.getIsInsuranceString());
					holder1.isInsuranceString.measure(popWidth, popHeight);
					isInsuranceStringwidth = holder1.isInsuranceString
							.getMeasuredWidth();
				} else {
					holder1.isInsuranceString.setVisibility(View.GONE);
				}

				holder1.efficacy.setText(subitem.getEfficacy());
				holder1.title.measure(popWidth, popHeight);
				titleWidth = holder1.title.getMeasuredWidth();

				// 标签和标题总宽超出屏幕时，限制标题宽度
				if (isOtcwidth + TypeStringwidth + isInsuranceStringwidth
						+ titleWidth > screenwidth) {
					// Worked example: on a 1080 screen, tags of 150 + 120 + 0 and a 900 title sum
					// to 1170, which is more than 1080, so the title gets 1080 - 270 + 50 = 860
					// pixels. Titles that fit keep their existing layout params.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							screenwidth - isOtcwidth - TypeStringwidth
									- isInsuranceStringwidth + 50,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					holder1.title.setLayoutParams(layoutParams);
				}
				// The item is copied to a final local so the anonymous listener can capture it.
				// The listener is replaced on every bind, so a recycled view acts on its current
				// item.
				final SubjectListItem subitem1 = subitem;
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Searches by the tymc value when it is non-empty, and otherwise falls
						// back to the item title.
						if (subitem1.getTymc() != null
								&& !subitem1.getTymc().equals("")) {
							JumpOutUtils.searchByName(mContext,
									subitem1.getTymc());
						} else {
							JumpOutUtils.searchByName(mContext,
									subitem1.getTitle());
						}

					}
				});
				break;
			case TYPE_2:
				// Article rows use the same 15:8 image sizing as product rows, applied to both
				// images.
				RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(width, width * 8/15);
				holder2.image_02.setLayoutParams(rl2);
				holder2.more_image02.setLayoutParams(rl2);
				ImageLoader.getInstance().displayImage(subitem.getImage(),holder2.image_02, options1);
				holder2.title.setText(subitem.getTitle());
				holder2.description_02.loadDataWithBaseURL(null,subitem.getDescription(), "text/html", "utf-8", null);
				if (subitem.getSubTitle() != null&& !subitem.getSubTitle().equals("")) {
					holder2.subtitle_layout_02.setVisibility(View.VISIBLE);
					holder2.text_subtitle_02.setText(subitem.getSubTitle());
					holder2.text_subdesc_02.setText(subitem.getSubDesc());
				} else {
					holder2.subtitle_layout_02.setVisibility(View.GONE);
				}
				final SubjectListItem subitem2 = subitem;
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the article screen with the item's refer id under articleId and
						// the adapter's name under the key starger.
						Intent intent = new Intent(mContext,ArticleInfoActivity.class);
						intent.putExtra("articleId",subitem2.getReferId());
						intent.putExtra("starger", name);
						mContext.startActivity(intent);
					}
				});

				break;
			}

		} catch (Exception e) {
		}

		// Returns whatever convertView holds after the try block, including when binding threw
		// partway through.
		return convertView;
	}

}
