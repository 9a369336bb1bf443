/*
 * Lists the medicine scores of type "1" from a self-report in a ListView. The constructor with
 * parameters stores the disease name, id and level in the arguments; onCreateView inflates the
 * layout into mView, then onActivityCreated reads the arguments, finds the ListView and fills it.
 * Filling takes the SelfReportEntity from the activity intent, filters its scores and hands the
 * result to SelfMedicineNew02Adapter.
 */
package com.obvevia.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvevia.adapter.SelfMedicineNew02Adapter;
import com.obvevia.bean.MedicineScores;
import com.obvevia.bean.SelfReportEntity;
import com.obvevia.utils.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 西药
 */
public class WesternMedicineFragment extends Fragment {
	private ListView mListView;
	private MedicineScores mMS;
	private List<MedicineScores> medicineScores;
	private View mView;
	private SelfMedicineNew02Adapter adapterNew;
	private String mStrLevel;
	private SelfReportEntity entity;
	private List<MedicineScores> westernMedicine = new ArrayList<MedicineScores>();
	private Context mContext;
	private String mName;
	private String diseaseid;

	/**
	 * The values go in the arguments, which a system-recreated fragment gets back.
	 */
	public WesternMedicineFragment(String disName, String disid, String level) {
		Bundle args = new Bundle();
		args.putString("self_name", disName);
		args.putString("self_id", disid);
		args.putString("Level", level);
		setArguments(args);
	}

	/**
	 * The system uses this constructor on recreation; a fragment made with it and never given
	 * arguments makes onActivityCreated throw on getArguments().
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public WesternMedicineFragment() {
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		mName = getArguments().getString("self_name");
		diseaseid = getArguments().getString("self_id");
		mStrLevel = getArguments().getString("Level");
		// initView needs mView, already set by onCreateView, and initData needs the mListView that
		// initView finds.
		initView();
		initData();
	}

	private void initData() {
		// westernMedicine is a field, so it is cleared first; otherwise a repeat call would add
		// every matching score again.
		if (westernMedicine.size() > 0) {
			westernMedicine.clear();
		}
		entity = (SelfReportEntity) getActivity().getIntent()
				.getSerializableExtra("SelfReportEntity");
		
		if (entity != null) {
			// With a null entity or no scores the adapter is never set and the list stays empty;
			// getData() must not be null. The adapter is still set when no score passes the
			// filter.
			if (entity.getData().getMedicineScores() != null && entity.getData().getMedicineScores().size() > 0) {
				medicineScores = entity.getData().getMedicineScores();
				filter(medicineScores);
				medicineScores = westernMedicine;
				if (!medicineScores.isEmpty()) {
					mMS = medicineScores.get(0);
				}
				adapterNew = new SelfMedicineNew02Adapter(mName,
						westernMedicine, diseaseid, getActivity(), mStrLevel);
				mListView.setAdapter(adapterNew);
			}
		}
	}

	private void initView() {
		mListView = (ListView) mView.findViewById(MResource.getIdByName(getActivity(), "id", "medicine_scores_item_listview"));
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater
				.inflate(MResource.getIdByName(getActivity(), "layout", "zcyy_medicine_scores_item"), null);
		return mView;
	}

	private void filter(List<MedicineScores> medicineScores) {
		for (MedicineScores ms : medicineScores) {
			// Scores of any other type are skipped; a null disease medicine or type throws
			// NullPointerException.
			if (ms.getDiseaseMedicine().getType().equals("1")) {
				westernMedicine.add(ms);
			}
		}
	}
}
