/*
 * Shows the detail sections of the one symptom entity given to the constructor. onCreateView binds
 * five SymptomTextView rows. For each text field of the entity's getZhengZhuang child, it hides
 * the row when the text is null or empty, and otherwise fills it in. If the no-argument
 * constructor was used, entity is null: the first getter throws, the catch logs it, and all five
 * rows keep their layout defaults.
 */
package com.obvevia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvevia.bean.SearchChildEntity;
import com.obvevia.bean.SymptomDirEntity;
import com.obvevia.utils.MResource;
import com.obvevia.view.SymptomTextView;

@SuppressLint("ValidFragment")
public class SymptomDetailFragment extends Fragment {

	public static final String EXTRA_DATA = "com.bingbuqi.fragment.SymptomDetailFragment.data";
	private Context mContext;
	private SymptomDirEntity entity;
	private SymptomTextView mStvGs, mStvBy, mStvZz, mStvJb, mStvCl;

	/**
	 * The entity is kept only in this field; onCreateView reads it.
	 */
	public SymptomDetailFragment(SymptomDirEntity entity) {
		this.entity = entity;
	}

	public SymptomDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View root = getActivity().getLayoutInflater()
				.inflate(
						MResource.getIdByName(mContext, "layout",
								"zcyy_fragment_symptom_detail"), container,
						false);

		mStvGs = (SymptomTextView) root.findViewById(MResource.getIdByName(
				mContext, "id", "sympdetailgs"));
		mStvBy = (SymptomTextView) root.findViewById(MResource.getIdByName(
				mContext, "id", "sympdetailby"));
		mStvZz = (SymptomTextView) root.findViewById(MResource.getIdByName(
				mContext, "id", "sympdetailzz"));
		mStvJb = (SymptomTextView) root.findViewById(MResource.getIdByName(
				mContext, "id", "sympdetailjb"));
		mStvCl = (SymptomTextView) root.findViewById(MResource.getIdByName(
				mContext, "id", "sympdetailcl"));

		// An exception at any step skips every row after it, and those rows stay as the layout set
		// them.
		try {
			SearchChildEntity child = entity.getZhengZhuang();
			// This row gets no setItemTitle call, so it keeps the title from the layout; the other
			// four set their titles here.
			if (child.getGaiShu() == null || child.getGaiShu().equals("")) {
				mStvGs.setVisibility(View.GONE);
			} else {
				mStvGs.setContent(child.getGaiShu());
			}

			if (child.getBingYin() == null || child.getBingYin().equals("")) {
				mStvBy.setVisibility(View.GONE);
			} else {
				mStvBy.setItemTitle("病因");
				mStvBy.setContent(child.getBingYin());
			}

			if (child.getJianCha() == null || child.getJianCha().equals("")) {
				// The mStvZz row shows the JianCha text under the title "检查".
				mStvZz.setVisibility(View.GONE);
			} else {
				mStvZz.setItemTitle("检查");
				mStvZz.setContent(child.getJianCha());
			}
			if (child.getJianBieZhenDuan() == null
					|| child.getJianBieZhenDuan().equals("")) {
				mStvJb.setVisibility(View.GONE);
			} else {
				mStvJb.setItemTitle("鉴别诊断");
				mStvJb.setContent(child.getJianBieZhenDuan());
			}
			if (child.getHuanJieFangFa() == null
					|| child.getHuanJieFangFa().equals("")) {
				mStvCl.setVisibility(View.GONE);
			} else {
				mStvCl.setItemTitle("缓解方法");
				mStvCl.setContent(child.getHuanJieFangFa());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return root;
	}
}
