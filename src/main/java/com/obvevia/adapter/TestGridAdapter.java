/*
 * Shows the answer options of one survey question as grid cells and lets the user choose one of
 * them. Tapping an unchecked option clears every option, marks the tapped one, and plays a shake
 * animation. When that animation ends, the shared listener asks the NewHealtyTestActivity to jump.
 * Tapping the checked option clears all choices and refreshes without jumping. The type string
 * picks the jump target: "tree" uses the question's own number, and other types use the position
 * and last flag stored by the most recent "map" click.
 */
package com.obvevia.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvevia.bean.SurveyItemProblem;
import com.obvevia.bean.SurveyProblem;
import com.obvevia.ui.NewHealtyTestActivity;
import com.obvevia.utils.MResource;

import java.util.List;

public class TestGridAdapter extends BaseAdapter {
	private List<SurveyItemProblem> mList;
	private NewHealtyTestActivity mContext;
	private SurveyProblem SurveyProblem;
	private int selectedPosition;
	private String mStr_type;
	private String mStr_id;
	private Boolean islast;

	/**
	 * Runs its jump only from onAnimationEnd, so selectedPosition and islast have to be set before
	 * the animation starts, as the click handler does.
	 */
	private Animation.AnimationListener animationlistener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation arg0) {
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			if (mStr_type.equals("tree")){
				mContext.jumpTest(SurveyProblem.getNumber(),false,false);
			}else{
				mContext.jumpTest(selectedPosition,false,islast);
			}
		}
	};

	public TestGridAdapter(NewHealtyTestActivity healtyTest,SurveyProblem SurveyProblem, String type, String id) {
		this.SurveyProblem = SurveyProblem;
		this.mList = SurveyProblem.getSurveyItemProblem();
		this.mContext = healtyTest;
		this.mStr_type = type;
		this.mStr_id = id;
	}

	public SurveyProblem getSurveyProblem() {
		return SurveyProblem;
	}

	public void setSurveyProblem(SurveyProblem SurveyProblem) {
		this.SurveyProblem = SurveyProblem;
	}


	/**
	 * Replaces the options without calling notifyDataSetChanged itself.
	 */
	public void setList(List<SurveyItemProblem> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int item) {
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a fresh view on every call and never reuses convertView, so each cell's look
		// comes only from its SurveyItemProblem.
		final View view = View.inflate(mContext, MResource.getIdByName(mContext, "layout", "zcyy_new_gridview_item"), null);
		ImageView imageHead = (ImageView) view.findViewById(MResource.getIdByName(mContext, "id", "image_list_"));
		final ImageView imagebg = (ImageView) view.findViewById(MResource.getIdByName(mContext, "id", "image_gri_dview"));
		TextView textView = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "new_grid_text_view"));
		final SurveyItemProblem entity = mList.get(position);
		textView.setText(entity.getNumber());
		// The option's name value is what ImageLoader receives as the image URI.
		ImageLoader.getInstance().displayImage(entity.getName(),imageHead);
		
		if (entity.getIsCheck()){
			imagebg.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "zcyy_new_health_checked"));
		}else {
			imagebg.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "zcyy_new_health_weixuan"));
		}
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Unchecking notifies the adapter so every cell redraws as unselected, and it
					// returns before any animation or jump.
					if (entity.getIsCheck()){
						for (SurveyItemProblem problem: mList) {
							problem.setIsCheck(false);
						}
						notifyDataSetChanged();
						return;
					}else {
						for (SurveyItemProblem problem: mList) {
							problem.setIsCheck(false);
						}
					}
					
					entity.setIsCheck(true);
					if (mStr_type.equals("map")) {
						// nextnumber is one-based, so "5" becomes index 4. A non-numeric value
						// throws; the catch below swallows it, leaving this option checked with no
						// animation.
						selectedPosition = Integer.parseInt(entity.getNextnumber())-1;
						islast = entity.getTrim();
					}
					// The clicked cell's background is set directly because this path never calls
					// notifyDataSetChanged. The other cells show their cleared state only when
					// they are next redrawn.
					View view2 = (View) v.findViewById(MResource.getIdByName(mContext, "id", "image_gri_dview"));
					view2.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "zcyy_new_health_checked"));
					Animation animation2 = AnimationUtils.loadAnimation(mContext, MResource.getIdByName(mContext, "anim", "zcyy_shake_new_health"));
					animation2.setAnimationListener(animationlistener);
					v.startAnimation(animation2);
				} catch (Exception e) {
				}
				
			}
		});
		return view;
	}

}
